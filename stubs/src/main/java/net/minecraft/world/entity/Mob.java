// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Mob (no registry serves the host).
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);
    public int f_21363_;
    protected int f_21364_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    public PathNavigation f_21344_;
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean persistenceRequired;
    protected final float[] f_21347_ = new float[2];
    protected final float[] f_21348_ = new float[4];

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        java.util.Arrays.fill(this.f_21347_, 0.085F);
        java.util.Arrays.fill(this.f_21348_, 0.085F);
        if (level != null && !level.m_5776_()) this.m_8099_();
    }
    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_); }
    @Override protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(DATA_MOB_FLAGS_ID, (byte) 0); }
    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation m_21573_() { return this.f_21344_; }
    public LookControl m_21563_() { return this.f_21365_; }
    public MoveControl m_21566_() { return this.f_21342_; }
    public JumpControl m_21569_() { return this.f_21343_; }
    public Sensing m_21574_() { return this.sensing; }
    public void m_262441_(Predicate<Goal> filter) { this.f_21345_.m_262460_(filter); }
    public LivingEntity m_5448_() { return this.target; }
    public void m_6710_(LivingEntity t) { this.target = t; }

    private boolean flag(int bit) { return (this.f_19804_.m_135370_(DATA_MOB_FLAGS_ID) & bit) != 0; }
    private void flag(int bit, boolean v) { byte b = this.f_19804_.m_135370_(DATA_MOB_FLAGS_ID); this.f_19804_.m_135381_(DATA_MOB_FLAGS_ID, (byte) (v ? b | bit : b & ~bit)); }
    public void m_21557_(boolean v) { flag(1, v); }
    public boolean m_21525_() { return flag(1); }
    public void m_21559_(boolean v) { flag(2, v); }
    public boolean m_21526_() { return flag(2); }
    public void m_21561_(boolean v) { flag(4, v); }
    public boolean m_5912_() { return flag(4); }
    @Override public HumanoidArm m_5737_() { return m_21526_() ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
    public void m_21530_() { this.persistenceRequired = true; }
    public boolean m_21532_() { return this.persistenceRequired; }
    public boolean m_6785_(double distSqr) { return true; }
    public void m_21409_(EquipmentSlot slot, float chance) { if (slot.m_20743_() == EquipmentSlot.Type.HAND) f_21347_[slot.m_20749_()] = chance; else f_21348_[slot.m_20749_()] = chance; }

    @Override protected void m_7472_(net.minecraft.world.damagesource.DamageSource src, int looting, boolean recentlyHit) {
        super.m_7472_(src, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            net.minecraft.world.item.ItemStack stack = this.m_6844_(slot);
            float chance = slot.m_20743_() == EquipmentSlot.Type.HAND ? f_21347_[slot.m_20749_()] : f_21348_[slot.m_20749_()];
            boolean always = chance > 1.0F;
            // The game also skips items with Curse of Vanishing and randomly damages drops that
            // are not guaranteed; this stub does neither.
            if (!stack.m_41619_() && (recentlyHit || always) && Math.max(this.f_19796_.m_188501_() - looting * 0.01F, 0.0F) < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
    }
    @Override public boolean m_21515_() { return super.m_21515_() && !this.m_21525_(); }
    @Override protected final void m_6140_() {
        this.m_21310_(this.m_21216_() + 1);
        this.sensing.m_26789_();
        if ((this.f_19797_ + this.m_19879_()) % 2 != 0 && this.f_19797_ > 1) { this.f_21346_.m_186081_(false); this.f_21345_.m_186081_(false); }
        else { this.f_21346_.m_25373_(); this.f_21345_.m_25373_(); }
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
        this.f_21343_.m_8124_();
    }
    protected void m_8024_() {}
    /**
     * Unlike the game's Mob, whose aiStep also picks up nearby items when the mob can pick up
     * loot, this stub only runs the parent step.
     */
    @Override public void m_8107_() { super.m_8107_(); }
    @Override public void m_6075_() {
        super.m_6075_();
        if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.f_21363_++) { this.f_21363_ = -this.m_8100_(); this.m_8032_(); }
    }
    public int m_8100_() { return 80; }
    /**
     * Returns the stored reward as is, while the game's Mob adds a few points for each piece of
     * equipment it carries.
     */
    @Override public int m_213860_() { return this.f_21364_; }
    public void m_8032_() { SoundEvent s = this.m_7515_(); if (s != null) this.m_5496_(s, this.m_6121_(), this.m_6100_()); }
    protected SoundEvent m_7515_() { return null; }
    /**
     * The game's Mob also gives follow range a random spawn bonus here; this stub only rolls the
     * 5% left-handed chance.
     */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        this.m_21559_(this.f_19796_.m_188501_() < 0.05F);
        return data;
    }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {}
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /** A player's right click on this mob: a living mob's own interaction (mobInteract). */
    @Override public final InteractionResult m_6096_(Player player, InteractionHand hand) { return this.m_6084_() ? this.m_6071_(player, hand) : InteractionResult.PASS; }
    public void m_21391_(Entity e, float maxY, float maxX) {
        double dx = e.m_20185_() - this.m_20185_(), dz = e.m_20189_() - this.m_20189_();
        double dy = e instanceof LivingEntity le ? le.m_20188_() - this.m_20188_() : e.m_20186_() + e.m_20206_() / 2.0 - this.m_20188_();
        double h = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0), pitch = (float) -Math.toDegrees(Math.atan2(dy, h));
        this.m_146926_(rotlerp(this.m_146909_(), pitch, maxX));
        this.m_146922_(rotlerp(this.m_146908_(), yaw, maxY));
    }
    private static float rotlerp(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
    /**
     * Unlike the game's Mob, this stub ignores enchantment damage and knockback bonuses, Fire
     * Aspect and shield disabling.
     */
    @Override public boolean m_7327_(Entity target) {
        float dmg = (float) this.m_21133_(Attributes.f_22281_);
        float kb = this.m_21204_().m_22171_(Attributes.f_22282_) ? (float) this.m_21133_(Attributes.f_22282_) : 0.0F;
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), dmg);
        if (hit) {
            if (kb > 0.0F && target instanceof LivingEntity le) {
                double yaw = this.m_146908_() * Math.PI / 180.0;
                le.m_147240_(kb * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                this.m_20334_(this.m_20184_().f_82479_ * 0.6, this.m_20184_().f_82480_, this.m_20184_().f_82481_ * 0.6);
            }
            this.m_21335_(target);
        }
        return hit;
    }
    /**
     * Writes only these three keys, whereas the game's Mob also saves equipment, drop chances,
     * loot pickup, leash and death loot table.
     */
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", this.persistenceRequired);
        if (this.m_21525_()) tag.m_128379_("NoAI", true);
        tag.m_128379_("LeftHanded", this.m_21526_());
    }
    /**
     * Reads back only these three keys, so the rest of what the game's Mob loads is not restored.
     */
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.persistenceRequired = tag.m_128471_("PersistenceRequired");
        this.m_21557_(tag.m_128471_("NoAI"));
        this.m_21559_(tag.m_128471_("LeftHanded"));
    }
}
