// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.EnchantmentHelper (no registry serves the host).
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static ResourceLocation m_182432_(Enchantment e) { return BuiltInRegistries.f_256876_.m_7981_(e); }
    private static Enchantment byId(String id) { Object init = Enchantments.f_44965_; try { return BuiltInRegistries.f_256876_.m_7745_(new ResourceLocation(id)); } catch (RuntimeException e) { return null; } }
    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag t = new CompoundTag(); t.m_128359_("id", String.valueOf(id)); t.m_128405_("lvl", level); return t;
    }
    public static int m_44843_(Enchantment e, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        Integer l = m_44831_(stack).get(e);
        return l == null ? 0 : l;
    }
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        return tag == null ? new LinkedHashMap<>() : m_44882_(tag.m_128437_(key, 10));
    }
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Enchantment e = byId(t.m_128461_("id"));
            if (e != null) map.put(e, t.m_128451_("lvl"));
        }
        return map;
    }
    public static void m_44865_(Map<Enchantment, Integer> map, ItemStack stack) {
        ListTag list = new ListTag();
        // Entries with level zero or below are dropped here; Minecraft writes every entry whose
        // enchantment is not null.
        for (Map.Entry<Enchantment, Integer> en : map.entrySet()) if (en.getKey() != null && en.getValue() > 0) list.add(m_182443_(m_182432_(en.getKey()), en.getValue()));
        String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) stack.m_41749_(key); else stack.m_41784_().m_128365_(key, list);
    }
    public static ItemStack m_220292_(RandomSource random, ItemStack stack, int cost, boolean treasure) {
        boolean book = stack.m_150930_(Items.f_42517_);
        List<Enchantment> pool = new ArrayList<>();
        Object init = Enchantments.f_44965_;
        for (Enchantment e : BuiltInRegistries.f_256876_) if ((treasure || !e.m_6589_()) && (book || e.m_6081_(stack))) pool.add(e);
        if (pool.isEmpty()) return stack;
        ItemStack out = book ? new ItemStack(Items.f_42690_) : stack;
        if (book && stack.m_41783_() != null) out.m_41751_(stack.m_41783_().m_6426_());
        Map<Enchantment, Integer> chosen = new LinkedHashMap<>(m_44831_(out));
        int rolls = cost;
        do {
            // Picks uniformly and ignores conflicts between enchantments; Minecraft weights each
            // pick by rarity, sets levels from each enchantment's cost range and drops any
            // enchantment incompatible with one already chosen.
            Enchantment e = pool.remove(random.m_188503_(pool.size()));
            int level = Math.max(1, Math.min(e.m_6586_(), 1 + random.m_188503_(Math.max(1, rolls / 10 + 1))));
            chosen.put(e, level);
            rolls /= 2;
        } while (!pool.isEmpty() && random.m_188503_(50) <= rolls);
        m_44865_(chosen, out);
        return out;
    }
}
