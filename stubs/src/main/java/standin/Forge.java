// Stand-in host glue (plays the part of Forge's ModLoader and lifecycle hooks): fires the loading, registry, setup and server events in Forge's order.
package standin;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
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
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** Client mode: the local player logs in to the integrated server, and the client side opens. */
    static void startClient(MinecraftServer server) {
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

    static void tickClient() {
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
