/*
 * Contract for a mana store: current and maximum values, spending and regenerating by an amount,
 * and saving to and loading from NBT; the interface itself sets no limits on any value.
 */
package com.privitro.apocalypse_ends.capabilities;

import net.minecraft.nbt.CompoundTag;

/**
 * 法力（源力）能力接口
 */
public interface ManaCapability {
    int getMana();

    void setMana(int mana);

    int getMaxMana();

    void setMaxMana(int maxMana);

    void consumeMana(int amount);

    void regenerateMana(int amount);

    CompoundTag serializeNBT();

    void deserializeNBT(CompoundTag nbt);
}
