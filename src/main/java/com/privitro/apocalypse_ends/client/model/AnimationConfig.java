/*
 * Holds procedural animation data for ModelPart-based models and the two helpers that play it.
 * Durations are in seconds, and keyframe times are fractions of one cycle from 0 to 1. A caller
 * turns entity age into such a fraction with getCyclicProgress, then passes it with a keyframe
 * array to applyKeyframeAnimation, which writes rotations and pivot offsets onto the part. The
 * shared BASE_PIVOTS map remembers each part's pivot from its first animated call, so position
 * offsets are always measured from that point; its weak keys let an entry drop once its ModelPart
 * is no longer referenced elsewhere.
 */
package com.privitro.apocalypse_ends.client.model;

import net.minecraft.client.model.geom.ModelPart;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 动画数据配置
 *
 * 包含：
 * - 动画持续时间
 * - 关键帧数据
 * - 关键帧播放工具方法
 */
public final class AnimationConfig {

    /**
     * The private constructor means no instances can be made from outside; everything here is
     * static.
     */
    private AnimationConfig() {}

    /** 各骨骼首次应用动画时记录的默认枢轴位置 */
    private static final Map<ModelPart, float[]> BASE_PIVOTS = new WeakHashMap<>();

    // =====================================
    // 1. 动画基本参数
    // =====================================

    /** 待机1：呼吸起伏（秒） */
    public static final float IDLE_1_DURATION = 3.0f;

    /** 待机2：警觉小偏头（秒） */
    public static final float IDLE_2_DURATION = 4.54f;

    /** 行走：腿部摆动（秒） */
    public static final float WALK_DURATION = 2.79f;

    /** 横向斩击：右臂+左臂（秒） */
    public static final float HORIZONTAL_SLASH_DURATION = 2.29f;

    /** 下劈：双臂（秒） */
    public static final float DOWNWARD_SLASH_DURATION = 2.27f;

    /** 跳斩：右臂+腿部（秒） */
    public static final float JUMP_ATTACK_DURATION = 4.13f;

    /** 起身（秒） */
    public static final float STAND_UP_DURATION = 2.67f;

    /** 死亡（秒） */
    public static final float DEATH_DURATION = 2.75f;

    // =====================================
    // 2. 呼吸起伏（待机1）关键帧
    // 位移 y: 0 → +0.1 → +0.15 → +0.1 → 0
    // =====================================

    public static final Keyframe[] IDLE_1_BREATH_KEYFRAMES = {
            Keyframe.pos(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.pos(0.2500f,  0.0f, 0.1f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.pos(0.5000f,  0.0f, 0.15f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.pos(0.7500f,  0.0f, 0.1f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.pos(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE)
    };

    // =====================================
    // 3. 警觉小偏头（待机2）关键帧
    // 旋转 y: 0 → +0.15 (25%) → 0 (50%) → -0.15 (75%) → 0
    // =====================================

    public static final Keyframe[] IDLE_2_ALERT_KEYFRAMES = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.2500f, 0.0f, 0.15f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.5000f, 0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.7500f, 0.0f, -0.15f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(1.0000f, 0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE)
    };

    // =====================================
    // 4. 行走动画（腿部）关键帧
    // 旋转 x: 0 → +0.5 (25%) → 0 (50%) → -0.5 (75%) → 0
    // =====================================

    public static final Keyframe[] WALK_LEG_KEYFRAMES = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.2500f,  0.5f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.5000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.7500f, -0.5f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE)
    };

    // =====================================
    // 5. 横向斩击关键帧（右臂+左臂）
    // 右臂 X: 0 → -1.5 (30%) → 0.8 (60%) → 0
    // 左臂 X: 0 → 0 (30%) → 0.2 (60%) → 0
    // =====================================

    public static final Keyframe[] HORIZONTAL_SLASH_RIGHT_ARM = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.3000f, -1.5f, 0.5f, 0.0f, EasingFunctions.EASE_OUT_QUAD),
            Keyframe.rot(0.6000f,  0.8f, -0.5f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_BOUNCE)
    };

    /**
     * The LINEAR frames at zero through 30% hold the left arm still while the right arm winds up,
     * then it lifts to 0.2 at 60% as a follow-through.
     */
    public static final Keyframe[] HORIZONTAL_SLASH_LEFT_ARM = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.3000f,  0.0f, 0.0f, 0.0f, EasingFunctions.LINEAR),
            Keyframe.rot(0.6000f,  0.2f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_BOUNCE)
    };

    // =====================================
    // 6. 下劈关键帧（双臂）
    // 双臂 X: 0 → -2.2 (40%) → 1.0 (60%) → 0
    // =====================================

    public static final Keyframe[] DOWNWARD_SLASH_BOTH_ARMS = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.4000f, -2.2f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_QUAD),
            Keyframe.rot(0.6000f,  1.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_EXPO),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_BOUNCE)
    };

    // =====================================
    // 7. 跳斩关键帧
    // 右臂 X: 0 → -1.5 (25%) → -2.0 (55%) → -1.2 (75%) → 0
    // 腿部 X: 0 → -0.8 (25%) → -0.3 (55%) → +0.5 (75%) → 0
    // =====================================

    public static final Keyframe[] JUMP_ATTACK_RIGHT_ARM = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.2500f, -1.5f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_QUAD),
            Keyframe.rot(0.5500f, -2.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.7500f, -1.2f, 0.0f, 0.0f, EasingFunctions.EASE_IN_EXPO),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_BOUNCE)
    };

    /**
     * The leg frames use the same 0.25, 0.55 and 0.75 times as JUMP_ATTACK_RIGHT_ARM, so sampling
     * both arrays with one progress value keeps the crouch, leap and landing in step with the arm.
     */
    public static final Keyframe[] JUMP_ATTACK_LEGS = {
            Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
            Keyframe.rot(0.2500f, -0.8f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_QUAD),
            Keyframe.rot(0.5500f, -0.3f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),
            Keyframe.rot(0.7500f,  0.5f, 0.0f, 0.0f, EasingFunctions.EASE_IN_EXPO),
            Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_OUT_BOUNCE)
    };

    // =====================================
    // 8. 起身动画
    /** 起身：身体从前倾逐渐回正 */
    public static final Keyframe[] STAND_UP_BODY = {
        Keyframe.rot(0.0000f,  1.2f, -0.5f, 0.0f),   // 前倾起始姿态
        Keyframe.rot(0.3000f,  0.0f,  0.0f, 0.0f, EasingFunctions.EASE_OUT_SINE), // 回正
        Keyframe.rot(0.6000f, -0.3f,  0.0f, 0.0f, EasingFunctions.EASE_OUT_SINE), // 微后仰
        Keyframe.rot(1.0000f,  0.0f,  0.0f, 0.0f, EasingFunctions.EASE_OUT_SINE), // 完全直立
    };

    // =====================================
    // 9. 死亡动画
    // 身体旋转 X: 0 → 0.3 (40%) → 1.2 (70%) → 1.5707964（倒下）
    // 身体旋转 Y: 0 → 0.4 → 0.6 → 0.8
    // 身体旋转 Z: 0 → 0.2
    // =====================================

    public static final Keyframe[] DEATH_BODY = {
        Keyframe.rot(0.0000f, 0.0f, 0.0f, 0.0f),
        Keyframe.rot(0.4000f, 0.3f, 0.4f, 0.2f, EasingFunctions.EASE_IN_SINE),
        Keyframe.rot(0.7000f, 1.2f, 0.6f, 0.2f, EasingFunctions.EASE_IN_OUT_SINE),
        Keyframe.rot(1.0000f, 1.5707964f, 0.8f, 0.2f, EasingFunctions.EASE_IN_EXPO),
    };

    // =====================================
    // 10. 附属部件摆动关键帧
    // =====================================

    // 翅膀扇动
    public static final Keyframe[] WING_FLAP_KEYFRAMES = {
        Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
        Keyframe.rot(0.2500f,  0.0f, 0.0f, 0.3f, EasingFunctions.EASE_IN_OUT_SINE),  // 张开
        Keyframe.rot(0.5000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE),  // 回正
        Keyframe.rot(0.7500f,  0.0f, 0.0f, -0.3f, EasingFunctions.EASE_IN_OUT_SINE), // 收缩
        Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE)  // 回正
    };

    // 披风摆动
    public static final Keyframe[] CAPE_WAVE_KEYFRAMES = {
        Keyframe.rot(0.0000f,  0.0f, 0.0f, 0.0f),
        Keyframe.rot(0.2500f,  0.0f, 0.0f, 0.1f, EasingFunctions.EASE_IN_OUT_SINE),  // 摆动
        Keyframe.rot(0.5000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE), // 回正
        Keyframe.rot(0.7500f,  0.0f, 0.0f, -0.1f, EasingFunctions.EASE_IN_OUT_SINE), // 反向
        Keyframe.rot(1.0000f,  0.0f, 0.0f, 0.0f, EasingFunctions.EASE_IN_OUT_SINE)  // 结束
    };

    // =====================================
    // 11. 动画播放控制
    // =====================================

    /**
     * 计算周期性动画进度（0-1 循环）
     * @param ageInTicks 当前游戏刻
     * @param durationSeconds 动画持续时间（秒）
     * @param ticksPerSecond 每秒刻数
     * @return 0-1 循环进度
     */
    public static float getCyclicProgress(float ageInTicks, float durationSeconds, float ticksPerSecond) {
        // Converts the duration to ticks. With WALK_DURATION 2.79 s at 20 ticks per second, one
        // cycle is 55.8 ticks. A zero duration or zero tick rate makes this 0, and the float
        // division below then yields NaN.
        float cycleTicks = durationSeconds * ticksPerSecond;
        // The float remainder wraps age into one cycle: age 100 gives 100 % 55.8 = 44.2, so
        // progress is 44.2 / 55.8 ≈ 0.79. Java's % keeps the sign of ageInTicks, so a negative age
        // gives negative progress, which applyKeyframeAnimation clamps to 0.
        return (ageInTicks % cycleTicks) / cycleTicks;
    }

    // =====================================
    // 12. 应用关键帧动画
    // =====================================

    /**
     * 将关键帧动画应用到 ModelPart
     * @param part 目标骨骼
     * @param keyframes 关键帧数组（按 time 升序排列）
     * @param progress 0-1 进度
     */
    public static void applyKeyframeAnimation(ModelPart part, Keyframe[] keyframes, float progress) {
        // A null or empty array leaves the part exactly as it was, including its pivot, and does
        // not register it in BASE_PIVOTS.
        if (keyframes == null || keyframes.length == 0) {
            return;
        }

        // Out-of-range values are clamped: 1.3 is treated as 1 (the final frame) and −0.2 as 0
        // (the first).
        progress = Math.max(0.0f, Math.min(1.0f, progress));

        // 找到当前进度所在的两帧
        Keyframe startFrame = keyframes[0];
        // The first and last frames are the fallback segment when no adjacent pair brackets
        // progress, for example when the first keyframe time is above 0. Interpolation then spans
        // the whole array. Consecutive keyframe times must differ, since their gap becomes the
        // divisor for localProgress.
        Keyframe endFrame = keyframes[keyframes.length - 1];

        // A linear scan picks the first pair with start ≤ progress ≤ end, so at an exact shared
        // keyframe time the earlier pair wins. Example: IDLE_1 at progress 0.6 lands between 0.5
        // and 0.75, giving localProgress (0.6 − 0.5) / 0.25 = 0.4.
        for (int i = 0; i < keyframes.length - 1; i++) {
            if (progress >= keyframes[i].time && progress <= keyframes[i + 1].time) {
                startFrame = keyframes[i];
                endFrame = keyframes[i + 1];
                break;
            }
        }

        // 计算插值比例（0-1）
        float localProgress = (progress - startFrame.time) / (endFrame.time - startFrame.time);

        // 应用旋转（直接赋值）
        part.f_104203_ = startFrame.interpolateXRot(endFrame, localProgress);
        // Rotations are absolute: whatever f_104203_, f_104204_ and f_104205_ held before this
        // call is overwritten, not combined.
        part.f_104204_ = startFrame.interpolateYRot(endFrame, localProgress);
        part.f_104205_ = startFrame.interpolateZRot(endFrame, localProgress);

        // 应用位移（相对默认枢轴位置的偏移）
        float[] base = BASE_PIVOTS.computeIfAbsent(part, p -> new float[]{p.f_104200_, p.f_104201_, p.f_104202_});
        // computeIfAbsent snapshots f_104200_ to f_104202_ before the first offset is ever
        // written. Without it, each frame would add onto the previous frame's offset and the part
        // would drift. The stored base is never refreshed, so pivot changes made to the part after
        // its first call are ignored here.
        part.f_104200_ = base[0] + startFrame.interpolateX(endFrame, localProgress);
        // The interpolated keyframe offset is added to the stored base, so a keyframe y of 0.15 on
        // a base y of 10 places the pivot at 10.15.
        part.f_104201_ = base[1] + startFrame.interpolateY(endFrame, localProgress);
        part.f_104202_ = base[2] + startFrame.interpolateZ(endFrame, localProgress);
    }
}
