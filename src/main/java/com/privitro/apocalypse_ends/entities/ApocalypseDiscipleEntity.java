/*
 * A Vindicator subclass that also implements Merchant, holding its own offer list, its trading
 * player, puppet and servant bookkeeping, two skill cooldowns and a one-way enrage flag. The
 * public counter, cooldown and decision methods only read or change these fields; the constructor
 * wires in two target goals and two spell goals. Each m_8107_ call counts both cooldowns down,
 * checks enrage when f_46443_ is false, and copies its m_5448_ target onto every resolvable puppet
 * servant. Interacting opens a MerchantMenu over one randomly built offer, which is regenerated
 * whenever the list is empty.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.ApocalypseDisciplePurpleBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.ApocalypseDiscipleRedBubbleSpellGoal;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class ApocalypseDiscipleEntity extends Vindicator implements Merchant {
    /**
     * Changed only through setSpellCasting; nothing else in this class reads it apart from the
     * getter.
     */
    private boolean isSpellCasting = false;
    /**
     * Set by m_7189_ while a trade menu is being opened and returned by m_7962_; null when no
     * player is trading.
     */
    @Nullable
    private Player tradingPlayer;
    /**
     * The one offer list returned by m_6616_; updateTrades clears and refills this same instance
     * rather than replacing it.
     */
    private MerchantOffers offers = new MerchantOffers();

    // 追踪已创建的傀儡数量
    private static final int MAX_PUPPETS = 4;
    /**
     * Kept within 0..MAX_PUPPETS by the increment and decrement methods, but setCurrentPuppetCount
     * clamps only the lower bound.
     */
    private int currentPuppetCount = 0;

    // 技能冷却时间
    private int summonCooldown = 0;
    /**
     * Both cooldowns drop by one per m_8107_ call, and the matching should-use check refuses while
     * its counter is above zero.
     */
    private int damageCooldown = 0;
    private static final int SUMMON_COOLDOWN = 100;  // 5秒
    private static final int DAMAGE_COOLDOWN = 60;   // 3秒

    // 狂暴相关
    private static final float ENRAGE_THRESHOLD = 0.35f;  // 35%血量
    /**
     * Turned on once by updateEnrageState; nothing in this class sets it back to false.
     */
    private boolean isEnraged = false;

    // 追踪召唤的信徒傀儡UUID
    private List<String> servantUUIDs = new ArrayList<>();

    // 缓存追踪的目标
    private LivingEntity cachedTarget;

    // Puppet数量管理方法
    public int getCurrentPuppetCount() {
        return currentPuppetCount;
    }

    public void setCurrentPuppetCount(int count) {
        // Negative input becomes 0, while large values are stored as given, e.g. 7 is kept and
        // canSummonMorePuppets then returns false.
        this.currentPuppetCount = Math.max(0, count);
    }

    public void incrementPuppetCount(int amount) {
        // Saturates at the cap: with 3 puppets, incrementPuppetCount(2) gives min(4, 5) = 4.
        this.currentPuppetCount = Math.min(MAX_PUPPETS, currentPuppetCount + amount);
    }

    public void decrementPuppetCount(int amount) {
        // Floors at zero: with 2 puppets, decrementPuppetCount(5) gives 0.
        this.currentPuppetCount = Math.max(0, currentPuppetCount - amount);
    }

    public boolean canSummonMorePuppets() {
        return currentPuppetCount < MAX_PUPPETS;
    }

    public static int getMaxPuppets() {
        return MAX_PUPPETS;
    }

    // Servant UUID管理
    public List<String> getServantUUIDs() {
        // Returns a copy, so the m_8107_ loop and other callers can iterate while add and remove
        // change the stored list.
        return new ArrayList<>(servantUUIDs);
    }

    public void addServantUUID(String uuidStr) {
        // Duplicate strings are ignored, so each UUID appears at most once, in insertion order.
        if (!servantUUIDs.contains(uuidStr)) {
            servantUUIDs.add(uuidStr);
        }
    }

    public void removeServantUUID(String uuidStr) {
        // Removes the matching entry if present; an unknown string is a no-op.
        servantUUIDs.remove(uuidStr);
    }

    // 缓存目标
    public LivingEntity getCachedTarget() {
        return cachedTarget;
    }

    /**
     * Only stored here; this class reads it back only through getCachedTarget.
     */
    public void setCachedTarget(LivingEntity target) {
        this.cachedTarget = target;
    }

    // 技能决策
    public boolean shouldUseSummonSkill() {
        // Needs a non-null m_5448_ target, room for another puppet, a summon cooldown of zero, and
        // m_20270_ distance strictly above 8; e.g. distance 10 with 3 puppets and no cooldown
        // gives true, while exactly 8 gives false.
        LivingEntity target = this.m_5448_();
        if (target == null) return false;
        if (!canSummonMorePuppets()) return false;
        if (summonCooldown > 0) return false;

        // 当目标距离较远时召唤Puppet
        return this.m_20270_(target) > 8.0F;
    }

    public boolean shouldUseDamageSkill() {
        // Needs a target, a zero damage cooldown and distance strictly below 5, so between 5 and 8
        // neither skill check passes.
        LivingEntity target = this.m_5448_();
        if (target == null) return false;
        if (damageCooldown > 0) return false;

        // 当目标距离较近时使用伤害技能
        return this.m_20270_(target) < 5.0F;
    }

    // 冷却时间管理
    public void decrementSummonCooldown() {
        // Floors at zero, so calls after expiry keep the counter at 0 instead of going negative.
        summonCooldown = Math.max(0, summonCooldown - 1);
    }

    public void decrementDamageCooldown() {
        damageCooldown = Math.max(0, damageCooldown - 1);
    }

    public void setSummonCooldown(int cooldown) {
        // No clamping; a zero or negative value counts as ready because the checks test for values
        // above zero.
        summonCooldown = cooldown;
    }

    public void setDamageCooldown(int cooldown) {
        damageCooldown = cooldown;
    }

    // 狂暴状态管理
    public void updateEnrageState() {
        // Health ratio from m_21223_ over m_21233_: with max 35, health 12 gives about 0.343,
        // which enrages, while 13 gives about 0.371, which does not; the isEnraged guard makes the
        // change happen once.
        float healthPercent = this.m_21223_() / this.m_21233_();
        if (healthPercent < ENRAGE_THRESHOLD && !isEnraged) {
            setEnraged(true);
            // 提高移动速度
            double baseSpeed = 0.4D; // 与属性中的基础移动速度一致
            // Sets the speed base value to 0.4 × 1.3 = 0.52; baseSpeed repeats the 0.4 in
            // m_34104_, so a change to one needs the other.
            this.m_21051_(Attributes.f_22279_).m_22100_(baseSpeed * 1.3);
        }
    }

    public boolean isEnraged() {
        return isEnraged;
    }

    public void setEnraged(boolean enraged) {
        isEnraged = enraged;
    }

    /**
     * Equips the main hand, fills the offer list, then adds target goals at priorities 1 and 2 to
     * f_21346_ and the two spell goals at priorities 1 and 2 to f_21345_.
     */
    public ApocalypseDiscipleEntity(EntityType<? extends Vindicator> entityType, Level level) {
        super(entityType, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.PILGRIM_AXE.get()));

        // 初始化交易
        updateTrades();

        // 添加战斗目标
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));

        // 技能AI 目标选择器
        this.f_21345_.m_25352_(1, new ApocalypseDiscipleRedBubbleSpellGoal(this)); // 优先级1
        this.f_21345_.m_25352_(2, new ApocalypseDisciplePurpleBubbleSpellGoal(this)); // 优先级2
    }

    @Override
    public net.minecraft.network.chat.Component m_7755_() {
        return net.minecraft.network.chat.Component.m_237113_("终焉教徒");
    }

    /**
     * Starts from the Vindicator builder and overrides four attributes; the speed value must stay
     * in step with baseSpeed in updateEnrageState.
     */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_34104_() {
        return net.minecraft.world.entity.monster.Vindicator.m_34104_()
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, 35.0D) // Max Health: 35
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_, 7.0D) // Armor: 7
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.4D) // Movement Speed: 0.4
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_, 40.0D); // Follow Range: 40
    }

    private void randomTeleport() {
        // Each offset is (random - 0.5) × span, so x and z move within [-8, 8) and y within [-4,
        // 4); e.g. a draw of 0.75 moves x by +4.
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
        double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5D) * 8.0D;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 16.0D;
        this.m_6021_(x, y, z);
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Damage whose m_7639_ entity satisfies MasterServantUtil.owns with this entity is refused
        // before super runs, so none of it is applied.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            if (MasterServantUtil.owns(this, attacker)) {
                return false;
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The same owns check blocks this entity's outgoing m_7327_ against such a living target.
        if (target instanceof LivingEntity living && MasterServantUtil.owns(this, living)) {
            return false;
        }
        return super.m_7327_(target);
    }

    @Override
    public net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        // Trading needs m_6084_ true and m_36341_ false; otherwise the interaction falls through
        // to super.
        if (this.m_6084_() && !player.m_36341_()) {
            // An empty list is rebuilt first; updateTrades adds an offer on every path, so the
            // second check passes after a rebuild.
            if (this.m_6616_().isEmpty()) {
                updateTrades();
            }
            if (!this.m_6616_().isEmpty()) {
                if (!this.m_9236_().f_46443_) {
                    // The m_5912_ state is saved, cleared while the menu opens, then restored, so
                    // trading does not leave it changed.
                    boolean wasAggressive = this.m_5912_();
                    this.m_21561_(false);
                    this.m_7189_(player);
                    this.m_45301_(player, this.m_5446_(), 1);
                    this.m_21561_(wasAggressive);
                }
                // SUCCESS is returned on both sides, while the menu is opened only when f_46443_
                // is false.
                return net.minecraft.world.InteractionResult.SUCCESS;
            }
        }
        return super.m_6071_(player, hand);
    }

    public void updateTrades() {
        MerchantOffers offers = this.m_6616_();
        // Clears first, so the list always ends with exactly one offer: nextInt(3) yields 0, 1 or
        // 2 and each branch adds one.
        offers.clear();

        // 随机选择一种交易方案
        int scheme = this.f_19796_.m_188503_(3);

        if (scheme == 0) {
            // 卖 10-20 个神性碎片，买 4-6 个对应矿石
            int divineFragmentCount = 10 + this.f_19796_.m_188503_(11);
            int oreCount = 4 + this.f_19796_.m_188503_(3);

            // Only the item of the random stack is used; the count comes from oreCount.
            ItemStack oreBlock = getRandomOreBlock();
            offers.add(new MerchantOffer(
                    new ItemStack(ModItems.DIVINE_FRAGMENT.get(), divineFragmentCount),
                    new ItemStack(oreBlock.m_41720_(), oreCount),
                    10, 5, 0.05f));
        } else if (scheme == 1) {
            // 卖 38-64 个被撕裂的升华之灵，买 3-10 个终界宝石或对应矿石
            int ascendedTearCount = 38 + this.f_19796_.m_188503_(27);
            // nextInt(8) gives 0..7, so the output count is 3..10, and m_188499_ picks between
            // END_GEM and a random ore item.
            int outputCount = 3 + this.f_19796_.m_188503_(8);

            net.minecraft.world.item.ItemStack output;
            if (this.f_19796_.m_188499_()) {
                output = new ItemStack(ModItems.END_GEM.get(), outputCount);
            } else {
                output = new ItemStack(getRandomOreBlock().m_41720_(), outputCount);
            }

            offers.add(new MerchantOffer(
                    new ItemStack(ModItems.ASCENDED_TEAR.get(), ascendedTearCount),
                    output,
                    10, 5, 0.05f));
        } else if (scheme == 2) {
            // 卖 10-30 个终界宝石，买 1-2 个神性碎片
            int ascensionEssenceCount = 10 + this.f_19796_.m_188503_(21);
            // A gem draw of 15 asks 25 END_GEM, and nextInt(2) gives 1 or 2 fragments.
            int divineFragmentCount = 1 + this.f_19796_.m_188503_(2);

            offers.add(new MerchantOffer(
                    new ItemStack(ModItems.END_GEM.get(), ascensionEssenceCount),
                    new ItemStack(ModItems.DIVINE_FRAGMENT.get(), divineFragmentCount),
                    10, 5, 0.05f));
        }
    }

    private net.minecraft.world.item.ItemStack getRandomOreBlock() {
        net.minecraft.world.item.ItemStack[] ores = {
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41959_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42110_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41912_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41913_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42200_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42153_),
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41854_)
        };
        // Builds seven stacks on each call and returns one at index nextInt(7), from 0 to 6.
        return ores[this.f_19796_.m_188503_(ores.length)];
    }

    // Merchant 接口实现
    @Override
    public net.minecraft.world.item.trading.MerchantOffers m_6616_() {
        // Returns the live field, not a copy, so the clear in updateTrades affects the offers the
        // menu uses.
        return this.offers;
    }

    @Override
    public void m_7189_(@Nullable Player player) {
        this.tradingPlayer = player;
    }

    @Nullable
    @Override
    public Player m_7962_() {
        return this.tradingPlayer;
    }

    @Override
    public void m_45301_(Player player, net.minecraft.network.chat.Component displayName, int level) {
        // Opens the menu only when f_46443_ is false and the player is a ServerPlayer; the level
        // argument is not used.
        if (!this.m_9236_().f_46443_ && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (id, inventory, p) -> {
                        return new MerchantMenu(id, inventory, this);
                    },
                    displayName
            ));
        }
    }

    @Override
    public int m_7809_() {
        return 0;
    }

    /**
     * Incoming offers are discarded, so the list changes only through updateTrades.
     */
    @Override
    public void m_6255_(net.minecraft.world.item.trading.MerchantOffers offers) {
    }

    @Override
    public void m_6621_(int xp) {
    }

    @Override
    public SoundEvent m_7596_() {
        return SoundEvents.f_12509_;
    }

    @Override
    public boolean m_7826_() {
        return false;
    }

    public void rewardTradeXp(net.minecraft.world.item.trading.MerchantOffer offer) {
    }

    @Override
    public boolean m_183595_() {
        return this.m_9236_().f_46443_;
    }

    @Override
    public void m_6996_(net.minecraft.world.item.trading.MerchantOffer offer) {
        offer.m_45374_();
    }

    @Override
    public void m_7713_(net.minecraft.world.item.ItemStack stack) {
    }

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12506_;
    }

    @Override
    public SoundEvent m_5592_() {
        return SoundEvents.f_12505_;
    }

    @Override
    public SoundEvent m_7515_() {
        return SoundEvents.f_12503_;
    }

    public boolean isSpellCasting() {
        return isSpellCasting;
    }

    public void setSpellCasting(boolean casting) {
        isSpellCasting = casting;
    }

    /**
     * super runs first; cooldowns are counted down on both sides, while enrage and servant
     * retargeting run only when f_46443_ is false.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        // 服务器端：狂暴状态检查
        if (!this.m_9236_().f_46443_) {
            updateEnrageState();
        }

        // 冷却时间更新
        decrementSummonCooldown();
        decrementDamageCooldown();

        if (!this.m_9236_().f_46443_) {
            LivingEntity masterTarget = this.m_5448_();
            // Only a non-null target whose m_6084_ is true is passed on to servants.
            if (masterTarget != null && masterTarget.m_6084_()) {
                // 让所有servant攻击master的目标
                for (String uuidStr : getServantUUIDs()) {
                    // UUIDs that resolve to nothing, or to entities other than
                    // ApocalypsePuppetEntity, are skipped but stay in the list.
                    LivingEntity servant = MasterServantUtil.resolveOwner(this.m_9236_(), uuidStr);
                    if (servant instanceof ApocalypsePuppetEntity apocalypsePuppet) {
                        // Reference comparison skips servants already aimed at this target, so
                        // their target is not reset every tick.
                        if (apocalypsePuppet.m_5448_() != masterTarget && servant instanceof Mob mob) {
                            mob.m_6710_(masterTarget);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int m_213860_() {
        return 450;
    }
}
