// Stand-in host glue (plays the part of Forge's ModLoader and lifecycle hooks): fires the loading, registry, setup and server events in Forge's order.
package standin;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.common.slottype.SlotTypeManager;

final class Forge {
    /** The host's own mods besides the ones found through mods.toml. */
    static final String[] HOST_MODS = {"minecraft", "forge", "geckolib", "curios", "terrablender", "jei"};
    static ServerPlayer localPlayer;

    private Forge() {
    }

    static IEventBus newModBus(String modId) {
        ModList.setLoaded(HOST_MODS);
        ModList.setLoaded(modId);
        ModLoadingContext.setActiveNamespace(modId);
        EventBus bus = new EventBus();
        FMLJavaModLoadingContext.setModEventBus(bus);
        return bus;
    }

    /**
     * Each event goes to every mod bus in turn on the calling thread, and work queued through
     * enqueueWork runs right after it, whereas Forge dispatches its parallel lifecycle events to
     * mods on worker threads.
     */
    private static void post(List<IEventBus> buses, Event event) {
        for (IEventBus bus : buses) {
            bus.post(event);
        }
        ParallelDispatchEvent.runEnqueuedWork();
    }

    static void fireRegistries(List<IEventBus> buses) {
        // 原版内容先于模组注册，与游戏引导时一致。
        for (Class<?> vanilla : new Class<?>[]{Blocks.class, Items.class, EntityType.class, MobEffects.class, Attributes.class}) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (var key : RegisterEvent.orderedKeys()) {
            post(buses, new RegisterEvent(key));
        }
        post(buses, new EntityAttributeCreationEvent());
    }

    static void fireSetup(List<IEventBus> buses, Dist dist) {
        new Curios();
        post(buses, new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            Client.registerClient(buses);
            post(buses, new FMLClientSetupEvent());
        }
        post(buses, new InterModEnqueueEvent());
        InterModComms.getMessages("curios").forEach(m -> SlotTypeManager.processMessage(m.getMethod(), m.getMessageSupplier()));
        post(buses, new InterModProcessEvent());
        post(buses, new FMLLoadCompleteEvent());
    }

    static void fireServerStart(MinecraftServer server) {
        ServerLifecycleHooks.setCurrentServer(server);
        // The three start events are posted back to back with nothing in between, while the game
        // loads its levels after ServerAboutToStartEvent and before ServerStartingEvent.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Client mode: the local player logs in to the integrated server, and the client side opens. */
    static void startClient(MinecraftServer server) {
        // One ServerPlayer, with a fixed name and a UUID derived from that name, serves as both
        // the server's and the client's player; in the game the client holds its own player
        // object, kept in step over the network.
        localPlayer = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes()), "Dev"));
        ServerPlayer player = localPlayer;
        SimpleChannel.localPlayer = () -> player;
        server.m_6846_().placeNewPlayer(localPlayer);
        Client.open(localPlayer);
        Client.loadJei();
    }

    static void runCommand(MinecraftServer server, Dist dist, String line) {
        CommandSourceStack source = server.m_129893_();
        if (dist == Dist.CLIENT && localPlayer != null) {
            source = new CommandSourceStack(server, localPlayer.m_20182_(), new Vec2(localPlayer.m_146909_(), localPlayer.m_146908_()),
                    (ServerLevel) localPlayer.m_9236_(), 4, localPlayer.m_7755_().getString(), localPlayer.m_7755_(), server, localPlayer);
        }
        server.m_129892_().m_230957_(source, line);
    }

    /** A console line for the client's inputs: @press KEY, @release KEY, @use, @useon x y z [face], @attack [id], @interact [id], @break x y z [face], @click x y [button]; without an id the entity under the crosshair. */
    static void runInput(Dist dist, String line) {
        String[] a = line.substring(1).trim().split("\\s+");
        if (dist != Dist.CLIENT) {
            System.out.println("Client inputs need the client start: " + line);
            return;
        }
        try {
            switch (a[0]) {
                case "press" -> Client.pressKey(keyCode(a[1]));
                case "release" -> Client.releaseKey(keyCode(a[1]));
                case "use" -> Client.useItem(InteractionHand.MAIN_HAND);
                case "releaseuse" -> Client.releaseUse();
                case "useon" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    Direction face = a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP;
                    BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82549_(new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_()).m_82490_(0.5)), face, pos, false);
                    if (!Client.useItemOn(InteractionHand.MAIN_HAND, hit).m_19077_()) Client.useItemOn(InteractionHand.OFF_HAND, hit);
                }
                case "attack", "interact" -> {
                    Entity target = a.length > 1 ? localPlayer.m_9236_().m_6815_(Integer.parseInt(a[1])) : Client.lookedAt();
                    if (target == null) System.out.println("No entity " + (a.length > 1 ? a[1] : "under the crosshair"));
                    else if (a[0].equals("attack")) Client.attack(target.m_19879_());
                    else if (!Client.interact(target.m_19879_(), InteractionHand.MAIN_HAND).m_19077_()) Client.interact(target.m_19879_(), InteractionHand.OFF_HAND);
                }
                case "break" -> Client.breakBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                        a.length > 4 ? Direction.valueOf(a[4].toUpperCase(Locale.ROOT)) : Direction.UP);
                case "click" -> Client.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
                default -> System.out.println("Unknown input: " + line);
            }
        } catch (RuntimeException e) {
            System.out.println("Bad input \"" + line + "\": " + e);
        }
    }

    /** GLFW key codes by name: a letter or digit, a named key (SPACE, ESCAPE, ENTER, TAB, LSHIFT, LCTRL, LALT, RSHIFT, RCTRL, RALT, arrows UP/DOWN/LEFT/RIGHT, F1-F12) or the code itself. */
    static int keyCode(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.length() == 1 && Character.isLetterOrDigit(n.charAt(0))) return n.charAt(0);
        if (n.matches("F([1-9]|1[0-2])")) return 289 + Integer.parseInt(n.substring(1));
        return switch (n) {
            case "SPACE" -> 32;
            case "ESCAPE", "ESC" -> 256;
            case "ENTER" -> 257;
            case "TAB" -> 258;
            case "RIGHT" -> 262;
            case "LEFT" -> 263;
            case "DOWN" -> 264;
            case "UP" -> 265;
            case "LSHIFT" -> 340;
            case "LCTRL" -> 341;
            case "LALT" -> 342;
            case "RSHIFT" -> 344;
            case "RCTRL" -> 345;
            case "RALT" -> 346;
            default -> Integer.parseInt(n);
        };
    }

    static void tickClient() {
        // Rendering runs exactly once per tick, right after the END phase, while the game renders
        // frames on their own schedule, often several per tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Client.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        Client.render();
    }

    static void fireServerStop(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.m_6846_().m_11302_();
        server.m_7570_(false);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
