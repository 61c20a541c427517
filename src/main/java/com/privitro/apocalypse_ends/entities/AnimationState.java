/*
 * Enum pairing each state with a numeric id, a GeckoLib RawAnimation from
 * EntityAnimations.FallenKnight, a duration in ticks and a looping flag. byId maps an id back to
 * its state, and isAction picks out the non-looping states other than DEATH.
 */
package com.privitro.apocalypse_ends.entities;

import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * 堕落骑士的服务端动画状态：id 同步给客户端，时长与 Geo 动画一致（单位 tick）。
 */
public enum AnimationState {
    IDLE(0, EntityAnimations.FallenKnight.ANIMATION_IDLE_1, 0, true),
    WALK(1, EntityAnimations.FallenKnight.ANIMATION_WALK, 0, true),
    STAND_UP(2, EntityAnimations.FallenKnight.ANIMATION_STAND_UP, 60, false),
    ATTACK_HORIZONTAL(3, EntityAnimations.FallenKnight.ANIMATION_HORIZONTAL_SLASH, 30, false),
    ATTACK_VERTICAL(4, EntityAnimations.FallenKnight.ANIMATION_DOWNWARD_SLASH, 36, false),
    /**
     * Reuses the horizontal slash animation but lasts 40 ticks instead of 30.
     */
    SKILL_CRESCENT(5, EntityAnimations.FallenKnight.ANIMATION_HORIZONTAL_SLASH, 40, false),
    SKILL_JUMP_SLAM(6, EntityAnimations.FallenKnight.ANIMATION_JUMP_ATTACK, 83, false),
    DEATH(7, EntityAnimations.FallenKnight.ANIMATION_DEATH, 40, false);

    public final int id;
    public final RawAnimation animation;
    public final int durationTicks;
    public final boolean looping;

    AnimationState(int id, RawAnimation animation, int durationTicks, boolean looping) {
        this.id = id;
        this.animation = animation;
        this.durationTicks = durationTicks;
        this.looping = looping;
    }

    public boolean isAction() {
        // True for exactly five states: STAND_UP, both attacks and both skills.
        return !this.looping && this != DEATH;
    }

    public static AnimationState byId(int id) {
        for (AnimationState s : values()) if (s.id == id) return s;
        // Unknown ids, such as 99, decode to IDLE rather than null.
        return IDLE;
    }
}
