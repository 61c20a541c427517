// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtUtils (no registry serves the host).
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
    public static IntArrayTag m_129226_(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public static UUID m_129233_(Tag tag) {
        // A null tag gives IllegalArgumentException here, while Minecraft's NbtUtils calls a
        // method on the tag first, so null throws NullPointerException.
        if (!(tag instanceof IntArrayTag t) || t.m_128648_().length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArray with length 4, but found " + tag);
        int[] a = t.m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public static CompoundTag m_129224_(BlockPos pos) { CompoundTag c = new CompoundTag(); c.m_128405_("X", pos.m_123341_()); c.m_128405_("Y", pos.m_123342_()); c.m_128405_("Z", pos.m_123343_()); return c; }
    public static BlockPos m_129239_(CompoundTag c) { return new BlockPos(c.m_128451_("X"), c.m_128451_("Y"), c.m_128451_("Z")); }
}
