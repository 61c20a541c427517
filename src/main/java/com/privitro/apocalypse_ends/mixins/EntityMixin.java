/*
 * Makes each ApostleEntity whose f_19802_ field is above zero resist outside effects: reads of its
 * movement vector return Vec3.f_82478_, writes keep only their vertical part, and removal, damage
 * and knockback are cancelled. The tick tail records the movement vector on each unprotected
 * apostle tick, and setDeltaMovement reuses that record. Any entity whose persistent data holds a
 * true apocalypse_zone_no_teleport flag has both teleportTo overloads blocked.
 */
package com.privitro.apocalypse_ends.mixins;

import com.privitro.apocalypse_ends.entities.ApostleEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityMixin implements dev.callerix.protection.mixin.EntityProtectionMarker {
    
    /**
     * Vector from the last unprotected tick; only its X and Z are read, and it stays Vec3.f_82478_
     * until such a tick runs.
     */
    private Vec3 apostle$originalDeltaMovement = Vec3.f_82478_;
    /**
     * Set only around the nested write, so the re-entered handler lets that write through.
     */
    private boolean apostle$settingDeltaMovement;
    
    private boolean apostle$isInvincible() {
        Entity self = (Entity)(Object)this;
        if (self instanceof ApostleEntity apostle) {
            return apostle.f_19802_ > 0;
        }
        return false;
    }
    
    /**
     * False when the key is missing; otherwise the stored boolean decides.
     */
    private boolean apostle$isInApocalypseZoneNoTeleport() {
        Entity self = (Entity)(Object)this;
        return self.getPersistentData().m_128441_("apocalypse_zone_no_teleport") &&
               self.getPersistentData().m_128471_("apocalypse_zone_no_teleport");
    }

    @Inject(method = "getDeltaMovement", at = @At("HEAD"), cancellable = true)
    public void apostle$onGetDeltaMovement(CallbackInfoReturnable<Vec3> cir) {
        if (apostle$isInvincible()) {
            cir.setReturnValue(Vec3.f_82478_);
        }
    }

    @Inject(method = "setDeltaMovement", at = @At("HEAD"), cancellable = true)
    public void apostle$onSetDeltaMovement(Vec3 pDeltaMovement, CallbackInfo ci) {
        // Example: a stored (0.2, -0.1, 0.3) and a request of (1.0, 0.5, -1.0) give (0.2, 0.5,
        // 0.3). A null request passes through unchanged.
        if (!apostle$settingDeltaMovement && apostle$isInvincible() && pDeltaMovement != null) {
            Entity self = (Entity)(Object)this;
            Vec3 original = apostle$originalDeltaMovement;
            Vec3 newMovement = new Vec3(original.f_82479_, pDeltaMovement.f_82480_, original.f_82481_);
            apostle$settingDeltaMovement = true; // the call below re-enters this handler
            self.m_20256_(newMovement);
            apostle$settingDeltaMovement = false;
            ci.cancel();
        }
    }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    public void apostle$onRemove(CallbackInfo ci) {
        if (apostle$isInvincible()) {
            ci.cancel();
        }
    }
    
    @Inject(method = "tick", at = @At("TAIL"))
    public void apostle$onTickTail(CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        // Skipped while protected, so the record keeps the vector from before protection rather
        // than a filtered one.
        if (self instanceof ApostleEntity && !apostle$isInvincible()) {
            apostle$originalDeltaMovement = self.m_20184_();
        }
    }
    
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    public void apostle$onHurt(DamageSource pSource, float pAmount, CallbackInfoReturnable<Boolean> cir) {
        if (apostle$isInvincible()) {
            cir.setReturnValue(false);
        }
    }
    
    @Inject(method = "knockback", at = @At("HEAD"), cancellable = true)
    public void apostle$onKnockback(Entity pEntity, double pStrength, double pX, double pZ, CallbackInfo ci) {
        if (apostle$isInvincible()) {
            ci.cancel();
        }
    }
    
    @Inject(method = "teleportTo", at = @At("HEAD"), cancellable = true)
    public void apostle$onTeleportTo(double pX, double pY, double pZ, CallbackInfo ci) {
        Entity self = (Entity)(Object)this;
        // Applies to any entity type and ignores the target coordinates.
        if (apostle$isInApocalypseZoneNoTeleport()) {
            ci.cancel();
        }
    }
    
    @Inject(method = "teleportTo(DDDFF)Z", at = @At("HEAD"), cancellable = true)
    public void apostle$onTeleportToWithAngle(double pX, double pY, double pZ, float pYRot, float pXRot, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        if (apostle$isInApocalypseZoneNoTeleport()) {
            // Returns false to the caller, where the three-argument form simply returns early.
            cir.setReturnValue(false);
        }
    }
}
