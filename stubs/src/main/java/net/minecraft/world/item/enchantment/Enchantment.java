// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantment (no registry serves the host).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;
    private final EquipmentSlot[] slots;
    private final int maxLevel;
    private final boolean treasure, curse;
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) { this(rarity, category, slots, 1, false, false); }
    Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int maxLevel, boolean treasure, boolean curse) {
        this.rarity = rarity; this.f_44672_ = category; this.slots = slots; this.maxLevel = maxLevel; this.treasure = treasure; this.curse = curse;
    }
    public Rarity m_44699_() { return rarity; }
    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public int m_6183_(int level) { return 1 + level * 10; }
    public int m_6175_(int level) { return m_6183_(level) + 5; }
    public boolean m_6589_() { return treasure; }
    public boolean m_8836_() { return curse; }
    public boolean m_44695_(Enchantment other) { return this != other; }
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    public String m_44704_() { ResourceLocation id = BuiltInRegistries.f_256876_.m_7981_(this); return "enchantment." + (id == null ? "unknown" : id.m_135827_() + "." + id.m_135815_()); }
    public Component m_44700_(int level) {
        String s = Component.m_237115_(m_44704_()).getString();
        // Here the level is a plain number and the name has no colour; Minecraft appends a
        // translated level such as "enchantment.level.2" and colours curses red, others gray.
        return Component.m_237113_(level != 1 || maxLevel != 1 ? s + " " + level : s);
    }
    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);
        private final int weight;
        Rarity(int weight) { this.weight = weight; }
        public int m_44716_() { return weight; }
    }
}
