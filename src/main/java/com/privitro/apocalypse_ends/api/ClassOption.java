package com.privitro.apocalypse_ends.api;

import java.lang.invoke.MethodHandles;

/**
 * 隐藏类选项（对应 MethodHandles.Lookup.ClassOption）
 */
public enum ClassOption {
    NESTMATE(MethodHandles.Lookup.ClassOption.NESTMATE),
    STRONG(MethodHandles.Lookup.ClassOption.STRONG);

    public final MethodHandles.Lookup.ClassOption option;

    ClassOption(MethodHandles.Lookup.ClassOption option) {
        this.option = option;
    }
}
