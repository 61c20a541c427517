/*
 * Fixed stat table for the bicui armor set. Per-piece numbers come from two four-entry arrays
 * indexed by the ArmorItem.Type ordinal, and every other method returns a constant. The ingredient
 * is rebuilt from the registered BICUI_JING_INGOT on each call.
 */
package com.privitro.apocalypse_ends.items.armor;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

// bicui套装护甲材质
public enum BicuiArmorMaterial implements ArmorMaterial {
    BICUI;

    private static final int[] DURABILITY = {11, 16, 15, 13}; // 头、胸、腿、靴
    /**
     * Same head, chest, legs, boots order as DURABILITY.
     */
    private static final int[] DEFENSE = {3, 8, 6, 3};

    /**
     * Scales the DURABILITY entry by 40, e.g. a chest piece at ordinal 1 gives 16 × 40 = 640.
     */
    @Override
    public int m_266425_(ArmorItem.Type type) {
        return DURABILITY[type.ordinal()] * 40;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return DEFENSE[type.ordinal()];
    }

    @Override
    public int m_6646_() {
        return 18;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(ModItems.BICUI_JING_INGOT.get());
    }

    @Override
    public String m_6082_() {
        return "apocalypse_ends:bicui";
    }

    @Override
    public float m_6651_() {
        return 3.0F;
    }

    @Override
    public float m_6649_() {
        return 0.1F;
    }
}
