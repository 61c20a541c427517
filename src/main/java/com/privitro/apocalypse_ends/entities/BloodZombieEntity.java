/*
 * Defines a Zombie subclass with raised health, armour, attack damage and knockback resistance.
 * m_5825_ returns true, which its comment marks as fire immunity, and any fire is cleared after
 * each m_8107_ update. The remaining overrides just delegate to Zombie.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * 血裔僵尸 Blood Zombie
 */
public class BloodZombieEntity extends Zombie {

    // 基础属性
    public static final float HEALTH = 40.0F;
    /**
     * These constants feed only m_34328_ below. Being public static, they can be read without an
     * instance.
     */
    public static final double ARMOR = 12.0D;
    public static final double ATTACK_DAMAGE = 10.0D;
    public static final double KNOCKBACK_RESISTANCE = 0.6D;

    @Override
    public void m_8097_() {
        super.m_8097_();
    }

    public BloodZombieEntity(EntityType<? extends BloodZombieEntity> type, Level level) {
        super(type, level);
    }

    // 属性
    public static AttributeSupplier.Builder m_34328_() {
        // This is a static method with the same signature as Zombie's, so it hides that method
        // rather than overriding it. Callers get these values only when they call it through
        // BloodZombieEntity. Attributes not listed here keep their Zombie values.
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE);
    }

    @Override
    public boolean m_5825_() {
        return true; // 免疫火焰
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // 着火时立即熄灭
        if (this.m_6060_()) {
            // Runs after super.m_8107_, so fire started during the parent update is cleared in the
            // same call.
            this.m_252836_();
        }
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // 装备
        super.m_8061_(slot, stack);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor worldIn, DifficultyInstance difficultyIn, MobSpawnType reason,
            SpawnGroupData spawnDataIn, CompoundTag dataTag) {
        return super.m_6518_(worldIn, difficultyIn, reason, spawnDataIn, dataTag);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Pure delegation. Damage handling is the Zombie behaviour unchanged, including the fire
        // handling that m_5825_ reports.
        return super.m_6469_(source, amount);
    }
}
