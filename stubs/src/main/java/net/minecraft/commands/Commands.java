// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands (no registry serves the host).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The game's own commands, registered before Forge's RegisterCommandsEvent adds the mods'. */
    public Commands() {
        // Only five game commands exist here; the real constructor takes a selection and build
        // context and registers the whole vanilla set.
        net.minecraft.server.commands.GiveCommand.register(dispatcher);
        net.minecraft.server.commands.SummonCommand.register(dispatcher);
        net.minecraft.server.commands.TeleportCommand.register(dispatcher);
        net.minecraft.server.commands.GameModeCommand.register(dispatcher);
        net.minecraft.server.commands.KillCommand.register(dispatcher);
    }
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    public int m_230957_(CommandSourceStack source, String command) {
        String c = command.startsWith("/") ? command.substring(1) : command;
        return m_242611_(dispatcher.parse(c, source), c);
    }
    public int m_242611_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try { return dispatcher.execute(parse); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
        catch (RuntimeException e) { source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e)); return 0; }
    }
}
