// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player (no registry serves the host).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected FoodData f_36097_ = new FoodData();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    protected int f_36081_;
    private int containerCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(profile.getId());
        this.gameProfile = profile;
        this.f_36095_ = new InventoryMenu(this.inventory, !level.m_5776_(), this);
        this.f_36096_ = this.f_36095_;
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public FoodData m_36324_() { return f_36097_; }
    public void m_36399_(float exhaustion) { if (!m_150110_().f_35934_) f_36097_.m_38703_(exhaustion); }
    public GameProfile m_36316_() { return gameProfile; }
    /**
     * Minecraft's Player leaves this and the next method abstract; this stub answers false for
     * both.
     */
    public boolean m_5833_() { return false; }
    public boolean m_7500_() { return false; }
    public boolean m_36341_() { return this.m_6144_(); }
    public void m_6885_() {}
    /**
     * Minecraft disables the shield only on a random roll the flag raises; here the flag is
     * ignored and item use always stops.
     */
    public void m_36384_(boolean sprinting) { if (this.m_6117_()) this.m_36335_().m_41524_(this.m_21211_().m_41720_(), 100); this.m_5810_(); }
    @Override public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }
    @Override public Component m_5446_() { Component c = this.m_7770_(); return c != null ? c : this.m_7755_(); }
    public String getScoreboardName() { return gameProfile.getName(); }
    /**
     * Printed to standard output here; Minecraft's Player drops system messages, leaving sending
     * to its server subclass.
     */
    @Override public void m_213846_(Component msg) { System.out.println("[" + gameProfile.getName() + "] " + msg.getString()); }
    public void m_5661_(Component msg, boolean actionBar) { System.out.println("[" + gameProfile.getName() + (actionBar ? " actionbar] " : "] ") + msg.getString()); }
    /**
     * Minecraft's Player returns empty, leaving this to its server subclass; this stub opens the
     * menu itself with ids cycling 1 to 100 (after 100 comes 1).
     */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(this.containerCounter, this.inventory, this);
        if (menu == null) return OptionalInt.empty();
        this.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(this.containerCounter);
    }
    public void m_6915_() { this.f_36096_ = this.f_36095_; }

    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.m_8119_();
        this.cooldowns.m_41518_();
        if (this.f_36081_ > 0) this.f_36081_--;
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }
    /** The player walks at its movement speed attribute; after the living movement a living, non-spectating player touches the entities in its box grown by 1, 0.5, 1 (items and orbs are picked up). */
    @Override public void m_8107_() {
        this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
        super.m_8107_();
        if (this.m_21223_() <= 0.0F || this.m_5833_()) return;
        for (Entity e : this.f_19853_.m_45933_(this, this.m_20191_().m_82377_(1.0, 0.5, 1.0))) if (!e.m_213877_()) e.m_6123_(this);
    }
    @Override public boolean m_6469_(DamageSource src, float amount) {
        if (this.m_6673_(src)) return false;
        if (this.abilities.f_35934_ && !src.isTagged("bypasses_invulnerability")) return false;
        // Minecraft also scales difficulty-scaled damage (none on Peaceful, times 1.5 on Hard)
        // before this check; this stub keeps the amount as given.
        return amount == 0.0F ? false : super.m_6469_(src, amount);
    }
    /** Mining speed on a block: the held stack's destroy speed, then Forge's BreakSpeed (cancelled: -1). */
    public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        // Minecraft's Forge method also applies efficiency, haste, mining fatigue, water and
        // airborne penalties before the event.
        net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, this.inventory.m_36056_().m_41691_(state), pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }
    /**
     * Minecraft's Forge version also posts the HarvestCheck event, which can change this answer.
     */
    public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) { return !state.m_60834_() || this.inventory.m_36056_().m_41735_(state); }
    /** A right click on an entity: EntityInteract (a cancelled one gives its result), the entity's interact, else the held stack's use on a living target; creative keeps the stack. */
    public net.minecraft.world.InteractionResult m_36157_(Entity target, net.minecraft.world.InteractionHand hand) {
        if (this.m_5833_()) return net.minecraft.world.InteractionResult.PASS;
        net.minecraft.world.InteractionResult cancelled = net.minecraftforge.common.ForgeHooks.onInteractEntity(this, target, hand);
        if (cancelled != null) return cancelled;
        ItemStack stack = this.m_21120_(hand);
        ItemStack copy = stack.m_41777_();
        net.minecraft.world.InteractionResult result = target.m_6096_(this, hand);
        if (result.m_19077_()) {
            if (this.abilities.f_35937_ && stack == this.m_21120_(hand) && stack.m_41613_() < copy.m_41613_()) stack.m_41764_(copy.m_41613_());
            return result;
        }
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            if (this.abilities.f_35937_) stack = copy;
            result = stack.m_41647_(this, living, hand);
            if (result.m_19077_()) {
                if (stack.m_41619_() && !this.abilities.f_35937_) this.m_21008_(hand, ItemStack.f_41583_);
                return result;
            }
        }
        return net.minecraft.world.InteractionResult.PASS;
    }
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        // Minecraft also weighs attack cooldown, enchantments, criticals, knockback and sweeping;
        // this stub deals only the attack damage attribute.
        float dmg = (float) this.m_21133_(Attributes.f_22281_);
        if (target.m_6469_(this.m_269291_().m_269075_(this), dmg)) {
            this.m_21335_(target);
            if (target instanceof LivingEntity le) this.m_21205_().m_41640_(le, this);
        }
    }

    // ---- equipment through the inventory
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }
    @Override public Iterable<ItemStack> m_6167_() { return java.util.List.of(inventory.m_36056_(), inventory.f_35976_.get(0)); }
    public ItemEntity m_36176_(ItemStack stack, boolean includeName) { return this.m_7197_(stack, false, includeName); }
    public ItemEntity m_7197_(ItemStack stack, boolean randomly, boolean includeName) {
        if (stack.m_41619_()) return null;
        double y = this.m_20188_() - 0.3;
        ItemEntity item = new ItemEntity(this.f_19853_, this.m_20185_(), y, this.m_20189_(), stack);
        item.m_32010_(40);
        if (randomly) item.m_20334_(this.f_19796_.m_188501_() * 0.5 - 0.25, 0.2, this.f_19796_.m_188501_() * 0.5 - 0.25);
        else { float yaw = this.m_146908_() * ((float) Math.PI / 180F); item.m_20334_(-Math.sin(yaw) * 0.3, 0.1, Math.cos(yaw) * 0.3); }
        if (this.captureDrops() != null) this.captureDrops().add(item); else if (!this.f_19853_.m_5776_()) this.f_19853_.m_7967_(item);
        return item;
    }

    @Override public ItemStack m_6298_(ItemStack weapon) {
        // Minecraft accepts any projectile weapon and checks held stacks first; this stub serves
        // bows only, with arrow items.
        if (!(weapon.m_41720_() instanceof net.minecraft.world.item.BowItem)) return ItemStack.f_41583_;
        for (int i = 0; i < inventory.m_6643_(); i++) { ItemStack s = inventory.m_8020_(i); if (s.m_41720_() instanceof net.minecraft.world.item.ArrowItem) return s; }
        return this.abilities.f_35937_ ? new ItemStack(net.minecraft.world.item.Items.f_42412_) : ItemStack.f_41583_;
    }
    @Override protected void m_5907_() {
        if (!this.f_19853_.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_)) this.inventory.m_36071_();
    }
    // ---- experience
    /** Dropped on death: 7 per level, at most 100, none with keepInventory or in spectator mode. */
    @Override public int m_213860_() { return this.f_19853_.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_) || this.m_5833_() ? 0 : Math.min(this.f_36078_ * 7, 100); }
    public int m_36323_() { return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2; }
    public void m_6756_(int xp) {
        // Minecraft first posts Forge's XpChange event and adds the points to the score; this stub
        // does neither.
        this.f_36080_ += (float) xp / this.m_36323_();
        this.f_36079_ = Math.max(0, Math.min(this.f_36079_ + xp, Integer.MAX_VALUE));
        while (this.f_36080_ < 0.0F) { float f = this.f_36080_ * this.m_36323_(); if (this.f_36078_ > 0) { this.m_6749_(-1); this.f_36080_ = 1.0F + f / this.m_36323_(); } else { this.m_6749_(-1); this.f_36080_ = 0.0F; } }
        while (this.f_36080_ >= 1.0F) { this.f_36080_ = (this.f_36080_ - 1.0F) * this.m_36323_(); this.m_6749_(1); this.f_36080_ /= this.m_36323_(); }
    }
    public void m_6749_(int levels) {
        this.f_36078_ += levels;
        if (this.f_36078_ < 0) { this.f_36078_ = 0; this.f_36080_ = 0.0F; this.f_36079_ = 0; }
    }

    // ---- save/load
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", this.inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", this.inventory.f_35977_);
        tag.m_128350_("XpP", this.f_36080_);
        tag.m_128405_("XpLevel", this.f_36078_);
        tag.m_128405_("XpTotal", this.f_36079_);
        this.f_36097_.m_38719_(tag);
        this.abilities.m_35945_(tag);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_20084_(gameProfile.getId());
        this.inventory.m_36035_(tag.m_128437_("Inventory", 10));
        this.inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.f_36080_ = tag.m_128457_("XpP");
        this.f_36078_ = tag.m_128451_("XpLevel");
        this.f_36079_ = tag.m_128451_("XpTotal");
        this.f_36097_.m_38715_(tag);
        this.abilities.m_35950_(tag);
    }
}
