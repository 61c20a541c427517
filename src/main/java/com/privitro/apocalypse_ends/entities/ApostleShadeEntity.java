/*
 * Turns an ApostleEntity into a short-lived subordinate copy that shows no boss bar, reports
 * itself as a clone, skips the death sequence and draws spells only from a fixed list. Its owner
 * is held by UUID. Each update looks that UUID up in the server level, and the shade removes
 * itself once its counter reaches LIFETIME or the owner is absent or not alive. The counter and
 * the owner UUID are saved to and loaded from the entity tag.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 使徒之影：使徒进入二阶段时召唤的分身。血量较低、没有血条、没有二阶段与死亡序列，
 * 只会施放泡泡类法术与箭雨；本体死亡或存在 60 秒后消散。
 */
public class ApostleShadeEntity extends ApostleEntity {
    /**
     * Compared against life after it is incremented, so removal happens on the 1200th update.
     */
    private static final int LIFETIME = 1200;
    private static final SpellType[] SHADE_SPELLS = {SpellType.BLACK_BUBBLE, SpellType.BROWN_BUBBLE, SpellType.ORANGE_BUBBLE,
            SpellType.PINK_BUBBLE, SpellType.ARROW_RAIN};

    @Nullable
    private UUID ownerUUID;
    private int life = 0;

    public ApostleShadeEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return ApostleEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 120.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }

    @Override
    protected boolean hasBossBar() {
        return false;
    }

    @Override
    public boolean isClone() {
        return true;
    }

    public void setOwner(ApostleEntity owner) {
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    protected boolean hasDeathSequence() {
        return false;
    }

    @Override
    protected void enterSecondPhase() {
        // Super is not called, so whatever the parent does on a phase change is skipped and only
        // the flag is set.
        this.secondPhase = true;
    }

    @Override
    protected SpellType chooseSpell() {
        return SHADE_SPELLS[this.f_19796_.m_188503_(SHADE_SPELLS.length)];
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        // This stays false while no owner is set, so a shade spawned without setOwner only expires
        // by age; it is also false on the client.
        boolean ownerGone = this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && !(level.m_8791_(this.ownerUUID) instanceof ApostleEntity owner && owner.m_6084_());
        if (++this.life >= LIFETIME || ownerGone) {
            if (this.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 30, 0.3, 0.8, 0.3, 0.05);
            }
            this.disableDefense();
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) tag.m_128362_("ShadeOwner", this.ownerUUID);
        tag.m_128405_("ShadeLife", this.life);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("ShadeOwner")) this.ownerUUID = tag.m_128342_("ShadeOwner");
        // A tag without ShadeLife reads as 0, which restarts the full lifetime.
        this.life = tag.m_128451_("ShadeLife");
    }
}
