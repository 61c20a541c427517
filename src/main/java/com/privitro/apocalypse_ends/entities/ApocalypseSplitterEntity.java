/*
 * A Slime subclass whose size of 4, 2 or 1 decides its health, armor and attack through m_7839_.
 * An accepted hit from a living source, other than the two excluded damage types, on a splitter
 * larger than size 1 spawns a full-health copy of half the size, while the hit entity keeps its
 * own size. On death a larger splitter spawns two to five size-1 copies. doHurtTarget lowers the
 * target's health directly by the attack value and applies the splitter effect.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEffects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;

public class ApocalypseSplitterEntity extends Slime {
    /**
     * Both flags are only set and read through their accessors; no logic in this class depends on
     * them.
     */
    private boolean isSplittingFlag = false;
    private boolean isMergingFlag = false;

    public ApocalypseSplitterEntity(EntityType<? extends Slime> entityType, Level level) {
        super(entityType, level);
    }

    public boolean isSplitting() {
        return isSplittingFlag;
    }

    public void setSplitting(boolean splitting) {
        isSplittingFlag = splitting;
    }

    public boolean isMerging() {
        return isMergingFlag;
    }

    public void setMerging(boolean merging) {
        isMergingFlag = merging;
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starting values only; m_7839_ replaces health, armor and attack whenever the size is
        // set.
        return Monster.m_33035_()
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 8.0D) // Base health
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.25D) // Movement speed
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 2.0D); // Base attack damage
    }

    @Override
    public void m_7839_(int size, boolean resetHealth) {
        // super runs first, then the three attributes are overwritten; e.g. size 2 gives 20
        // health, 2 armor and 5 attack, and resetHealth then fills health to the new maximum.
        super.m_7839_(size, resetHealth);
        // Update attributes based on size (4, 2, 1)
        this.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(getHealthForSize(size));
        this.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_).m_22100_(getArmorForSize(size));
        this.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_).m_22100_(getAttackForSize(size));
        if (resetHealth) {
            this.m_21153_(this.m_21233_());
        }
    }

    /**
     * Any size other than 4 or 2 falls back to the small values; e.g. size 3 gives 8 health, 0
     * armor and 2 attack.
     */
    private double getHealthForSize(int size) {
        switch (size) {
            case 4:
                return 35.0D; // 大尺寸：高血量
            case 2:
                return 20.0D; // 中尺寸：中等血量
            case 1:
                return 8.0D; // 小尺寸：低血量
            default:
                return 8.0D;
        }
    }

    private double getArmorForSize(int size) {
        switch (size) {
            case 4:
                return 4.0D; // 大尺寸：高护甲
            case 2:
                return 2.0D; // 中尺寸：中等护甲
            case 1:
                return 0.0D; // 小尺寸：无护甲
            default:
                return 0.0D;
        }
    }

    private double getAttackForSize(int size) {
        switch (size) {
            case 4:
                return 8.0D; // 大尺寸：高攻击
            case 2:
                return 5.0D; // 中尺寸：中等攻击
            case 1:
                return 2.0D; // 小尺寸：低攻击
            default:
                return 2.0D;
        }
    }

    // 直接扣除目标生命值并施加分裂者效果
    public boolean doHurtTarget(LivingEntity target) {
        // The effect lasts 160 ticks; health is then set to current minus the attack attribute,
        // floored at 0, so with 20 health and attack 8 the target is left at 12; f_19802_ is then
        // set to 0 and the velocity zeroed.
        target.m_7292_(new MobEffectInstance(ModEffects.APOCALYPSE_SPLITTER_EFFECT.get(), 160, 0));
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        float currentHealth = target.m_21223_();
        target.m_21153_(Math.max(0.0F, currentHealth - damage));
        target.f_19802_ = 0;
        target.m_20334_(0.0, 0.0, 0.0);
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 检查实体攻击造成的伤害
        if (source.m_7639_() instanceof LivingEntity &&
                !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268515_) &&
                !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268468_) &&
                this.m_33632_() > 1) { // 非最小族系

            // Halving gives 4 to 2 and 2 to 1; the child is spawned only after super accepts the
            // hit, so three accepted hits on a size-4 splitter leave it at size 4 with three new
            // size-2 splitters.
            int newSize = this.m_33632_() / 2;
            if (!super.m_6469_(source, amount)) return false; // 伤害被拒绝时不分裂
            ApocalypseSplitterEntity smallSlime = new ApocalypseSplitterEntity(this.m_6095_(), this.m_9236_());
            smallSlime.m_7839_(newSize, true);
            smallSlime.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            this.m_9236_().m_7967_(smallSlime);
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // 死亡时分裂成2-5个1级族系
        if (this.m_33632_() > 1) { // 仅当不是最小族系时分裂
            // nextInt(4) gives 0..3, so 2..5 copies are spawned.
            int splitCount = this.f_19796_.m_188503_(4) + 2; // 生成2-5个实体
            for (int i = 0; i < splitCount; i++) {
                // Offsets trace a small grid: i 0 gives (-0.125, -0.125), 1 gives (0.125, -0.125),
                // 2 gives (-0.125, 0.125), 3 gives (0.125, 0.125) and 4 gives (-0.125, 0.375).
                float offsetX = ((float) (i % 2) - 0.5F) * 0.25F;
                float offsetZ = ((float) (i / 2) - 0.5F) * 0.25F;
                ApocalypseSplitterEntity smaller = new ApocalypseSplitterEntity(this.m_6095_(), this.m_9236_());
                smaller.m_7839_(1, true); // 生成1级族系
                smaller.m_6034_(this.m_20185_() + offsetX, this.m_20186_() + 0.5, this.m_20189_() + offsetZ);
                smaller.m_146922_(this.f_19796_.m_188501_() * 360F); // 随机偏航角度
                smaller.m_146926_(0F); // 保持水平
                this.m_9236_().m_7967_(smaller);
            }
        }
        // The death handling in super runs after the copies are added to the level.
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // 死亡分裂已在 m_6667_ 中完成：移除前缩为最小族系，史莱姆自身的移除分裂不再叠加
        if (this.f_20890_) {
            this.m_7839_(1, false);
        }
        super.m_142687_(reason);
    }
}
