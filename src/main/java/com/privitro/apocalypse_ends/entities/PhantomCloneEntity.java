/*
 * A monster that copies an owning PhantomApostleEntity. Its link to the owner is a synced entity
 * id, DATA_OWNER_ID, with -1 meaning none, and getOwner looks that id up again on every call. Once
 * isReady is set, each tick copies the owner's walk animation, rotation fields, held item, use,
 * casting and spell state and target, and places the clone on a ring around the owner; several
 * getters return the owner's values directly. The clone adds itself to the owner's clones list and
 * keeps the owner's clone count in step with it. The first damage that gets through ends it at
 * once, while explode runs a short particle countdown first.
 */
package com.privitro.apocalypse_ends.entities;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.WalkAnimationState;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PhantomCloneEntity extends Monster {

    /**
     * The owner's entity id, or -1 when there is none; m_8097_ sets the default and setOwner
     * writes it.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID = 
        SynchedEntityData.m_135353_(PhantomCloneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the flag passed to m_20331_ and is what m_20147_ reads, so m_6469_, m_6097_ and the
     * saved data all use this one value.
     */
    private static final EntityDataAccessor<Boolean> DATA_INVULNERABLE = 
        SynchedEntityData.m_135353_(PhantomCloneEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The owner's spell type id, narrowed to a byte, or 0 when the owner has no spell or NONE;
     * isSpellcasting treats any positive value as casting.
     */
    private static final EntityDataAccessor<Byte> DATA_SPELL = 
        SynchedEntityData.m_135353_(PhantomCloneEntity.class, EntityDataSerializers.f_135027_);
    /**
     * True while the owner reports isCasting or isSpellcasting; rewritten on each mirrored tick.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING = 
        SynchedEntityData.m_135353_(PhantomCloneEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Countdown used only while exploding: explode sets it to 10, each tick lowers it by one, and
     * the clone is removed once it reaches 0.
     */
    private int deathTicks = 0;
    private boolean isExploding = false;
    /**
     * Set by the first damage that m_6469_ accepts; it blocks any second handling, and the next
     * ready tick calls m_146870_ again.
     */
    private boolean isDying = false;
    
    // 角度偏移，保存在NBT中
    private double randomAngleOffset = 0.0;
    /**
     * Example: a draw of 0.1 gives (0.1 - 0.5) * 1.5 = -0.6, so the ring radius becomes 1.9.
     */
    private double randomRadiusOffset = 0.0;
    /**
     * Set on the first setOwner call or on load, so later setOwner calls keep the same place on
     * the ring.
     */
    private boolean offsetsInitialized = false;
    
    /**
     * While false, the tick only waits for a live owner and returns, so no mirroring, dying or
     * explode handling runs.
     */
    private boolean isReady = false;
    
    /**
     * Reflective handles for the walk animation's positionO and speed fields.
     */
    private static Field POSITION_O_FIELD;
    private static Field SPEED_FIELD;
    private static boolean FIELD_INITIALIZED = false;
    
    static {
        try {
            POSITION_O_FIELD = WalkAnimationState.class.getDeclaredField("positionO");
            POSITION_O_FIELD.setAccessible(true);
            SPEED_FIELD = WalkAnimationState.class.getDeclaredField("speed");
            SPEED_FIELD.setAccessible(true);
            // Set only after both lookups succeed, so if either field is missing the copy in
            // forceSyncAllAnimationStates is skipped; the class still loads either way.
            FIELD_INITIALIZED = true;
        } catch (Exception e) {
            // 反射初始化失败
        }
    }
    
    /**
     * A new clone starts not ready; it does nothing visible until setOwner or a load supplies an
     * owner.
     */
    public PhantomCloneEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20242_(false);
        this.m_20331_(false);
        this.m_21530_();
        this.m_6210_();
        
        this.isReady = false;
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        // Builds on Monster's base builder and overrides four attributes with the values shown.
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 1.0)
            .m_22268_(Attributes.f_22279_, 0.0)
            .m_22268_(Attributes.f_22277_, 32.0)
            .m_22268_(Attributes.f_22281_, 0.0);
    }
    
    @Override
    public void m_8097_() {
        // Called before the four entries below so the parent's entries are defined first; the
        // defaults mean no owner, vulnerable, no spell and not casting.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
        this.f_19804_.m_135372_(DATA_INVULNERABLE, false);
        this.f_19804_.m_135372_(DATA_SPELL, (byte) 0);
        this.f_19804_.m_135372_(DATA_CASTING, false);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        
        // "OwnerId" 是运行时实体ID，重新加载后已失效，不再恢复（无主人时影身自行消散，由使徒重新召唤）
        
        this.f_19804_.m_135381_(DATA_INVULNERABLE, compound.m_128471_("Invulnerable"));
        
        if (compound.m_128441_("OwnerName")) {
            this.m_6593_(Component.m_237113_(compound.m_128461_("OwnerName")));
            this.m_20340_(compound.m_128471_("OwnerNameVisible"));
        }
        
        // 读取角度偏移
        this.randomAngleOffset = compound.m_128459_("RandomAngleOffset");
        this.randomRadiusOffset = compound.m_128459_("RandomRadiusOffset");
        // Counts loaded offsets as initialized, so a later setOwner does not roll new ones.
        this.offsetsInitialized = true;
        
        // 读取到有效数据后立即设置为ready
        this.isReady = true;
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        
        // Writes the raw runtime id; the owner's name and visibility are written only when the
        // owner resolves and has a name.
        compound.m_128405_("OwnerId", this.f_19804_.m_135370_(DATA_OWNER_ID));
        compound.m_128379_("Invulnerable", this.f_19804_.m_135370_(DATA_INVULNERABLE));
        
        PhantomApostleEntity owner = getOwner();
        if (owner != null && owner.m_7770_() != null) {
            compound.m_128359_("OwnerName", owner.m_7770_().getString());
            compound.m_128379_("OwnerNameVisible", owner.m_20151_());
        }
        
        compound.m_128347_("RandomAngleOffset", this.randomAngleOffset);
        compound.m_128347_("RandomRadiusOffset", this.randomRadiusOffset);
    }
    
    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, 
            Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }
    
    @Nullable
    public PhantomApostleEntity getOwner() {
        // Returns null when the id is -1, when f_19853_ is null, or when that id now belongs to an
        // entity that is not a PhantomApostleEntity.
        int ownerId = this.f_19804_.m_135370_(DATA_OWNER_ID);
        if (ownerId != -1 && this.f_19853_ != null) {
            Entity entity = this.f_19853_.m_6815_(ownerId);
            if (entity instanceof PhantomApostleEntity) {
                return (PhantomApostleEntity) entity;
            }
            return null;
        }
        return null;
    }
    
    public void setOwner(PhantomApostleEntity owner) {
        if (owner != null) {
            this.f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());
            
            // 只在第一次设置时生成角度偏移
            if (!offsetsInitialized) {
                // Example: a draw of 0.9 gives (0.9 - 0.5) * 0.8 = 0.32 radians.
                randomAngleOffset = (f_19796_.m_188500_() - 0.5) * 0.8;
                randomRadiusOffset = (f_19796_.m_188500_() - 0.5) * 1.5;
                offsetsInitialized = true;
            }
            
            if (owner.m_7770_() != null) {
                this.m_6593_(owner.m_7770_());
                this.m_20340_(owner.m_20151_());
            }
            
            this.isReady = true;
        } else {
            // A null owner clears the link and makes the clone wait again in the tick.
            this.f_19804_.m_135381_(DATA_OWNER_ID, -1);
            this.isReady = false;
        }
    }
    
    @Override
    public boolean m_20147_() {
        return this.f_19804_.m_135370_(DATA_INVULNERABLE);
    }
    
    @Override
    public void m_20331_(boolean invulnerable) {
        // Writes the synced flag before calling super, so the value read by m_20147_ matches what
        // was set.
        this.f_19804_.m_135381_(DATA_INVULNERABLE, invulnerable);
        super.m_20331_(invulnerable);
    }
    

    
    public boolean isCasting() {
        return this.f_19804_.m_135370_(DATA_CASTING);
    }
    
    public boolean isSpellcasting() {
        return this.f_19804_.m_135370_(DATA_SPELL) > 0;
    }
    
    public byte getSpell() {
        return this.f_19804_.m_135370_(DATA_SPELL);
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits are ignored and return false while invulnerable (for example during explode) or
        // once dying; the first accepted hit returns true whatever the amount.
        if (!this.m_20147_() && !isDying) {
            this.isDying = true;
            
            // Particles are sent only when the level is a ServerLevel.
            if (this.f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0.1);
            }
            
            this.m_5496_(this.m_5592_(), this.m_6121_(), this.m_6100_());
            
            PhantomApostleEntity owner = this.getOwner();
            if (owner != null) {
                // Removes the clone from the owner's list before m_146870_ and resets the owner's
                // count to the list's new size.
                owner.clones.remove(this);
                owner.setCloneCount(owner.clones.size());
            }
            
            this.m_146870_();
            
            return true;
        }
        return false;
    }
    
    /**
     * Empty body, so the parent's version of this callback never runs for a clone.
     */
    @Override
    public void m_6667_(DamageSource cause) {
    }
    
    public void explode() {
        // Calling explode again while it is already exploding changes nothing.
        if (isExploding) return;
        
        isExploding = true;
        this.deathTicks = 10;
        // Invulnerability makes m_6469_ ignore hits and m_6097_ return false for the rest of the
        // countdown.
        this.m_20331_(true);
    }
    
    @Override
    public void m_8119_() {
        // After super, the order is: wait for an owner, finish dying, run the explode countdown,
        // drop the clone if the owner is gone, and only then mirror the owner.
        super.m_8119_();
        
        if (!this.isReady) {
            PhantomApostleEntity owner = this.getOwner();
            if (owner != null && owner.m_6084_()) {
                this.isReady = true;
                if (owner.m_7770_() != null) {
                    this.m_6593_(owner.m_7770_());
                    this.m_20340_(owner.m_20151_());
                }
            }
            return;
        }
        
        if (this.isDying) {
            this.m_146870_();
            return;
        }
        
        if (this.isExploding) {
            this.deathTicks--;
            
            // Three particles each tick, spawned only where f_46443_ is set; each is offset by
            // (draw - 0.5) * 1.5 on both horizontal axes and by draw * 2.0 upward.
            if (this.f_19853_.f_46443_) {
                for (int i = 0; i < 3; i++) {
                    this.f_19853_.m_7106_(ParticleTypes.f_123760_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                        this.m_20186_() + this.f_19796_.m_188500_() * 2.0,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                        (this.f_19796_.m_188500_() - 0.5) * 0.5,
                        0.1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.5);
                }
            }
            
            if (this.deathTicks <= 0) {
                this.m_146870_();
            }
            return;
        }
        
        PhantomApostleEntity owner = getOwner();
        // Covers a link lost on reload, as well as an owner that fails m_6084_ or reports
        // m_213877_.
        if (owner == null || !owner.m_6084_() || owner.m_213877_()) {
            this.m_146870_();
            return;
        }
        
        // Re-registers the clone if the owner's list no longer holds it; checking contains first
        // keeps a single entry.
        if (!owner.clones.contains(this)) {
            owner.clones.add(this);
            owner.setCloneCount(owner.clones.size());
        }
        
        // 强制同步所有动画状态
        forceSyncAllAnimationStates(owner);
        
        // 设置位置（使用NBT保存的偏移）
        syncPosition(owner);
        
        // 同步其他状态
        syncOtherStates(owner);
    }
    
    /**
     * 强制同步所有动画状态
     */
    private void forceSyncAllAnimationStates(PhantomApostleEntity owner) {
        // 同步行走动画
        this.f_267362_.m_267711_(owner.f_267362_.m_267731_());
        this.f_267362_.m_267590_(owner.f_267362_.m_267756_());
        
        // The two fields are copied only when both handles exist; any reflection failure is
        // swallowed, which leaves just the values from the two calls above.
        if (FIELD_INITIALIZED) {
            try {
                // 同步 positionO
                float ownerPosO = (float) POSITION_O_FIELD.get(owner.f_267362_);
                POSITION_O_FIELD.setFloat(this.f_267362_, ownerPosO);
                
                // 同步 speed
                float ownerSpeed = (float) SPEED_FIELD.get(owner.f_267362_);
                SPEED_FIELD.setFloat(this.f_267362_, ownerSpeed);
            } catch (Exception e) {
            }
        }
        
        // 同步朝向
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
        
        // 同步旋转及其他字段
        this.f_19859_ = owner.f_19859_;
        // Fields are assigned straight from the owner, so the clone shows the same values as the
        // owner for this tick.
        this.f_19860_ = owner.f_19860_;
        this.f_20883_ = owner.f_20883_;
        this.f_20884_ = owner.f_20884_;
        this.f_20885_ = owner.f_20885_;
        this.f_20886_ = owner.f_20886_;
        this.f_20921_ = owner.f_20921_;
        this.f_20920_ = owner.f_20920_;
        this.f_20900_ = owner.f_20900_;
        this.f_20902_ = owner.f_20902_;
        this.f_20899_ = owner.f_20899_;
        
        // 同步状态
        this.m_20260_(owner.m_6144_());
        this.m_6858_(owner.m_20142_());
    }
    
    /**
     * 使用NBT中保存的角度偏移，将分身放在主体周围
     */
    private void syncPosition(PhantomApostleEntity owner) {
        // The angle is the clone's entity id times 1.2 radians plus its own offset. Example: id
        // 100 with offset 0.32 gives 120.32 radians; radius 2.5 - 0.6 = 1.9 stays inside the
        // clamp, while 1.3 would be raised to 1.5.
        double baseAngle = this.m_19879_() * 1.2;
        double angle = baseAngle + randomAngleOffset;
        double radius = 2.5 + randomRadiusOffset;
        
        radius = Math.max(1.5, Math.min(4.0, radius));
        
        double targetX = owner.m_20185_() + Math.cos(angle) * radius;
        double targetZ = owner.m_20189_() + Math.sin(angle) * radius;
        double targetY = owner.m_20186_();
        
        this.m_6034_(targetX, targetY, targetZ);
        // The owner's bounding box is shifted by the same offset, so the clone's box matches the
        // owner's size at the new position.
        this.m_20011_(owner.m_20191_()
            .m_82386_(targetX - owner.m_20185_(), targetY - owner.m_20186_(), targetZ - owner.m_20189_()));
    }
    
    /**
     * 同步其他状态
     */
    private void syncOtherStates(PhantomApostleEntity owner) {
        if (owner.m_7770_() != null) {
            // The name is set again only when it differs, not on every tick.
            if (this.m_7770_() == null || !this.m_7770_().equals(owner.m_7770_())) {
                this.m_6593_(owner.m_7770_());
                this.m_20340_(owner.m_20151_());
            }
        }
        
        // m_6117_ is overridden below to return the owner's value whenever getOwner resolves, so
        // both m_6117_ checks on the clone here report the owner's state, not the clone's own.
        boolean ownerIsUsingBow = owner.m_6117_() && owner.m_21205_().m_41720_() instanceof BowItem;
        if (ownerIsUsingBow) {
            this.f_20936_ = owner.m_21212_();
            if (!this.m_6117_()) {
                this.m_6672_(InteractionHand.MAIN_HAND);
            }
        } else {
            if (this.m_6117_()) {
                this.m_5810_();
            }
        }
        
        ItemStack ownerMainHand = owner.m_21205_();
        if (!ownerMainHand.m_41619_()) {
            this.m_21008_(InteractionHand.MAIN_HAND, ownerMainHand.m_41777_());
        } else {
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        
        // 伪装其他行为
        boolean ownerIsCasting = owner.isCasting() || owner.isSpellcasting();

        this.f_19804_.m_135381_(DATA_CASTING, ownerIsCasting);

        // Example: a spell type whose id is 3 stores 3, and isSpellcasting becomes true; a null
        // type or NONE stores 0.
        if (owner.getSpellType() != null && owner.getSpellType() != PhantomApostleEntity.SpellType.NONE) {
            this.f_19804_.m_135381_(DATA_SPELL, (byte) owner.getSpellType().id);
        } else {
            this.f_19804_.m_135381_(DATA_SPELL, (byte) 0);
        }
        
        // m_6674_ is called on every tick that the owner's f_20911_ is set, using the owner's
        // hand.
        if (owner.f_20911_) {
            this.m_6674_(owner.m_7655_());
        }
        
        // The target is copied only when the owner's target passes m_6084_ and differs from the
        // clone's; an owner with no target does not clear the clone's target.
        if (owner.m_5448_() != null && owner.m_5448_().m_6084_()) {
            if (this.m_5448_() != owner.m_5448_()) {
                this.m_6710_(owner.m_5448_());
            }
        }
    }
    
    public boolean m_6087_() {
        // Once dying, the clone returns false here and from m_5829_; m_6097_ also returns false
        // while it is invulnerable.
        return !this.isDying;
    }
    
    @Override
    public boolean m_6097_() {
        return !this.m_20147_() && !this.isDying;
    }
    
    public boolean m_5829_() {
        return !this.isDying;
    }
    
    /**
     * Both this method and m_7334_ have empty bodies, so the parent's version never runs.
     */
    public void m_6138_() {
    }
    
    public void m_7334_(Entity entity) {
    }
    
    @Override
    public boolean m_6117_() {
        // This method and the five getters below return the owner's value whenever getOwner
        // resolves and fall back to the parent otherwise; m_21252_ falls back to 0, and the two
        // name getters use the owner's name only when it is not null.
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            return owner.m_6117_();
        }
        return super.m_6117_();
    }
    
    @Override
    public InteractionHand m_7655_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            return owner.m_7655_();
        }
        return super.m_7655_();
    }
    
    @Override
    public ItemStack m_21211_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            return owner.m_21211_();
        }
        return super.m_21211_();
    }
    
    @Override
    public int m_21252_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            return owner.m_21252_();
        }
        return 0;
    }
    
    @Override
    public Component m_5446_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            if (owner.m_7770_() != null) {
                return owner.m_7770_();
            }
        }
        return super.m_5446_();
    }
    
    @Override
    public boolean m_20151_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            return owner.m_20151_();
        }
        return super.m_20151_();
    }
    
    @Nullable
    @Override
    public Component m_7770_() {
        PhantomApostleEntity owner = this.getOwner();
        if (owner != null) {
            if (owner.m_7770_() != null) {
                return owner.m_7770_();
            }
        }
        return super.m_7770_();
    }
    

}
