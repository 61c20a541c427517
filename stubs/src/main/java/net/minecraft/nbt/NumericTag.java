// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag (no registry serves the host).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number m_8103_();
    public long m_7046_() { return m_8103_().longValue(); }
    public int m_7047_() { return m_8103_().intValue(); }
    public short m_7053_() { return m_8103_().shortValue(); }
    public byte m_7063_() { return m_8103_().byteValue(); }
    public double m_7061_() { return m_8103_().doubleValue(); }
    public float m_7057_() { return m_8103_().floatValue(); }
    @Override public String m_7916_() { return String.valueOf(m_8103_()); }
    @Override public String toString() { return m_7916_(); }
    /**
     * Number.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, while Minecraft's
     * numeric tags compare with ==.
     */
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && m_8103_().equals(((NumericTag) o).m_8103_()); }
    @Override public int hashCode() { return m_8103_().hashCode(); }
}
