/*
 * Drops PromotionDragonBreathProjectile shots from above, one every 20 ticks, while the dragon's
 * m_21223_ is below half of m_21233_. m_8045_ repeats the same test, so the goal keeps ticking
 * until health rises back to half. spawnMeteor picks between two layouts. One is a ring over the
 * world origin, used when the dragon is in the level equal to Level.f_46430_ and within 100 blocks
 * of the origin. The other is a disk centred on the dragon. Each projectile gets a mostly downward
 * velocity with a small random horizontal drift. The constructor claims only the LOOK flag.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionDragonBreathProjectile;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** 残影苍龙吐息落石Goal（血量低于一半时持续落石，在主岛时笼罩主岛） */
public class LowHpBreathMeteorGoal extends Goal {
    private final PromotionAzureDragonEntity dragon;
    private int tickCounter = 0;
    private static final int SPAWN_INTERVAL = 20; // 1秒一次
    private static final double MAIN_ISLAND_RADIUS = 100.0; // 主岛范围约100格
    private static final double SPAWN_HEIGHT_OFFSET = 80.0; // 从龙上方80格处开始落石
    private static final double SPAWN_RADIUS = 50.0; // 落石在龙周围50格范围内
    private static final double METEOR_SPEED_HORIZ = 0.3; // 横向速度
    private static final double METEOR_SPEED_VERT = 1.5; // 纵向速度

    public LowHpBreathMeteorGoal(PromotionAzureDragonEntity dragon) { this.dragon = dragon; m_7021_(EnumSet.of(Goal.Flag.LOOK)); }
    @Override public boolean m_8036_() { return dragon.m_21223_() < dragon.m_21233_() * 0.5f; }
    @Override public boolean m_8045_() { return m_8036_(); }

    @Override
    public void m_8037_() {
        // This goal never resets tickCounter, so the 20-tick spacing carries over from one
        // activation to the next.
        tickCounter++;
        if (tickCounter % SPAWN_INTERVAL == 0) {
            spawnMeteor();
        }
    }

    private void spawnMeteor() {
        Level level = dragon.m_9236_();
        Vec3 dragonPos = dragon.m_20182_();
        Vec3 origin = Vec3.f_82478_;
        // Both conditions must hold; the distance is measured in three dimensions from (0,0,0), so
        // height counts too.
        boolean inEndIsland = level.m_46472_() == Level.f_46430_ && dragonPos.m_82554_(origin) < MAIN_ISLAND_RADIUS;

        double spawnX, spawnY, spawnZ;
        if (inEndIsland) {
            // 在主岛上方，随机分布在主岛范围内（半径40-80格）
            double angle = dragon.f_19796_.m_188500_() * Math.PI * 2;
            // r is uniform in [40,80), so a random 0.25 gives 50 blocks; the point is placed
            // around the origin, not the dragon, at a fixed Y of 160.
            double r = 40.0 + dragon.f_19796_.m_188500_() * 40.0;
            spawnX = Math.cos(angle) * r;
            spawnZ = Math.sin(angle) * r;
            spawnY = 160.0; // 主岛上方固定高度
        } else {
            // 在龙周围随机生成（分散）
            double angle = dragon.f_19796_.m_188500_() * Math.PI * 2;
            // The radius is uniform in [0,50), so points bunch toward the dragon; the height is 80
            // to 100 blocks above it.
            double r = dragon.f_19796_.m_188500_() * SPAWN_RADIUS;
            spawnX = dragonPos.f_82479_ + Math.cos(angle) * r;
            spawnZ = dragonPos.f_82481_ + Math.sin(angle) * r;
            spawnY = dragonPos.f_82480_ + SPAWN_HEIGHT_OFFSET + dragon.f_19796_.m_188500_() * 20.0;
        }

        // 落石速度
        double velY = -METEOR_SPEED_VERT; // 向下
        // (rand - 0.5) * 0.3 * 2 gives a drift in [-0.3,0.3) per axis; a random 0.9 gives 0.24.
        double velX = (dragon.f_19796_.m_188500_() - 0.5) * METEOR_SPEED_HORIZ * 2;
        double velZ = (dragon.f_19796_.m_188500_() - 0.5) * METEOR_SPEED_HORIZ * 2;

        PromotionDragonBreathProjectile projectile = new PromotionDragonBreathProjectile(level, dragon, spawnX, spawnY, spawnZ, false);
        projectile.m_20334_(velX, velY, velZ);
        level.m_7967_(projectile);
    }
}
