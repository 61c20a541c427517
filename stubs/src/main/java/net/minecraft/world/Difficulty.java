// Stand-in for Minecraft 1.20.1 net.minecraft.world.Difficulty (no registry serves the host).
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL(0, "peaceful"), EASY(1, "easy"), NORMAL(2, "normal"), HARD(3, "hard");
    private final int id;
    private final String key;
    Difficulty(int id, String key) { this.id = id; this.key = key; }
    public int m_19028_() { return id; }
    public static Difficulty m_19029_(int id) { return values()[Math.floorMod(id, 4)]; }
}
