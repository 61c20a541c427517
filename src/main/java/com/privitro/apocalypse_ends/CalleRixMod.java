package com.privitro.apocalypse_ends;

import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.api.PlayerInstance;
import com.privitro.apocalypse_ends.commands.ApocalypseAgentCommand;
import com.privitro.apocalypse_ends.commands.ApocalypseAmuletCommand;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.manager.ArrowStormManager;
import com.privitro.apocalypse_ends.manager.Derive303Manager;
import com.privitro.apocalypse_ends.manager.TimeStopManager;
import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureProcessors;
import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureTypes;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 灾厄终途主类：由 CalleRixBootstrap 构造，在模组总线上完成全部注册。
 */
public class CalleRixMod {
    public static final Logger LOGGER = LogManager.getLogger(ApoocalypseEndsModCompat.MOD_ID);
    /** 本末与 303 实体（按实体 id），值为 EntityInstance<BenMoOriginEntityBase> / EntityInstance<Entity303Base>。 */
    @SuppressWarnings("rawtypes")
    public static final Map<Integer, EntityInstance> SS_INSTANCES = new ConcurrentHashMap<>();
    @SuppressWarnings("rawtypes")
    public static final Map<Integer, EntityInstance> ENTITY_303_INSTANCES = new ConcurrentHashMap<>();
    public static final Map<UUID, PlayerInstance> EOPL_PLAYERS = new ConcurrentHashMap<>();

    public CalleRixMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ApocalypseConfig.SPEC);
        BMModEntities.register(modBus);
        ModEffects.register(modBus);
        ModPotions.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModMenus.register(modBus);
        ModStructureTypes.register(modBus);
        ModStructureProcessors.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onLevelTick);
        MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onServerTick);
    }

    private static void onRegisterCommands(RegisterCommandsEvent event) {
        ApocalypseAmuletCommand.register(event.getDispatcher());
        ApocalypseAgentCommand.register(event.getDispatcher());
    }

    /** 管理器的逐刻驱动：每个服务端维度每刻结束时推进。 */
    private static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            Derive303Manager.getInstance().tick(level, level.m_46467_());
            TimeStopManager.getInstance().tick(level);
        }
    }

    private static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            ArrowStormManager.tickStorms();
        }
    }

    public static ResourceLocation rl(String path) {
        return new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, path);
    }

    public static ResourceLocation modLoc(String path) {
        return rl(path);
    }
}
