// Stand-in for DataFixerUpper com.mojang.serialization.codecs.RecordCodecBuilder (no registry serves the host).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    final Function<O, F> getter; final MapCodec<F> codec;
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return builder.apply(new Instance<>()).codec; }
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) { return mapCodec(builder).codec(); }
    private static <O, F> void put(RecordCodecBuilder<O, F> f, O o, java.util.Map<String, Object> m) { f.codec.encode(f.getter.apply(o), m); }
    /**
     * Offers group for one to four fields only; DataFixerUpper's Instance accepts up to sixteen.
     */
    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> a) { return new P1<>(a); }
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b) { return new P2<>(a, b); }
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c) { return new P3<>(a, b, c); }
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c, RecordCodecBuilder<O, F4> d) { return new P4<>(a, b, c, d); }
    }
    public record P1<O, F1>(RecordCodecBuilder<O, F1> a) {
        /**
         * The Instance argument is ignored here; DataFixerUpper applies the constructor function
         * through it, collecting field errors in a DataResult.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function<F1, O> f) { return new RecordCodecBuilder<>(o -> o, MapCodec.of((o, m) -> put(a, o, m), m -> f.apply(a.codec.decode(m)))); }
    }
    public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<F1, F2, O> f) {
            return new RecordCodecBuilder<>(o -> o, MapCodec.of((o, m) -> { put(a, o, m); put(b, o, m); }, m -> f.apply(a.codec.decode(m), b.codec.decode(m))));
        }
    }
    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<F1, F2, F3, O> f) {
            return new RecordCodecBuilder<>(o -> o, MapCodec.of((o, m) -> { put(a, o, m); put(b, o, m); put(c, o, m); }, m -> f.apply(a.codec.decode(m), b.codec.decode(m), c.codec.decode(m))));
        }
    }
    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> a, RecordCodecBuilder<O, F2> b, RecordCodecBuilder<O, F3> c, RecordCodecBuilder<O, F4> d) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<F1, F2, F3, F4, O> f) {
            return new RecordCodecBuilder<>(o -> o, MapCodec.of((o, m) -> { put(a, o, m); put(b, o, m); put(c, o, m); put(d, o, m); }, m -> f.apply(a.codec.decode(m), b.codec.decode(m), c.codec.decode(m), d.codec.decode(m))));
        }
    }
}
