// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Ravager (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class Ravager extends Raider {
    public Ravager(EntityType<? extends Ravager> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_33371_() {
        // Minecraft's Ravager also adds attack knockback 1.5; this builder omits it.
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22278_, 0.75)
            .m_22268_(Attributes.f_22281_, 12.0).m_22268_(Attributes.f_22277_, 32.0);
    }
}
