// Stand-in for Mojang brigadier com.mojang.brigadier.suggestion.Suggestions (no registry serves the host).
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Holds bare strings, not Brigadier's Suggestion objects with ranges.
 */
public class Suggestions {
    private final List<String> list;
    public Suggestions(List<String> list) { this.list = List.copyOf(list); }
    public List<String> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }
    @Override public String toString() { return "Suggestions" + list; }
}
