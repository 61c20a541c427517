// Stand-in for Mojang brigadier com.mojang.brigadier.CommandDispatcher (no registry serves the host).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;
    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public RootCommandNode<S> getRoot() { return root; }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node held in the tree under that literal; brigadier returns the freshly
        // built node, which differs when an existing literal of that name absorbed it.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }
    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }
    public int execute(StringReader input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) throw parse.getError();
        CommandContext<S> ctx = parse.getContext();
        if (ctx.getCommand() == null) { StringReader r = new StringReader(ctx.getInput()); r.setCursor(r.getTotalLength()); throw CommandSyntaxException.at("Unknown or incomplete command, see below for error", r); }
        // Runs only the parsed node's command; redirects and forks, which brigadier follows, are
        // not handled here.
        return ctx.getCommand().run(ctx);
    }
    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }
    public ParseResults<S> parse(StringReader command, S source) {
        Object[] best = parseNodes(root, new StringReader(command), source, new LinkedHashMap<>());
        return new ParseResults<>(source, (StringReader) best[0], castArgs(best[1]), castCommand(best[2]), castNode(best[3]), (CommandSyntaxException) best[4]);
    }
    @SuppressWarnings("unchecked") private Map<String, Object> castArgs(Object o) { return (Map<String, Object>) o; }
    @SuppressWarnings("unchecked") private Command<S> castCommand(Object o) { return (Command<S>) o; }
    @SuppressWarnings("unchecked") private CommandNode<S> castNode(Object o) { return (CommandNode<S>) o; }
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining(); int sp = rest.indexOf(' '); String word = sp < 0 ? rest : rest.substring(0, sp);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) {
            if (c instanceof LiteralCommandNode<S> l) { if (l.getLiteral().equals(word)) return List.of(c); }
            else args.add(c);
        }
        return args;
    }
    private static CommandSyntaxException deeper(CommandSyntaxException a, CommandSyntaxException b) { return a == null || b.getCursor() > a.getCursor() ? b : a; }
    private Object[] parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        CommandSyntaxException err = null; Object[] incomplete = null;
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader); Map<String, Object> a = new LinkedHashMap<>(args);
            try { child.parse(r, a); } catch (CommandSyntaxException e) { err = deeper(err, e); continue; }
            if (!r.canRead()) {
                Object[] res = {r, a, child.getCommand(), child, null};
                // Returns on the first child that consumes the rest and has a command; brigadier
                // parses every relevant child and keeps the best-ranked result.
                if (child.getCommand() != null) return res;
                if (incomplete == null) incomplete = res;
                continue;
            }
            // Skips the next character without checking that it is a space; brigadier reports a
            // missing argument separator there.
            r.skip();
            if (child.getChildren().isEmpty()) { err = deeper(err, CommandSyntaxException.at("Incorrect argument for command", r)); continue; }
            Object[] sub = parseNodes(child, r, source, a);
            if (sub[4] == null && sub[2] != null) return sub;
            if (sub[4] != null) err = deeper(err, (CommandSyntaxException) sub[4]);
            else if (incomplete == null) incomplete = sub;
        }
        if (incomplete != null && err == null) return incomplete;
        if (err == null) err = CommandSyntaxException.at(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", reader);
        return new Object[]{reader, args, null, node, err};
    }
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        suggest(root, new StringReader(input), source, new LinkedHashMap<>(), out);
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(out)));
    }
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) { return getCompletionSuggestions(parse.getReader().getString(), parse.getContext().getSource()); }
    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, Set<String> out) {
        boolean last = reader.getRemaining().indexOf(' ') < 0;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (last) {
                try { out.addAll(child.listSuggestions(new CommandContext<>(source, reader.getString(), args, null), new SuggestionsBuilder(reader.getString(), reader.getCursor())).join().getList()); } catch (CommandSyntaxException ignored) {}
                continue;
            }
            StringReader r = new StringReader(reader); Map<String, Object> a = new LinkedHashMap<>(args);
            try { child.parse(r, a); } catch (CommandSyntaxException e) { continue; }
            if (r.canRead() && r.peek() == ' ') { r.skip(); suggest(child, r, source, a, out); }
        }
    }
    public Collection<String> getAllUsage(CommandNode<S> node, S source, boolean restricted) {
        List<String> out = new ArrayList<>(); usage(node, source, "", restricted, out); return out;
    }
    private void usage(CommandNode<S> node, S source, String prefix, boolean restricted, List<String> out) {
        if (restricted && !node.canUse(source)) return;
        // Includes the start node's own usage text unless it is the root; brigadier lists the
        // paths below the given node without its name.
        String p = node == root ? "" : prefix.isEmpty() ? node.getUsageText() : prefix + " " + node.getUsageText();
        if (node.getCommand() != null && node != root) out.add(p);
        for (CommandNode<S> c : node.getChildren()) usage(c, source, p, restricted, out);
    }
}
