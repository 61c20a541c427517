// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Zombie (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    private boolean baby;
    public boolean m_6162_() { return this.baby; }
    @Override public net.minecraft.world.entity.MobType m_6336_() { return net.minecraft.world.entity.MobType.f_21641_; }
    public void m_6863_(boolean baby) { this.baby = baby; }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("IsBaby", this.baby); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.baby = tag.m_128471_("IsBaby"); }
    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0);
    }
}
