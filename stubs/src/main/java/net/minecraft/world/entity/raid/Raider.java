// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.raid.Raider (no registry serves the host).
package net.minecraft.world.entity.raid;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// No raids run in the stand-in: raid buffs do nothing and there is no celebration sound.
public abstract class Raider extends Monster {
    protected Raider(EntityType<? extends Raider> type, Level level) { super(type, level); }
    public void m_7895_(int wave, boolean captain) {}
    public SoundEvent m_7930_() { return null; }
}
