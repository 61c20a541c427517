// Stand-in for Minecraft 1.20.1 net.minecraft.util.StringRepresentable (no registry serves the host).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) {
        E[] all = values.get();
        // Unknown names throw; Minecraft returns a failed DataResult instead.
        return Codec.STRING.xmap(s -> { for (E e : all) if (e.m_7912_().equals(s)) return e; throw new IllegalArgumentException("Unknown element name: " + s); }, StringRepresentable::m_7912_);
    }
}
