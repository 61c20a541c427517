// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ExperienceOrb (no registry serves the host).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Experience dropped on a death, one orb per award: the player who touches it gains its value; it does not fly to players (no physics) and is gone after 6000 ticks.
public class ExperienceOrb extends Entity {
    private int value;
    private int age;
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.f_20570_, level);
        this.m_6034_(x, y, z);
        this.value = value;
    }
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) level.m_7967_(new ExperienceOrb(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, amount));
    }
    public int m_20801_() { return value; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && ++this.age >= 6000) this.m_146870_();
    }
    @Override public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_) return;
        player.m_6756_(this.value);
        this.m_146870_();
    }
    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Value", value); tag.m_128405_("Age", age); }
    @Override protected void m_7378_(CompoundTag tag) { value = tag.m_128451_("Value"); age = tag.m_128451_("Age"); }
}
