// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodData (no registry serves the host).
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F, exhaustionLevel;
    public void m_38707_(int nutrition, float saturationMod) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationMod * 2.0F, foodLevel);
    }
    public void m_38703_(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
        // Exhaustion is spent at once here; Minecraft spends it in steps of 4 in its tick, which
        // also handles regeneration and starvation.
        while (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F); else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }
    public int m_38702_() { return foodLevel; }
    public float m_38722_() { return saturationLevel; }
    public boolean m_38721_() { return foodLevel < 20; }
    public void m_38705_(int level) { foodLevel = level; }
    public void m_38717_(float level) { saturationLevel = level; }
    public void m_38715_(CompoundTag tag) {
        if (tag.m_128425_("foodLevel", 99)) { foodLevel = tag.m_128451_("foodLevel"); saturationLevel = tag.m_128457_("foodSaturationLevel"); exhaustionLevel = tag.m_128457_("foodExhaustionLevel"); }
    }
    public void m_38719_(CompoundTag tag) {
        tag.m_128405_("foodLevel", foodLevel); tag.m_128350_("foodSaturationLevel", saturationLevel); tag.m_128350_("foodExhaustionLevel", exhaustionLevel);
    }
}
