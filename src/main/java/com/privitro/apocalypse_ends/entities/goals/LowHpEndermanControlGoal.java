/*
 * Every 40 ticks, while the dragon's m_21223_ is below a fifth of m_21233_, turns nearby EnderMan
 * and Endermite mobs onto one target. The target is the dragon's m_5448_ if it is alive; otherwise
 * it is the nearest Player found around the dragon. Candidates are gathered from a wide box. Only
 * those within CONTROL_RADIUS of the target, by squared distance, get m_6710_ called with it, and
 * mobs already aimed at it are skipped. m_8045_ repeats the health test, so the goal runs as long
 * as health stays under the cutoff.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** 残影苍龙低血强控Goal：控制目标附近的末影人和末影螨 */
public class LowHpEndermanControlGoal extends Goal {
    private final PromotionAzureDragonEntity dragon;
    private int tickCounter = 0;
    private static final int UPDATE_INTERVAL = 40; // 2秒一次
    private static final double CONTROL_RADIUS = 5.5; // 控制半径5.5格
    private static final double SEARCH_RANGE = 64.0; // 搜索范围

    public LowHpEndermanControlGoal(PromotionAzureDragonEntity dragon) { this.dragon = dragon; }
    @Override public boolean m_8036_() { return dragon.m_21223_() < dragon.m_21233_() * 0.2f; }
    @Override public boolean m_8045_() { return m_8036_(); }

    @Override
    public void m_8037_() {
        tickCounter++;
        if (tickCounter % UPDATE_INTERVAL != 0) return;

        // 获取当前目标，如果目标死亡或不存在，尝试找最近的玩家
        LivingEntity primaryTarget = dragon.m_5448_();
        if (primaryTarget == null || !primaryTarget.m_6084_()) {
            // The fallback player search is limited to the box around the dragon's block position,
            // grown by 64 on every side.
            primaryTarget = dragon.m_9236_().m_45963_(Player.class, TargetingConditions.f_26872_, dragon, 
                dragon.m_20185_(), dragon.m_20188_(), dragon.m_20189_(), 
                new AABB(dragon.m_20183_()).m_82400_(SEARCH_RANGE));
        }
        
        // With no live target and no player in range, nothing is changed on this update.
        if (primaryTarget == null) return;

        final LivingEntity target = primaryTarget;
        Vec3 targetPos = target.m_20182_();
        // controlBox is grown by 5.5 here and by another 64 in the queries, so the lists reach
        // about 69.5 blocks from the target; the radius checks below narrow them down.
        AABB controlBox = new AABB(targetPos, targetPos).m_82400_(CONTROL_RADIUS);

        // 查找范围内的所有末影人和末影螨
        List<EnderMan> endermen = dragon.m_9236_().m_6443_(EnderMan.class, 
            controlBox.m_82400_(SEARCH_RANGE), 
            enderman -> true);
        
        List<Endermite> endermites = dragon.m_9236_().m_6443_(Endermite.class, 
            controlBox.m_82400_(SEARCH_RANGE), 
            endermite -> true);

        // 控制半径内的末影人和末影螨攻击目标
        for (EnderMan enderman : endermen) {
            // Comparing the squared distance with 5.5 * 5.5 = 30.25 avoids a square root; a mob 5
            // blocks away (25) qualifies, and one 6 blocks away (36) does not.
            if (enderman.m_20280_(target) <= CONTROL_RADIUS * CONTROL_RADIUS) {
                if (enderman.m_5448_() != target) {
                    enderman.m_6710_(target);
                }
            }
        }

        for (Endermite endermite : endermites) {
            if (endermite.m_20280_(target) <= CONTROL_RADIUS * CONTROL_RADIUS) {
                if (endermite.m_5448_() != target) {
                    endermite.m_6710_(target);
                }
            }
        }
    }
}
