/*
 * Defines the single-constant XUE_SE tool material used by the Xue Se tool constructors. Each Tier
 * method returns a constant that sits between the SHENG_YANG and ZI_TING values or equals one of
 * them.
 */
package com.privitro.apocalypse_ends.items.tool;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

// xue_se工具材质
public enum XueSeToolMaterial implements Tier {
    XUE_SE;

    @Override
    public int m_6609_() {
        return 2800;
    }

    @Override
    public float m_6624_() {
        return 10.0F;
    }

    @Override
    public float m_6631_() {
        return 5.5F;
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
        // Looks up BLOOD_IRON_INGOT through get() on each call, so item registration must be
        // complete before this method is called.
        return Ingredient.m_43929_(ModItems.BLOOD_IRON_INGOT.get());
    }
}
