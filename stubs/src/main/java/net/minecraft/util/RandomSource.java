// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource (no registry serves the host).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Simple(new Random().nextLong()); }
    /**
     * This stub returns the same plain source as m_216327_, whereas Minecraft returns a separate
     * thread-safe random source.
     */
    static RandomSource m_216343_() { return m_216327_(); }
    static RandomSource m_216335_(long seed) { return new Simple(seed); }
    RandomSource m_213769_();
    void m_188584_(long seed);
    int m_188502_();
    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    default int m_216332_(int origin, int bound) { if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive"); return origin + m_188503_(bound - origin); }
    default int m_216339_(int min, int max) { return m_188503_(max - min + 1) + min; }
    default double m_216328_(double mid, double dev) { return mid + dev * (m_188500_() - m_188500_()); }
    default void m_190110_(int n) { for (int i = 0; i < n; i++) m_188502_(); }
    final class Simple implements RandomSource {
        private final Random random;
        Simple(long seed) { random = new Random(seed); }
        @Override public RandomSource m_213769_() { return new Simple(random.nextLong()); }
        @Override public void m_188584_(long seed) { random.setSeed(seed); }
        @Override public int m_188502_() { return random.nextInt(); }
        @Override public int m_188503_(int bound) { if (bound <= 0) throw new IllegalArgumentException("Bound must be positive"); return random.nextInt(bound); }
        @Override public long m_188505_() { return random.nextLong(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }
    }
}
