// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.AbstractIllager (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

/**
 * Does not report the ILLAGER mob type, unlike the game's class.
 */
public abstract class AbstractIllager extends Raider {
    public enum IllagerArmPose { CROSSED, ATTACKING, SPELLCASTING, BOW_AND_ARROW, CROSSBOW_HOLD, CROSSBOW_CHARGE, CELEBRATING, NEUTRAL }
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) { super(type, level); }
    public IllagerArmPose m_6768_() { return IllagerArmPose.CROSSED; }
}
