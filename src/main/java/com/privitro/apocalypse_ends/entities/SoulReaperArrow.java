/*
 * An arrow entity that, on striking a LivingEntity, zeroes the target's f_19802_, deals its
 * m_36789_() value as damage through a source built from this arrow and its owner, restores
 * f_19802_ and removes itself. It also removes itself on a non-living hit, and m_7941_ yields a
 * SOUL_REAPER_ARROW stack.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class SoulReaperArrow extends AbstractArrow {

    public SoulReaperArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public SoulReaperArrow(Level level, LivingEntity shooter) {
        super(ModEntities.SOUL_REAPER_ARROW.get(), level);
        this.m_5602_(shooter);
        // Placement copies the shooter's first and third coordinates and lowers the middle one,
        // from m_20188_, by 0.1.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_36781_(20.0);
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        if (result.m_82443_() instanceof LivingEntity target) {
            // 禁用无敌帧系统
            int originalInvincibility = target.f_19802_;
            // The saved value is written back right after m_6469_, so the zero lasts only for this
            // one damage call.
            target.f_19802_ = 0;

            // 按基础伤害造成伤害
            float damage = (float) m_36789_();
            Entity owner = this.m_19749_();
            // When the owner is absent or not a LivingEntity, the source is built with null
            // instead of skipping the damage.
            if (owner instanceof LivingEntity livingOwner) {
                target.m_6469_(this.m_269291_().m_269418_(this, livingOwner), damage);
            } else {
                target.m_6469_(this.m_269291_().m_269418_(this, null), damage);
            }

            // 恢复无敌帧
            target.f_19802_ = originalInvincibility;

            // 移除箭
            this.m_146870_();
        } else {
            // Non-living hits still use up the arrow but deal no damage.
            this.m_146870_();
        }
    }

    @Override
    public ItemStack m_7941_() {
        return new ItemStack(ModItems.SOUL_REAPER_ARROW.get());
    }
}
