// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtIo (no registry serves the host).
package net.minecraft.nbt;

import java.io.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NbtIo {
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException { out.writeByte(Tag.TAG_COMPOUND); out.writeUTF(""); tag.m_6434_(out); }
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        // An empty root gives null here, while Minecraft's NbtIo throws IOException because its
        // end tag is not a compound.
        if (type == 0) return null;
        in.readUTF();
        if (!(read(type, in, 0) instanceof CompoundTag c)) throw new IOException("Root tag must be a named compound tag");
        return c;
    }
    static Tag read(byte type, DataInput in, int depth) throws IOException {
        // Minecraft also counts the bytes it reads, and it raises this depth error as a
        // RuntimeException, not an IOException.
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 1: return ByteTag.m_128266_(in.readByte());
            case 2: return ShortTag.m_129258_(in.readShort());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 7: { byte[] b = new byte[in.readInt()]; in.readFully(b); return new ByteArrayTag(b); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte et = in.readByte(); int n = in.readInt(); List<Tag> l = new ArrayList<>(n);
                for (int i = 0; i < n; i++) l.add(read(et, in, depth + 1));
                return new ListTag(l, n == 0 ? 0 : et);
            }
            case 10: {
                Map<String, Tag> m = new HashMap<>(); byte t;
                while ((t = in.readByte()) != 0) { String k = in.readUTF(); m.put(k, read(t, in, depth + 1)); }
                return new CompoundTag(m);
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }
}
