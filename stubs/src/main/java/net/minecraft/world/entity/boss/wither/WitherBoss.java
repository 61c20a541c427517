// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.boss.wither.WitherBoss (no registry serves the host).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster implements RangedAttackMob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) { super(type, level); }
    @Override public void m_6504_(LivingEntity target, float power) {}
}
