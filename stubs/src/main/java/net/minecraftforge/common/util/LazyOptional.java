// Stand-in for Forge 1.20.1 net.minecraftforge.common.util.LazyOptional (no registry serves the host).
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T resolved; private boolean done; private boolean valid = true;
    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked") public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    private T getValue() {
        if (!valid || supplier == null) return null;
        if (!done) { resolved = Objects.requireNonNull(supplier.get(), "Supplier should not return null value"); done = true; }
        return resolved;
    }
    public boolean isPresent() { return getValue() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = getValue(); if (v != null) consumer.accept(v); }
    public <U> LazyOptional<U> lazyMap(Function<? super T, ? extends U> mapper) { return isPresent() ? of(() -> mapper.apply(getValue())) : empty(); }
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }
    public Optional<T> filter(Predicate<? super T> predicate) { return resolve().filter(predicate); }
    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }
    public T orElse(T other) { T v = getValue(); return v != null ? v : other; }
    public T orElseGet(Supplier<? extends T> other) { T v = getValue(); return v != null ? v : other.get(); }
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> ex) throws X { T v = getValue(); if (v != null) return v; throw ex.get(); }
    public T orElseThrow() { T v = getValue(); if (v == null) throw new java.util.NoSuchElementException("No value present"); return v; }
    /**
     * Forge's invalidate also runs listeners added through addListener; this stub has no
     * listeners.
     */
    public void invalidate() { valid = false; }
}
