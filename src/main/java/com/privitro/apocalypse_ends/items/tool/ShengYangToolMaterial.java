/*
 * Defines the single-constant SHENG_YANG tool material that the Sheng Yang tool constructors
 * require. Each Tier method returns a fixed value. Every one of these values is at least as high
 * as its XUE_SE and ZI_TING counterparts.
 */
package com.privitro.apocalypse_ends.items.tool;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

// sheng_yang工具材质
public enum ShengYangToolMaterial implements Tier {
    SHENG_YANG;

    @Override
    public int m_6609_() {
        return 3200;
    }

    @Override
    public float m_6624_() {
        return 11.0F;
    }

    @Override
    public float m_6631_() {
        return 6.0F;
    }

    @Override
    public int m_6604_() {
        return 5;
    }

    @Override
    public int m_6601_() {
        return 25;
    }

    @Override
    public Ingredient m_6282_() {
        // Looks up SHENG_YANG_GOLD_INGOT through get() on each call, so the item must already be
        // registered before this method runs.
        return Ingredient.m_43929_(ModItems.SHENG_YANG_GOLD_INGOT.get());
    }
}
