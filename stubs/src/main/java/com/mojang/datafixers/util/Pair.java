// Stand-in for DataFixerUpper com.mojang.datafixers.util.Pair (no registry serves the host).
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.function.Function;

public class Pair<F, S> {
    private final F first; private final S second;
    public Pair(F first, S second) { this.first = first; this.second = second; }
    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }
    public F getFirst() { return first; }
    public S getSecond() { return second; }
    public Pair<S, F> swap() { return of(second, first); }
    public <F2> Pair<F2, S> mapFirst(Function<? super F, ? extends F2> f) { return of(f.apply(first), second); }
    public <S2> Pair<F, S2> mapSecond(Function<? super S, ? extends S2> f) { return of(first, f.apply(second)); }
    @Override public boolean equals(Object o) { return o instanceof Pair<?, ?> p && Objects.equals(first, p.first) && Objects.equals(second, p.second); }
    @Override public int hashCode() { return Objects.hash(first, second); }
    @Override public String toString() { return "(" + first + ", " + second + ")"; }
}
