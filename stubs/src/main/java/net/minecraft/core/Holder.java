// Stand-in for Minecraft 1.20.1 net.minecraft.core.Holder (no registry serves the host).
package net.minecraft.core;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> extends java.util.function.Supplier<T> {
    T m_203334_();
    @Override default T get() { return m_203334_(); }
    Optional<ResourceKey<T>> m_203543_();
    default boolean m_203633_() { return true; }
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }
    default boolean m_203373_(ResourceLocation id) { return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false); }
    default boolean m_203656_(TagKey<T> tag) { return false; }
    default Stream<TagKey<T>> m_203616_() { return Stream.empty(); }
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }
    record Direct<T>(T m_203334_) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
    }
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key; private T value; private final Set<TagKey<T>> tags = new HashSet<>();
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public ResourceKey<T> m_205785_() { return key; }
        public void bindValue(T v) { value = v; }
        /**
         * Tags accumulate one at a time here and are never cleared, whereas the game's Reference
         * replaces its whole tag set each time tags are bound.
         */
        public void bindTag(TagKey<T> tag) { tags.add(tag); }
        @Override public T m_203334_() { if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry"); return value; }
        @Override public boolean m_203633_() { return value != null; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Stream<TagKey<T>> m_203616_() { return tags.stream(); }
        @Override public boolean equals(Object o) { return o instanceof Reference<?> r && r.key.equals(key) && Objects.equals(r.value, value); }
        @Override public int hashCode() { return key.hashCode(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
