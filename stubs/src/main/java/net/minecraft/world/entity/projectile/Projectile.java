// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile (no registry serves the host).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) return this.cachedOwner;
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) this.cachedOwner = sl.m_8791_(this.ownerUUID);
        // On a client this can return a cached owner that has been removed, while Minecraft
        // returns null there.
        return this.cachedOwner;
    }
    @Override protected void m_8097_() {}
    @Override public void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        if (this.leftOwner) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", this.hasBeenShot);
    }
    @Override public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { this.ownerUUID = tag.m_128342_("Owner"); this.cachedOwner = null; }
        this.leftOwner = tag.m_128471_("LeftOwner");
        this.hasBeenShot = tag.m_128471_("HasBeenShot");
    }
    @Override public void m_8119_() {
        this.hasBeenShot = true;
        if (!this.leftOwner) {
            Entity owner = this.m_19749_();
            this.leftOwner = owner == null || !owner.m_20191_().m_82400_(1.0).m_82381_(this.m_20191_());
        }
        super.m_8119_();
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // Spread here is Gaussian at 0.0075 per unit of inaccuracy, while Minecraft draws it from
        // a triangle distribution.
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(this.f_19796_.m_188583_() * 0.0075 * inaccuracy,
            this.f_19796_.m_188583_() * 0.0075 * inaccuracy, this.f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        this.m_20256_(v);
        double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        this.m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, h)));
    }
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        // The shooter's vertical motion is never added, while Minecraft adds it when the shooter
        // is off the ground.
        this.m_20256_(this.m_20184_().m_82520_(sv.f_82479_, 0.0, sv.f_82481_));
    }
    protected boolean m_5603_(Entity target) {
        if (target == this || !target.m_6084_()) return false;
        if (target instanceof LivingEntity l ? l.m_5833_() : !target.m_6087_()) return false;
        return this.leftOwner || target != this.m_19749_();
    }
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) this.m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) this.m_8060_((BlockHitResult) result);
    }
    public void m_5790_(EntityHitResult result) {}
    public void m_8060_(BlockHitResult result) {}
    // Stand-in helper: finds the first entity box or block on this tick's motion, fires ProjectileImpactEvent and calls onHit.
    protected HitResult hitAlongMotion() {
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !this.m_213877_() && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) this.m_6532_(hit);
        return hit;
    }
    protected DamageSource projectileDamage() {
        Entity owner = this.m_19749_();
        return owner instanceof LivingEntity l ? this.m_269291_().m_269299_(this, l) : this.m_269291_().m_269390_(this, owner);
    }
}
