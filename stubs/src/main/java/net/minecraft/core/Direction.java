// Stand-in for Minecraft 1.20.1 net.minecraft.core.Direction (no registry serves the host).
package net.minecraft.core;

import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, "down", Axis.Y, 0, -1, 0), UP(0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(3, 2, "north", Axis.Z, 0, 0, -1), SOUTH(2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(5, 1, "west", Axis.X, -1, 0, 0), EAST(4, 3, "east", Axis.X, 1, 0, 0);
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int opposite, data2d; private final String name; private final Axis axis; private final Vec3i normal;
    Direction(int opposite, int data2d, String name, Axis axis, int x, int y, int z) { this.opposite = opposite; this.data2d = data2d; this.name = name; this.axis = axis; this.normal = new Vec3i(x, y, z); }
    public int m_122411_() { return ordinal(); }
    public int m_122416_() { return data2d; }
    public Direction m_122424_() { return values()[opposite]; }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public Vec3i m_122436_() { return normal; }
    public Axis m_122434_() { return axis; }
    public String m_122433_() { return name; }
    public float m_122435_() { return (float) ((data2d & 3) * 90); }
    /**
     * UP and DOWN return themselves here, as in the counter-clockwise method below; the real ones
     * throw IllegalStateException.
     */
    public Direction m_122427_() { return axis == Axis.Y ? this : BY_2D[(data2d + 1) & 3]; }
    public Direction m_122428_() { return axis == Axis.Y ? this : BY_2D[(data2d + 3) & 3]; }
    public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }
    public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % 4)]; }
    public static Direction m_122364_(double yRot) { return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5) & 3); }
    public static Direction m_122372_(float x, float y, float z) {
        // A zero vector gives DOWN here, since its dot of 0 beats negative infinity; the real
        // method starts from Float.MIN_VALUE and gives NORTH.
        Direction best = NORTH; float bestDot = Float.NEGATIVE_INFINITY;
        for (Direction d : values()) { float dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_(); if (dot > bestDot) { bestDot = dot; best = d; } }
        return best;
    }
    public static Direction m_122402_(String name) { for (Direction d : values()) if (d.name.equals(name)) return d; return null; }
    public static Direction m_235672_(RandomSource r) { return values()[r.m_188503_(6)]; }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }
    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X, Y, Z;
        public String m_122477_() { return name().toLowerCase(Locale.ROOT); }
        public boolean m_122479_() { return this == Y; }
        public boolean m_122478_() { return this != Y; }
        public int m_7863_(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
        @Override public String m_7912_() { return m_122477_(); }
    }
}
