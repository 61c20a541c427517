// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.animal.IronGolem (no registry serves the host).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class IronGolem extends AbstractGolem {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
}
