// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.AbstractArrow (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
    public Pickup f_36705_ = Pickup.DISALLOWED;
    protected boolean f_36703_;
    protected int f_36704_;
    private double baseDamage = 2.0;
    private boolean crit;
    private int knockback;
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) { this(type, level); this.m_6034_(x, y, z); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        this.m_5602_(shooter);
        this.f_36705_ = Pickup.ALLOWED;
    }
    protected abstract ItemStack m_7941_();
    public void m_36781_(double damage) { this.baseDamage = damage; }
    public double m_36789_() { return this.baseDamage; }
    public void m_36762_(boolean crit) { this.crit = crit; }
    public boolean m_36792_() { return this.crit; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    @Override public void m_8119_() {
        super.m_8119_();
        // A stuck arrow stays stuck here even if its block is removed, while Minecraft sets it
        // falling again once the block it is in changes.
        if (this.f_36703_) {
            if (++this.f_36704_ >= 1200) this.m_146870_();
            return;
        }
        Vec3 motion = this.m_20184_();
        HitResult hit = this.hitAlongMotion();
        if (this.m_213877_()) return;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 p = hit.m_82450_();
            this.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
            this.f_36703_ = true;
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        Vec3 pos = this.m_20182_().m_82549_(this.m_20184_());
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // Drag is 0.99 even in water, while Minecraft slows arrows in water with 0.6.
        Vec3 m = this.m_20184_().m_82490_(0.99);
        this.m_20256_(this.m_20068_() ? m : m.m_82520_(0.0, -0.05, 0.0));
    }
    @Override public void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        double speed = this.m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * this.baseDamage, Integer.MAX_VALUE)));
        if (this.crit) damage += this.f_19796_.m_188503_(damage / 2 + 2);
        Entity owner = this.m_19749_();
        if (target.m_6469_(this.m_269291_().m_269418_(this, owner == null ? this : owner), (float) damage)) {
            if (target instanceof LivingEntity living && this.knockback > 0) {
                // The push ignores the target's knockback resistance, which Minecraft scales it
                // by.
                Vec3 push = new Vec3(this.m_20184_().f_82479_, 0.0, this.m_20184_().f_82481_).m_82541_().m_82490_(this.knockback * 0.6);
                living.m_5997_(push.f_82479_, 0.1, push.f_82481_);
            }
            this.m_146870_();
        } else {
            // Minecraft also turns the arrow 180 degrees of yaw on a refused hit, while this stub
            // only reverses and slows the motion.
            this.m_20256_(this.m_20184_().m_82490_(-0.1));
        }
    }
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", this.f_36703_);
        tag.m_128347_("damage", this.baseDamage);
        tag.m_128379_("crit", this.crit);
        tag.m_128405_("pickup", this.f_36705_.ordinal());
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128441_("damage")) this.baseDamage = tag.m_128459_("damage");
        this.crit = tag.m_128471_("crit");
        int p = tag.m_128451_("pickup");
        this.f_36705_ = Pickup.values()[Math.max(0, Math.min(2, p))];
    }
}
