/*
 * Defines an Owned caster mob that fights with three timed spells instead of melee. Its shield
 * reduces and reflects damage when health is low. A delayed beam strikes the spot where its target
 * stood. A summon brings in two HolySpiritEntity allies. Each spell is an inner Goal that reads
 * and writes the Pilgrim's private fields directly: hasShield, shieldTicks, the two cooldowns, and
 * castingSpell, which getArmPose turns into a pose. m_8119_ counts the shield and both cooldowns
 * down, and the beam and summon both spawn spirits through summonHolySpiritsPublic and
 * findSafeTeleportPosition.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.api.entities.Owned;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Pilgrim extends Owned {
    
    /**
     * Set by ShieldSpellGoal when its cast completes and cleared in m_8119_ once shieldTicks
     * reaches zero; while true, m_6469_ cuts and reflects damage and ShieldSpellGoal can't start
     * again.
     */
    private boolean hasShield = false;
    /**
     * Remaining shield duration, set to 200 by ShieldSpellGoal and lowered by one on each m_8119_
     * call.
     */
    private int shieldTicks = 0;
    /**
     * Calls of m_8119_ left before YellowBeamSpellGoal may start; set to 300 after a beam fires
     * and never counted below zero.
     */
    private int yellowBeamCooldown = 0;
    /**
     * Calls of m_8119_ left before SummonSpellGoal may start; set to 600 after each summon
     * attempt, whether or not the attempt threw.
     */
    private int summonCooldown = 0;
    
    // 施法状态标志
    private boolean castingSpell = false;
    
    public Pilgrim(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }
    
    // 设置施法状态
    public void setSpellCasting(boolean casting) {
        this.castingSpell = casting;
    }
    
    // 检查是否正在施法
    public boolean isSpellCasting() {
        return this.castingSpell;
    }
    
    // 返回实体的显示名称
    @Override
    public Component m_7755_() {
        return Component.m_237113_("朝圣者");
    }
    
    // 返回实体的手臂姿态
    public ApocalypseCreature.ApocalypseCreatureArmPose getArmPose() {
        // Casting wins over m_5912_, so the pose is SPELLCASTING for the whole cast; each spell
        // goal clears the flag in m_8041_ so a cast cut short falls back to SPELL_AND_WEAPON or
        // CROSSED.
        if (isSpellCasting()) {
            return ApocalypseCreature.ApocalypseCreatureArmPose.SPELLCASTING;
        } else if (m_5912_()) {
            return ApocalypseCreature.ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
        } else {
            return ApocalypseCreature.ApocalypseCreatureArmPose.CROSSED;
        }
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        // Builds on Owned.createAttributes and adds or overrides four attribute values (50, 7,
        // 0.5, 35), handing the builder back unfinished.
        return Owned.createAttributes()
                .m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22284_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 35.0D);
    }

    
    public void setTrueOwner(PilgrimLordEntity owner) {
        // A null owner is ignored and leaves any earlier owner id in place; otherwise only the id
        // from m_20148_ is stored, not the entity.
        if (owner != null) {
            this.setOwnerId(owner.m_20148_());
        }
    }
    
    @Override
    public void m_8099_() {
        // Owned's goals go in first, then the Pilgrim's own; the numbers are priorities, ordering
        // the three spells shield, beam, summon ahead of wandering and looking around.
        this.registerOwnerGoals();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ShieldSpellGoal(this));
        this.f_21345_.m_25352_(2, new YellowBeamSpellGoal(this));
        this.f_21345_.m_25352_(3, new SummonSpellGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        // Targeting uses its own selector: first whoever hurt the Pilgrim, otherwise the nearest
        // Player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While shielded the amount is cut by 8 percent, m_5634_ is called with 5, and half of the
        // cut amount is dealt back to a living attacker with the Pilgrim's own damage sources; for
        // 10 damage, 9.2 goes on and the attacker takes 4.6. A missing or non-living attacker gets
        // nothing back.
        if (this.hasShield) {
            amount *= 0.92F;
            this.m_5634_(5.0F);
            Entity attacker = source.m_7639_();
            if (attacker instanceof LivingEntity) {
                ((LivingEntity)attacker).m_6469_(this.m_269291_().m_269425_(), amount * 0.5F);
            }
        }
        // The parent still applies the reduced amount, so the shield lowers damage but never
        // cancels it.
        return super.m_6469_(source, amount);
    }
    

    
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.hasShield) {
            this.shieldTicks--;
            // The shield ends on the same call the counter reaches zero, 200 calls after
            // ShieldSpellGoal grants it.
            if (this.shieldTicks <= 0) {
                this.hasShield = false;
            }
            // Shield particles are sent only on the server and only on every tenth value of
            // f_19797_, three per burst with random velocities scaled by 0.02.
            if (this.m_9236_() instanceof ServerLevel serverLevel && this.f_19797_ % 10 == 0) {
                for(int i = 0; i < 3; ++i) {
                    double dx = this.f_19796_.m_188583_() * 0.02D;
                    double dy = this.f_19796_.m_188583_() * 0.02D;
                    double dz = this.f_19796_.m_188583_() * 0.02D;
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_, 
                        this.m_20208_(1.0D), this.m_20187_() + 0.5D, this.m_20262_(1.0D), 0, dx, dy, dz, 1.0D);
                }
            }
        }
        // Both cooldowns drop by one per call and stop at zero; the spell goals start only when
        // their cooldown is zero or less.
        if (this.yellowBeamCooldown > 0) {
            this.yellowBeamCooldown--;
        }
        if (this.summonCooldown > 0) {
            this.summonCooldown--;
        }
    }
    
    /**
     * Grants the shield after a 40-call cast when the Pilgrim has a target, no active shield, and
     * m_21223_ below half of m_21233_. All three spell goals claim MOVE and LOOK, so only one of
     * them runs at a time.
     */
    static class ShieldSpellGoal extends Goal {
        private final Pilgrim pilgrim;
        private int spellTicks;
        
        public ShieldSpellGoal(Pilgrim pilgrim) {
            this.pilgrim = pilgrim;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.pilgrim.m_5448_();
            // With m_21233_ at 50, the cast becomes possible once m_21223_ drops below 25.
            return target != null && !this.pilgrim.hasShield && this.pilgrim.m_21223_() < this.pilgrim.m_21233_() * 0.5F;
        }
        
        @Override
        public void m_8056_() {
            // The 40-call countdown runs in m_8037_, and m_8045_ keeps the goal alive until it
            // reaches zero.
            this.spellTicks = 40;
            this.pilgrim.setSpellCasting(true);
        }
        
        @Override
        public void m_8037_() {
            // The Pilgrim faces the target while one exists, but the countdown continues without
            // one, so losing the target doesn't cancel the shield.
            if (this.pilgrim.m_5448_() != null) {
                this.pilgrim.m_21563_().m_24960_(this.pilgrim.m_5448_(), 30.0F, 30.0F);
            }
            this.spellTicks--;
            if (this.spellTicks <= 0) {
                // At zero the shield is granted for 200 calls of m_8119_, and m_8045_ then returns
                // false, ending the goal.
                this.pilgrim.hasShield = true;
                this.pilgrim.shieldTicks = 200;
                // 施法结束，设置为非施法状态
                this.pilgrim.setSpellCasting(false);
            }
        }
        
        @Override
        public boolean m_8045_() {
            return this.spellTicks > 0;
        }
        
        @Override
        public void m_8041_() {
            // 确保目标移除时也取消施法状态
            this.pilgrim.setSpellCasting(false);
        }
    }
    
    /**
     * Summons spirits after a 40-call cast once summonCooldown is over and the target is more than
     * 2.0 away by m_20270_.
     */
    static class SummonSpellGoal extends Goal {
        private final Pilgrim pilgrim;
        private int spellTicks;
        
        public SummonSpellGoal(Pilgrim pilgrim) {
            this.pilgrim = pilgrim;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.pilgrim.m_5448_();
            return target != null && this.pilgrim.summonCooldown <= 0 && this.pilgrim.m_20270_(target) > 2.0F;
        }
        
        @Override
        public void m_8056_() {
            // Starts the 40-call countdown and switches the arm pose to casting.
            this.spellTicks = 40;
            this.pilgrim.setSpellCasting(true);
        }
        
        @Override
        public void m_8037_() {

            
            // The countdown ignores the target, so a started summon completes even if the target
            // is lost, and the spirits then get no target.
            this.spellTicks--;
            if (this.spellTicks <= 0) {
                // A failure while summoning is logged, not rethrown, and the 600 cooldown and end
                // of casting below still apply, so a failing summon isn't retried on the next
                // call.
                try {
                    this.pilgrim.summonHolySpiritsPublic();
                } catch (Exception e) {

                    com.privitro.apocalypse_ends.CalleRixMod.LOGGER.error("Pilgrim: Failed to summon Holy Spirits: {}", e.getMessage());
                }
                this.pilgrim.summonCooldown = 600;
                this.pilgrim.setSpellCasting(false);
            }
        }
        
        @Override
        public boolean m_8045_() {
            return this.spellTicks > 0;
        }
        
        @Override
        public void m_8041_() {
            this.pilgrim.setSpellCasting(false);
        }
    }
    
    /**
     * Fixes the target's position at start and shows warning particles there while counting down.
     * It then strikes that fixed spot with castYellowBeam and also summons spirits. It needs the
     * beam cooldown at zero and a target more than 5.0 away. spellTicks works as a phase counter:
     * positive values are the warning, 0 means done, and negative values are the hold before
     * firing.
     */
    static class YellowBeamSpellGoal extends Goal {
        private final Pilgrim pilgrim;
        private int spellTicks;
        /**
         * Copied once in m_8056_, so the beam lands where the target stood when casting began, not
         * where it has moved since.
         */
        private Vec3 targetPos;
        
        public YellowBeamSpellGoal(Pilgrim pilgrim) {
            this.pilgrim = pilgrim;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.pilgrim.m_5448_();
            return target != null && this.pilgrim.yellowBeamCooldown <= 0 && this.pilgrim.m_20270_(target) > 5.0F;
        }
        
        @Override
        public void m_8056_() {
            // Set before the target check so the null branch can reset it to 0, which makes
            // m_8045_ false and ends the goal at once.
            this.spellTicks = 40;
            // 安全地获取目标位置，避免空指针异常
            if (this.pilgrim.m_5448_() != null) {
                Vec3 targetPosition = this.pilgrim.m_5448_().m_20182_();
                this.targetPos = new Vec3(targetPosition.m_7096_(), targetPosition.m_7098_(), targetPosition.m_7094_());
                this.pilgrim.setSpellCasting(true);
            } else {
                // 如果目标为空，设置为当前位置并取消施法
                Vec3 selfPosition = this.pilgrim.m_20182_();
                this.targetPos = new Vec3(selfPosition.m_7096_(), selfPosition.m_7098_(), selfPosition.m_7094_());
                this.pilgrim.setSpellCasting(false);
                this.spellTicks = 0; // 立即结束目标
            }
        }
        
        @Override
        public void m_8037_() {
            // The decrement comes before every phase test. Starting from 40, calls 1 to 39 leave
            // 39 down to 1 and draw particles. Call 40 leaves 0, which is then set to -34. The
            // next call takes it to -35 and fires.
            this.spellTicks--;
            
            // 安全检查，确保目标位置和目标实体都不为空
            if (this.targetPos != null && this.pilgrim.m_5448_() != null) {
                if (this.spellTicks > 0) {
                    // 施法准备阶段 - 显示粒子预警
                    if (this.pilgrim.m_9236_() instanceof ServerLevel serverLevel) {
                        for (int i = 0; i < 5; i++) {
                            // Five particles per call, each at a random angle and a radius up to
                            // 1.5 around the fixed spot, one block above it.
                            double angle = this.pilgrim.f_19796_.m_188500_() * 2.0 * Math.PI;
                            double radius = this.pilgrim.f_19796_.m_188500_() * 1.5;
                            double particleX = this.targetPos.f_82479_ + Math.cos(angle) * radius;
                            double particleZ = this.targetPos.f_82481_ + Math.sin(angle) * radius;
                            double particleY = this.targetPos.f_82480_ + 1.0;
                            
                            serverLevel.m_8767_(ParticleTypes.f_123747_, 
                                particleX, particleY, particleZ, 
                                1, 0, 0, 0, 0);
                        }
                    }
                } else if (this.spellTicks == 0) {
                    // 进入稳定期
                    this.spellTicks = -34;
                } else if (this.spellTicks == -35) {
                    // 发动阶段 - 造成伤害并召唤圣灵
                    castYellowBeam();
                    // The cooldown is written only after the beam is cast, so a cast stopped
                    // before firing leaves the beam ready to start again.
                    this.pilgrim.yellowBeamCooldown = 300;
                    try {
                        this.pilgrim.summonHolySpiritsPublic(); // 同时释放两个圣灵
                    } catch (Exception e) {

                        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.error("Pilgrim: Failed to summon Holy Spirits during yellow beam: {}", e.getMessage());
                    }
                    this.pilgrim.setSpellCasting(false);
                    // Resetting to 0 makes m_8045_ false so the goal ends after this call.
                    this.spellTicks = 0;
                } else {
                    // 稳定期追踪
                    this.spellTicks++;
                }
            } else {
                // 安全检查：如果位置或目标为空，取消施法
                this.pilgrim.setSpellCasting(false);
            }
        }
        
        /**
         * Works only on the server. The hit box is 2.5 wide in x and z, centred on targetPos, and
         * runs from 5 below it to 10 above. It hits every LivingEntity inside except Players with
         * m_7500_ true, HolySpiritEntity, and any Pilgrim, the caster included.
         */
        private void castYellowBeam() {
            if (this.pilgrim.m_9236_() instanceof ServerLevel serverLevel) {
                double beamWidth = 2.5D;
                double beamHeight = 15.0D;
                
                AABB beamArea = new AABB(
                    this.targetPos.f_82479_ - beamWidth / 2, 
                    this.targetPos.f_82480_ - 5, 
                    this.targetPos.f_82481_ - beamWidth / 2, 
                    this.targetPos.f_82479_ + beamWidth / 2, 
                    this.targetPos.f_82480_ + beamHeight - 5, 
                    this.targetPos.f_82481_ + beamWidth / 2
                );
                
                List<Entity> entities = serverLevel.m_6443_(Entity.class, beamArea, 
                    entity -> entity instanceof LivingEntity && 
                             !(entity instanceof Player && ((Player)entity).m_7500_()) &&
                             !(entity instanceof HolySpiritEntity) &&
                             !(entity instanceof Pilgrim));
                
                for (Entity entity : entities) {
                    LivingEntity livingEntity = (LivingEntity)entity;
                    // Damage scales with each victim's own m_21233_: a value of 50 gives 4.0, and
                    // the hit comes from the Pilgrim's damage sources.
                    float damage = livingEntity.m_21233_() * 0.08F;
                    livingEntity.m_6469_(this.pilgrim.m_269291_().m_269425_(), damage);
                    
                    // 添加凋零效果
                    livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 160, 0));
                }
                
                // 创建视觉效果
                for (int i = 0; i < 50; i++) {
                    // Fifty particles fill the column from targetPos up through the full 15 height
                    // with a slight downward motion, and a sound then plays at the spot.
                    double particleX = this.targetPos.f_82479_ + (this.pilgrim.f_19796_.m_188500_() - 0.5) * beamWidth;
                    double particleZ = this.targetPos.f_82481_ + (this.pilgrim.f_19796_.m_188500_() - 0.5) * beamWidth;
                    double particleY = this.targetPos.f_82480_ + this.pilgrim.f_19796_.m_188500_() * beamHeight;
                    
                    serverLevel.m_8767_(ParticleTypes.f_123747_, 
                        particleX, particleY, particleZ, 
                        1, 0, -0.1, 0, 0.1);
                }
                
                serverLevel.m_6263_(null, this.targetPos.f_82479_, this.targetPos.f_82480_, this.targetPos.f_82481_, 
                    SoundEvents.f_12090_, this.pilgrim.m_5720_(), 1.0F, 1.0F);
            }
        }
        
        @Override
        public boolean m_8045_() {
            // Negative values also keep this goal running, since the hold phase counts below zero.
            return this.spellTicks != 0;
        }
        
        @Override
        public void m_8041_() {
            // 确保目标移除时也取消施法状态
            this.pilgrim.setSpellCasting(false);
        }
    }
    
    /**
     * Runs only when the level's f_46443_ is false and makes up to two spirits; a null from
     * m_20615_ skips that spirit. Each spirit gets a position from findSafeTeleportPosition, a
     * random yaw in 0 to 360 with pitch 0, and the Pilgrim's current target if it has one, and is
     * then added with m_7967_.
     */
    public void summonHolySpiritsPublic() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        
        // 总是释放两个圣灵
        for (int i = 0; i < 2; i++) {
            HolySpiritEntity holySpirit = ModEntities.HOLY_SPIRIT.get().m_20615_(this.m_9236_());
            if (holySpirit != null) {
                // 创建传送位置，避免压在墙上
                Vec3 teleportPos = findSafeTeleportPosition();
                if (teleportPos != null) {
                    holySpirit.m_7678_(
                        teleportPos.f_82479_,
                        teleportPos.f_82480_, 
                        teleportPos.f_82481_, 
                        this.f_19796_.m_188501_() * 360.0F, 
                        0.0F
                    );
                } else {
                    // 如果找不到安全位置，使用默认位置（向上偏移）
                    holySpirit.m_7678_(
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 4.0,
                        this.m_20186_() + 1.0, // 向上偏移1格
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 4.0,
                        this.f_19796_.m_188501_() * 360.0F, 
                        0.0F
                    );
                }
                if (this.m_5448_() != null) {
                    holySpirit.m_6710_(this.m_5448_());
                }
                this.m_9236_().m_7967_(holySpirit);
            }
        }
    }
    
    /**
     * 寻找安全的传送位置，避免压在墙上
     * @return 安全的传送位置，如果找不到则返回Pilgrim上方2格的位置
     */
    private Vec3 findSafeTeleportPosition() {
        // 尝试多个位置，最多尝试10次
        for (int attempt = 0; attempt < 10; attempt++) {
            // 在Pilgrim周围4格范围内随机选择位置
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 8.0; // -4到4的范围
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 8.0; // -4到4的范围
            // Each attempt fixes one random column, with x and z offsets in [-4, 4) from the
            // Pilgrim, and both passes below scan that column upward from the Pilgrim's own y.
            double baseY = this.m_20186_();
            
            // 从Pilgrim脚下开始，向上寻找安全位置（最多上升5格）
            for (int yOffset = 0; yOffset <= 5; yOffset++) {
                double checkX = this.m_20185_() + offsetX;
                double checkY = baseY + yOffset;
                double checkZ = this.m_20189_() + offsetZ;
                
                // Block coordinates come from Mth.m_14107_, but the returned Vec3 keeps the
                // unrounded values; a Pilgrim at x 100.3 with a random value of 0.75 gets offsetX
                // 2.0 and checkX 102.3.
                BlockPos checkPos = new BlockPos(Mth.m_14107_(checkX), Mth.m_14107_(checkY), Mth.m_14107_(checkZ));
                
                // 检查该位置是否安全：
                // 1. 当前位置为空气
                // 2. 上方也为空气（给圣灵留出空间）
                // 3. 下方有支撑（不会悬空太高）
                if (this.m_9236_().m_8055_(checkPos).m_60795_() && // 当前位置为空气
                    this.m_9236_().m_8055_(checkPos.m_7494_()).m_60795_() && // 上方为空气
                    !this.m_9236_().m_8055_(checkPos.m_7495_()).m_60795_()) { // 下方有支撑
                    
                    return new Vec3(checkX, checkY, checkZ);
                }
            }
            
            // 如果没找到合适的Y位置，尝试稍微向上偏移
            for (int yOffset = 1; yOffset <= 10; yOffset++) {
                // This pass needs only two air blocks, so an attempt moves on only when each
                // height from 1 to 10 is blocked at that block or the one above.
                double checkX = this.m_20185_() + offsetX;
                double checkY = baseY + yOffset;
                double checkZ = this.m_20189_() + offsetZ;
                
                BlockPos checkPos = new BlockPos(Mth.m_14107_(checkX), Mth.m_14107_(checkY), Mth.m_14107_(checkZ));
                
                // 放宽条件：只要当前位置和上方都是空气就行
                if (this.m_9236_().m_8055_(checkPos).m_60795_() && 
                    this.m_9236_().m_8055_(checkPos.m_7494_()).m_60795_()) {
                    
                    return new Vec3(checkX, checkY, checkZ);
                }
            }
        }
        
        // 如果实在找不到安全位置，返回Pilgrim当前位置上方2格的位置
        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.warn("Pilgrim: Could not find safe teleport position, using fallback");
        // Reached only after all 10 attempts fail; this position isn't checked for air.
        return this.m_20182_().m_82520_(0.0, 2.0, 0.0);
    }
    
    public void applyRaidBuffs(int wave, boolean isCaptain) {
    }
    

    
    public SoundEvent getCastingSoundEvent() {
        return SoundEvents.f_11862_;
    }
    
    public SoundEvent getCelebrateSound() {
        return SoundEvents.f_11863_;
    }
    
    @Override
    public SoundEvent m_7515_() {
        return SoundEvents.f_11861_;
    }
    
    /**
     * The same sound is returned whatever the damage source.
     */
    @Override
    public SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11866_;
    }
    
    @Override
    public SoundEvent m_5592_() {
        return SoundEvents.f_11864_;
    }
}
