/*
 * Builds spell-carrying item stacks and reads their data back. createOrb writes only the four
 * shared orb keys: the flag, spell id, mana cost and cooldown. Each named crystal factory writes
 * those keys on its own registered item, plus a Type copy of the spell id, a DisplayName string,
 * any spell-specific numbers, and the stack's name. isOrb, getSpellId and getManaCost read only
 * the flag, spell id and cost, and decide orb status by the flag alone, never by the item. All
 * members are static, and every factory call returns a new stack.
 */
package com.privitro.apocalypse_ends.utils;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class OrbHelper {
    
    /**
     * Tag key strings shared by every writer and reader below; if one is renamed, stacks written
     * with the old key fail isOrb or read back their default values through the getters.
     */
    private static final String IS_ORB = "IsOrb";
    private static final String ORB_SPELL = "OrbSpell";
    private static final String ORB_MANA_COST = "OrbManaCost";
    /**
     * Written by every factory, but none of the readers in this class reads it back.
     */
    private static final String ORB_COOLDOWN = "OrbCooldown";
    
    /**
     * Generic builder that always uses the SOURCE_BOTTLE item, so the spell identity lives only in
     * the tag. Values are stored as given with no range check, so a negative manaCost comes back
     * negative from getManaCost.
     */
    public static ItemStack createOrb(String spellId, String displayName, int manaCost, int cooldown) {
        ItemStack orb = new ItemStack(ModItems.SOURCE_BOTTLE.get());
        CompoundTag tag = orb.m_41784_();
        // isOrb tests only this flag, so without it getSpellId and getManaCost return their
        // defaults even though the spell id and cost are present in the tag.
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, spellId);
        tag.m_128405_(ORB_MANA_COST, manaCost);
        tag.m_128405_(ORB_COOLDOWN, cooldown);
        
        // The caller's displayName becomes the stack's name only; unlike the crystal factories, it
        // is not also written into the tag as a DisplayName entry.
        orb.m_41714_(Component.m_237113_(displayName));
        
        return orb;
    }
    
    /**
     * Returns false for a stack failing the m_41619_ check or having a null tag, and otherwise
     * returns the stored IS_ORB flag. The item type is never checked, so a stack of any item
     * carrying the flag counts as an orb.
     */
    public static boolean isOrb(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(IS_ORB);
    }
    
    /**
     * Gated on isOrb, so a tag holding OrbSpell without the flag still yields the empty string.
     * For example, a createVoidCrystal stack yields "void_kill", while a plain stack yields "".
     */
    public static String getSpellId(ItemStack orb) {
        if (!isOrb(orb)) {
            return "";
        }
        CompoundTag tag = orb.m_41783_();
        return tag != null ? tag.m_128461_(ORB_SPELL) : "";
    }
    
    /**
     * Returns 0 both for non-orbs and for orbs whose stored cost is 0, such as the flight and void
     * crystals, so a 0 result alone cannot tell those cases apart.
     */
    public static int getManaCost(ItemStack orb) {
        if (!isOrb(orb)) {
            return 0;
        }
        CompoundTag tag = orb.m_41783_();
        return tag != null ? tag.m_128451_(ORB_MANA_COST) : 0;
    }
    
    // 创建翠绿毒晶
    public static ItemStack createVerdantPoisonCrystal() {
        // Each crystal factory uses its own registered item, unlike createOrb. The orb keys are
        // still what make the stack readable by the getters above.
        ItemStack crystal = new ItemStack(ModItems.VERDANT_POISON_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "verdant_poison");
        tag.m_128405_(ORB_MANA_COST, 15); // 施法消耗15点魔力
        tag.m_128405_(ORB_COOLDOWN, 30); // 冷却时间30 tick
        // 添加自定义数据
        tag.m_128359_("Type", "verdant_poison");
        tag.m_128359_("DisplayName", "§a翠绿毒晶");
        // Damage is an int here, while createStraightLightningCrystal stores the same key as a
        // float, so any reader must use the type that matches the crystal it reads.
        tag.m_128405_("Damage", 8);
        // Both poison values are stored as floats even though they are whole numbers, so an
        // int-typed read of these keys would not match how they were written.
        tag.m_128350_("PoisonDuration", 5.0f);
        tag.m_128350_("PoisonAmplifier", 2.0f);
        
        crystal.m_41714_(Component.m_237113_("§a翠绿毒晶"));
        
        return crystal;
    }
    
    // 创建太阳咒怨法晶
    public static ItemStack createSunDamnedCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SUN_DAMNED_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "sun_damned");
        tag.m_128405_(ORB_MANA_COST, 20); // 施法消耗20点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "sun_damned");
        tag.m_128359_("DisplayName", "§6太阳咒怨法晶");
        // SummonCount is an int and appears only on this crystal; the other factories do not write
        // it.
        tag.m_128405_("SummonCount", 3);
        
        crystal.m_41714_(Component.m_237113_("§6太阳咒怨法晶"));
        
        return crystal;
    }
    
    // 创建升阳神罚法晶
    public static ItemStack createSunStrikeCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SUN_STRIKE_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "sun_strike");
        tag.m_128405_(ORB_MANA_COST, 18); // 施法消耗18点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "sun_strike");
        tag.m_128359_("DisplayName", "§6升阳神罚法晶");
        // TargetCount of 5 is stored as an int and is specific to this spell; the getters in this
        // class do not read it.
        tag.m_128405_("TargetCount", 5);
        
        crystal.m_41714_(Component.m_237113_("§6升阳神罚法晶"));
        
        return crystal;
    }
    
    // 创建爆裂陷阱法晶
    public static ItemStack createTrapCrystal() {
        ItemStack crystal = new ItemStack(ModItems.TRAP_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        // The spell id is "fire_trap", which differs from the method and item names, so anything
        // dispatching on getSpellId must match "fire_trap".
        tag.m_128359_(ORB_SPELL, "fire_trap");
        tag.m_128405_(ORB_MANA_COST, 10); // 施法消耗10点魔力
        tag.m_128405_(ORB_COOLDOWN, 40); // 冷却时间40 tick
        // 添加自定义数据
        tag.m_128359_("Type", "fire_trap");
        tag.m_128359_("DisplayName", "§6爆裂陷阱法晶");
        tag.m_128405_("TrapCount", 9); // 9个爆裂陷阱
        
        crystal.m_41714_(Component.m_237113_("§6爆裂陷阱法晶"));
        
        return crystal;
    }
    
    // 创建升阳结界法晶
    public static ItemStack createSunOrbCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SUN_ORB_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        // Besides the shared orb keys, this crystal writes only Type and DisplayName, with no
        // spell-specific numbers.
        tag.m_128359_(ORB_SPELL, "sun_orb");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 120); // 冷却时间120 tick
        // 添加自定义数据
        tag.m_128359_("Type", "sun_orb");
        tag.m_128359_("DisplayName", "§6升阳结界法晶");
        
        crystal.m_41714_(Component.m_237113_("§6升阳结界法晶"));
        
        return crystal;
    }
    
    // 创建血焰之术法晶
    public static ItemStack createBloodFlameCrystal() {
        ItemStack crystal = new ItemStack(ModItems.BLOOD_FLAME_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "blood_flame");
        tag.m_128405_(ORB_MANA_COST, 27); // 施法消耗27点魔力
        tag.m_128405_(ORB_COOLDOWN, 80); // 冷却时间80 tick
        // 添加自定义数据
        tag.m_128359_("Type", "blood_flame");
        tag.m_128359_("DisplayName", "§4血焰之术法晶");
        // Mixes an int count with float fractions. HealPercent 0.05f and BeamDamagePercent 0.01f
        // are fractions of 1, not whole-number percents, so 0.05f means 5 in 100.
        tag.m_128405_("FireballCount", 3);
        tag.m_128350_("HealPercent", 0.05f); // 回血比例5%
        tag.m_128350_("BeamDamagePercent", 0.01f); // 光柱激光伤害比例1%
        // At the game's usual 20 ticks per second, 200 ticks is 10 seconds, well over the 80-tick
        // (4-second) cooldown written above.
        tag.m_128405_("BeamDuration", 200); // 光柱激光持续200 tick
        
        crystal.m_41714_(Component.m_237113_("§4血焰之术法晶"));
        
        return crystal;
    }
    
    // 创建血遁之术法晶
    public static ItemStack createBloodDunShuCrystal() {
        ItemStack crystal = new ItemStack(ModItems.BLOOD_DUN_SHU_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        // The spell id keeps the "dun_shu" wording exactly as the item name does, and Type repeats
        // it unchanged.
        tag.m_128359_(ORB_SPELL, "blood_dun_shu");
        tag.m_128405_(ORB_MANA_COST, 20); // 施法消耗20点魔力
        tag.m_128405_(ORB_COOLDOWN, 120); // 冷却时间120 tick
        // 添加自定义数据
        tag.m_128359_("Type", "blood_dun_shu");
        tag.m_128359_("DisplayName", "§c血遁之术法晶");
        // Duration is a tick count stored as an int. truesight, time_stop, sun_tornado and
        // arrow_storm reuse the same key with their own values.
        tag.m_128405_("Duration", 300); // 持续时间300 tick
        tag.m_128405_("MaxBeams", 20); // 最大光柱数量
        
        crystal.m_41714_(Component.m_237113_("§c血遁之术法晶"));
        
        return crystal;
    }
    
    // 创建直线闪电法晶
    public static ItemStack createStraightLightningCrystal() {
        ItemStack crystal = new ItemStack(ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "straight_lightning");
        tag.m_128405_(ORB_MANA_COST, 12); // 施法消耗12点魔力
        tag.m_128405_(ORB_COOLDOWN, 40); // 冷却时间40 tick
        // 添加自定义数据
        tag.m_128359_("Type", "straight_lightning");
        tag.m_128359_("DisplayName", "§b直线闪电法晶");
        // Damage here is a float (20.0f), unlike the int Damage of the verdant poison crystal.
        tag.m_128350_("Damage", 20.0f); // 伤害20.0
        // Both effect durations are 600 ticks, which is 30 seconds at 20 ticks per second.
        tag.m_128405_("SlowDuration", 600); // 缓慢效果600 tick
        tag.m_128405_("WeaknessDuration", 600); // 虚弱效果600 tick
        
        crystal.m_41714_(Component.m_237113_("§b直线闪电法晶"));
        
        return crystal;
    }
    
    // 创建八方闪电法晶
    public static ItemStack createEightDirectionLightningCrystal() {
        ItemStack crystal = new ItemStack(ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "eight_direction_lightning");
        tag.m_128405_(ORB_MANA_COST, 20); // 施法消耗20点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "eight_direction_lightning");
        // Only the shared keys plus Type and DisplayName are written, so any effect settings for
        // this spell are not carried in the tag.
        tag.m_128359_("DisplayName", "§b八方闪电法晶");
        
        crystal.m_41714_(Component.m_237113_("§b八方闪电法晶"));
        
        return crystal;
    }
    
    // 创建低阶飞行法晶
    public static ItemStack createFlightCrystal() {
        ItemStack crystal = new ItemStack(ModItems.FLIGHT_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "flight");
        // The cast cost is 0, so getManaCost returns 0 here exactly as it does for a non-orb.
        tag.m_128405_(ORB_MANA_COST, 0); // 施法消耗0点魔力（不消耗）
        tag.m_128405_(ORB_COOLDOWN, 0); // 无冷却时间
        // 添加自定义数据
        tag.m_128359_("Type", "flight");
        tag.m_128359_("DisplayName", "§b低阶飞行法晶");
        // The ongoing cost goes under a separate ManaPerSecond key that no getter in this class
        // reads.
        tag.m_128405_("ManaPerSecond", 3); // 按秒消耗3点魔力
        
        crystal.m_41714_(Component.m_237113_("§b低阶飞行法晶"));
        
        return crystal;
    }
    
    // 创建高阶飞行法晶
    public static ItemStack createAdvancedFlightCrystal() {
        ItemStack crystal = new ItemStack(ModItems.ADVANCED_FLIGHT_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "advanced_flight");
        tag.m_128405_(ORB_MANA_COST, 0); // 施法消耗0点魔力（不消耗）
        tag.m_128405_(ORB_COOLDOWN, 0); // 无冷却时间
        // 添加自定义数据
        tag.m_128359_("Type", "advanced_flight");
        tag.m_128359_("DisplayName", "§5高阶飞行法晶");
        // ManaPerSecond is 6, twice the 3 written by createFlightCrystal, while both crystals keep
        // cast cost and cooldown at 0.
        tag.m_128405_("ManaPerSecond", 6); // 按秒消耗6点魔力
        
        crystal.m_41714_(Component.m_237113_("§5高阶飞行法晶"));
        
        return crystal;
    }
    
    // 创建生长法晶
    public static ItemStack createGrowthCrystal() {
        ItemStack crystal = new ItemStack(ModItems.GROWTH_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "growth");
        tag.m_128405_(ORB_MANA_COST, 11); // 施法消耗11点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "growth");
        tag.m_128359_("DisplayName", "§a生长法晶");
        // Radius is an int (10), distinct from the Range key that other crystals use.
        tag.m_128405_("Radius", 10); // 方圆十格
        
        crystal.m_41714_(Component.m_237113_("§a生长法晶"));
        
        return crystal;
    }
    
    // 创建换位法晶
    public static ItemStack createSwapCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SWAP_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "swap");
        tag.m_128405_(ORB_MANA_COST, 15); // 施法消耗15点魔力
        // A cooldown of 0 is written explicitly rather than omitted, so readers of OrbCooldown
        // find the key present on this crystal.
        tag.m_128405_(ORB_COOLDOWN, 0); // 无冷却时间
        // 添加自定义数据
        tag.m_128359_("Type", "swap");
        tag.m_128359_("DisplayName", "§d换位法晶");
        
        crystal.m_41714_(Component.m_237113_("§d换位法晶"));
        
        return crystal;
    }
    
    // 创建力战争法晶
    public static ItemStack createPowerWarCrystal() {
        ItemStack crystal = new ItemStack(ModItems.POWER_WAR_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "power_war");
        tag.m_128405_(ORB_MANA_COST, 20); // 施法消耗20点魔力
        // Like the swap crystal, this one pairs a nonzero cast cost (20) with a 0 cooldown.
        tag.m_128405_(ORB_COOLDOWN, 0); // 无冷却时间
        // 添加自定义数据
        tag.m_128359_("Type", "power_war");
        tag.m_128359_("DisplayName", "§c力战争法晶");
        
        crystal.m_41714_(Component.m_237113_("§c力战争法晶"));
        
        return crystal;
    }
    
    // 创建生命法晶
    public static ItemStack createLifeCrystal() {
        ItemStack crystal = new ItemStack(ModItems.LIFE_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "life");
        tag.m_128405_(ORB_MANA_COST, 30); // 施法消耗30点魔力
        tag.m_128405_(ORB_COOLDOWN, 120); // 冷却时间120 tick
        // 添加自定义数据
        tag.m_128359_("Type", "life");
        tag.m_128359_("DisplayName", "§a生命法晶");
        // HealAmount is an int of 9999 and is the only heal value written as an absolute amount.
        // createBloodFlameCrystal instead stores a fractional HealPercent.
        tag.m_128405_("HealAmount", 9999); // 回血9999
        
        crystal.m_41714_(Component.m_237113_("§a生命法晶"));
        
        return crystal;
    }
    
    // 创建透视法晶
    public static ItemStack createTruesightCrystal() {
        ItemStack crystal = new ItemStack(ModItems.TRUESIGHT_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "truesight");
        tag.m_128405_(ORB_MANA_COST, 30); // 施法消耗30点魔力
        tag.m_128405_(ORB_COOLDOWN, 120); // 冷却时间120 tick
        // 添加自定义数据
        tag.m_128359_("Type", "truesight");
        tag.m_128359_("DisplayName", "§b透视法晶");
        tag.m_128405_("Duration", 600); // 持续时间600 tick
        // Range is an int here (100), the same as on the attract crystal.
        tag.m_128405_("Range", 100); // 范围100
        
        crystal.m_41714_(Component.m_237113_("§b透视法晶"));
        
        return crystal;
    }
    
    // 创建仆从法晶
    public static ItemStack createServantCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SERVANT_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "servant");
        tag.m_128405_(ORB_MANA_COST, 25); // 施法消耗25点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "servant");
        tag.m_128359_("DisplayName", "§b仆从法晶");
        
        crystal.m_41714_(Component.m_237113_("§b仆从法晶"));
        
        return crystal;
    }
    
    // 创建时停法晶
    public static ItemStack createTimeStopCrystal() {
        ItemStack crystal = new ItemStack(ModItems.TIME_STOP_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "time_stop");
        tag.m_128405_(ORB_MANA_COST, 50); // 施法消耗50点魔力
        // A 600-tick cooldown against a 200-tick Duration means 30 seconds against 10 at 20 ticks
        // per second, so the cooldown is three times the effect length.
        tag.m_128405_(ORB_COOLDOWN, 600); // 冷却时间600 tick
        // 添加自定义数据
        tag.m_128359_("Type", "time_stop");
        tag.m_128359_("DisplayName", "§b时停法晶");
        tag.m_128405_("Duration", 200); // 持续时间200 tick
        
        crystal.m_41714_(Component.m_237113_("§b时停法晶"));
        
        return crystal;
    }
    
    // 创建升阳龙卷法晶
    public static ItemStack createSunTornadoCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SUN_TORNADO_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "sun_tornado");
        tag.m_128405_(ORB_MANA_COST, 20); // 施法消耗20点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "sun_tornado");
        tag.m_128359_("DisplayName", "§6升阳龙卷法晶");
        // Duration 20 is 1 second at 20 ticks per second, the shortest Duration written in this
        // class.
        tag.m_128405_("Duration", 20);
        
        crystal.m_41714_(Component.m_237113_("§6升阳龙卷法晶"));
        
        return crystal;
    }
    
    // 创建升阳石柱法晶
    public static ItemStack createSunPillarCrystal() {
        ItemStack crystal = new ItemStack(ModItems.SUN_PILLAR_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "sun_pillar");
        // A cost of 60 is the highest mana cost any factory writes, higher even than the 50 of the
        // time stop crystal.
        tag.m_128405_(ORB_MANA_COST, 60); // 施法消耗60点魔力
        tag.m_128405_(ORB_COOLDOWN, 100); // 冷却时间100 tick
        // 添加自定义数据
        tag.m_128359_("Type", "sun_pillar");
        tag.m_128359_("DisplayName", "§6升阳石柱法晶");
        
        crystal.m_41714_(Component.m_237113_("§6升阳石柱法晶"));
        
        return crystal;
    }
    
    // 创建火柱法晶
    public static ItemStack createFirePillarCrystal() {
        ItemStack crystal = new ItemStack(ModItems.FIRE_PILLAR_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "fire_pillar");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 100); // 冷却时间100 tick
        // 添加自定义数据
        tag.m_128359_("Type", "fire_pillar");
        tag.m_128359_("DisplayName", "§6升阳火柱法晶");
        // PillarCount is an int, and createLightningPillarCrystal writes the same key with the
        // same value, 1.
        tag.m_128405_("PillarCount", 1); // 召唤一个火柱
        
        crystal.m_41714_(Component.m_237113_("§6升阳火柱法晶"));
        
        return crystal;
    }
    
    // 创建万箭法晶
    public static ItemStack createArrowStormCrystal() {
        ItemStack crystal = new ItemStack(ModItems.ARROW_STORM_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "arrow_storm");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 100); // 冷却时间100 tick
        // 添加自定义数据
        tag.m_128359_("Type", "arrow_storm");
        tag.m_128359_("DisplayName", "§6万箭法晶");
        // 180 ticks is 9 seconds at 20 ticks per second, longer than this crystal's own 100-tick
        // cooldown.
        tag.m_128405_("Duration", 180); // 持续180 tick
        
        crystal.m_41714_(Component.m_237113_("§6万箭法晶"));
        
        return crystal;
    }
    
    // 创建火之雨法晶
    public static ItemStack createFireRainCrystal() {
        ItemStack crystal = new ItemStack(ModItems.FIRE_RAIN_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "fire_rain");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 80); // 冷却时间80 tick
        // 添加自定义数据
        tag.m_128359_("Type", "fire_rain");
        // The cost and cooldown here (40 and 80) differ from the 40 and 100 shared by the
        // neighbouring pillar and arrow-storm crystals.
        tag.m_128359_("DisplayName", "§6火之雨法晶");
        
        crystal.m_41714_(Component.m_237113_("§6火之雨法晶"));
        
        return crystal;
    }
    
    // 创建血柱法晶
    public static ItemStack createBloodPillarCrystal() {
        ItemStack crystal = new ItemStack(ModItems.BLOOD_PILLAR_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "blood_pillar");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 100); // 冷却时间100 tick
        // 添加自定义数据
        tag.m_128359_("Type", "blood_pillar");
        // Only Type and DisplayName are added, with no PillarCount, unlike the fire and lightning
        // pillar crystals.
        tag.m_128359_("DisplayName", "§c血柱法晶");
        
        crystal.m_41714_(Component.m_237113_("§c血柱法晶"));
        
        return crystal;
    }
    
    // 创建雷柱法晶
    public static ItemStack createLightningPillarCrystal() {
        ItemStack crystal = new ItemStack(ModItems.LIGHTNING_PILLAR_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "lightning_pillar");
        tag.m_128405_(ORB_MANA_COST, 40); // 施法消耗40点魔力
        tag.m_128405_(ORB_COOLDOWN, 100); // 冷却时间100 tick
        // 添加自定义数据
        tag.m_128359_("Type", "lightning_pillar");
        tag.m_128359_("DisplayName", "§b雷柱法晶");
        tag.m_128405_("PillarCount", 1); // 召唤一个雷柱
        
        crystal.m_41714_(Component.m_237113_("§b雷柱法晶"));
        
        return crystal;
    }
    
    // 创建吸附法晶
    public static ItemStack createAttractCrystal() {
        ItemStack crystal = new ItemStack(ModItems.ATTRACT_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "attract");
        tag.m_128405_(ORB_MANA_COST, 35); // 施法消耗35点魔力
        tag.m_128405_(ORB_COOLDOWN, 80); // 冷却时间80 tick
        // 添加自定义数据
        tag.m_128359_("Type", "attract");
        tag.m_128359_("DisplayName", "§d吸附法晶");
        // Range is an int 100 here, matching createTruesightCrystal but not createMiningCrystal.
        tag.m_128405_("Range", 100); // 范围100
        
        crystal.m_41714_(Component.m_237113_("§d吸附法晶"));
        
        return crystal;
    }
    
    // 创建挖矿法晶
    public static ItemStack createMiningCrystal() {
        ItemStack crystal = new ItemStack(ModItems.MINING_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        tag.m_128359_(ORB_SPELL, "mining");
        tag.m_128405_(ORB_MANA_COST, 35); // 施法消耗35点魔力
        tag.m_128405_(ORB_COOLDOWN, 60); // 冷却时间60 tick
        // 添加自定义数据
        tag.m_128359_("Type", "mining");
        tag.m_128359_("DisplayName", "§6挖矿法晶");
        // Range is written as a double (200.0) here, while truesight and attract write Range as an
        // int, so a reader must pick the type per crystal.
        tag.m_128347_("Range", 200.0); // 范围200
        
        crystal.m_41714_(Component.m_237113_("§6挖矿法晶"));
        
        return crystal;
    }
    
    // 创建归墟法晶
    public static ItemStack createVoidCrystal() {
        ItemStack crystal = new ItemStack(ModItems.VOID_CRYSTAL.get());
        CompoundTag tag = crystal.m_41784_();
        tag.m_128379_(IS_ORB, true);
        // The spell id "void_kill" is not derived from the method or item name, and Type repeats
        // it unchanged.
        tag.m_128359_(ORB_SPELL, "void_kill");
        // A cost and cooldown of 0 make getManaCost return 0, the same value it returns for a
        // non-orb stack.
        tag.m_128405_(ORB_MANA_COST, 0); // 施法消耗0点魔力
        tag.m_128405_(ORB_COOLDOWN, 0); // 无冷却时间
        // 添加自定义数据
        tag.m_128359_("Type", "void_kill");
        tag.m_128359_("DisplayName", "§8归墟法晶");
        
        crystal.m_41714_(Component.m_237113_("§8归墟法晶"));
        
        return crystal;
    }
}
