// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth (no registry serves the host).
package net.minecraft.util;

public final class Mth {
    public static final float f_13994_ = (float) Math.PI, f_144830_ = (float) Math.PI / 2f, f_13996_ = (float) Math.PI / 180f;
    /**
     * Uses exact Math.sin and Math.cos here; Minecraft reads both from a precomputed sine table,
     * so its results differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static long m_14134_(double v) { return (long) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14040_(int v) { return Math.abs(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double m_14139_(double d, double a, double b) { return a + d * (b - a); }
    public static float m_14179_(float d, float a, float b) { return a + d * (b - a); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    public static float m_14177_(float v) { float f = v % 360f; if (f >= 180f) f -= 360f; if (f < -180f) f += 360f; return f; }
    public static double m_14175_(double v) { double d = v % 360.0; if (d >= 180.0) d -= 360.0; if (d < -180.0) d += 360.0; return d; }
    public static float m_14118_(float a, float b) { return m_14177_(b - a); }
    public static float m_14189_(float d, float a, float b) { return a + d * m_14177_(b - a); }
    public static float m_14148_(float cur, float target, float max) { float d = m_14118_(cur, target); return cur + m_14036_(d, -max, max); }
    public static float m_14121_(float cur, float target, float max) { max = Math.abs(max); return cur < target ? m_14036_(cur + max, cur, target) : m_14036_(cur - max, target, cur); }
    public static float m_14207_(float v) { return v * v; }
    public static double m_144952_(double v) { return v * v; }
    public static double m_14005_(double a, double b) { return Math.max(Math.abs(a), Math.abs(b)); }
    public static int m_14072_(RandomSource r, int min, int max) { return min >= max ? min : r.m_188503_(max - min + 1) + min; }
    public static float m_216283_(RandomSource r, float min, float max) { return min >= max ? min : r.m_188501_() * (max - min) + min; }
    public static double m_216263_(RandomSource r, double min, double max) { return min >= max ? min : r.m_188500_() * (max - min) + min; }
    public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }
    public static float m_184631_(float v, float fromMin, float fromMax, float toMin, float toMax) { return m_14179_((v - fromMin) / (fromMax - fromMin), toMin, toMax); }
}
