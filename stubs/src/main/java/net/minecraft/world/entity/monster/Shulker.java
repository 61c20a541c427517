// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Shulker (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.level.Level;

public class Shulker extends AbstractGolem implements Enemy {
    private Direction attachFace = Direction.DOWN;
    public Shulker(EntityType<? extends Shulker> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_33477_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0); }
    public Direction m_33461_() { return this.attachFace; }
    public void m_149788_(Direction face) { this.attachFace = face; }
}
