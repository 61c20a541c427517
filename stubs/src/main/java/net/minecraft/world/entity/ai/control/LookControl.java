// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.LookControl (no registry serves the host).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// Turns the mob's head (and pitch) toward the wanted point by at most the given degrees per tick.
public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;
    protected double f_24941_, f_24942_, f_24943_;
    public LookControl(Mob mob) { this.f_24937_ = mob; }
    public void m_24964_(Vec3 v) { this.m_24946_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /**
     * These defaults are fixed at 10 and 40 degrees here; the game takes them from the mob's head
     * rotation speed and maximum pitch.
     */
    public void m_148051_(Entity e) { this.m_24960_(e, 10.0F, 40.0F); }
    public void m_24960_(Entity e, float yMax, float xMax) {
        if (e == null) return;
        double y = e instanceof LivingEntity ? e.m_20188_() : (e.m_20191_().f_82289_ + e.m_20191_().f_82292_) / 2.0;
        this.m_24950_(e.m_20185_(), y, e.m_20189_(), yMax, xMax);
    }
    public void m_24946_(double x, double y, double z) { this.m_24950_(x, y, z, 10.0F, 40.0F); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        this.f_24941_ = x; this.f_24942_ = y; this.f_24943_ = z; this.f_24938_ = yMax; this.f_24939_ = xMax; this.f_186068_ = 2;
    }
    public boolean m_186069_() { return this.f_186068_ > 0; }
    public double m_24969_() { return this.f_24941_; }
    public double m_24970_() { return this.f_24942_; }
    public double m_24971_() { return this.f_24943_; }
    protected static float rotateTowards(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
    /**
     * Unlike the game, this tick neither sets pitch to zero first nor clamps head yaw to the body
     * while the mob follows a path.
     */
    public void m_8128_() {
        Mob m = this.f_24937_;
        if (this.f_186068_ > 0) {
            this.f_186068_--;
            double dx = this.f_24941_ - m.m_20185_(), dy = this.f_24942_ - m.m_20188_(), dz = this.f_24943_ - m.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
                float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                float pitch = (float) -Math.toDegrees(Math.atan2(dy, h));
                m.f_20885_ = rotateTowards(m.f_20885_, yaw, this.f_24938_);
                m.m_146926_(rotateTowards(m.m_146909_(), pitch, this.f_24939_));
            }
        } else {
            m.f_20885_ = rotateTowards(m.f_20885_, m.f_20883_, 10.0F);
        }
    }
}
