// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.TeleportCommand (no registry serves the host): tp <target> <x y z> and tp <target> <destination entity>.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class TeleportCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.entity())
                        .then(Commands.m_82129_("location", Vec3Argument.vec3())
                                .executes(c -> teleport(c.getSource(), EntityArgument.getEntity(c, "target"), c.getSource().m_81372_(), Vec3Argument.getVec3(c, "location"))))
                        .then(Commands.m_82129_("destination", EntityArgument.entity())
                                .executes(c -> {
                                    Entity to = EntityArgument.getEntity(c, "destination");
                                    return teleport(c.getSource(), EntityArgument.getEntity(c, "target"), (ServerLevel) to.m_9236_(), to.m_20182_());
                                }))));
    }

    private static int teleport(CommandSourceStack source, Entity entity, ServerLevel level, Vec3 pos) {
        // Forge's teleport-command event is not posted in this stub, and motion is left as it was;
        // Minecraft posts that event, which can cancel or change the move, and clears vertical
        // motion for entities that are not gliding.
        if (entity instanceof ServerPlayer player) player.m_8999_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, player.m_146908_(), player.m_146909_());
        else entity.m_264318_(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, Set.of(), entity.m_146908_(), entity.m_146909_());
        source.m_288197_(() -> Component.m_237113_(String.format("Teleported %s to %.2f, %.2f, %.2f", entity.m_5446_().getString(), pos.f_82479_, pos.f_82480_, pos.f_82481_)), true);
        return 1;
    }
}
