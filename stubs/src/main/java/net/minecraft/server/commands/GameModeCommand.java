// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.GameModeCommand (no registry serves the host): gamemode <survival|creative|adventure|spectator> [player].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamemode").requires(s -> s.m_6761_(2));
        for (GameType type : GameType.values()) {
            // The optional target is a single player in this stub, and success returns 1;
            // Minecraft accepts several players and returns how many changed mode.
            root.then(Commands.m_82127_(type.name().toLowerCase(Locale.ROOT))
                    .executes(c -> set(c.getSource(), c.getSource().m_81375_(), type))
                    .then(Commands.m_82129_("target", EntityArgument.player())
                            .executes(c -> set(c.getSource(), EntityArgument.getPlayer(c, "target"), type))));
        }
        dispatcher.register(root);
    }

    private static int set(CommandSourceStack source, ServerPlayer player, GameType type) {
        if (!player.m_143403_(type)) return 0;
        String mode = type.name().charAt(0) + type.name().substring(1).toLowerCase(Locale.ROOT) + " Mode";
        source.m_288197_(() -> Component.m_237113_(player == source.m_81373_() ? "Set own game mode to " + mode : "Set " + player.m_7755_().getString() + "'s game mode to " + mode), true);
        return 1;
    }
}
