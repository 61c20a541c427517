// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (no registry serves the host).
package net.minecraft.server;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements CommandSource, Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final boolean dedicated;
    private final RegistryAccess registryAccess = RegistryAccess.BUILTIN;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();
    private File serverDirectory = new File(".");
    private volatile boolean running = true;
    private int tickCount;
    private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<>();
    public MinecraftServer() { this(true); }
    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        for (ResourceLocation id : standin.DataPack.read("dimension").keySet()) { ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id); levels.put(key, new ServerLevel(this, key)); }
        recipes.load(standin.DataPack.read("recipes"));
        advancements.load(standin.DataPack.read("advancements"));
        ConfiguredFeature.load(registryAccess.m_175515_(Registries.f_256911_), standin.DataPack.read("worldgen/configured_feature"));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_(), dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED, CommandBuildContext.m_255061_(registryAccess)));
    }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }
    public Set<ResourceKey<Level>> m_129784_() { return Collections.unmodifiableSet(levels.keySet()); }
    public PlayerList m_6846_() { return playerList; }
    public RegistryAccess m_206579_() { return registryAccess; }
    public Commands m_129892_() { return commands; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public RecipeManager m_129894_() { return recipes; }
    public int m_129921_() { return tickCount; }
    public File m_6237_() { return serverDirectory; }
    public void setServerDirectory(File dir) { serverDirectory = dir; }
    public boolean m_6982_() { return dedicated; }
    public boolean m_129918_() { return running; }
    public boolean isHalted() { return !running; }
    /**
     * waitForShutdown is ignored in this stub; Minecraft also joins the server thread when it is
     * true.
     */
    public void m_7570_(boolean waitForShutdown) { running = false; }
    public CommandSourceStack m_129893_() {
        ServerLevel level = m_129783_();
        // The position is always the origin in this stub, while Minecraft uses the overworld's
        // shared spawn position.
        return new CommandSourceStack(this, new Vec3(0, 0, 0), new Vec2(0, 0), level, 4, "Server", Component.m_237113_("Server"), this, null);
    }
    public void tickOnce() {
        BooleanSupplier haveTime = () -> true;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        tickCount++;
        m_18699_();
        for (ServerLevel level : levels.values()) level.m_8793_(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }
    /**
     * Every task waits here for tickOnce or m_18699_, unlike Minecraft, which runs a task at once
     * when called on the server thread outside another task.
     */
    @Override public void execute(Runnable task) { pending.add(task); }
    public void m_18699_() { Runnable r; while ((r = pending.poll()) != null) r.run(); }
    /**
     * Printed to standard output in this stub, while Minecraft writes the text to its logger at
     * info level.
     */
    @Override public void m_213846_(Component message) { System.out.println(message.getString()); }
}
