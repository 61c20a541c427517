// Stand-in for DataFixerUpper com.mojang.serialization.Codec (no registry serves the host): encodes to plain Java maps, lists and primitives.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/**
 * Bad input throws here; DataFixerUpper codecs return a DataResult and work through a DynamicOps.
 */
public interface Codec<A> {
    Object encode(A value);
    A decode(Object data);
    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override public Object encode(A value) { return encoder.apply(value); }
            @Override public A decode(Object data) { return decoder.apply(data); }
        };
    }
    Codec<Boolean> BOOL = of(b -> b, d -> (Boolean) d);
    Codec<Integer> INT = of(i -> i, d -> ((Number) d).intValue());
    Codec<Long> LONG = of(l -> l, d -> ((Number) d).longValue());
    Codec<Float> FLOAT = of(f -> f, d -> ((Number) d).floatValue());
    Codec<Double> DOUBLE = of(x -> x, d -> ((Number) d).doubleValue());
    Codec<String> STRING = of(s -> s, d -> (String) d);
    static <A> Codec<A> unit(A value) { return of(v -> Map.of(), d -> value); }
    /**
     * Checks the range only on decode; DataFixerUpper checks both directions.
     */
    static Codec<Integer> intRange(int min, int max) { return INT.xmap(i -> check(i, min, max), i -> i); }
    private static int check(int i, int min, int max) { if (i < min || i > max) throw new IllegalArgumentException("Value " + i + " outside of range [" + min + ":" + max + "]"); return i; }
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) { Codec<A> self = this; return of(b -> self.encode(from.apply(b)), d -> to.apply(self.decode(d))); }
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(l -> { List<Object> out = new ArrayList<>(); for (A a : l) out.add(self.encode(a)); return out; },
                d -> { List<A> out = new ArrayList<>(); for (Object o : (List<?>) d) out.add(self.decode(o)); return out; });
    }
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((a, m) -> m.put(name, self.encode(a)), m -> {
            if (!m.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + m);
            return self.decode(m.get(name));
        });
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((a, m) -> a.ifPresent(v -> m.put(name, self.encode(v))), m -> m.containsKey(name) ? Optional.of(self.decode(m.get(name))) : Optional.empty());
    }
    /**
     * Encoding writes a value equal to the default; DataFixerUpper omits the field then.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable); }
}
