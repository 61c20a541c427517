// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Slime (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private int size = 1;
    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }
    @SuppressWarnings("unchecked") @Override public EntityType<? extends Slime> m_6095_() { return (EntityType<? extends Slime>) super.m_6095_(); }
    public int m_33632_() { return this.size; }
    public boolean m_33633_() { return this.size <= 1; }
    public void m_7839_(int size, boolean resetHealth) {
        this.size = Math.max(1, Math.min(127, size));
        AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(this.size * this.size);
        AttributeInstance dmg = this.m_21051_(Attributes.f_22281_);
        if (dmg != null) dmg.m_22100_(this.size);
        if (resetHealth) this.m_21153_(this.m_21233_());
        this.f_21364_ = this.size;
    }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("Size", this.size - 1); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.m_7839_(tag.m_128451_("Size") + 1, false); }
}
