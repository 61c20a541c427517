// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.PathNavigation (no registry serves the host).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// Plain navigation: no pathfinding, the mob is steered straight toward its target through its MoveControl.
public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected double f_26497_;
    private Entity targetEntity;
    private double tx, ty, tz;
    private boolean active;
    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }
    /**
     * This always returns true because no path is sought, and m_5624_ fails only on a null entity.
     * The game's navigation builds a path first and returns false when none is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null; this.tx = x; this.ty = y; this.tz = z; this.f_26497_ = speed; this.active = true;
        return true;
    }
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null) return false;
        this.m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        this.targetEntity = entity;
        return true;
    }
    public boolean m_26536_(BlockPos pos, double speed) { return this.m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, speed); }
    public void m_26517_(double speed) { this.f_26497_ = speed; }
    public boolean m_26571_() { return !this.active; }
    public boolean m_26572_() { return this.active; }
    public void m_26573_() { this.active = false; this.targetEntity = null; }
    public BlockPos m_26567_() { return this.active ? BlockPos.m_274561_(this.tx, this.ty, this.tz) : null; }
    protected boolean flying() { return this.f_26494_.m_20068_(); }
    public void m_7638_() {
        if (!this.active) return;
        double reach = Math.max(0.5, this.f_26494_.m_20205_() * 0.5);
        if (this.targetEntity != null) {
            if (this.targetEntity.m_213877_()) { this.m_26573_(); return; }
            this.tx = this.targetEntity.m_20185_(); this.ty = this.targetEntity.m_20186_(); this.tz = this.targetEntity.m_20189_();
            reach = this.f_26494_.m_20205_() * 0.5 + this.targetEntity.m_20205_() * 0.5 + 0.1;
        }
        double dx = this.tx - this.f_26494_.m_20185_(), dy = this.ty - this.f_26494_.m_20186_(), dz = this.tz - this.f_26494_.m_20189_();
        double distanceSq = dx * dx + dz * dz + (this.flying() ? dy * dy : 0);
        if (distanceSq <= reach * reach) { this.m_26573_(); this.f_26494_.m_21566_().m_6849_(this.f_26494_.m_20185_(), this.f_26494_.m_20186_(), this.f_26494_.m_20189_(), 0.0); return; }
        this.f_26494_.m_21566_().m_6849_(this.tx, this.ty, this.tz, this.f_26497_);
    }
}
