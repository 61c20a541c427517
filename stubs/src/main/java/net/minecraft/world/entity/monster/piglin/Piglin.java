// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.piglin.Piglin (no registry serves the host).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin {
    public Piglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }
    /**
     * Minecraft's Piglin acts through a brain; this class defines none.
     */
    public static AttributeSupplier.Builder m_34770_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22281_, 5.0);
    }
}
