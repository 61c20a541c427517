// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument (no registry serves the host): one target, a player by name, @s, @p, or (entities) an entity id or UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Comparator;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    private final boolean playersOnly;
    private EntityArgument(boolean playersOnly) { this.playersOnly = playersOnly; }
    public static EntityArgument entity() { return new EntityArgument(false); }
    public static EntityArgument player() { return new EntityArgument(true); }
    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw CommandSyntaxException.at(playersOnly ? "Expected player" : "Expected entity", reader);
        return reader.getString().substring(start, reader.getCursor());
    }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (resolve(context.getSource(), context.getArgument(name, String.class), true) instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException(null, new LiteralMessage("No player was found"));
    }
    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Entity e = resolve(context.getSource(), context.getArgument(name, String.class), false);
        if (e == null) throw new CommandSyntaxException(null, new LiteralMessage("No entity was found"));
        return e;
    }
    private static Entity resolve(CommandSourceStack source, String target, boolean playersOnly) throws CommandSyntaxException {
        if (target.equals("@s")) return source.m_81374_();
        if (target.equals("@p")) return source.m_81377_().m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == source.m_81372_() && p.m_6084_())
                .min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).orElse(null);
        ServerPlayer player = source.m_81377_().m_6846_().m_11255_(target);
        if (player != null || playersOnly) return player;
        for (ServerLevel level : source.m_81377_().m_129785_()) {
            Entity e;
            try { e = target.matches("-?\\d+") ? level.m_6815_(Integer.parseInt(target)) : level.m_8791_(UUID.fromString(target)); }
            catch (IllegalArgumentException notAnId) { return null; }
            if (e != null && !e.m_213877_()) return e;
        }
        return null;
    }
}
