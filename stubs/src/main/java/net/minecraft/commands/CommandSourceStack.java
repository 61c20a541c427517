// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (no registry serves the host).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source; private final Vec3 position; private final Vec2 rotation; private final ServerLevel level;
    private final int permissionLevel; private final String textName; private final Component displayName; private final MinecraftServer server; private final Entity entity;
    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
        this.source = source; this.position = position; this.rotation = rotation; this.level = level; this.permissionLevel = permissionLevel;
        this.textName = textName; this.displayName = displayName; this.server = server; this.entity = entity;
    }
    public CommandSourceStack m_81329_(Entity e) { return new CommandSourceStack(source, position, rotation, level, permissionLevel, e.m_7755_().getString(), e.m_5446_(), server, e); }
    public CommandSourceStack m_81348_(Vec3 pos) { return new CommandSourceStack(source, pos, rotation, level, permissionLevel, textName, displayName, server, entity); }
    public CommandSourceStack m_81325_(int perm) { return new CommandSourceStack(source, position, rotation, level, perm, textName, displayName, server, entity); }
    public CommandSourceStack m_81327_(ServerLevel l) { return new CommandSourceStack(source, position, rotation, l, permissionLevel, textName, displayName, server, entity); }
    /**
     * Drops output by swapping in the no-op source; the real stack keeps its source and sets a
     * silent flag.
     */
    public CommandSourceStack m_81324_() { return new CommandSourceStack(CommandSource.f_80164_, position, rotation, level, permissionLevel, textName, displayName, server, entity); }
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public int permissionLevel() { return permissionLevel; }
    public Vec3 m_81371_() { return position; }
    public Vec2 m_81376_() { return rotation; }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public Entity m_81374_() throws CommandSyntaxException { if (entity == null) throw new CommandSyntaxException(null, new LiteralMessage("An entity is required to run this command here")); return entity; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw new CommandSyntaxException(null, new LiteralMessage("A player is required to run this command here")); }
    public ServerPlayer m_230896_() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean m_230897_() { return entity instanceof ServerPlayer; }
    public MinecraftServer m_81377_() { return server; }
    public String m_81368_() { return textName; }
    public Component m_81357_() { return displayName; }
    /**
     * The flag is ignored here; the real stack also relays the message to operators when it is
     * true, and sends nothing at all once output is suppressed.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { if (source.m_6999_()) source.m_213846_(message.get()); }
    public void m_81352_(Component message) { if (source.m_7028_()) source.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
}
