// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.MobCategory (no registry serves the host).
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

public enum MobCategory {
    MONSTER("monster", 70, false, false, 128), CREATURE("creature", 10, true, true, 128), AMBIENT("ambient", 15, true, false, 128),
    AXOLOTLS("axolotls", 5, true, false, 128), UNDERGROUND_WATER_CREATURE("underground_water_creature", 5, true, false, 128),
    WATER_CREATURE("water_creature", 5, true, false, 128), WATER_AMBIENT("water_ambient", 20, true, false, 64), MISC("misc", -1, true, true, 128);
    /**
     * A name that matches no category gives MISC in this stub, while the game's enum codec fails
     * to decode an unknown name.
     */
    public static final Codec<MobCategory> f_21584_ = Codec.STRING.xmap(MobCategory::byName, MobCategory::m_21607_);
    private final String name;
    private final int max;
    private final boolean isFriendly, isPersistent;
    private final int despawnDistance;
    MobCategory(String name, int max, boolean friendly, boolean persistent, int despawn) { this.name = name; this.max = max; this.isFriendly = friendly; this.isPersistent = persistent; this.despawnDistance = despawn; }
    public String m_21607_() { return name; }
    private static MobCategory byName(String n) { for (MobCategory c : values()) if (c.name.equals(n)) return c; return MISC; }
}
