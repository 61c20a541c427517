// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.piglin.AbstractPiglin (no registry serves the host).
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// No zombification in the stand-in: a piglin is never converting.
public abstract class AbstractPiglin extends Monster {
    protected AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }
    public boolean m_34666_() { return false; }
    protected boolean m_7121_() { return true; }
    protected void m_7580_() {}
}
