// Stand-in for Mojang brigadier com.mojang.brigadier.builder.RequiredArgumentBuilder (no registry serves the host).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.ArgumentCommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name; private final ArgumentType<T> type; private SuggestionProvider<S> suggestionsProvider;
    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) { this.suggestionsProvider = provider; return this; }
    public SuggestionProvider<S> getSuggestionsProvider() { return suggestionsProvider; }
    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    public ArgumentType<T> getType() { return type; }
    public String getName() { return name; }
    /**
     * Unlike brigadier, the node gets no redirect, redirect modifier or fork flag; only name,
     * type, command, requirement and suggestions.
     */
    @Override public ArgumentCommandNode<S, T> build() { return withChildren(new ArgumentCommandNode<>(name, type, getCommand(), getRequirement(), suggestionsProvider)); }
}
