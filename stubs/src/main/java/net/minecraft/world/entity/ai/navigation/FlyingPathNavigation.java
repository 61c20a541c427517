// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.FlyingPathNavigation (no registry serves the host).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    @Override protected boolean flying() { return true; }
}
