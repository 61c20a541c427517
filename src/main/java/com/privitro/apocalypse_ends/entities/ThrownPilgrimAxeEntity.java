/*
 * Thrown pilgrim-axe projectile built on AbstractArrow. On hitting a living entity, after the
 * parent hit handling, it applies a mob effect and a further 8 damage. On the server it removes
 * itself after any hit, and on every m_8119_ call it adds 20 to its m_146908_ value.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class ThrownPilgrimAxeEntity extends AbstractArrow {

    // 构造函数1：用于服务端/客户端注册（接收EntityType）
    public ThrownPilgrimAxeEntity(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    // 构造函数2：用于掷出斧头时创建实体
    public ThrownPilgrimAxeEntity(Level level, LivingEntity shooter, ItemStack stack) {
        super(ModEntities.THROWN_PILGRIM_AXE.get(), shooter, level);
        // 忽略stack参数
    }

    @Override
    public ItemStack m_7941_() {
        // Returns a new default axe stack each call, not the stack given to the constructor, so
        // data on the thrown item is not carried over.
        return new ItemStack(ModItems.PILGRIM_AXE.get());
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // 命中生物实体时应用效果
        if (result.m_82443_() instanceof LivingEntity target) {
            // Duration 100 with amplifier 1, applied before the extra damage.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
            // Fixed 8 damage, dealt on top of whatever the parent hit handling already applied.
            float damage = 8.0F;
            Entity shooterEntity = this.m_19749_();
            // An owner that is missing or not a LivingEntity falls back to the ownerless damage
            // source below.
            LivingEntity shooter = (shooterEntity instanceof LivingEntity) ? (LivingEntity) shooterEntity : null;
            DamageSource source;
            if (shooter != null) {
                // Credits the hit both to this projectile and to its shooter.
                source = this.m_269291_().m_269390_(this, shooter);
            } else {
                source = this.m_269291_().m_269264_();
            }
            target.m_6469_(source, damage);
        }
    }

    @Override
    public void m_6532_(HitResult result) {
        // The parent runs first so the hit is fully processed before removal; on the client the
        // entity is not removed here.
        super.m_6532_(result);
        // 击中后移除实体（服务端）
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        // The parent movement runs before the added rotation, so the spin is applied on top of it
        // every call.
        super.m_8119_();
        // 旋转视觉效果
        this.m_146922_(this.m_146908_() + 20.0F);
    }
}
