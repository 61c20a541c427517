// Stand-in for Mojang brigadier com.mojang.brigadier.arguments.BoolArgumentType (no registry serves the host).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

/**
 * getExamples is not overridden, so it gives an empty list here, unlike Brigadier, which gives
 * true and false.
 */
public class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {}
    public static BoolArgumentType bool() { return new BoolArgumentType(); }
    public static boolean getBool(CommandContext<?> context, String name) { return context.getArgument(name, Boolean.class); }
    @Override public Boolean parse(StringReader reader) throws CommandSyntaxException { return reader.readBoolean(); }
    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if ("true".startsWith(builder.getRemainingLowerCase())) builder.suggest("true");
        if ("false".startsWith(builder.getRemainingLowerCase())) builder.suggest("false");
        return builder.buildFuture();
    }
}
