/*
 * Defines the single-constant ZI_TING tool material used by the Zi Ting tool constructors. Each
 * Tier method returns a constant, and each constant is no higher than the matching XUE_SE or
 * SHENG_YANG value.
 */
package com.privitro.apocalypse_ends.items.tool;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

// zi_ting工具材质
public enum ZiTingToolMaterial implements Tier {
    ZI_TING;

    @Override
    public int m_6609_() {
        return 2500;
    }

    @Override
    public float m_6624_() {
        return 10.0F;
    }

    @Override
    public float m_6631_() {
        return 5.0F;
    }

    @Override
    public int m_6604_() {
        return 4;
    }

    @Override
    public int m_6601_() {
        return 20;
    }

    @Override
    public Ingredient m_6282_() {
        // Looks up ZI_TING_DIAMOND through get() on each call, so the item must be registered
        // before any code asks for the repair ingredient.
        return Ingredient.m_43929_(ModItems.ZI_TING_DIAMOND.get());
    }
}
