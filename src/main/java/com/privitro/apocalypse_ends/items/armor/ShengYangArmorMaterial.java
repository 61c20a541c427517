/*
 * Fixed stat table for the sheng_yang armor set. Per-piece numbers come from two four-entry arrays
 * indexed by the ArmorItem.Type ordinal, and the remaining methods return constants. The
 * ingredient is rebuilt from the registered SHENG_YANG_GOLD_INGOT each time it is asked for.
 */
package com.privitro.apocalypse_ends.items.armor;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

// sheng_yang套装护甲材质
public enum ShengYangArmorMaterial implements ArmorMaterial {
    SHENG_YANG;

    private static final int[] DURABILITY = {11, 16, 15, 13}; // 头、胸、腿、靴
    /**
     * Same head, chest, legs, boots order as DURABILITY.
     */
    private static final int[] DEFENSE = {4, 9, 8, 4};

    /**
     * Scales the DURABILITY entry by 50, e.g. a helmet at ordinal 0 gives 11 × 50 = 550.
     */
    @Override
    public int m_266425_(ArmorItem.Type type) {
        return DURABILITY[type.ordinal()] * 50;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return DEFENSE[type.ordinal()];
    }

    @Override
    public int m_6646_() {
        return 25;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11676_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(ModItems.SHENG_YANG_GOLD_INGOT.get());
    }

    @Override
    public String m_6082_() {
        return "apocalypse_ends:sheng_yang";
    }

    @Override
    public float m_6651_() {
        return 4.0F;
    }

    @Override
    public float m_6649_() {
        return 0.2F;
    }
}
