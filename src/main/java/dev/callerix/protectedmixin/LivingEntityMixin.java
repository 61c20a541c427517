/*
 * Injects into LivingEntity to change health handling from state kept in each entity's persistent
 * data tags: a terminator no-heal window, an apocalypse zone heal reduction, an ongoing fire
 * effect, an eroding curse and an armor effect, each with its own key. The setHealth, heal and
 * hurt injectors run at method HEAD and may cancel the call. The tick TAIL injector applies each
 * tick's damage and removes timed keys once the stored game time is reached. Per-instance fields
 * carry state between these callbacks for one entity.
 */
package dev.callerix.protectedmixin;

import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import dev.callerix.protection.mixin.LivingEntityProtectionMarker;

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
public abstract class LivingEntityMixin implements LivingEntityProtectionMarker {

    /**
     * nameUUIDFromBytes is deterministic, so this string always yields the same UUID and removing
     * a modifier by it matches one registered under that UUID.
     */
    @Unique private static final UUID ERODING_CURSE_UUID = UUID.nameUUIDFromBytes("eroding_curse_apocalypse_ends".getBytes());

    @Unique private float apostle$originalHealth = 333f;
    @Unique private float apostle$lastHealth = 333f;
    /**
     * Long.MIN_VALUE makes now minus this value wrap to a negative number, so the 400-tick early
     * cure in the eroding curse handler cannot fire until the player has been hurt at least once.
     */
    @Unique private long apostle$lastErodingCursePlayerHurtGameTime = Long.MIN_VALUE;
    @Unique private double apostle$erodingCurseOriginalMaxHealth = 0.0;
    @Unique private boolean apostle$erodingCurseOriginalMaxHealthRecorded = false;
    /**
     * Set only around the re-entrant m_21153_ call in onSetHealth, so a nested call into that
     * handler returns at once instead of recursing.
     */
    @Unique private boolean apostle$settingHealthGuard = false;

    @Unique
    private boolean apostle$isInvincible() {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof ApostleEntity apostle) {
            // Only ApostleEntity instances count; any positive f_19802_ value makes them
            // invincible here.
            return apostle.f_19802_ > 0;
        }
        return false;
    }

    @Unique
    private boolean apostle$isInApocalypseZoneNoHeal() {
        LivingEntity self = (LivingEntity) (Object) this;
        // True only when the key is present and its boolean value is also true.
        return self.getPersistentData().m_128441_("apocalypse_zone_no_heal") && self.getPersistentData().m_128471_("apocalypse_zone_no_heal");
    }

    @Unique
    private boolean apostle$hasTerminatorNoHeal() {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!self.getPersistentData().m_128441_("terminator_noheal_end")) return false;
        long endTime = self.getPersistentData().m_128454_("terminator_noheal_end");
        // The end is exclusive: at the stored game time this already returns false, matching the
        // tick cleanup that removes the key once the time is reached or passed.
        return self.m_9236_().m_46467_() < endTime;
    }

    @Inject(method = "setHealth(F)V", at = @At("HEAD"), cancellable = true)
    private void onSetHealth(float health, CallbackInfo ci) {
        if (apostle$settingHealthGuard) return;

        LivingEntity self = (LivingEntity) (Object) this;
        float currentHealth = self.m_21223_();

        // 终止者不可回血状态下 setHealth 只允许减少生命值
        if (health > currentHealth && apostle$hasTerminatorNoHeal()) {
            apostle$settingHealthGuard = true;
            try {
                // Writes back the unchanged current value, and the guard lets this call pass
                // through if it re-enters this handler.
                self.m_21153_(currentHealth);
            } finally {
                apostle$settingHealthGuard = false;
            }
            ci.cancel();
            return;
        }

        // While an Apostle is invincible, every setHealth call is cancelled, damage and healing
        // alike.
        if (apostle$isInvincible()) {
            ci.cancel();
            return;
        }
    }

    @Inject(method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z", at = @At("HEAD"), cancellable = true)
    private void onHurt(DamageSource pSource, float pAmount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;

        // The sound plays and hurt returns false before any later step, so an immune player does
        // not update the last-hurt time used by the eroding curse.
        if (self instanceof Player player && ApocalypseAmulet.isDamageImmune(player)) {
            player.m_9236_().m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 2.0F);
            cir.setReturnValue(false);
            return;
        }

        // ShouYing 触碰伤害（按 ShouYing 实体 ID 记录冷却）
        if (!self.m_9236_().f_46443_ && pSource != null) {
            ShouYingEntity shouYing = apostle$getShouYingFromSource(pSource);
            if (shouYing != null) {
                // The key includes the ShouYing's numeric id, so each attacking ShouYing has its
                // own flag and tick stamp on the victim.
                String key = "shouying_touch_cooldown_" + shouYing.m_19879_();
                if (!self.getPersistentData().m_128471_(key)) {
                    self.getPersistentData().m_128379_(key, true);

                    String cdKey = key + "_lastTick";
                    long now = self.m_9236_().m_46467_();
                    long last = self.getPersistentData().m_128454_(cdKey);
                    // A stored 0 means no stamp has been written yet; otherwise damage needs 20 or
                    // more ticks since the stamp, for example stamp 100 and now 115 gives no
                    // damage.
                    if (last == 0L || now - last >= 20L) {
                        self.getPersistentData().m_128356_(cdKey, now);
                        ForceDamageUtil.damagePercentMaxHealth(self, 0.20f, self.m_269291_().m_269104_(self, shouYing));
                    }
                }
            }
        }

        if (self instanceof Player player1) {
            // Every hurt call that gets this far restarts the 400-tick wait for the eroding curse
            // to end early.
            apostle$lastErodingCursePlayerHurtGameTime = player1.m_9236_().m_46467_();
        }

        if (self instanceof ApostleEntity apostle) {
            // The special phase makes hurt return false before any vanilla damage logic runs.
            if (apostle.isInSpecialInvincibilityPhase()) { cir.setReturnValue(false); return; }
            if (apostle.hasJianYuZhiZhuTitle()) pAmount *= 0.7f;
        } else if (self instanceof ApostleTerminatorEntity terminator) {
            if (terminator.hasJianYuZhiZhuTitle()) pAmount *= 0.7f;
        }
    }

    @Inject(method = "heal(F)V", at = @At("HEAD"), cancellable = true)
    private void onHeal(float pAmount, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;

        // 卞末始祖不受压制
        if (self instanceof BenMoOriginEntityBase) return;

        // 终止者不可回血：heal(F) 入口直接拦截
        if (apostle$hasTerminatorNoHeal()) { ci.cancel(); return; }

        if (apostle$isInApocalypseZoneNoHeal()) {
            // For example, a heal of 20 at 50 of 100 health gives 52; the cap is m_21233_.
            float reducedAmount = pAmount * 0.1f;
            // 区域压制：治疗量降为 10%，且不超过最大生命值
            float currentHealth = self.m_21223_();
            float newHealth = Math.min(currentHealth + reducedAmount, self.m_21233_());
            self.m_21153_(newHealth);
            ci.cancel();
        }
    }

    @Inject(method = "tick()V", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Entities that fail this check get no timers cleared or advanced this tick.
        if (!self.m_6084_()) return;

        // 终止者不可回血过期清理
        if (self.getPersistentData().m_128441_("terminator_noheal_end")) {
            long endTime = self.getPersistentData().m_128454_("terminator_noheal_end");
            if (self.m_9236_().m_46467_() >= endTime) {
                self.getPersistentData().m_128473_("terminator_noheal_end");
            }
        }

        // 炽炎之核火焰持续伤害
        if (self.getPersistentData().m_128441_("blazelord_fire_end")) {
            long endTime = self.getPersistentData().m_128454_("blazelord_fire_end");
            // Unlike the other timers, the end tick is inclusive, so damage is still applied on
            // the tick equal to the stored time.
            if (self.m_9236_().m_46467_() <= endTime) {
                // 通过 entity ID 查找 owner
                double ownerIdD = self.getPersistentData().m_128459_("blazelord_owner_id");
                // The owner id is stored as a double and truncated to an int; if no entity has
                // that id, the burning entity itself becomes the damage source's entity.
                int ownerId = (int) ownerIdD;
                Entity owner = self.m_9236_().m_6815_(ownerId);
                net.minecraft.world.damagesource.DamageSource fireSource =
                    self.m_269291_().m_269104_(self, owner != null ? owner : self);
                ForceDamageUtil.damagePercentMaxHealth(self, 0.01f, fireSource);
            } else {
                self.getPersistentData().m_128473_("blazelord_fire_end");
                self.getPersistentData().m_128473_("blazelord_owner_id");
            }
        }

        // 腐蚀诅咒
        apostle$handleErodingCurse(self);

        // 戒罪铠甲减伤过期清理
        if (self.getPersistentData().m_128441_("jianyu_armor_end")) {
            long endTime = self.getPersistentData().m_128454_("jianyu_armor_end");
            if (self.m_9236_().m_46467_() >= endTime) {
                net.minecraft.world.entity.ai.attributes.AttributeInstance armorAttr = self.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
                if (armorAttr != null) {
                    armorAttr.m_22120_(UUID.nameUUIDFromBytes("jianyu_armor_reduction_apocalypse_ends".getBytes()));
                }
                self.getPersistentData().m_128473_("jianyu_armor_end");
            }
        }

        // Terminators stop here and never enter the Apostle health restore below.
        if (self instanceof ApostleTerminatorEntity) return;

        if (self instanceof ApostleEntity apostle) {
            float currentHealth = self.m_21223_();
            if (currentHealth <= 0 && !self.m_6084_()) return;
            // 无敌帧内回补上一 tick 以来损失的生命值（每 tick 最多 10 点）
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
            // Records the value read before the restore, so the next tick measures loss from this
            // tick's pre-restore health.
            apostle$lastHealth = currentHealth;
        }
    }

    @Unique
    private ShouYingEntity apostle$getShouYingFromSource(DamageSource pSource) {
        // Tries m_7639_ first, then reads the fields named owner, directEntity and causingEntity
        // by reflection. Any exception, including a missing field, is swallowed and the next
        // attempt runs; null means none of them held a ShouYing.
        try {
            Entity sourceEntity = pSource.m_7639_();
            if (sourceEntity instanceof ShouYingEntity) return (ShouYingEntity) sourceEntity;
        } catch (Throwable ignored) {}
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared on a
            // superclass is not found and this attempt is skipped.
            Field fOwner = pSource.getClass().getDeclaredField("owner");
            fOwner.setAccessible(true);
            Object ownerObj = fOwner.get(pSource);
            if (ownerObj instanceof ShouYingEntity) return (ShouYingEntity) ownerObj;
        } catch (Throwable ignored) {}
        try {
            Field fDirect = pSource.getClass().getDeclaredField("directEntity");
            fDirect.setAccessible(true);
            Object directObj = fDirect.get(pSource);
            if (directObj instanceof ShouYingEntity) return (ShouYingEntity) directObj;
        } catch (Throwable ignored) {}
        try {
            Field fCausing = pSource.getClass().getDeclaredField("causingEntity");
            fCausing.setAccessible(true);
            Object causingObj = fCausing.get(pSource);
            if (causingObj instanceof ShouYingEntity) return (ShouYingEntity) causingObj;
        } catch (Throwable ignored) {}
        return null;
    }

    @Unique
    private void apostle$handleErodingCurse(LivingEntity self) {
        if (!self.getPersistentData().m_128441_("eroding_curse_end")) return;
        long endTime = self.getPersistentData().m_128454_("eroding_curse_end");

        if (self instanceof Player) {
            long now = self.m_9236_().m_46467_();
            // Server-side players who have gone at least 400 ticks without a hurt call are cured
            // early, before the normal expiry.
            if (!self.m_9236_().f_46443_ && now - apostle$lastErodingCursePlayerHurtGameTime >= 400L) {
                AttributeInstance maxHealthAttr = self.m_21051_(Attributes.f_22276_);
                if (maxHealthAttr != null && self.getPersistentData().m_128454_("eroding_curse_end") == endTime) {
                    // The first value seen is kept until a cure clears the flag, so repeated ticks
                    // before a cure do not overwrite it.
                    if (!apostle$erodingCurseOriginalMaxHealthRecorded) {
                        apostle$erodingCurseOriginalMaxHealth = maxHealthAttr.m_22115_();
                        apostle$erodingCurseOriginalMaxHealthRecorded = true;
                    }
                    if (apostle$erodingCurseOriginalMaxHealth > 0.0) {
                        maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
                        // After the modifier is removed, the recorded value is written back
                        // through m_22100_; a recorded value of 0 or less skips that write.
                        maxHealthAttr.m_22100_(apostle$erodingCurseOriginalMaxHealth);
                    } else {
                        maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
                    }
                    self.getPersistentData().m_128473_("eroding_curse_end");
                    apostle$erodingCurseOriginalMaxHealthRecorded = false;
                }
            }
        }

        // 过期清理
        if (self.m_9236_().m_46467_() >= endTime) {
            AttributeInstance maxHealthAttr = self.m_21051_(Attributes.f_22276_);
            if (maxHealthAttr != null) {
                maxHealthAttr.m_22120_(ERODING_CURSE_UUID);
            }
            self.getPersistentData().m_128473_("eroding_curse_end");
        }
    }

}
