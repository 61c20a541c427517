// Stand-in for Minecraft 1.20.1 net.minecraft.world.food.FoodProperties (no registry serves the host).
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat, canAlwaysEat, fastFood;
    /**
     * Only these five values are kept; Minecraft's class also holds mob effects with their
     * chances.
     */
    FoodProperties(Builder b) { nutrition = b.nutrition; saturationModifier = b.saturationModifier; isMeat = b.isMeat; canAlwaysEat = b.canAlwaysEat; fastFood = b.fastFood; }
    public int m_38744_() { return nutrition; }
    public float m_38745_() { return saturationModifier; }
    public boolean m_38746_() { return isMeat; }
    public boolean m_38747_() { return canAlwaysEat; }
    public boolean m_38748_() { return fastFood; }
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat, canAlwaysEat, fastFood;
        public Builder m_38760_(int n) { nutrition = n; return this; }
        public Builder m_38758_(float s) { saturationModifier = s; return this; }
        public Builder m_38757_() { isMeat = true; return this; }
        public Builder m_38765_() { canAlwaysEat = true; return this; }
        public Builder m_38766_() { fastFood = true; return this; }
        public FoodProperties m_38767_() { return new FoodProperties(this); }
    }
}
