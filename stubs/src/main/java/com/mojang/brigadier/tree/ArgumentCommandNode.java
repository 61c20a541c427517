// Stand-in for Mojang brigadier com.mojang.brigadier.tree.ArgumentCommandNode (no registry serves the host).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name; private final ArgumentType<T> type; private final SuggestionProvider<S> customSuggestions;
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> customSuggestions) { super(command, requirement); this.name = name; this.type = type; this.customSuggestions = customSuggestions; }
    public ArgumentType<T> getType() { return type; }
    public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }
    @Override public String getName() { return name; }
    @Override public String getUsageText() { return "<" + name + ">"; }
    @Override public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        T result = type.parse(reader);
        // Brigadier makes this separator check in its dispatcher after each node, not in the node;
        // the value is stored bare, without the ParsedArgument range Brigadier records.
        if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader);
        arguments.put(name, result);
    }
    @Override public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        return customSuggestions == null ? type.listSuggestions(context, builder) : customSuggestions.getSuggestions(context, builder);
    }
    @Override public String toString() { return "<argument " + name + ":" + type + ">"; }
}
