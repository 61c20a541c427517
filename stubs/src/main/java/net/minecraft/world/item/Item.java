// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item (no registry serves the host).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    protected final int maxStackSize, maxDamage;
    protected final boolean fireResistant;
    protected final Rarity rarity;
    protected final FoodProperties foodProperties;
    protected final Item craftingRemainingItem;
    private String descriptionId;
    public Item(Properties p) {
        this.maxStackSize = p.maxDamage > 0 ? 1 : p.maxStackSize; this.maxDamage = p.maxDamage; this.fireResistant = p.fireResistant;
        this.rarity = p.rarity; this.foodProperties = p.food; this.craftingRemainingItem = p.craftingRemainingItem;
    }
    public static Item m_41439_(Block block) { return f_41373_.getOrDefault(block, Items.f_41852_); }
    public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_41472_()) {
            if (!foodProperties.m_38747_() && !player.m_150110_().f_35937_ && !player.m_36324_().m_38721_()) return InteractionResultHolder.m_19100_(stack);
            player.m_6672_(hand); return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Adds the food to a player's hunger and nothing more: unlike Minecraft, it plays no eating
     * sound, applies none of the food's status effects and awards no statistic.
     */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { if (!m_41472_()) return stack;
        if (entity instanceof Player p) { p.m_36324_().m_38707_(foodProperties.m_38744_(), foodProperties.m_38745_()); if (p.m_150110_().f_35937_) return stack; }
        stack.m_41774_(1); return stack; }
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { return 1.0F; }
    public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { return false; }
    public boolean m_6813_(ItemStack stack, Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) { return false; }
    public int m_8105_(ItemStack stack) { return m_41472_() ? (foodProperties.m_38748_() ? 16 : 32) : 0; }
    public UseAnim m_6164_(ItemStack stack) { return m_41472_() ? UseAnim.EAT : UseAnim.NONE; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) return rarity;
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON ? Rarity.RARE : rarity == Rarity.RARE ? Rarity.EPIC : rarity;
    }
    public String m_5524_() {
        // Only ':' becomes '.', while Minecraft also turns '/' in the path into '.', and an
        // unregistered item gets "item.unregistered" where Minecraft gives
        // "item.unregistered_sadface".
        if (descriptionId == null) { Object key = BuiltInRegistries.f_257033_.m_7981_(this); descriptionId = key == null ? "item.unregistered" : "item." + key.toString().replace(':', '.'); }
        return descriptionId;
    }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    public int m_41459_() { return maxStackSize; }
    public int m_41462_() { return maxDamage; }
    public boolean m_41465_() { return maxDamage > 0; }
    public boolean m_41472_() { return foodProperties != null; }
    public FoodProperties m_41473_() { return foodProperties; }
    public boolean m_41475_() { return fireResistant; }
    public Item m_41469_() { return craftingRemainingItem; }
    public boolean m_8120_(ItemStack stack) { return m_41459_() == 1 && m_41465_(); }
    public int m_6473_() { return 0; }
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.m_6081_(stack); }
    public int getMaxDamage(ItemStack stack) { return maxDamage; }
    /**
     * Gives the full id such as minecraft:bow, while Minecraft's Item.toString gives only the
     * path, bow.
     */
    public String toString() { Object key = BuiltInRegistries.f_257033_.m_7981_(this); return key == null ? super.toString() : key.toString(); }
    public static class Properties {
        int maxStackSize = 64, maxDamage;
        boolean fireResistant;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;
        Item craftingRemainingItem;
        public Properties m_41487_(int size) { if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack."); maxStackSize = size; return this; }
        public Properties m_41499_(int damage) { return maxDamage == 0 ? m_41503_(damage) : this; }
        public Properties m_41503_(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
        public Properties m_41486_() { fireResistant = true; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
        public Properties m_41489_(FoodProperties f) { food = f; return this; }
        public Properties m_41495_(Item remainder) { craftingRemainingItem = remainder; return this; }
    }
}
