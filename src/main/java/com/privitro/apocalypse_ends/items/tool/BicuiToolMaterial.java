/*
 * Single-constant tool tier taken by the Bicui tools. It gives 2200 durability, mining speed 9.5
 * and an attack damage bonus of 4.5 added to each tool's own damage. It also sets harvest level 4
 * and enchantability 18, with repairs using the BICUI_JING_INGOT item.
 */
package com.privitro.apocalypse_ends.items.tool;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

// bicui工具材质
public enum BicuiToolMaterial implements Tier {
    BICUI;

    @Override
    public int m_6609_() {
        return 2200;
    }

    @Override
    public float m_6624_() {
        return 9.5F;
    }

    @Override
    public float m_6631_() {
        return 4.5F;
    }

    @Override
    public int m_6604_() {
        return 4;
    }

    @Override
    public int m_6601_() {
        return 18;
    }

    @Override
    public Ingredient m_6282_() {
        return Ingredient.m_43929_(ModItems.BICUI_JING_INGOT.get());
    }
}
