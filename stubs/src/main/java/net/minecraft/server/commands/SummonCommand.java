// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.SummonCommand (no registry serves the host): summon <entity> [x y z] through the spawn path (create, position, Forge's FinalizeSpawn and finalizeSpawn for mobs, addFreshEntity).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

public class SummonCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("entity", ResourceLocationArgument.id())
                        .executes(c -> summon(c.getSource(), ResourceLocationArgument.getId(c, "entity"), c.getSource().m_81371_()))
                        .then(Commands.m_82129_("pos", Vec3Argument.vec3())
                                .executes(c -> summon(c.getSource(), ResourceLocationArgument.getId(c, "entity"), Vec3Argument.getVec3(c, "pos"))))));
    }

    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(id);
        if (type == null || !type.m_20654_()) throw new CommandSyntaxException(null, new LiteralMessage("Unable to summon entity '" + id + "'"));
        ServerLevel level = source.m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException(null, new LiteralMessage("Unable to summon entity"));
        // Minecraft fails the command for positions outside the world's spawnable bounds; this
        // stub makes no such check.
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        if (entity instanceof Mob mob) {
            if (ForgeHooks.onFinalizeSpawn(mob, level, pos.f_82479_, pos.f_82480_, pos.f_82481_, MobSpawnType.COMMAND, null)) throw new CommandSyntaxException(null, new LiteralMessage("Unable to summon entity"));
        }
        if (!level.m_7967_(entity)) throw new CommandSyntaxException(null, new LiteralMessage("Unable to summon entity due to duplicate UUIDs"));
        // This stub adds the network id and UUID to the feedback; Minecraft's message names only
        // the summoned entity.
        source.m_288197_(() -> Component.m_237113_("Summoned new " + entity.m_5446_().getString() + " (id " + entity.m_19879_() + ", UUID " + entity.m_20148_() + ")"), true);
        return 1;
    }
}
