/*
 * Narrows AscendedPhantomEntity into a short-lived copy. canSplit returns false, so hits never
 * spawn further clones, and the experience value is set to 0. A server-side countdown of 200 ticks
 * removes it, and the remaining count is stored in the tag.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

/**
 * 飞升幻翼分身：本体受伤时分裂出的幻影，血量很低、不会再分裂、10秒后消散，不掉落经验。
 */
public class AscendedPhantomCloneEntity extends AscendedPhantomEntity {
    private int lifeTicks = 200;

    public AscendedPhantomCloneEntity(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0D).m_22268_(Attributes.f_22281_, 4.0D).m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected boolean canSplit() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server counts down, so a reload mid-life resumes from the saved value; a
        // missing key reads as 0 and removes the clone on its next tick.
        if (!this.m_9236_().f_46443_ && --this.lifeTicks <= 0) this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifeTicks = tag.m_128451_("LifeTicks");
    }
}
