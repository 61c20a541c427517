// Stand-in for Minecraft 1.20.1 net.minecraft.core.SectionPos (no registry serves the host).
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }
    public static SectionPos m_123173_(int x, int y, int z) { return new SectionPos(x, y, z); }
    public static SectionPos m_123199_(BlockPos pos) { return new SectionPos(m_123171_(pos.m_123341_()), m_123171_(pos.m_123342_()), m_123171_(pos.m_123343_())); }
    public static int m_123171_(int block) { return block >> 4; }
    public static long m_123209_(int x, int y, int z) { return ((long) x & 0x3FFFFFL) << 42 | (long) y & 0xFFFFFL | ((long) z & 0x3FFFFFL) << 20; }
    public static long m_175568_(BlockPos pos) { return m_123209_(m_123171_(pos.m_123341_()), m_123171_(pos.m_123342_()), m_123171_(pos.m_123343_())); }
    public long m_123252_() { return m_123209_(x, y, z); }
}
