/*
 * A Shulker subclass with its own attribute values, reduced incoming damage and a timed
 * magic-circle attack. While m_5448_ is non-null and f_46443_ is false, a tick counter spawns an
 * ApocalypseMagicCircleEntity one block below the target every 160 ticks. createProjectile builds
 * shadow bullets aimed at the current target along the axis from m_33461_.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class ApocalypseShulkerEntity extends Shulker {
    /**
     * Counts only while a target exists and is not reset when the target is lost, so counting
     * resumes from the old value.
     */
    private int magicCircleTimer = 0;

    public ApocalypseShulkerEntity(EntityType<? extends Shulker> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder m_33477_() {
        return Shulker.m_33477_()
                .m_22268_(Attributes.f_22276_, 50.0D) // Max Health: 50.0
                .m_22268_(Attributes.f_22279_, 0.0D) // Movement Speed: 0 (不可移动)
                .m_22268_(Attributes.f_22281_, 4.0D); // Attack Damage: 4
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 减免80%伤害
        float armor = getCurrentArmor();
        float reduction = 0.80f;
        amount *= (1 - reduction);
        // 再减去护甲值（armor点）
        amount = Math.max(amount - armor, 0f);
        return super.m_6469_(source, amount);
    }

    private float getCurrentArmor() {
        // 当前护甲值（护甲属性）
        return this.m_21230_();
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // 服务器端
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null) {
            magicCircleTimer++;
            // Fires at 160 and resets to 0, so later circles come every 160 targeted ticks.
            if (magicCircleTimer >= 160) { // 每8秒召唤
                spawnMagicCircle();
                magicCircleTimer = 0;
            }
        }
    }

    private void spawnMagicCircle() {
        LivingEntity target = this.m_5448_();
        if (target != null) {
            ApocalypseMagicCircleEntity circle = new ApocalypseMagicCircleEntity(ModEntities.APOCALYPSE_MAGIC_CIRCLE.get(), this.m_9236_());
            // Placed at the target's x and z, one block below its y.
            circle.m_6034_(target.m_20185_(), target.m_20186_() - 1.0D, target.m_20189_());
            this.m_9236_().m_7967_(circle);
        }
    }

    public Projectile createProjectile(double x, double y, double z) {
        // The x, y and z arguments are not used; the bullet takes its target and axis from this
        // entity.
        return new ApocalypseShadowBullet(this.m_9236_(), this, this.m_5448_(), this.m_33461_().m_122434_());
    }
}
