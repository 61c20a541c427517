// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.EnderMan (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
}
