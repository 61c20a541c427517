// Stand-in for DataFixerUpper com.mojang.serialization.MapCodec (no registry serves the host): encodes into a plain Java map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Only the stub's encode and decode shape is shown here; DataFixerUpper's MapCodec works on
 * DynamicOps.
 */
public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> out);
    /**
     * Returns the value itself; DataFixerUpper's decode yields a DataResult that can carry an
     * error.
     */
    public abstract A decode(Map<String, Object> in);
    public static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
        return new MapCodec<>() {
            @Override public void encode(A value, Map<String, Object> out) { encoder.accept(value, out); }
            @Override public A decode(Map<String, Object> in) { return decoder.apply(in); }
        };
    }
    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) { return of((b, m) -> encode(from.apply(b), m), m -> to.apply(decode(m))); }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }
    @SuppressWarnings("unchecked")
    public Codec<A> codec() { return Codec.of(a -> { Map<String, Object> m = new LinkedHashMap<>(); encode(a, m); return m; }, d -> decode((Map<String, Object>) d)); }
}
