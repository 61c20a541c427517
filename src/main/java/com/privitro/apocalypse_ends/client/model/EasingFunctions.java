/*
 * Holds easing curves as shared Function<Float, Float> constants that turn a progress value t,
 * normally from 0 to 1, into an eased fraction that Keyframe multiplies into the gap between two
 * frames. In-out variants split their input at t = 0.5 and rescale each half so both meet at 0.5.
 * EASE_IN_BOUNCE and EASE_IN_OUT_BOUNCE reuse EASE_OUT_BOUNCE by mirroring or halving its input.
 */
package com.privitro.apocalypse_ends.client.model;

import java.util.function.Function;

import net.minecraft.util.Mth;

/**
 * 缓动函数类 - 提供各种动画缓动效果
 */
public final class EasingFunctions {
    
    /**
     * Private so the class serves only as a holder of static constants and is never instantiated.
     */
    private EasingFunctions() {}
    
    // 基础函数
    public static final Function<Float, Float> LINEAR = t -> t;
    
    // 正弦缓动
    public static final Function<Float, Float> EASE_IN_SINE = t -> 1 - Mth.m_14089_(t * (float) Math.PI / 2);
    public static final Function<Float, Float> EASE_OUT_SINE = t -> Mth.m_14031_(t * (float) Math.PI / 2);
    public static final Function<Float, Float> EASE_IN_OUT_SINE = t -> -(Mth.m_14089_((float) Math.PI * t) - 1) / 2;
    
    // 二次缓动
    public static final Function<Float, Float> EASE_IN_QUAD = t -> t * t;
    /**
     * Mirror of EASE_IN_QUAD: at t = 0.5 it gives 1 - 0.25 = 0.75, where the in curve gives 0.25.
     */
    public static final Function<Float, Float> EASE_OUT_QUAD = t -> 1 - (1 - t) * (1 - t);
    /**
     * The first half is 2t², the second half is its mirror; t = 0.25 gives 0.125 and t = 0.75
     * gives 1 - 0.5²/2 = 0.875.
     */
    public static final Function<Float, Float> EASE_IN_OUT_QUAD = t -> 
        t < 0.5 ? 2 * t * t : 1 - (float)Math.pow(-2 * t + 2, 2) / 2;
    
    // 三次缓动
    public static final Function<Float, Float> EASE_IN_CUBIC = t -> t * t * t;
    public static final Function<Float, Float> EASE_OUT_CUBIC = t -> 1 - (float)Math.pow(1 - t, 3);
    public static final Function<Float, Float> EASE_IN_OUT_CUBIC = t -> 
        t < 0.5 ? 4 * t * t * t : 1 - (float)Math.pow(-2 * t + 2, 3) / 2;
    
    // 四次缓动
    public static final Function<Float, Float> EASE_IN_QUART = t -> t * t * t * t;
    public static final Function<Float, Float> EASE_OUT_QUART = t -> 1 - (float)Math.pow(1 - t, 4);
    public static final Function<Float, Float> EASE_IN_OUT_QUART = t -> 
        t < 0.5 ? 8 * t * t * t * t : 1 - (float)Math.pow(-2 * t + 2, 4) / 2;
    
    // 指数缓动
    public static final Function<Float, Float> EASE_IN_EXPO = t -> 
        t == 0 ? 0 : (float)Math.pow(2, 10 * t - 10);
    /**
     * The formula alone gives 1 - 2^-10 ≈ 0.999 at t = 1, so the guard pins the end exactly to 1;
     * EASE_IN_EXPO does the same at t = 0.
     */
    public static final Function<Float, Float> EASE_OUT_EXPO = t -> 
        t == 1 ? 1 : 1 - (float)Math.pow(2, -10 * t);
    public static final Function<Float, Float> EASE_IN_OUT_EXPO = t -> {
        if (t == 0) return 0.0F;
        if (t == 1) return 1.0F;
        // t = 0.25 gives 2^-5 / 2 = 0.015625; at t = 0.5 both branches give 0.5.
        if (t < 0.5) return (float)Math.pow(2, 20 * t - 10) / 2;
        return (2 - (float)Math.pow(2, -20 * t + 10)) / 2;
    };
    
    // 弹性缓动
    public static final Function<Float, Float> EASE_OUT_ELASTIC = t -> {
        // Endpoints are returned unchanged so the curve starts exactly at 0 and ends exactly at 1,
        // whatever the oscillating term would give there.
        if (t == 0 || t == 1) return t;
        // The 2^(-10t) factor shrinks the oscillation as t grows, so the result settles toward 1.
        return (float)Math.pow(2, -10 * t) * Mth.m_14031_((t * 10 - 0.75f) * 2.0943952F) + 1;
    };
    public static final Function<Float, Float> EASE_IN_OUT_ELASTIC = t -> {
        if (t == 0 || t == 1) return t;
        // Same split at 0.5 as the other in-out curves; the first half is negated and halved, the
        // second half is shifted up by 1.
        if (t < 0.5) {
            return -((float)Math.pow(2, 20 * t - 10) * Mth.m_14031_((20 * t - 11.125f) * 1.3962634F)) / 2;
        }
        return (float)(Math.pow(2, -20 * t + 10) * Mth.m_14031_((20 * t - 11.125f) * 1.3962634F)) / 2 + 1;
    };
    
    // 弹跳缓动
    public static final Function<Float, Float> EASE_OUT_BOUNCE = t -> {
        // n1 and d1 shape four parabolic arcs; the breakpoints 1/d1, 2/d1 and 2.5/d1 are about
        // 0.364, 0.727 and 0.909.
        float n1 = 7.5625f;
        float d1 = 2.75f;
        if (t < 1 / d1) {
            return n1 * t * t;
        } else if (t < 2 / d1) {
            // In n1 * (t -= x) * t, Java evaluates left to right, so the second t already holds
            // the shifted value and the arc is n1·(t - x)².
            return n1 * (t -= 1.5f/d1) * t + 0.75f;
        } else if (t < 2.5/d1) {
            return n1 * (t -= 2.25f/d1) * t + 0.9375f;
        } else {
            // At t = 1 the shift leaves about 0.04545, which squared and multiplied by 7.5625
            // gives 0.015625; adding 0.984375 lands exactly on 1.
            return n1 * (t -= 2.625f/d1) * t + 0.984375f;
        }
    };
    /**
     * Point mirror of the out curve: t = 0 gives 1 - out(1) = 0.
     */
    public static final Function<Float, Float> EASE_IN_BOUNCE = t -> 1 - EASE_OUT_BOUNCE.apply(1 - t);
    public static final Function<Float, Float> EASE_IN_OUT_BOUNCE = t -> {
        if (t < 0.5) {
            // t = 0.25 maps to (1 - out(0.5)) / 2, an in-bounce compressed into the first half.
            return (1 - EASE_OUT_BOUNCE.apply(1 - 2 * t)) / 2;
        }
        return (1 + EASE_OUT_BOUNCE.apply(2 * t - 1)) / 2;
    };
    
    // 特殊缓动
    public static final Function<Float, Float> SMOOTH_STEP = t -> t * t * (3 - 2 * t);
    public static final Function<Float, Float> SMOOTHER_STEP = t -> {
        float t2 = t * t;
        float t3 = t2 * t;
        // Computes 6t⁵ - 15t⁴ + 10t³ from the cached powers; t = 0.5 gives 0.125 · (1.5 - 7.5 +
        // 10) = 0.5.
        return t3 * (6 * t2 - 15 * t + 10);
    };
}
