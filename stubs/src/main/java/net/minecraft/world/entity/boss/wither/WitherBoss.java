// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.boss.wither.WitherBoss (no registry serves the host).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster implements RangedAttackMob {
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) { super(type, level); }
    /** The wither's own purple boss bar is shown to each player that starts tracking it. */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }
    @Override public void m_6504_(LivingEntity target, float power) {}
}
