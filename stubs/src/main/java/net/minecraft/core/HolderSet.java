// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderSet (no registry serves the host).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();
    default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    default int m_203632_() { return contents().size(); }
    default Holder<T> m_203662_(int i) { return contents().get(i); }
    /**
     * Membership here is a scan of the list by equality or matching key; the game's named set
     * instead asks the holder whether it carries the tag.
     */
    default boolean m_203333_(Holder<T> h) {
        for (Holder<T> x : contents()) if (x.equals(h) || (x.m_203543_().isPresent() && x.m_203543_().equals(h.m_203543_()))) return true;
        return false;
    }
    default Optional<TagKey<T>> m_245234_() { return Optional.empty(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }
    @SafeVarargs static <T> Direct<T> m_205809_(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> Direct<T> m_205800_(List<? extends Holder<T>> holders) { return new Direct<>(new ArrayList<>(holders)); }
    record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {}
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key; private final List<Holder<T>> contents = new ArrayList<>();
        public Named(TagKey<T> key) { this.key = key; }
        public TagKey<T> m_205839_() { return key; }
        @Override public List<Holder<T>> contents() { return contents; }
        @Override public Optional<TagKey<T>> m_245234_() { return Optional.of(key); }
    }
}
