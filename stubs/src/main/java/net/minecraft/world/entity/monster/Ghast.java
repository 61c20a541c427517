// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Ghast (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Ghast extends FlyingMob implements Enemy {
    private boolean charging;
    public Ghast(EntityType<? extends Ghast> type, Level level) { super(type, level); }
    public boolean m_32756_() { return charging; }
    public void m_32758_(boolean charging) { this.charging = charging; }
}
