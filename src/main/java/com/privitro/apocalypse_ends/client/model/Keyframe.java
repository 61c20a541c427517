/*
 * Stores one immutable animation keyframe: a time, three rotation values, three position values
 * and the easing curve that shapes motion toward the next frame. Factory methods build
 * rotation-only frames (position zero), position-only frames (rotation zero) or full frames, with
 * LINEAR easing when none is given. Each interpolate method eases the caller's progress with this
 * frame's curve and blends from this frame's value to the next frame's value.
 */
package com.privitro.apocalypse_ends.client.model;

import java.util.function.Function;

public class Keyframe {
    /**
     * time is stored but not read by the interpolation methods here; the caller works out progress
     * and passes it in.
     */
    public final float time;
    public final float xRot, yRot, zRot;
    public final float x, y, z;
    /**
     * Belongs to the segment leaving this frame; the next frame's easing is not consulted when
     * interpolating toward it.
     */
    public final Function<Float, Float> easing;

    // 工厂方法 - 旋转关键帧
    public static Keyframe rot(float time, float xRot, float yRot, float zRot) {
        // Rotation frame with zero position and LINEAR easing, so progress is used unchanged.
        return new Keyframe(time, xRot, yRot, zRot, 0, 0, 0, EasingFunctions.LINEAR);
    }
    
    public static Keyframe rot(float time, float xRot, float yRot, float zRot, Function<Float, Float> easing) {
        return new Keyframe(time, xRot, yRot, zRot, 0, 0, 0, easing);
    }
    
    // 工厂方法 - 位置关键帧
    public static Keyframe pos(float time, float x, float y, float z) {
        // Position frame with zero rotation; blending it with a rotation frame moves rotation
        // toward or away from zero.
        return new Keyframe(time, 0, 0, 0, x, y, z, EasingFunctions.LINEAR);
    }
    
    public static Keyframe pos(float time, float x, float y, float z, Function<Float, Float> easing) {
        return new Keyframe(time, 0, 0, 0, x, y, z, easing);
    }
    
    // 工厂方法 - 完整关键帧
    public static Keyframe of(float time, float xRot, float yRot, float zRot, float x, float y, float z, Function<Float, Float> easing) {
        return new Keyframe(time, xRot, yRot, zRot, x, y, z, easing);
    }

    /**
     * Private so frames are made only through rot, pos and of.
     */
    private Keyframe(float time, float xRot, float yRot, float zRot, float x, float y, float z, Function<Float, Float> easing) {
        this.time = time;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
        this.x = x;
        this.y = y;
        this.z = z;
        this.easing = easing;
    }

    // 旋转插值
    public float interpolateXRot(Keyframe next, float progress) {
        // Example: xRot 0, next.xRot 90, progress 0.5 with EASE_IN_QUAD gives eased 0.25 and a
        // result of 22.5; a null easing throws NullPointerException here.
        float easedProgress = easing.apply(progress);
        return xRot + (next.xRot - xRot) * easedProgress;
    }

    public float interpolateYRot(Keyframe next, float progress) {
        float easedProgress = easing.apply(progress);
        return yRot + (next.yRot - yRot) * easedProgress;
    }

    public float interpolateZRot(Keyframe next, float progress) {
        float easedProgress = easing.apply(progress);
        return zRot + (next.zRot - zRot) * easedProgress;
    }
    
    // 位置插值
    public float interpolateX(Keyframe next, float progress) {
        // Same scheme as the rotation methods; progress outside 0 to 1 extrapolates past either
        // frame unless the curve clamps it.
        float easedProgress = easing.apply(progress);
        return x + (next.x - x) * easedProgress;
    }

    public float interpolateY(Keyframe next, float progress) {
        float easedProgress = easing.apply(progress);
        return y + (next.y - y) * easedProgress;
    }

    public float interpolateZ(Keyframe next, float progress) {
        float easedProgress = easing.apply(progress);
        return z + (next.z - z) * easedProgress;
    }
}
