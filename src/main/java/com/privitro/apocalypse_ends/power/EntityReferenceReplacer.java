/*
 * Walks every entity in m_8583_() once and rewrites three kinds of references that point at from,
 * returning how many references were changed.
 */
package com.privitro.apocalypse_ends.power;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * 引用替换：把世界中生物对 from 的引用（攻击目标、最近伤害者、骑乘）改指向 to；to 已死亡或被移除时清空
 */
public class EntityReferenceReplacer {

    public static int replaceAllReferences(ServerLevel level, Entity from, Entity to) {
        if (level == null || from == null) return 0;
        // to becomes the replacement only when it is a LivingEntity passing m_6084_() and not
        // m_213877_(); otherwise null is written, which clears the references.
        LivingEntity replacement = to instanceof LivingEntity le && le.m_6084_() && !le.m_213877_() ? le : null;
        int count = 0;
        for (Entity e : level.m_8583_()) {
            if (e == from) continue;
            if (e instanceof Mob mob && mob.m_5448_() == from) {
                mob.m_6710_(replacement);
                count++;
            }
            if (e instanceof LivingEntity living && living.m_21188_() == from) {
                living.m_6703_(replacement);
                count++;
            }
            // This link is never redirected to the replacement: it is only cleared through
            // m_8127_() when there is no replacement, and otherwise it is left pointing at from
            // and not counted.
            if (e.m_20202_() == from && replacement == null) {
                e.m_8127_();
                count++;
            }
        }
        return count;
    }
}
