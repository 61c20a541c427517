// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Climate (no registry serves the host).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public class Climate {
    public static long m_186779_(float f) { return (long) (f * 10000.0F); }
    public static ParameterPoint m_186798_(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, m_186779_(offset));
    }
    public record Parameter(long f_186813_, long f_186814_) {
        public static Parameter m_186820_(float v) { return m_186822_(v, v); }
        public static Parameter m_186822_(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(m_186779_(min), m_186779_(max));
        }
        public long distance(long v) { return v < f_186813_ ? f_186813_ - v : v > f_186814_ ? v - f_186814_ : 0; }
    }
    public record ParameterPoint(Parameter f_186863_, Parameter f_186864_, Parameter f_186865_, Parameter f_186866_, Parameter f_186867_, Parameter f_186868_, long f_186869_) {}
    /**
     * Keeps only an immutable copy of the pairs; the game's list also builds a search index for
     * finding the nearest biome.
     */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;
        public ParameterList(List<Pair<ParameterPoint, T>> values) { this.values = List.copyOf(values); }
        public List<Pair<ParameterPoint, T>> values() { return values; }
    }
}
