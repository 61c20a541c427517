/*
 * Adds health rules to every LivingEntity through injections into setHealth, hurt, getHealth, heal
 * and the end of tick. Timed effects are kept in the entity's persistent data as game-time end
 * stamps under the keys terminator_noheal_end, blazelord_fire_end, eroding_curse_end and
 * jianyu_armor_end. The heal and setHealth hooks read these stamps, while the tick hook applies
 * their per-tick effects and deletes each key once its time is reached. Per-instance fields carry
 * state between calls: a re-entry guard for setHealth, the time a player was last hurt, a recorded
 * attribute value for the eroding curse, and an apostle's health at the previous tick.
 */
package com.privitro.apocalypse_ends.mixins;

import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {
    
    private float apostle$originalHealth = 333.0f;
    /**
     * Health an apostle had at the end of the previous tick; the tick hook compares it with the
     * current value to measure what was lost while f_19802_ is positive.
     */
    private float apostle$lastHealth = 333.0f;
    
    
    /**
     * True only for an ApostleEntity whose f_19802_ counter is above zero; every other entity type
     * gets false, so the getHealth override never applies to it.
     */
    private boolean apostle$isInvincible() {
        LivingEntity self = (LivingEntity)(Object)this;
        if (self instanceof ApostleEntity apostle) {
            return apostle.f_19802_ > 0;
        }
        return false;
    }
    
    /**
     * Needs the key to exist and its boolean to be true, so a stored false turns the zone rule off
     * just as a missing key does.
     */
    private boolean apostle$isInApocalypseZoneNoHeal() {
        LivingEntity self = (LivingEntity)(Object)this;
        
        return self.getPersistentData().m_128441_("apocalypse_zone_no_heal") && 
               self.getPersistentData().m_128471_("apocalypse_zone_no_heal");
    }
    
    /**
     * Active while game time is strictly below the stored end tick: with an end of 1200, tick 1199
     * still blocks healing and tick 1200 does not. A missing key means no effect.
     */
    private boolean apostle$hasTerminatorNoHeal() {
        LivingEntity self = (LivingEntity)(Object)this;
        if (!self.getPersistentData().m_128441_("terminator_noheal_end")) {
            return false;
        }
        long endTime = self.getPersistentData().m_128454_("terminator_noheal_end");
        return self.m_9236_().m_46467_() < endTime;
    }
    
    /**
     * Set around this class's own m_21153_ call so that, if that call comes back into onSetHealth,
     * the handler returns at once instead of recursing.
     */
    @Unique
    private boolean apostle$settingHealthGuard = false;
    
    
    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    public void onSetHealth(float health, CallbackInfo ci) {
        if (apostle$settingHealthGuard) return;
        
        LivingEntity self = (LivingEntity)(Object)this;
        float currentHealth = self.m_21223_();
        
        // Only increases are blocked, so lowering health still goes through and damage still lands
        // during the no-heal window.
        if (health > currentHealth && apostle$hasTerminatorNoHeal()) {
            apostle$settingHealthGuard = true;
            try {
                // Writes the unchanged value back under the guard, and then the original call with
                // the higher value is cancelled; the finally block clears the guard even if the
                // write throws.
                self.m_21153_(currentHealth);
            } finally {
                apostle$settingHealthGuard = false;
            }
            ci.cancel();
            return;
        }
        if (apostle$isInvincible()) {
            return;
        }
    }
    
    /**
     * Runs before vanilla damage handling. An amulet holder who is damage-immune gets a sound and
     * a false result, which also skips every later step here, including the hurt-time stamp that
     * the eroding curse uses.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    public void onHurt(DamageSource pSource, float pAmount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity)(Object)this;
        
        if (self instanceof Player player && ApocalypseAmulet.isDamageImmune(player)) {
            player.m_9236_().m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0f, 2.0f);
            cir.setReturnValue(false);
            return;
        }
        
        // The ShouYing touch effect runs only when f_46443_ is false. The attacker is taken from
        // m_7639_ first; if that throws or gives another type, the private fields owner,
        // directEntity and causingEntity of the source's own class are tried in that order, and
        // each failure is ignored.
        if (!self.m_9236_().f_46443_ && pSource != null) {
            Entity sourceEntity = null;
            try {
                sourceEntity = pSource.m_7639_();
            } catch (Throwable t) {
            }
            ShouYingEntity shouYing = null;
            if (sourceEntity instanceof ShouYingEntity) {
                shouYing = (ShouYingEntity) sourceEntity;
            }
            // Fall back to reading the attacker from the damage source's fields
            if (shouYing == null && pSource != null) {
                Object owner = null;
                try {
                    Field f = pSource.getClass().getDeclaredField("owner");
                    f.setAccessible(true);
                    owner = f.get(pSource);
                    if (owner instanceof ShouYingEntity) shouYing = (ShouYingEntity) owner;
                } catch (Throwable ignored) {}
                if (shouYing == null) {
                    try {
                        Field f = pSource.getClass().getDeclaredField("directEntity");
                        f.setAccessible(true);
                        Object val = f.get(pSource);
                        if (val instanceof ShouYingEntity) shouYing = (ShouYingEntity) val;
                    } catch (Throwable ignored) {}
                }
                if (shouYing == null) {
                    try {
                        Field f = pSource.getClass().getDeclaredField("causingEntity");
                        f.setAccessible(true);
                        Object val = f.get(pSource);
                        if (val instanceof ShouYingEntity) shouYing = (ShouYingEntity) val;
                    } catch (Throwable ignored) {}
                }
            }

            // Keyed per attacker by its m_19879_ id: the effect fires only while that id's boolean
            // flag is not yet true, and because it is set here, later hits skip the block until
            // something clears the flag.
            if (shouYing != null) {
                String key = "shouying_touch_cooldown_" + shouYing.m_19879_();
                if (!self.getPersistentData().m_128471_(key)) {
                    self.getPersistentData().m_128379_(key, true);
                    long now = self.m_9236_().m_46467_();
                    String cdKey = key + "_lastTick";
                    long last = self.getPersistentData().m_128454_(cdKey);
                    // A lastTick of 0 means none was recorded. Otherwise at least 20 ticks must
                    // pass: last 990 and now 1000 gives 10, so no damage; now 1010 gives 20, and
                    // the 0.2f damage applies.
                    if (last == 0L || now - last >= 20L) {
                        self.getPersistentData().m_128356_(cdKey, now);
                        ForceDamageUtil.damagePercentMaxHealth(self, 0.2f, self.m_269291_().m_269104_(self, shouYing));
                    }
                }
            }
        }

        // Each hit that gets past the amulet check stamps the game time here, which restarts the
        // 400-tick window the tick hook uses to lift the eroding curse early.
        if (self instanceof Player player) {
            apostle$lastErodingCursePlayerHurtGameTime = player.m_9236_().m_46467_();
        }
        
        // In the special invincibility phase the return value is set to false, which cancels the
        // vanilla method, though the rest of this handler still runs.
        if (self instanceof ApostleEntity apostle) {
            if (apostle.isInSpecialInvincibilityPhase()) {
                cir.setReturnValue(false);
            }
            
            if (apostle.hasJianYuZhiZhuTitle()) {
                pAmount *= 0.70f;
            }
        } else if (self instanceof ApostleTerminatorEntity terminator) {
            if (terminator.hasJianYuZhiZhuTitle()) {
                pAmount *= 0.70f;
            }
        }
    }

    

    /**
     * While an apostle's f_19802_ is positive, every read reports m_21233_ instead of the stored
     * value; BenMoOriginEntityBase instances, and entities for which m_6084_ is false, always get
     * the stored value.
     */
    @Inject(method = "getHealth", at = @At("HEAD"), cancellable = true)
    public void onGetHealth(CallbackInfoReturnable<Float> cir) {
        LivingEntity self = (LivingEntity)(Object)this;
        if (self instanceof BenMoOriginEntityBase) {
            return;
        }
        if (!self.m_6084_()) {
            return;
        }
        
        if (apostle$isInvincible()) {
            cir.setReturnValue(self.m_21233_());
            return;
        }
    }
    
    /**
     * Terminator no-heal is checked before the zone rule, so when both apply nothing is healed.
     * Inside the zone only a tenth of the amount is added, capped at m_21233_: a heal of 8 at 100
     * with m_21233_ at 120 gives 100.8. BenMoOriginEntityBase instances keep normal healing.
     */
    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    public void onHeal(float pAmount, CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;

        if (self instanceof BenMoOriginEntityBase) {
            return;
        }

        
        if (apostle$hasTerminatorNoHeal()) {
            ci.cancel();
            return;
        }

        if (apostle$isInApocalypseZoneNoHeal()) {
            float reducedAmount = pAmount * 0.1f;
            
            float currentHealth = self.m_21223_();
            float newHealth = Math.min(currentHealth + reducedAmount, self.m_21233_());
            self.m_21153_(newHealth);
            
            ci.cancel();
            return;
        }
    }
    
    
    /**
     * Name-based UUID built from a fixed string, so the same value comes out on every run and
     * across saves.
     */
    private static final java.util.UUID ERODING_CURSE_UUID = java.util.UUID.nameUUIDFromBytes("eroding_curse_apocalypse_ends".getBytes());

    /**
     * Value read from the attribute the first time the curse is lifted early; the flag below makes
     * sure it is recorded only once per entity instance.
     */
    @Unique
    private double apostle$erodingCurseOriginalMaxHealth = 0.0d;
    @Unique
    private boolean apostle$erodingCurseOriginalMaxHealthRecorded = false;

    /**
     * Game time of the player's last hurt call that got past the amulet check; it starts at
     * Long.MIN_VALUE before any hit.
     */
    @Unique
    private long apostle$lastErodingCursePlayerHurtGameTime = Long.MIN_VALUE;
    
    /**
     * The timed keys are handled for every living entity, in this order, before the
     * ApostleTerminatorEntity early return, so terminators still have their effects expire.
     * Nothing runs while m_6084_ is false, so keys on such an entity stay until it is true again.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    public void apostle$onTickTail(CallbackInfo ci) {
        LivingEntity self = (LivingEntity)(Object)this;
        
        if (!self.m_6084_()) {
            return;
        }

        // Removes the key once game time reaches the end tick, which matches the strict check in
        // apostle$hasTerminatorNoHeal.
        if (self.getPersistentData().m_128441_("terminator_noheal_end")) {
            long endTime = self.getPersistentData().m_128454_("terminator_noheal_end");
            if (self.m_9236_().m_46467_() >= endTime) {
                self.getPersistentData().m_128473_("terminator_noheal_end");
            }
        }

        
        // Damages once per tick up to and including the end tick: with an end of 100, tick 100
        // still deals damage and tick 101 removes both keys. Damage is credited to the entity
        // found by blazelord_owner_id, or to the entity itself when none is found.
        if (self.getPersistentData().m_128441_("blazelord_fire_end")) {
            long endTime = self.getPersistentData().m_128454_("blazelord_fire_end");
            if (self.m_9236_().m_46467_() <= endTime) {
                int ownerId = (int) self.getPersistentData().m_128459_("blazelord_owner_id");
                Entity owner = self.m_9236_().m_6815_(ownerId);
                DamageSource fireSource = self.m_269291_().m_269104_(self, owner != null ? owner : self);
                ForceDamageUtil.damagePercentMaxHealth(self, 0.01f, fireSource);
            } else {
                self.getPersistentData().m_128473_("blazelord_fire_end");
                self.getPersistentData().m_128473_("blazelord_owner_id");
            }
        }
        
        // Players on the f_46443_-false side who have not been hurt for 400 ticks have the curse
        // lifted before its end time; otherwise any entity loses it once game time reaches the
        // stored end. Both paths pass ERODING_CURSE_UUID to m_22120_ on the attribute from
        // Attributes.f_22276_ and remove the key.
        if (self.getPersistentData().m_128441_("eroding_curse_end")) {
            long endTime = self.getPersistentData().m_128454_("eroding_curse_end");
            if (self instanceof Player) {
                long now = self.m_9236_().m_46467_();
                if (!self.m_9236_().f_46443_) {
                    // Players that have not been hurt for 400 ticks shake off the curse early
                    if (now - apostle$lastErodingCursePlayerHurtGameTime >= 400L) {
                        AttributeInstance maxHealthAttr = self.m_21051_(Attributes.f_22276_);
                        if (maxHealthAttr != null) {
                            if (self.getPersistentData().m_128454_("eroding_curse_end") == endTime) {
                                                        // Records the value from m_22115_ once, then after
                                                        // m_22120_ writes it back through m_22100_ only when
                                                        // it is positive; a record of zero or less skips the
                                                        // write-back.
                                                        if (!apostle$erodingCurseOriginalMaxHealthRecorded) {
                                                            apostle$erodingCurseOriginalMaxHealth = maxHealthAttr.m_22115_();
                                                            apostle$erodingCurseOriginalMaxHealthRecorded = true;
                                                        }
                                                        if (apostle$erodingCurseOriginalMaxHealth > 0.0d) {
                                                            maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
                                                            maxHealthAttr.m_22100_(apostle$erodingCurseOriginalMaxHealth);
                                                        } else {
                                                            maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
                                                        }
                                self.getPersistentData().m_128473_("eroding_curse_end");
                            }
                        }
                    }
                }
            }
            if (self.m_9236_().m_46467_() >= endTime) {
                AttributeInstance maxHealthAttr = self.m_21051_(Attributes.f_22276_);
                if (maxHealthAttr != null) {
                    maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
                }
                self.getPersistentData().m_128473_("eroding_curse_end");
            }
        }
        
        // Same expiry pattern for the attribute from Attributes.f_22284_, using a name-based UUID
        // built inline from its own fixed string.
        if (self.getPersistentData().m_128441_("jianyu_armor_end")) {
            long endTime = self.getPersistentData().m_128454_("jianyu_armor_end");
            if (self.m_9236_().m_46467_() >= endTime) {
                AttributeInstance armorAttr = self.m_21051_(Attributes.f_22284_);
                if (armorAttr != null) {
                    armorAttr.m_22120_(java.util.UUID.nameUUIDFromBytes("jianyu_armor_reduction_apocalypse_ends".getBytes()));
                }
                self.getPersistentData().m_128473_("jianyu_armor_end");
            }
        }
        if (self instanceof ApostleTerminatorEntity) {
            return;
        }
        
        if (self instanceof ApostleEntity apostle) {
            float currentHealth = self.m_21223_();
            
            if (currentHealth <= 0.0f && !self.m_6084_()) {
                return;
            }
            
            // While f_19802_ is positive, health lost since the previous tick is given back, at
            // most 10 per tick and capped at m_21233_: a drop from 300 to 285 loses 15, so 10 is
            // restored and health becomes 295.
            if (apostle.f_19802_ > 0) {
                if (apostle$lastHealth > currentHealth) {
                    float healthLost = apostle$lastHealth - currentHealth;
                    
                    float healAmount = Math.min(healthLost, 10.0f);
                    
                    float newHealth = Math.min(currentHealth + healAmount, self.m_21233_());
                    
                    self.m_21153_(newHealth);
                }
            } else {
                apostle$originalHealth = currentHealth;
            }
            
            // Takes the health read before any restore, so in the example above the next tick
            // measures against 285, not 295.
            apostle$lastHealth = currentHealth;
        }
    }
}
