// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (no registry serves the host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    public static final EntityDataAccessor<Byte> f_20909_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135027_);
    public static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_ARROW_COUNT_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_STINGER_COUNT_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135028_);
    private final AttributeMap attributes;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final List<ItemStack> handItems = new ArrayList<>(Collections.nCopies(2, ItemStack.f_41583_));
    private final List<ItemStack> armorItems = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20913_, f_20914_, f_20915_, f_20916_, f_20917_, f_20919_, f_20937_, f_20936_;
    public float f_20920_, f_20921_, f_20883_, f_20884_, f_20885_, f_20886_, f_20892_, f_20893_, f_20894_, f_20895_;
    public float f_20900_, f_20901_, f_20902_;
    public boolean f_20899_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public Player f_20888_;
    public int f_20889_;
    public boolean f_20890_;
    public LivingEntity f_20949_;
    public int f_20950_;
    public LivingEntity f_20951_;
    public int f_20952_;
    protected float f_20898_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected Brain<?> f_20939_;
    private float absorptionAmount;
    private float speed;
    private int noActionTime;
    private int noJumpDelay;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.m_22297_(type);
        // With no registered defaults the type falls back to the builder from Mob.m_21552_ plus
        // one attribute at 2.0; Minecraft has no such fallback.
        this.attributes = new AttributeMap(s != null ? s : Mob.m_21552_().m_22268_(Attributes.f_22281_, 2.0).m_22265_());
        this.m_21153_(this.m_21233_());
        this.f_20885_ = this.m_146908_();
        this.f_20883_ = this.m_146908_();
        this.f_20939_ = this.m_5490_().m_22073_();
    }

    @Override protected void m_8097_() {
        this.f_19804_.m_135372_(f_20909_, (byte) 0);
        this.f_19804_.m_135372_(f_20961_, 1.0F);
        this.f_19804_.m_135372_(DATA_ARROW_COUNT_ID, 0);
        this.f_19804_.m_135372_(DATA_STINGER_COUNT_ID, 0);
    }
    public static AttributeSupplier.Builder m_21183_() {
        // In Minecraft with Forge this set also holds Forge's swim speed, nametag distance,
        // gravity and step height attributes; none are added here.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- attributes and health
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public double m_21172_(Attribute a) { return attributes.m_22185_(a); }
    public float m_21223_() { return this.f_19804_.m_135370_(f_20961_); }
    public void m_21153_(float h) { this.f_19804_.m_135381_(f_20961_, Math.max(0.0F, Math.min(h, m_21233_()))); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public float m_6103_() { return absorptionAmount; }
    public void m_7911_(float v) { this.absorptionAmount = Math.max(0.0F, v); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public CombatTracker m_21231_() { return combatTracker; }
    public Brain<?> m_6274_() { return f_20939_; }
    protected Brain.Provider<?> m_5490_() { return Brain.m_21923_(java.util.List.of(), java.util.List.of()); }
    public void m_20221_(net.minecraft.core.BlockPos pos) {}
    protected boolean m_21334_() { return true; }
    public boolean m_6126_() { return false; }
    protected void m_21184_() {}
    protected void m_21203_() {}
    protected void m_21315_() {}
    /** The item in use counts down each tick (its onUseTick while time is left); at zero the server finishes it (finishUsingItem, its result goes to the hand). A client entity knows only the synced flag. */
    protected void m_21329_() {
        // The use goes on while the held item matches, not the stack; Minecraft with Forge needs
        // the same stack unless canContinueUsing allows a swap, posts
        // LivingEntityUseItemEvent.Tick and Finish, and does not finish an item meant to be used
        // on release.
        if (!this.m_6117_() || this.f_19853_.m_5776_() && this.f_20935_.m_41619_()) return;
        InteractionHand hand = this.m_7655_();
        ItemStack held = this.m_21120_(hand);
        if (held.m_41720_() != this.f_20935_.m_41720_()) { this.m_5810_(); return; }
        this.f_20935_ = held;
        if (this.f_20936_ > 0) held.m_41731_(this.f_19853_, this, this.f_20936_);
        if (--this.f_20936_ == 0 && !this.f_19853_.m_5776_()) {
            ItemStack result = held.m_41671_(this.f_19853_, this);
            if (result != held) this.m_21008_(hand, result);
            this.m_5810_();
        }
    }
    protected void m_21333_() {}
    protected void m_21551_() {}
    protected float m_5632_(float yRot, float amount) { return amount; }
    /**
     * Always one less; Minecraft may leave the air unchanged when the entity has Respiration.
     */
    protected int m_7302_(int air) { return air - 1; }
    protected int m_7305_(int air) { return Math.min(air + 4, this.m_6062_()); }
    public MobType m_6336_() { return MobType.f_21640_; }
    public float m_6134_() { return 1.0F; }
    public boolean m_6162_() { return false; }
    public float m_6113_() { return speed; }
    public void m_7910_(float s) { this.speed = s; }
    public void m_21564_(float v) { this.f_20902_ = v; }
    public void m_21567_(float v) { this.f_20901_ = v; }
    public void m_21570_(float v) { this.f_20900_ = v; }
    public void m_6862_(boolean v) { this.f_20899_ = v; }
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float v) { this.f_20885_ = v; }
    @Override public void m_5618_(float v) { this.f_20883_ = v; }
    public int m_21234_() { return f_19804_.m_135370_(DATA_ARROW_COUNT_ID); }
    public void m_21317_(int n) { f_19804_.m_135381_(DATA_ARROW_COUNT_ID, n); }
    public int m_21235_() { return f_19804_.m_135370_(DATA_STINGER_COUNT_ID); }
    public void m_21321_(int n) { f_19804_.m_135381_(DATA_STINGER_COUNT_ID, n); }
    public int m_21216_() { return noActionTime; }
    public void m_21310_(int t) { this.noActionTime = t; }

    // ---- ticking
    @Override public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!this.f_19853_.m_5776_()) this.detectEquipmentUpdates();
        this.m_21329_();
        if (!this.m_213877_()) this.m_8107_();
        this.f_20895_ = this.f_20894_;
        this.f_20892_ = this.f_20893_;
        this.f_20886_ = this.f_20885_;
        this.f_20884_ = this.f_20883_;
        // The swing always lasts 6 ticks; Minecraft shortens it under Haste and lengthens it under
        // Mining Fatigue.
        if (this.f_20913_ > 0 || this.f_20911_) { if (++this.f_20913_ >= 6) { this.f_20913_ = 0; this.f_20911_ = false; } }
        this.f_20920_ = this.f_20921_;
        this.f_20921_ = this.f_20913_ / 6.0F;
    }
    @Override public void m_6075_() {
        this.f_20920_ = this.f_20921_;
        super.m_6075_();
        if (this.f_19802_ > 0) this.f_19802_--;
        if (this.f_20916_ > 0) this.f_20916_--;
        // Suffocation in a wall is the only damage here; Minecraft's tick also drowns entities out
        // of air and hurts those outside the world border.
        if (this.m_6084_() && this.m_5830_()) this.m_6469_(this.m_269291_().m_269318_(), 1.0F);
        if (this.m_21224_()) this.m_6153_();
        if (this.f_20889_ > 0) this.f_20889_--; else this.f_20888_ = null;
        if (this.f_20951_ != null && !this.f_20951_.m_6084_()) this.f_20951_ = null;
        if (this.f_20949_ != null) {
            if (!this.f_20949_.m_6084_() || this.f_19797_ - this.f_20950_ > 100) this.m_6703_(null);
        }
        this.m_21217_();
    }
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.f_19853_.m_5776_() && !this.m_213877_()) this.m_142687_(Entity.RemovalReason.KILLED);
    }
    public void m_8107_() {
        if (this.f_20914_ > 0) this.f_20914_--;
        Vec3 v = this.m_20184_();
        double x = Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_, y = Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_, z = Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_;
        this.m_20334_(x, y, z);
        if (this.m_6107_()) { this.f_20899_ = false; this.f_20900_ = 0.0F; this.f_20902_ = 0.0F; }
        else if (this.m_21515_()) this.m_6140_();
        if (this.noJumpDelay > 0) this.noJumpDelay--;
        if (!this.f_20899_) this.noJumpDelay = 0;
        else if (this.m_20096_() && this.noJumpDelay == 0) { this.m_6135_(); this.noJumpDelay = 10; }
        this.f_20900_ *= 0.98F; this.f_20902_ *= 0.98F;
        this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
        if (!this.f_19853_.m_5776_()) this.m_6138_();
    }
    protected boolean m_6107_() { return this.m_21224_(); }
    public boolean m_21515_() { return !this.f_19853_.m_5776_(); }
    protected void m_6140_() {}
    /** Walks by the input (full speed on the ground, 0.02 in the air), moves with collision, then gravity (0.08 a tick unless noGravity) and friction (ground 0.546, air 0.91). */
    public void m_7023_(Vec3 input) {
        boolean ground = this.m_20096_();
        // Friction is fixed, 0.546 on the ground; Minecraft takes it from the block below, so ice
        // slides, and cubes that block's friction (0.6 for most) in the walk speed, so cubing
        // 0.546 here walks about a third faster.
        float f = ground ? 0.54600006F : 0.91F;
        this.m_19920_(ground ? this.m_6113_() * (0.21600002F / (f * f * f)) : 0.02F, input);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_ * f, (this.m_20068_() ? v.f_82480_ : v.f_82480_ - 0.08) * 0.98, v.f_82481_ * f);
        double dx = this.m_20185_() - this.f_19854_, dz = this.m_20189_() - this.f_19856_;
        this.f_267362_.m_267566_((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
    }
    /** A jump: upward motion of the jump power, and a push forward when sprinting. */
    protected void m_6135_() {
        Vec3 v = this.m_20184_();
        // Jump Boost adds nothing and no LivingJumpEvent is posted, unlike Minecraft with Forge.
        this.m_20334_(v.f_82479_, this.m_6118_(), v.f_82481_);
        if (this.m_20142_()) { double yaw = this.m_146908_() * Math.PI / 180.0; this.m_20256_(this.m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2)); }
        this.f_19811_ = true;
    }
    /**
     * Minecraft scales this by the jump factor of the block underfoot, so honey lowers jumps.
     */
    protected float m_6118_() { return 0.42F; }
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(this.m_146908_() * Math.PI / 180.0), cos = Math.cos(this.m_146908_() * Math.PI / 180.0);
        this.m_20256_(this.m_20184_().m_82549_(new Vec3(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin)));
    }
    protected void m_6138_() {
        for (Entity e : this.f_19853_.m_6249_(this, this.m_20191_(), Entity::m_6094_)) this.m_7324_(e);
    }
    protected void m_7324_(Entity e) { e.m_7334_(this); }
    @Override public boolean m_6087_() { return !this.m_213877_(); }
    @Override public boolean m_6094_() { return this.m_6084_() && !this.m_5833_(); }
    public boolean m_5789_() { return !this.m_5833_(); }
    public boolean m_5803_() { return false; }
    public boolean m_21255_() { return this.getSharedFlag(7); }
    public boolean m_6779_(LivingEntity target) { return target.m_5789_(); }
    public boolean m_142066_() { return !this.m_213877_() && !this.m_20147_(); }

    // ---- effects
    protected void m_21217_() {
        // None of Forge's MobEffectEvent events (Applicable, Added, Remove, Expired) is posted by
        // these effect methods, so unlike Minecraft with Forge no listener can veto or see a
        // change.
        Iterator<MobEffect> it = this.activeEffects.keySet().iterator();
        while (it.hasNext()) {
            MobEffect e = it.next();
            MobEffectInstance inst = this.activeEffects.get(e);
            if (!inst.m_19552_(this, () -> {})) {
                if (!this.f_19853_.m_5776_()) { it.remove(); this.m_7285_(inst); }
            }
            if (this.m_213877_()) break;
        }
    }
    public Collection<MobEffectInstance> m_21220_() { return this.activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return this.activeEffects; }
    public boolean m_21023_(MobEffect e) { return this.activeEffects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return this.activeEffects.get(e); }
    public boolean m_7292_(MobEffectInstance inst) { return this.m_147207_(inst, null); }
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        if (!this.m_7301_(inst)) return false;
        MobEffectInstance old = this.activeEffects.get(inst.m_19544_());
        if (old == null) { this.activeEffects.put(inst.m_19544_(), inst); this.m_147190_(inst, source); return true; }
        if (old.m_19558_(inst)) { this.m_141973_(old, true, source); return true; }
        return false;
    }
    public void m_147215_(MobEffectInstance inst, Entity source) {
        if (!this.m_7301_(inst)) return;
        MobEffectInstance old = this.activeEffects.put(inst.m_19544_(), inst);
        if (old == null) this.m_147190_(inst, source); else this.m_141973_(inst, true, source);
    }
    public boolean m_7301_(MobEffectInstance inst) {
        if (this.m_6336_() == MobType.f_21641_) { MobEffect e = inst.m_19544_(); if (e == MobEffects.f_19605_ || e == MobEffects.f_19614_) return false; }
        return true;
    }
    public boolean m_21195_(MobEffect e) { MobEffectInstance i = this.activeEffects.remove(e); if (i != null) { this.m_7285_(i); return true; } return false; }
    public boolean m_21219_() {
        if (this.f_19853_.m_5776_()) return false;
        boolean any = false;
        for (MobEffectInstance i : new ArrayList<>(this.activeEffects.values())) { this.activeEffects.remove(i.m_19544_()); this.m_7285_(i); any = true; }
        return any;
    }
    protected void m_147190_(MobEffectInstance inst, Entity source) { if (!this.f_19853_.m_5776_()) inst.m_19544_().m_6385_(this, this.m_21204_(), inst.m_19564_()); }
    protected void m_141973_(MobEffectInstance inst, boolean refresh, Entity source) {
        if (refresh && !this.f_19853_.m_5776_()) { MobEffect e = inst.m_19544_(); e.m_6386_(this, this.m_21204_(), inst.m_19564_()); e.m_6385_(this, this.m_21204_(), inst.m_19564_()); }
    }
    protected void m_7285_(MobEffectInstance inst) { if (!this.f_19853_.m_5776_()) inst.m_19544_().m_6386_(this, this.m_21204_(), inst.m_19564_()); }

    // ---- damage
    public void m_5634_(float amount) {
        LivingHealEvent ev = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        amount = ev.getAmount();
        if (amount <= 0) return;
        float h = this.m_21223_();
        if (h > 0.0F) this.m_21153_(h + amount);
    }
    @Override public boolean m_6469_(DamageSource src, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, src, amount))) return false;
        if (this.m_6673_(src)) return false;
        if (this.f_19853_.m_5776_()) return false;
        if (this.m_21224_()) return false;
        if (src.isTagged("is_fire") && this.m_21023_(MobEffects.f_19607_)) return false;
        this.noActionTime = 0;
        boolean fresh;
        if (this.f_19802_ > 10.0F) {
            if (amount <= this.f_20898_) return false;
            this.m_6475_(src, amount - this.f_20898_);
            this.f_20898_ = amount;
            fresh = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            this.m_6475_(src, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
            fresh = true;
        }
        Entity attacker = src.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity le) this.m_6703_(le);
            if (attacker instanceof Player p) { this.f_20889_ = 100; this.f_20888_ = p; }
        }
        if (fresh) {
            this.m_5834_();
            if (attacker != null && !src.isTagged("no_knockback")) {
                double dx = attacker.m_20185_() - this.m_20185_(), dz = attacker.m_20189_() - this.m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) { dx = (Math.random() - Math.random()) * 0.01; dz = (Math.random() - Math.random()) * 0.01; }
                this.m_147240_(0.4, dx, dz);
            }
        }
        // No Totem of Undying is checked before dying, and earlier no shield blocked the hit,
        // unlike Minecraft.
        if (this.m_21224_()) this.m_6667_(src);
        return true;
    }
    protected void m_6475_(DamageSource src, float amount) {
        if (this.m_6673_(src)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, src, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        amount = this.m_21161_(src, amount);
        amount = this.m_6515_(src, amount);
        float afterAbsorb = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorb));
        LivingDamageEvent dmg = new LivingDamageEvent(this, src, afterAbsorb);
        if (MinecraftForge.EVENT_BUS.post(dmg)) return;
        afterAbsorb = dmg.getAmount();
        if (afterAbsorb != 0.0F) {
            this.combatTracker.m_289194_(src, afterAbsorb);
            this.m_21153_(this.m_21223_() - afterAbsorb);
        }
    }
    protected float m_21161_(DamageSource src, float amount) {
        if (src.isTagged("bypasses_armor")) return amount;
        // Armor loses no durability here; Minecraft damages worn armor before this reduction.
        float armor = this.m_21230_(), tough = (float) this.m_21133_(Attributes.f_22285_);
        float f = 2.0F + tough / 4.0F;
        float g = Math.max(armor - amount / f, armor * 0.2F);
        g = Math.min(g, 20.0F);
        return amount * (1.0F - g / 25.0F);
    }
    protected float m_6515_(DamageSource src, float amount) {
        if (src.isTagged("bypasses_effects")) return amount;
        if (this.m_21023_(MobEffects.f_19606_) && !src.isTagged("bypasses_resistance")) {
            int k = (this.m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - k) / 25.0F, 0.0F);
        }
        int protection = 0;
        // Only one enchantment's levels are summed over the armor; in Minecraft every protection
        // enchantment that fits the damage counts, fire, blast, projectile and fall protection
        // included, each with its own weight.
        for (ItemStack s : this.m_6168_()) protection += EnchantmentHelper.m_44843_(Enchantments.f_44965_, s);
        if (protection > 0 && amount > 0.0F && !src.isTagged("bypasses_enchantments")) amount *= 1.0F - Math.min(protection, 20) / 25.0F;
        return amount;
    }
    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent may change or cancel this, unlike Minecraft with Forge.
        strength *= 1.0 - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19811_ = true;
        Vec3 v = this.m_20184_();
        Vec3 d = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        this.m_20334_(v.f_82479_ / 2.0 - d.f_82479_, this.m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - d.f_82481_);
    }
    @Override public void m_6074_() { this.m_6469_(this.m_269291_().genericKill(), Float.MAX_VALUE); }
    public void m_6667_(DamageSource src) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, src))) return;
        if (this.m_213877_() || this.f_20890_) return;
        Entity killer = src.m_7639_();
        this.f_20890_ = true;
        if (this.f_19853_ instanceof ServerLevel level) {
            // Drops follow whatever the call on the killer returns; in Minecraft a false return
            // stops them, and a death may also award the killer's score.
            if (killer != null) killer.m_214076_(level, this);
            this.m_6668_(src);
        }
        this.m_20124_(Pose.DYING);
    }
    protected void m_6668_(DamageSource src) {
        // Looting is always 0 and the doMobLoot game rule is not checked, unlike Minecraft, which
        // asks Forge for the looting level and skips loot when the rule is off.
        this.captureDrops(new ArrayList<>());
        boolean recent = this.f_20889_ > 0;
        this.m_7625_(src, recent);
        this.m_7472_(src, 0, recent);
        this.m_5907_();
        this.m_21226_();
        Collection<ItemEntity> drops = this.captureDrops(null);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, src, drops, 0, recent))) for (ItemEntity e : drops) this.f_19853_.m_7967_(e);
    }
    protected void m_7625_(DamageSource src, boolean recentlyHit) {}
    protected void m_7472_(DamageSource src, int looting, boolean recentlyHit) {}
    /** Experience on death: a player's, or a mob's killed by a player within the last 100 ticks; LivingExperienceDropEvent may change or cancel it; it drops as an experience orb. */
    protected void m_21226_() {
        // The doMobLoot rule is not checked and the experience comes as one orb, where Minecraft
        // splits it into several.
        if (!(this.f_19853_ instanceof ServerLevel level) || !(this instanceof Player || this.f_20889_ > 0)) return;
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, this.f_20888_, this.m_213860_());
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        ExperienceOrb.m_147082_(level, this.m_20182_(), event.getDroppedExperience());
    }
    protected void m_5907_() {}
    public int m_213860_() { return 0; }
    public LivingEntity m_21188_() { return this.f_20949_; }
    public int m_21213_() { return this.f_20950_; }
    public void m_6703_(LivingEntity e) { this.f_20949_ = e; this.f_20950_ = this.f_19797_; }
    public LivingEntity m_21214_() { return this.f_20951_; }
    public int m_21215_() { return this.f_20952_; }
    public void m_21335_(Entity e) { this.f_20951_ = e instanceof LivingEntity l ? l : null; this.f_20952_ = this.f_19797_; }
    public LivingEntity m_21232_() { return this.f_20888_ != null ? this.f_20888_ : this.f_20949_; }
    public boolean m_7327_(Entity target) { this.m_21335_(target); return false; }
    protected SoundEvent m_7975_(DamageSource src) { return null; }
    protected SoundEvent m_5592_() { return null; }
    protected float m_6121_() { return 1.0F; }
    public float m_6100_() { return (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F; }

    // ---- equipment and items
    /** Each tick the stack in each slot is compared with the last one seen: the old stack's attribute modifiers go, the new one's come. */
    private void detectEquipmentUpdates() {
        // Unlike Minecraft with Forge, no LivingEquipmentChangeEvent is posted and no change goes
        // to clients.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = this.lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = this.m_6844_(slot);
            if (ItemStack.m_41728_(now, last)) continue;
            if (!last.m_41619_()) this.attributes.m_22178_(last.m_41638_(slot));
            if (!now.m_41619_()) this.attributes.m_22161_(now.m_41638_(slot));
            this.lastEquipment.put(slot, now.m_41777_());
        }
    }
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? this.handItems.get(slot.m_20749_()) : this.armorItems.get(slot.m_20749_());
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) this.handItems.set(slot.m_20749_(), stack); else this.armorItems.set(slot.m_20749_(), stack);
    }
    public Iterable<ItemStack> m_6168_() { return this.armorItems; }
    public Iterable<ItemStack> m_6167_() { return this.handItems; }
    public ItemStack m_21205_() { return this.m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return this.m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? this.m_21205_() : this.m_21206_(); }
    public ItemStack m_6298_(ItemStack weapon) { return ItemStack.f_41583_; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    public boolean m_6117_() { return (this.f_19804_.m_135370_(f_20909_) & 1) > 0; }
    public InteractionHand m_7655_() { return (this.f_19804_.m_135370_(f_20909_) & 2) > 0 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND; }
    public ItemStack m_21211_() { return this.f_20935_; }
    public int m_21212_() { return this.f_20936_; }
    public int m_21252_() { return this.m_6117_() ? this.f_20935_.m_41779_() - this.f_20936_ : 0; }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        // No LivingEntityUseItemEvent.Start may change the duration, and the flags are set on the
        // client too, where Minecraft sets them only on the server.
        if (stack.m_41619_() || this.m_6117_()) return;
        this.f_20935_ = stack;
        this.f_20936_ = stack.m_41779_();
        this.f_19804_.m_135381_(f_20909_, (byte) (1 | (hand == InteractionHand.OFF_HAND ? 2 : 0)));
    }
    /** The use key let go early: the item's releaseUsing with the time left (a bow shoots), then the use stops. */
    public void m_21253_() {
        if (!this.f_20935_.m_41619_()) this.f_20935_.m_41674_(this.f_19853_, this, this.f_20936_);
        this.m_5810_();
    }
    public void m_5810_() {
        this.f_19804_.m_135381_(f_20909_, (byte) 0);
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }
    public boolean m_21254_() { return false; }
    public boolean m_5801_() { return true; }
    public void m_21166_(EquipmentSlot slot) {}
    public void m_21190_(InteractionHand hand) {}
    public void m_6674_(InteractionHand hand) {
        if (!this.f_20911_ || this.f_20913_ >= 3 || this.f_20913_ < 0) { this.f_20913_ = -1; this.f_20911_ = true; this.f_20912_ = hand; }
    }

    // ---- save/load
    @Override public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("HurtTime", this.f_20916_);
        tag.m_128405_("HurtByTimestamp", this.f_20950_);
        tag.m_128405_("DeathTime", this.f_20919_);
        tag.m_128350_("AbsorptionAmount", this.m_6103_());
        ListTag attrs = new ListTag();
        for (AttributeInstance i : this.attributes.m_22170_()) {
            ResourceLocation id = BuiltInRegistries.f_256951_.m_7981_(i.m_22099_());
            if (id == null) continue;
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", id.toString());
            t.m_128347_("Base", i.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : i.m_22134_()) mods.add(m.m_22219_());
            t.m_128365_("Modifiers", mods);
            attrs.add(t);
        }
        tag.m_128365_("Attributes", attrs);
        if (!this.activeEffects.isEmpty()) {
            ListTag l = new ListTag();
            for (MobEffectInstance i : this.activeEffects.values()) l.add(i.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", l);
        }
        // Every living entity writes these lists here; in Minecraft Mob saves them, and
        // LivingEntity writes fall flying and brain data instead.
        tag.m_128365_("ArmorItems", saveItems(this.armorItems));
        tag.m_128365_("HandItems", saveItems(this.handItems));
    }
    private static ListTag saveItems(List<ItemStack> items) { ListTag l = new ListTag(); for (ItemStack s : items) l.add(s.m_41739_(new CompoundTag())); return l; }
    private static void loadItems(ListTag l, List<ItemStack> items) { for (int i = 0; i < items.size() && i < l.size(); i++) items.set(i, ItemStack.m_41712_(l.m_128728_(i))); }
    @Override public void m_7378_(CompoundTag tag) {
        this.m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128441_("Attributes")) {
            ListTag l = tag.m_128437_("Attributes", 10);
            for (int n = 0; n < l.size(); n++) {
                CompoundTag t = l.m_128728_(n);
                Attribute a = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation(t.m_128461_("Name")));
                AttributeInstance i = a == null ? null : this.attributes.m_22146_(a);
                if (i == null) continue;
                i.m_22100_(t.m_128459_("Base"));
                ListTag mods = t.m_128437_("Modifiers", 10);
                for (int k = 0; k < mods.size(); k++) {
                    AttributeModifier m = AttributeModifier.m_22212_(mods.m_128728_(k));
                    if (m != null) { i.m_22120_(m.m_22209_()); i.m_22118_(m); }
                }
            }
        }
        if (tag.m_128441_("ActiveEffects")) {
            ListTag l = tag.m_128437_("ActiveEffects", 10);
            for (int n = 0; n < l.size(); n++) { MobEffectInstance i = MobEffectInstance.m_19560_(l.m_128728_(n)); if (i != null) this.activeEffects.put(i.m_19544_(), i); }
        }
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
        this.f_20950_ = tag.m_128451_("HurtByTimestamp");
        if (tag.m_128441_("ArmorItems")) loadItems(tag.m_128437_("ArmorItems", 10), this.armorItems);
        if (tag.m_128441_("HandItems")) loadItems(tag.m_128437_("HandItems", 10), this.handItems);
    }
}
