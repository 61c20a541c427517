// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Blaze (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32238_() { return Monster.m_33035_().m_22268_(Attributes.f_22281_, 6.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22277_, 48.0); }
    /**
     * Always on fire here, while the game's blaze burns only when charged.
     */
    @Override public boolean m_6126_() { return true; }
}
