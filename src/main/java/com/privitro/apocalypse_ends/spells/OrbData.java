/*
 * Decides whether an item stack counts as a spell orb and reads the orb's spell id, mana cost and
 * cooldown, taking each value from the stack's tag when present and from fixed per-item defaults
 * otherwise. A stack is an orb either because its tag carries IsOrb set to true or because its
 * item is in the static ORB_ITEMS set, which is filled once when the class is first loaded.
 * ensureOrbTag copies the defaults into the tag of a registered orb item, while setOrbData writes
 * caller-chosen values onto any non-empty stack, and the getters then prefer those stored values.
 * The three private default tables are if-chains keyed by item identity, each ending in a fallback
 * value.
 */
package com.privitro.apocalypse_ends.spells;

import com.privitro.apocalypse_ends.items.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 法晶工具类
 */
public class OrbData {

    // 所有法晶物品集合
    private static final Set<Item> ORB_ITEMS = new HashSet<>();

    static {
        // 注册田园剧毒
        ORB_ITEMS.add(ModItems.VERDANT_POISON_CRYSTAL.get());

        // 注册源瓶
        ORB_ITEMS.add(ModItems.SOURCE_BOTTLE.get());

        // 注册日王-陨日零度法球：晶
        ORB_ITEMS.add(ModItems.SUN_DAMNED_CRYSTAL.get());

        //注册日王-太阳射法：晶
        ORB_ITEMS.add(ModItems.SUN_STRIKE_CRYSTAL.get());

        // 注册陷阱网络
        ORB_ITEMS.add(ModItems.TRAP_CRYSTAL.get());

        // 注册日王-太阳法阵
        ORB_ITEMS.add(ModItems.SUN_ORB_CRYSTAL.get());

        // 注册血火
        ORB_ITEMS.add(ModItems.BLOOD_FLAME_CRYSTAL.get());

        // 注册闪电柱
        ORB_ITEMS.add(ModItems.LIGHTNING_PILLAR_CRYSTAL.get());

        // 注册血盾
        ORB_ITEMS.add(ModItems.BLOOD_DUN_SHU_CRYSTAL.get());

        //注册直线闪电
        ORB_ITEMS.add(ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get());

        // 注册八方闪电
        ORB_ITEMS.add(ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get());

        // 注册飞行
        ORB_ITEMS.add(ModItems.FLIGHT_CRYSTAL.get());

        // 注册进阶飞行
        ORB_ITEMS.add(ModItems.ADVANCED_FLIGHT_CRYSTAL.get());

        // 注册生长术
        ORB_ITEMS.add(ModItems.GROWTH_CRYSTAL.get());

        // 注册交换
        ORB_ITEMS.add(ModItems.SWAP_CRYSTAL.get());

        // 注册力量作战
        ORB_ITEMS.add(ModItems.POWER_WAR_CRYSTAL.get());

        // 注册生生不息
        ORB_ITEMS.add(ModItems.LIFE_CRYSTAL.get());

        // 注册出窍
        ORB_ITEMS.add(ModItems.TRUESIGHT_CRYSTAL.get());

        // 注册唤灵
        ORB_ITEMS.add(ModItems.SERVANT_CRYSTAL.get());

        // 注册时停
        ORB_ITEMS.add(ModItems.TIME_STOP_CRYSTAL.get());

        // 注册太阳风暴
        ORB_ITEMS.add(ModItems.SUN_TORNADO_CRYSTAL.get());

        // 注册炎柱
        ORB_ITEMS.add(ModItems.FIRE_PILLAR_CRYSTAL.get());

        // 注册太阳柱
        ORB_ITEMS.add(ModItems.SUN_PILLAR_CRYSTAL.get());

        // 注册箭雨风暴
        ORB_ITEMS.add(ModItems.ARROW_STORM_CRYSTAL.get());

        // 注册吾焚
        ORB_ITEMS.add(ModItems.FIRE_RAIN_CRYSTAL.get());

        // 注册血矛
        ORB_ITEMS.add(ModItems.BLOOD_PILLAR_CRYSTAL.get());

        // 注册引力
        ORB_ITEMS.add(ModItems.ATTRACT_CRYSTAL.get());

        // 注册挖掘
        ORB_ITEMS.add(ModItems.MINING_CRYSTAL.get());

        // 注册虚无湮灭
        ORB_ITEMS.add(ModItems.VOID_CRYSTAL.get());
    }

    /**
     * 检查物品是否为法晶（支持任何有IsOrb标签的物品）
     */
    public static boolean isOrb(ItemStack stack) {
        // A null stack, or one the m_41619_ check rejects, is never an orb. Each public getter
        // below relies on this guard through isOrb, so none of them has to handle null itself.
        if (stack == null || stack.m_41619_()) return false;
        CompoundTag tag = stack.m_41783_();
        // The tag flag is checked first, so any item, even one missing from ORB_ITEMS, becomes an
        // orb once IsOrb is true. For example, a stack given data through setOrbData passes here
        // without being a registered orb item.
        if (tag != null && tag.m_128471_("IsOrb")) {
            return true;
        }
        // Without the flag, membership of the stack's item in ORB_ITEMS decides, so a registered
        // orb item counts even before ensureOrbTag has ever written its tag.
        return isOrbItem(stack);
    }

    /**
     * 仅检查物品ID是否为预注册的法晶物品
     */
    public static boolean isOrbItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        // The lookup compares the item object against the set, not any tag data, so this check
        // ignores IsOrb entirely.
        return ORB_ITEMS.contains(stack.m_41720_());
    }

    /**
     * 确保物品有法晶标签
     */
    public static ItemStack ensureOrbTag(ItemStack stack) {
        // Returns the same stack it was given in every case, so callers can chain the call; null
        // and empty stacks come back untouched.
        if (stack == null || stack.m_41619_()) return stack;
        // Uses isOrbItem rather than isOrb, so a stack that is an orb only through its IsOrb flag
        // gets no defaults written here.
        if (!isOrbItem(stack)) return stack;
        CompoundTag tag = stack.m_41784_();
        // Defaults are written only when IsOrb is not yet true, so repeated calls never overwrite
        // values stored earlier by setOrbData. A stack already flagged but missing one of the
        // other keys is left as is; the getters fill that gap from the defaults at read time.
        if (!tag.m_128471_("IsOrb")) {
            tag.m_128379_("IsOrb", true);
            // All four keys are written together, and the defaults come from the same tables the
            // getters fall back to, so reading a freshly tagged stack gives the same results as
            // reading it untagged.
            tag.m_128359_("OrbSpell", getDefaultSpellId(stack));
            tag.m_128405_("OrbManaCost", getDefaultManaCost(stack));
            tag.m_128405_("OrbCooldown", getDefaultCooldown(stack));
        }
        return stack;
    }

    /**
     * 获取法晶绑定的法术ID
     */
    public static String getSpellId(ItemStack stack) {
        // Non-orbs yield an empty string, which appendOrbTooltip tests with isEmpty.
        if (!isOrb(stack)) return "";
        CompoundTag tag = stack.m_41783_();
        // A stored OrbSpell wins over the per-item default. For example, an item that is an orb
        // only through its flag and has no OrbSpell key falls through to the default table and
        // gets basic_spell.
        if (tag != null && tag.m_128441_("OrbSpell")) {
            return tag.m_128461_("OrbSpell");
        }
        return getDefaultSpellId(stack);
    }

    /**
     * 获取法晶消耗的法力值
     */
    public static int getManaCost(ItemStack stack) {
        // Non-orbs report a cost of zero, the same value the flight and void crystals have by
        // default, so zero alone does not tell an orb from a non-orb.
        if (!isOrb(stack)) return 0;
        CompoundTag tag = stack.m_41783_();
        // Trace: an untagged VERDANT_POISON_CRYSTAL stack has no OrbManaCost key and returns the
        // default 15; after setOrbData(stack, "x", 5, 40) the key exists and 5 is returned.
        if (tag != null && tag.m_128441_("OrbManaCost")) {
            return tag.m_128451_("OrbManaCost");
        }
        return getDefaultManaCost(stack);
    }

    /**
     * 获取法晶的冷却时间
     */
    public static int getCooldown(ItemStack stack) {
        // Same zero-for-non-orbs rule as the mana cost; the units of the stored number are left to
        // whoever consumes it.
        if (!isOrb(stack)) return 0;
        CompoundTag tag = stack.m_41783_();
        // A stored OrbCooldown wins over the default. Trace: an untagged TIME_STOP_CRYSTAL stack
        // returns the default 600.
        if (tag != null && tag.m_128441_("OrbCooldown")) {
            return tag.m_128451_("OrbCooldown");
        }
        return getDefaultCooldown(stack);
    }

    /**
     * 获取显示名称
     */
    public static String getDisplayName(ItemStack stack) {
        // Non-orbs get an empty string rather than their normal name.
        if (!isOrb(stack)) return "";
        CompoundTag tag = stack.m_41783_();
        // A DisplayName string in the tag takes priority; otherwise the text of the component
        // returned by m_41786_ is used.
        if (tag != null && tag.m_128441_("DisplayName")) {
            return tag.m_128461_("DisplayName");
        }
        return stack.m_41786_().getString();
    }

    /**
     * 添加法晶的提示信息
     */
    public static void appendOrbTooltip(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Nothing is appended for non-orbs, so callers may pass every stack through here.
        if (!isOrb(stack)) return;

        // The header line is added for every orb before any spell data is looked up.
        tooltip.add(Component.m_237113_("✦ 法晶").m_130940_(ChatFormatting.LIGHT_PURPLE));
        String spellId = getSpellId(stack);
        if (!spellId.isEmpty()) {
        }
        getManaCost(stack);
        getCooldown(stack);
    }

    /**
     * 获取默认法术ID
     */
    private static String getDefaultSpellId(ItemStack stack) {
        // Each branch compares item identity with ==, and the first match wins. SOURCE_BOTTLE is
        // registered in ORB_ITEMS but has no branch here, so it receives basic_spell.
        if (stack.m_41720_() == ModItems.VERDANT_POISON_CRYSTAL.get()) {
            return "verdant_poison";
        }
        if (stack.m_41720_() == ModItems.SUN_DAMNED_CRYSTAL.get()) {
            return "sun_damned";
        }
        if (stack.m_41720_() == ModItems.SUN_STRIKE_CRYSTAL.get()) {
            return "sun_strike";
        }
        if (stack.m_41720_() == ModItems.TRAP_CRYSTAL.get()) {
            // The spell id for TRAP_CRYSTAL is fire_trap, not a name built from the item's own
            // name, so ids cannot be inferred from item names.
            return "fire_trap";
        }
        if (stack.m_41720_() == ModItems.SUN_ORB_CRYSTAL.get()) {
            return "sun_orb";
        }
        if (stack.m_41720_() == ModItems.BLOOD_FLAME_CRYSTAL.get()) {
            return "blood_flame";
        }
        if (stack.m_41720_() == ModItems.BLOOD_DUN_SHU_CRYSTAL.get()) {
            return "blood_dun_shu";
        }
        if (stack.m_41720_() == ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get()) {
            return "straight_lightning";
        }
        if (stack.m_41720_() == ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get()) {
            return "eight_direction_lightning";
        }
        if (stack.m_41720_() == ModItems.FLIGHT_CRYSTAL.get()) {
            return "flight";
        }
        if (stack.m_41720_() == ModItems.ADVANCED_FLIGHT_CRYSTAL.get()) {
            return "advanced_flight";
        }
        if (stack.m_41720_() == ModItems.GROWTH_CRYSTAL.get()) {
            return "growth";
        }
        if (stack.m_41720_() == ModItems.SWAP_CRYSTAL.get()) {
            return "swap";
        }
        if (stack.m_41720_() == ModItems.POWER_WAR_CRYSTAL.get()) {
            return "power_war";
        }
        if (stack.m_41720_() == ModItems.LIFE_CRYSTAL.get()) {
            return "life";
        }
        if (stack.m_41720_() == ModItems.TRUESIGHT_CRYSTAL.get()) {
            return "truesight";
        }
        if (stack.m_41720_() == ModItems.SERVANT_CRYSTAL.get()) {
            return "servant";
        }
        if (stack.m_41720_() == ModItems.TIME_STOP_CRYSTAL.get()) {
            return "time_stop";
        }
        if (stack.m_41720_() == ModItems.SUN_TORNADO_CRYSTAL.get()) {
            return "sun_tornado";
        }
        if (stack.m_41720_() == ModItems.SUN_PILLAR_CRYSTAL.get()) {
            return "sun_pillar";
        }
        if (stack.m_41720_() == ModItems.FIRE_PILLAR_CRYSTAL.get()) {
            return "fire_pillar";
        }
        if (stack.m_41720_() == ModItems.ARROW_STORM_CRYSTAL.get()) {
            return "arrow_storm";
        }
        if (stack.m_41720_() == ModItems.FIRE_RAIN_CRYSTAL.get()) {
            return "fire_rain";
        }
        if (stack.m_41720_() == ModItems.BLOOD_PILLAR_CRYSTAL.get()) {
            return "blood_pillar";
        }
        if (stack.m_41720_() == ModItems.LIGHTNING_PILLAR_CRYSTAL.get()) {
            return "lightning_pillar";
        }
        if (stack.m_41720_() == ModItems.ATTRACT_CRYSTAL.get()) {
            return "attract";
        }
        if (stack.m_41720_() == ModItems.MINING_CRYSTAL.get()) {
            return "mining";
        }
        if (stack.m_41720_() == ModItems.VOID_CRYSTAL.get()) {
            // VOID_CRYSTAL maps to void_kill, another id that differs from its item name.
            return "void_kill";
        }
        // Fallback for any item without a branch, including SOURCE_BOTTLE and flag-only orbs from
        // outside ORB_ITEMS.
        return "basic_spell";
    }

    /**
     * 获取默认法力消耗
     */
    private static int getDefaultManaCost(ItemStack stack) {
        // Branch order mirrors getDefaultSpellId so each item's id, cost and cooldown can be read
        // side by side; a new orb item needs a branch in all three tables or it silently gets the
        // fallbacks.
        if (stack.m_41720_() == ModItems.VERDANT_POISON_CRYSTAL.get()) {
            return 15;
        }
        if (stack.m_41720_() == ModItems.SUN_DAMNED_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SUN_STRIKE_CRYSTAL.get()) {
            return 18;
        }
        if (stack.m_41720_() == ModItems.TRAP_CRYSTAL.get()) {
            return 10;
        }
        if (stack.m_41720_() == ModItems.SUN_ORB_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.BLOOD_FLAME_CRYSTAL.get()) {
            return 27;
        }
        if (stack.m_41720_() == ModItems.BLOOD_DUN_SHU_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get()) {
            return 12;
        }
        if (stack.m_41720_() == ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.FLIGHT_CRYSTAL.get()) {
            // Both flight crystals and VOID_CRYSTAL cost zero by default.
            return 0;
        }
        if (stack.m_41720_() == ModItems.ADVANCED_FLIGHT_CRYSTAL.get()) {
            return 0;
        }
        if (stack.m_41720_() == ModItems.GROWTH_CRYSTAL.get()) {
            return 11;
        }
        if (stack.m_41720_() == ModItems.SWAP_CRYSTAL.get()) {
            return 15;
        }
        if (stack.m_41720_() == ModItems.POWER_WAR_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.LIFE_CRYSTAL.get()) {
            return 30;
        }
        if (stack.m_41720_() == ModItems.TRUESIGHT_CRYSTAL.get()) {
            return 30;
        }
        if (stack.m_41720_() == ModItems.SERVANT_CRYSTAL.get()) {
            return 25;
        }
        if (stack.m_41720_() == ModItems.TIME_STOP_CRYSTAL.get()) {
            return 50;
        }
        if (stack.m_41720_() == ModItems.SUN_TORNADO_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SUN_PILLAR_CRYSTAL.get()) {
            return 60;
        }
        if (stack.m_41720_() == ModItems.FIRE_PILLAR_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.ARROW_STORM_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.FIRE_RAIN_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.BLOOD_PILLAR_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.LIGHTNING_PILLAR_CRYSTAL.get()) {
            return 40;
        }
        if (stack.m_41720_() == ModItems.ATTRACT_CRYSTAL.get()) {
            return 35;
        }
        if (stack.m_41720_() == ModItems.MINING_CRYSTAL.get()) {
            return 35;
        }
        if (stack.m_41720_() == ModItems.VOID_CRYSTAL.get()) {
            return 0;
        }
        // Fallback cost for items with no branch. Trace: a SOURCE_BOTTLE stack with no tag reports
        // basic_spell, cost 10 and cooldown 20.
        return 10;
    }

    /**
     * 获取默认冷却时间
     */
    private static int getDefaultCooldown(ItemStack stack) {
        if (stack.m_41720_() == ModItems.VERDANT_POISON_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SUN_DAMNED_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SUN_STRIKE_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.TRAP_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SUN_ORB_CRYSTAL.get()) {
            return 120;
        }
        if (stack.m_41720_() == ModItems.BLOOD_FLAME_CRYSTAL.get()) {
            return 80;
        }
        if (stack.m_41720_() == ModItems.BLOOD_DUN_SHU_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.FLIGHT_CRYSTAL.get()) {
            // Flight, advanced flight, swap and void crystals have a default cooldown of zero.
            return 0;
        }
        if (stack.m_41720_() == ModItems.ADVANCED_FLIGHT_CRYSTAL.get()) {
            return 0;
        }
        if (stack.m_41720_() == ModItems.GROWTH_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.SWAP_CRYSTAL.get()) {
            return 0;
        }
        if (stack.m_41720_() == ModItems.POWER_WAR_CRYSTAL.get()) {
            return 20;
        }
        if (stack.m_41720_() == ModItems.LIFE_CRYSTAL.get()) {
            return 120;
        }
        if (stack.m_41720_() == ModItems.TRUESIGHT_CRYSTAL.get()) {
            return 120;
        }
        if (stack.m_41720_() == ModItems.SERVANT_CRYSTAL.get()) {
            return 60;
        }
        if (stack.m_41720_() == ModItems.TIME_STOP_CRYSTAL.get()) {
            // TIME_STOP_CRYSTAL has the largest default cooldown in this table, at 600.
            return 600;
        }
        if (stack.m_41720_() == ModItems.SUN_TORNADO_CRYSTAL.get()) {
            return 60;
        }
        if (stack.m_41720_() == ModItems.SUN_PILLAR_CRYSTAL.get()) {
            return 100;
        }
        if (stack.m_41720_() == ModItems.FIRE_PILLAR_CRYSTAL.get()) {
            return 100;
        }
        if (stack.m_41720_() == ModItems.ARROW_STORM_CRYSTAL.get()) {
            return 100;
        }
        if (stack.m_41720_() == ModItems.FIRE_RAIN_CRYSTAL.get()) {
            return 80;
        }
        if (stack.m_41720_() == ModItems.BLOOD_PILLAR_CRYSTAL.get()) {
            return 100;
        }
        if (stack.m_41720_() == ModItems.LIGHTNING_PILLAR_CRYSTAL.get()) {
            return 100;
        }
        if (stack.m_41720_() == ModItems.ATTRACT_CRYSTAL.get()) {
            return 80;
        }
        if (stack.m_41720_() == ModItems.MINING_CRYSTAL.get()) {
            return 60;
        }
        if (stack.m_41720_() == ModItems.VOID_CRYSTAL.get()) {
            return 0;
        }
        // Fallback cooldown for any item without a branch.
        return 20;
    }

    /**
     * 设置法晶数据
     */
    public static void setOrbData(ItemStack stack, String spellId, int manaCost, int cooldown) {
        // Unlike ensureOrbTag, this does not require a registered orb item; any non-empty stack is
        // flagged, and from then on isOrb accepts it.
        if (stack == null || stack.m_41619_()) return;
        CompoundTag tag = stack.m_41784_();
        // All four keys are overwritten unconditionally, replacing any defaults or earlier values;
        // DisplayName is not touched.
        tag.m_128379_("IsOrb", true);
        tag.m_128359_("OrbSpell", spellId);
        tag.m_128405_("OrbManaCost", manaCost);
        tag.m_128405_("OrbCooldown", cooldown);
    }
}
