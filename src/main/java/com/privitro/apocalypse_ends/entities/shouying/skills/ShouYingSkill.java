package com.privitro.apocalypse_ends.entities.shouying.skills;

import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.world.entity.LivingEntity;

/**
 * 兽蝇技能：由 ShouYingEntity 的技能状态机 start → 每tick tick → isFinished 后 end。
 */
public interface ShouYingSkill {
    void start(ShouYingEntity shouYing, LivingEntity target);

    void tick(ShouYingEntity shouYing, LivingEntity target);

    void end(ShouYingEntity shouYing, LivingEntity target);

    // 当前阶段对应的动画（ShouYingModel 的 RawAnimation），无则 null
    Object getAnimation();

    boolean isFinished();
}
