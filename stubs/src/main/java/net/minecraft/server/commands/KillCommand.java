// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.KillCommand (no registry serves the host): kill [target] (the source itself when left out) through the entity's own kill().
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class KillCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("kill").requires(s -> s.m_6761_(2))
                .executes(c -> kill(c.getSource(), c.getSource().m_81374_()))
                .then(Commands.m_82129_("target", EntityArgument.entity())
                        .executes(c -> kill(c.getSource(), EntityArgument.getEntity(c, "target")))));
    }

    private static int kill(CommandSourceStack source, Entity entity) {
        entity.m_6074_();
        source.m_288197_(() -> Component.m_237113_("Killed " + entity.m_5446_().getString()), true);
        return 1;
    }
}
