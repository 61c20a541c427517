// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.MoveControl (no registry serves the host).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Plain movement: each tick the mob moves one step (movement speed attribute x modifier, in blocks) toward the wanted position, stopped by blocks; a walker that runs into a wall on the ground jumps.
public class MoveControl {
    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected float f_24979_, f_24980_;
    protected Operation f_24981_ = Operation.WAIT;
    public MoveControl(Mob mob) { this.f_24974_ = mob; }
    public boolean m_24995_() { return this.f_24981_ == Operation.MOVE_TO; }
    public double m_24999_() { return this.f_24978_; }
    public double m_25000_() { return this.f_24975_; }
    public double m_25001_() { return this.f_24976_; }
    public double m_25002_() { return this.f_24977_; }
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x; this.f_24976_ = y; this.f_24977_ = z; this.f_24978_ = speed;
        if (this.f_24981_ != Operation.JUMPING) this.f_24981_ = Operation.MOVE_TO;
    }
    public void m_24988_(float forward, float right) { this.f_24981_ = Operation.STRAFE; this.f_24979_ = forward; this.f_24980_ = right; this.f_24978_ = 0.25; }
    protected boolean flies() { return this.f_24974_.m_20068_(); }
    protected double stepLength() {
        AttributeInstance a = this.f_24974_.m_21051_(Attributes.f_22279_);
        return (a == null ? 0.25 : a.m_22135_()) * this.f_24978_;
    }
    private void step(double dx, double dy, double dz) {
        Mob m = this.f_24974_;
        m.m_6478_(MoverType.SELF, new Vec3(dx, dy, dz));
        // Minecraft jumps when the wanted spot is above step height close by, or when the mob
        // stands inside a block's collision shape, not on any horizontal collision.
        if (m.f_19862_ && m.m_20096_() && !this.flies()) m.m_21569_().m_24901_();
    }
    /**
     * Minecraft sets MOVE_TO back to WAIT every tick and only sets forward speed, turning at most
     * 90 degrees a tick; this stub moves the mob itself, turns at once and keeps MOVE_TO until
     * arrival.
     */
    public void m_8126_() {
        Mob m = this.f_24974_;
        if (this.f_24981_ == Operation.STRAFE) {
            double step = this.stepLength();
            float f = this.f_24979_, r = this.f_24980_;
            double len = Math.sqrt(f * f + r * r);
            if (len > 1.0E-4) {
                double yaw = Math.toRadians(m.m_146908_());
                double sin = Math.sin(yaw), cos = Math.cos(yaw);
                double dx = (r * cos - f * sin) / len * step, dz = (f * cos + r * sin) / len * step;
                this.step(dx, 0.0, dz);
            }
            this.f_24981_ = Operation.WAIT;
        } else if (this.f_24981_ == Operation.MOVE_TO) {
            double dx = this.f_24975_ - m.m_20185_(), dy = this.flies() ? this.f_24976_ - m.m_20186_() : 0, dz = this.f_24977_ - m.m_20189_();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double step = Math.min(this.stepLength(), dist);
            if (dist < 1.0E-4 || step <= 0) { this.f_24981_ = Operation.WAIT; return; }
            if (dx * dx + dz * dz > 1.0E-6) {
                float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                m.m_146922_(yaw);
                m.f_20883_ = yaw;
            }
            this.step(dx / dist * step, dy / dist * step, dz / dist * step);
            if (step >= dist) this.f_24981_ = Operation.WAIT;
        } else if (this.f_24981_ == Operation.JUMPING) {
            this.f_24981_ = Operation.WAIT;
        }
    }
}
