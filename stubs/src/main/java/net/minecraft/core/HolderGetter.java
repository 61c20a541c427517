// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderGetter (no registry serves the host).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);
    Optional<HolderSet.Named<T>> m_254901_(TagKey<T> tag);
    default Holder.Reference<T> m_255043_(ResourceKey<T> key) { return m_254902_(key).orElseThrow(() -> new IllegalStateException("Missing element " + key)); }
    default HolderSet.Named<T> m_254956_(TagKey<T> tag) { return m_254901_(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag)); }
}
