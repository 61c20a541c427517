// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemStack (no registry serves the host).
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private final Item item;
    private int count;
    private CompoundTag tag;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item, count, null); }
    public ItemStack(ItemLike item, int count, CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_(); this.count = count; this.tag = tag;
    }
    public static ItemStack m_41712_(CompoundTag nbt) {
        try {
            Item it = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(nbt.m_128461_("id")));
            if (it == null || it == Items.f_41852_) return f_41583_;
            return new ItemStack(it, nbt.m_128451_("Count"), nbt.m_128425_("tag", 10) ? nbt.m_128469_("tag").m_6426_() : null);
        } catch (RuntimeException e) { return f_41583_; }
    }
    public CompoundTag m_41739_(CompoundTag nbt) {
        Object key = item == null ? null : BuiltInRegistries.f_257033_.m_7981_(item);
        nbt.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        // Written as an int tag; Minecraft writes Count as a byte.
        nbt.m_128405_("Count", count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int c) { count = c; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41769_(-n); }
    public ItemStack m_41620_(int n) { int k = Math.min(n, count); ItemStack s = m_255036_(k); m_41774_(k); return s; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.m_6426_()); }
    public ItemStack m_255036_(int c) { if (m_41619_()) return f_41583_; ItemStack s = m_41777_(); s.m_41764_(c); return s; }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(CompoundTag t) { tag = t; }
    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
        CompoundTag c = new CompoundTag(); m_41784_().m_128365_(key, c); return c;
    }
    public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }
    public void m_41749_(String key) { if (tag != null && tag.m_128441_(key)) { tag.m_128473_(key); if (tag.m_128456_()) tag = null; } }
    public boolean m_41763_() { return !m_41619_() && item.isDamageable(this) && !(tag != null && tag.m_128471_("Unbreakable")); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }
    public int m_41776_() { return item == null ? 0 : item.getMaxDamage(this); }
    /**
     * random and player are unused: Minecraft lets each point escape by the Unbreaking chance and
     * reports the change to the player's advancements.
     */
    public boolean m_220157_(int amount, net.minecraft.util.RandomSource random, net.minecraft.server.level.ServerPlayer player) {
        if (!m_41763_() || amount <= 0) return false;
        int d = m_41773_() + amount; m_41721_(d); return d >= m_41776_();
    }
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || (entity instanceof Player p && p.m_150110_().f_35937_)) return;
        // No item-broken statistic is awarded here, unlike Minecraft.
        if (m_41763_() && m_220157_(amount, null, null)) { onBroken.accept(entity); m_41774_(1); if (entity instanceof Player) m_41721_(0); }
    }
    public float m_41691_(net.minecraft.world.level.block.state.BlockState state) { return m_41619_() ? 1.0F : item.m_8102_(this, state); }
    /**
     * Ignores an "AttributeModifiers" list in the tag, which Minecraft uses instead of the item's
     * defaults.
     */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        if (m_41619_()) return HashMultimap.create();
        return item.getAttributeModifiers(slot, this);
    }
    public Component m_41786_() {
        CompoundTag d = m_41737_("display");
        if (d != null && d.m_128425_("Name", 8)) {
            // A Name that fails to parse stays in the tag here; Minecraft removes it.
            try { Component c = Component.Serializer.m_130701_(d.m_128461_("Name")); if (c != null) return c; } catch (RuntimeException e) { }
        }
        return m_41720_().m_7626_(this);
    }
    public ItemStack m_41714_(Component name) {
        CompoundTag d = m_41698_("display");
        if (name != null) d.m_128359_("Name", Component.Serializer.m_130703_(name)); else d.m_128473_("Name");
        return this;
    }
    public boolean m_41788_() { CompoundTag d = m_41737_("display"); return d != null && d.m_128425_("Name", 8); }
    public void m_41787_() { CompoundTag d = m_41737_("display"); if (d != null) { d.m_128473_("Name"); if (d.m_128456_()) m_41749_("display"); } }
    /**
     * Plain text only: Minecraft also colours it by rarity and adds a hover showing the item.
     */
    public Component m_41611_() { return Component.m_237113_("[" + m_41786_().getString() + "]"); }
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }
    public boolean m_41790_() { return m_41720_().m_5812_(this); }
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    public boolean m_41793_() { return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty(); }
    public void m_41663_(Enchantment ench, int level) {
        CompoundTag t = m_41784_();
        if (!t.m_128425_("Enchantments", 9)) t.m_128365_("Enchantments", new ListTag());
        t.m_128437_("Enchantments", 10).add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(ench), level));
    }
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    public void m_41731_(Level level, LivingEntity entity, int remaining) { m_41720_().m_5929_(level, entity, this, remaining); }
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) { m_41720_().m_6883_(this, level, entity, slot, selected); }
    public boolean m_41735_(net.minecraft.world.level.block.state.BlockState state) { return m_41720_().m_8096_(state); }
    /**
     * Minecraft also awards a use statistic when mining succeeds; here the result is dropped.
     */
    public void m_41686_(Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, Player miner) { m_41720_().m_6813_(this, level, state, pos, miner); }
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) { return m_41720_().m_6880_(this, player, target, hand); }
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    public ItemStack getCraftingRemainingItem() { Item r = m_41720_().m_41469_(); return r == null ? ItemStack.f_41583_ : new ItemStack(r); }
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }
    public boolean equals(ItemStack other, boolean limitTags) {
        if (m_41619_()) return other.m_41619_();
        return !other.m_41619_() && count == other.count && item == other.item && Objects.equals(tag, other.tag);
    }
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
