/*
 * Holds GeckoLib RawAnimation constants grouped per entity in nested holder classes, each built
 * once at class load as a single-stage animation naming one clip in that entity's animation file.
 * Looping clips cover idle, walk and seated states, while play-once clips cover attacks,
 * transitions and death. The clip string, not the field name, is what must match a key in the
 * animation file.
 */
package com.privitro.apocalypse_ends.entities;

import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;

public final class EntityAnimations {
    /**
     * Private so the outer class only serves as a namespace for the nested holders.
     */
    private EntityAnimations() {
    }

    /**
     * BrokenWill clips: a floating idle, a cast split into a windup and a separate attack, a walk,
     * and a sit cycle where sit_down and stand_up play once around the looping sit_idle.
     */
    public static final class BrokenWill {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("float_idle", Animation.LoopType.LOOP);
        /**
         * Plays once, so a caller moves from this windup to ANIMATION_CAST_ATTACK by setting the
         * next constant itself.
         */
        public static final RawAnimation ANIMATION_CAST_PREPARE = RawAnimation.begin().then("float_windup", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_CAST_ATTACK = RawAnimation.begin().then("float_attack", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_SEATED = RawAnimation.begin().then("sit_idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_SIT_DOWN = RawAnimation.begin().then("sit_down", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_STAND_UP = RawAnimation.begin().then("stand_up", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);

        private BrokenWill() {
        }
    }

    /**
     * FallenKnight clips, with two looping idle variants and three play-once attacks.
     */
    public static final class FallenKnight {
        public static final RawAnimation ANIMATION_IDLE_1 = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_IDLE_2 = RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_HORIZONTAL_SLASH = RawAnimation.begin().then("horizontal_slash", Animation.LoopType.PLAY_ONCE);
        /**
         * The field says slash but the clip key is downward_strike; renaming the field is
         * harmless, renaming the string breaks the lookup.
         */
        public static final RawAnimation ANIMATION_DOWNWARD_SLASH = RawAnimation.begin().then("downward_strike", Animation.LoopType.PLAY_ONCE);
        /**
         * Field and clip names differ here too: the clip key is jump_slam.
         */
        public static final RawAnimation ANIMATION_JUMP_ATTACK = RawAnimation.begin().then("jump_slam", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_STAND_UP = RawAnimation.begin().then("stand_up", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
        /**
         * Loops a clip keyed none, which the animation file must define like any other clip.
         */
        public static final RawAnimation ANIMATION_NONE = RawAnimation.begin().then("none", Animation.LoopType.LOOP);

        private FallenKnight() {
        }
    }

    /**
     * PilgrimFanatic clips: looping idle and walk, a play-once death and three play-once attacks.
     */
    public static final class PilgrimFanatic {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_HORIZONTAL_SLASH = RawAnimation.begin().then("horizontal_slash", Animation.LoopType.PLAY_ONCE);
        /**
         * Separate clip from horizontal_slash, so each attack can be started on its own.
         */
        public static final RawAnimation ANIMATION_HORIZONTAL_SLASH_STAB = RawAnimation.begin().then("horizontal_slash_stab", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_RUSH_UPPERCUT = RawAnimation.begin().then("rush_uppercut", Animation.LoopType.PLAY_ONCE);

        private PilgrimFanatic() {
        }
    }

    /**
     * SacredAbyssMachineGun clips, with two looping idles and a single attack.
     */
    public static final class SacredAbyssMachineGun {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_IDLE2 = RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_ATTACK = RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);

        private SacredAbyssMachineGun() {
        }
    }

    /**
     * ShouYing clips, whose keys mostly carry an animation prefix that the field names drop.
     */
    public static final class ShouYing {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        /**
         * The clip key is dead, not death as in the other holders.
         */
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("dead", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_WOO = RawAnimation.begin().then("animationwoo", Animation.LoopType.PLAY_ONCE);
        /**
         * The only looping clip in this holder besides the idle.
         */
        public static final RawAnimation ANIMATION_STAY = RawAnimation.begin().then("animationstay", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_RUSH = RawAnimation.begin().then("animationrush", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_XIAZA = RawAnimation.begin().then("animationxiaza", Animation.LoopType.PLAY_ONCE);

        private ShouYing() {
        }
    }

    /**
     * TianLing clips: looping idle and walk and one play-once attack.
     */
    public static final class TianLing {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_ATTACK = RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE);

        private TianLing() {
        }
    }

    /**
     * TianXunBing clips, with two idles and four play-once attacks or deaths.
     */
    public static final class TianXunBing {
        public static final RawAnimation ANIMATION_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_IDLE2 = RawAnimation.begin().then("idle2", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
        public static final RawAnimation ANIMATION_DEATH = RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_HEADBUTT = RawAnimation.begin().then("headbutt", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_CHEST_CANNON = RawAnimation.begin().then("chest_cannon", Animation.LoopType.PLAY_ONCE);
        /**
         * The clip key is chest_cannon2 with no underscore before the digit, unlike the field
         * name.
         */
        public static final RawAnimation ANIMATION_CHEST_CANNON_2 = RawAnimation.begin().then("chest_cannon2", Animation.LoopType.PLAY_ONCE);
        public static final RawAnimation ANIMATION_SPINNING_BLADE = RawAnimation.begin().then("spinning_blade", Animation.LoopType.PLAY_ONCE);

        private TianXunBing() {
        }
    }
}
