/*
 * Builds a list of attribute entries based on the item's type. Swords and digging tools give
 * attack damage, armour gives armour and toughness, edible items give 2 max health and block items
 * 0.5 armour. Other items give nothing. Each entry is a compound with the attribute name, the
 * amount and operation 0, and zero amounts are left out.
 */
package com.privitro.apocalypse_ends.capabilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

/**
 * 为没有自带属性的嵌入物按物品类型生成属性（AttributeName/Amount/Operation，与戒指孔位 NBT 同格式）
 */
public class ItemAttributeProvider {

    public static ListTag generateAttributes(ItemStack stack) {
        ListTag list = new ListTag();
        // A null or empty stack gives an empty list, never null.
        if (stack == null || stack.m_41619_()) return list;
        Item item = stack.m_41720_();
        // The first matching branch wins, e.g. an edible block item yields max health, not armour.
        if (item instanceof SwordItem sword) {
            add(list, "minecraft:generic.attack_damage", sword.m_43299_());
        } else if (item instanceof DiggerItem digger) {
            add(list, "minecraft:generic.attack_damage", digger.m_40983_());
        } else if (item instanceof ArmorItem armor) {
            add(list, "minecraft:generic.armor", armor.m_40404_());
            add(list, "minecraft:generic.armor_toughness", armor.m_40405_());
        } else if (item.m_41472_()) {
            add(list, "minecraft:generic.max_health", 2.0);
        } else if (item instanceof BlockItem) {
            add(list, "minecraft:generic.armor", 0.5);
        }
        return list;
    }

    private static void add(ListTag list, String attribute, double amount) {
        // Zero amounts are skipped, so armour without toughness adds only one entry.
        if (amount == 0) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("AttributeName", attribute);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", 0);
        list.add(tag);
    }
}
