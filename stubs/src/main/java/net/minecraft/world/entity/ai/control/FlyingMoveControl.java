// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.FlyingMoveControl (no registry serves the host).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends MoveControl {
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) { super(mob); }
    @Override protected boolean flies() { return true; }
}
