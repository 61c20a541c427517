/*
 * Bootstraps the mod once, at construction. It attaches deferred registers and other registries to
 * the mod event bus, sets up network channels, curses and advancement triggers, and then adds
 * game-bus listeners for spawning, badges, rings, skill books and death handling. Client-only
 * listeners are added only on the client, and the command listener is added only elsewhere. Its
 * own tick listeners drive the shared managers, and the attribute listener supplies base
 * attributes for each living type. The three static maps are shared registries;
 * VirtualEntityHunter sweeps the first two by entity state.
 */
package com.privitro.apocalypse_ends;

import com.privitro.apocalypse_ends.achievements.BadgeAdvancementTrigger;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.api.PlayerInstance;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.blocks.ModBlockEntityTypes;
import com.privitro.apocalypse_ends.blocks.entity.ModBlockEntities;
import com.privitro.apocalypse_ends.client.ClientModEvents;
import com.privitro.apocalypse_ends.client.FeiShengDimensionEffects;
import com.privitro.apocalypse_ends.client.ShenYunModeInputHandler;
import com.privitro.apocalypse_ends.commands.ApocalypseAgentCommand;
import com.privitro.apocalypse_ends.commands.ApocalypseAmuletCommand;
import com.privitro.apocalypse_ends.commands.EndDecayCommand;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.AbstractBelieverEntity;
import com.privitro.apocalypse_ends.entities.AdvancedWitchEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseCreature;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseGuardianEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;
import com.privitro.apocalypse_ends.entities.ApocalypsePuppetEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseShulkerEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseSplitterEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseWitchEntity;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleShadeEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.AscendedGhastEntity;
import com.privitro.apocalypse_ends.entities.AscendedPhantomCloneEntity;
import com.privitro.apocalypse_ends.entities.AscendedPhantomEntity;
import com.privitro.apocalypse_ends.entities.BlockZombieEntity;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.entities.BloodBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.BloodBlazeEntity;
import com.privitro.apocalypse_ends.entities.BloodMonolithEntity;
import com.privitro.apocalypse_ends.entities.BloodZombieEntity;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.DesertScoutEntity;
import com.privitro.apocalypse_ends.entities.DisasterPotionWitchKingEntity;
import com.privitro.apocalypse_ends.entities.EndCrawlerEntity;
import com.privitro.apocalypse_ends.entities.EndDecayCorpseEntity;
import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;
import com.privitro.apocalypse_ends.entities.EndSpiderEntity;
import com.privitro.apocalypse_ends.entities.EnderEntity;
import com.privitro.apocalypse_ends.entities.EnderWormEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;
import com.privitro.apocalypse_ends.entities.FlameSunPillarEntity;
import com.privitro.apocalypse_ends.entities.HolyEnglishStonePillarEntity;
import com.privitro.apocalypse_ends.entities.HolySpiritEntity;
import com.privitro.apocalypse_ends.entities.HolyStonePillarEntity;
import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.entities.LightningBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.LightningPillarEntity;
import com.privitro.apocalypse_ends.entities.LightningSlime;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.privitro.apocalypse_ends.entities.PaleBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.PaleDoomEntity;
import com.privitro.apocalypse_ends.entities.PaleSlime;
import com.privitro.apocalypse_ends.entities.PhantomApostleEntity;
import com.privitro.apocalypse_ends.entities.PhantomCloneEntity;
import com.privitro.apocalypse_ends.entities.Pilgrim;
import com.privitro.apocalypse_ends.entities.PilgrimEntity;
import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.entities.PilgrimNecromancerEntity;
import com.privitro.apocalypse_ends.entities.PilgrimPiglinBruteEntity;
import com.privitro.apocalypse_ends.entities.PilgrimSnowGolemEntity;
import com.privitro.apocalypse_ends.entities.PilgrimSpiritPigEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;
import com.privitro.apocalypse_ends.entities.RedSunPillarEntity;
import com.privitro.apocalypse_ends.entities.SacredAbyssMachineGunEntity;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.privitro.apocalypse_ends.entities.SoulReaperEntity;
import com.privitro.apocalypse_ends.entities.SoulReaverEntity;
import com.privitro.apocalypse_ends.entities.SpikedRingEntity;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.SunBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.SunBlazeEntity;
import com.privitro.apocalypse_ends.entities.SunGhastEntity;
import com.privitro.apocalypse_ends.entities.SunPillarEntity;
import com.privitro.apocalypse_ends.entities.SunSlime;
import com.privitro.apocalypse_ends.entities.TianLingEntity;
import com.privitro.apocalypse_ends.entities.TianXunBingEntity;
import com.privitro.apocalypse_ends.entities.TrackerEntity;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.entities.VerdantBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.VerdantMonolithEntity;
import com.privitro.apocalypse_ends.entities.VerdantSlime;
import com.privitro.apocalypse_ends.entities.WitherObeliskEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDeathAuraEntity;
import com.privitro.apocalypse_ends.events.BenMoShenHuanReliveHandler;
import com.privitro.apocalypse_ends.events.FenyongKillHandler;
import com.privitro.apocalypse_ends.events.XuXinReliveHandler;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.manager.ArrowStormManager;
import com.privitro.apocalypse_ends.manager.Derive303Manager;
import com.privitro.apocalypse_ends.manager.SkillBookEffectHandler;
import com.privitro.apocalypse_ends.manager.TimeStopManager;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.recipes.ModRecipes;
import com.privitro.apocalypse_ends.rings.AnvilHandler;
import com.privitro.apocalypse_ends.rings.RingCurioEventHandler;
import com.privitro.apocalypse_ends.rings.RingInitHandler;
import com.privitro.apocalypse_ends.rings.RingMagicRegenHandler;
import com.privitro.apocalypse_ends.world.EndDecaySpawnHandler;
import com.privitro.apocalypse_ends.world.PilgrimageBadgeHandler;
import com.privitro.apocalypse_ends.worldgen.ModBiomes;
import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureProcessors;
import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureTypes;

import dev.callerix.bootstrap.ExplicitEventRegistrar;
import dev.callerix.protection.RegistrationGuardian;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 灾厄终途主类：由 CalleRixBootstrap 构造，在模组总线上完成全部注册。
 */
public class CalleRixMod {
    /**
     * Shared logger under the mod id. VirtualEntityHunter writes its debug messages through it.
     */
    public static final Logger LOGGER = LogManager.getLogger(ApoocalypseEndsModCompat.MOD_ID);
    /** 本末与 303 实体（按实体 id），值为 EntityInstance<BenMoOriginEntityBase> / EntityInstance<Entity303Base>。 */
    @SuppressWarnings("rawtypes")
    public static final Map<Integer, EntityInstance> SS_INSTANCES = new ConcurrentHashMap<>();
    /**
     * Same shape as SS_INSTANCES, but for the 303 entities. Both maps are ConcurrentHashMaps, so
     * VirtualEntityHunter can iterate them or call removeIf on them while other code puts entries,
     * without a ConcurrentModificationException. Entries are keyed by int entity id, so a second
     * put under the same id replaces the earlier entry.
     */
    @SuppressWarnings("rawtypes")
    public static final Map<Integer, EntityInstance> ENTITY_303_INSTANCES = new ConcurrentHashMap<>();
    /**
     * Keyed by player UUID rather than int entity id, so the key stays stable across respawn, when
     * a player entity gets a new id. Unlike the two maps above, VirtualEntityHunter does not sweep
     * it.
     */
    public static final Map<UUID, PlayerInstance> EOPL_PLAYERS = new ConcurrentHashMap<>();

    /**
     * Runs once while Forge constructs the mod. FMLJavaModLoadingContext.get() yields this mod's
     * event bus only during that phase, so this wiring cannot move into a later event handler.
     */
    public CalleRixMod() {
        // The mod bus carries loading and registry events. Game events such as ticks, deaths and
        // logins go to MinecraftForge.EVENT_BUS instead, and each listener must go on the bus that
        // posts its event.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registers the COMMON config built from ApocalypseConfig.SPEC. Its file is not loaded at
        // this point, so reading config values inside this constructor fails.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ApocalypseConfig.SPEC);
        // DeferredRegisters create their entries only when the mod bus fires the registry event,
        // so calling get() on any of these entries before then fails. Blocks and their block items
        // come from the same ModBlocks holder.
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModItems.register(modBus);
        // Entity types must be attached here because onEntityAttributeCreation calls get() on the
        // ModEntities entries. BMModEntities attaches its own entries to the same bus through a
        // separate call.
        ModEntities.ENTITIES.register(modBus);
        BMModEntities.register(modBus);
        ModEffects.register(modBus);
        ModPotions.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModMenus.register(modBus);
        // Block entity types come from two holders, ModBlockEntityTypes and ModBlockEntities, and
        // each is attached separately.
        ModBlockEntityTypes.register(modBus);
        ModBlockEntities.register(modBus);
        ModRecipes.register(modBus);
        ModStructureTypes.register(modBus);
        ModStructureProcessors.register(modBus);
        ModBiomes.register(modBus);
        // Network channels, curses and the advancement trigger are set up by direct calls rather
        // than through the bus, so they run right here during construction, before any registry
        // event fires.
        PacketHandler.register();
        SSNetworks.register();
        CurseManager.register();
        BadgeAdvancementTrigger.register();
        // Game-bus listeners from here on. addListener takes the event type from the parameter of
        // each method reference, so each referenced method must accept exactly one event argument.
        MinecraftForge.EVENT_BUS.addListener(EndDecaySpawnHandler::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(PilgrimageBadgeHandler::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(PilgrimageBadgeHandler::onPlayerDeath);
        MinecraftForge.EVENT_BUS.addListener(PilgrimageBadgeHandler::onPlayerRespawn);
        MinecraftForge.EVENT_BUS.addListener(PilgrimageBadgeHandler::onPlayerClone);
        MinecraftForge.EVENT_BUS.addListener(PilgrimageBadgeHandler::onPlayerLoggedOut);
        MinecraftForge.EVENT_BUS.addListener(RingInitHandler::onEntityItemPickup);
        MinecraftForge.EVENT_BUS.addListener(RingInitHandler::onPlayerInteract);
        MinecraftForge.EVENT_BUS.addListener(RingInitHandler::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(AnvilHandler::onAnvilUpdate);
        MinecraftForge.EVENT_BUS.addListener(RingCurioEventHandler::onPlayerAttack);
        // getInstance() is evaluated once here, so the listener stays bound to that one object.
        // RingMagicRegenHandler and FenyongKillHandler are created with new, and within this
        // constructor their listeners hold the only references to those instances.
        MinecraftForge.EVENT_BUS.addListener(SkillBookEffectHandler.getInstance()::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(new RingMagicRegenHandler()::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(new FenyongKillHandler()::onLivingDeath);
        // These three death listeners use addListener's defaults: normal priority and no delivery
        // of cancelled events. Once one of them cancels the death, listeners that would run after
        // it at that priority are skipped.
        MinecraftForge.EVENT_BUS.addListener(XuXinReliveHandler::onLivingDeath);
        MinecraftForge.EVENT_BUS.addListener(BenMoShenHuanReliveHandler::onLivingDeath);
        // ExplicitEventRegistrar and RegistrationGuardian receive the mod bus only after all the
        // registers above are attached to it.
        ExplicitEventRegistrar.registerAll(modBus);
        RegistrationGuardian.install(modBus);
        // FMLEnvironment.dist is fixed for the process. Method references are linked only when
        // their line first runs, so a dedicated server never loads the client classes named inside
        // this branch.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // 其余客户端处理器：戒环 HUD、飞升幻界的雾、破界挽歌的形态切换（Ctrl+使用）
            modBus.addListener(ClientModEvents::registerGuiOverlays);
            modBus.addListener(FeiShengDimensionEffects::register);
            MinecraftForge.EVENT_BUS.addListener(ShenYunModeInputHandler::onInteraction);
        }
        // This check is the exact complement of the one above, so exactly one of the two branches
        // runs in any process.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            // 专用服务端的指令（客户端由 ClientEventHandler.registerCommands 注册）
            MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onRegisterCommands);
        }
        // Registered on both sides. onLevelTick filters out client levels itself, and
        // ServerTickEvent is posted only by a running server.
        MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onLevelTick);
        MinecraftForge.EVENT_BUS.addListener(CalleRixMod::onServerTick);
        // EntityAttributeCreationEvent is a mod-bus event, unlike the two tick events above.
        modBus.addListener(CalleRixMod::onEntityAttributeCreation);
    }

    /**
     * Runs each time a command dispatcher is built, at server start and on reload, so each
     * register call must add its nodes to whichever dispatcher it is given.
     */
    private static void onRegisterCommands(RegisterCommandsEvent event) {
        ApocalypseAmuletCommand.register(event.getDispatcher());
        EndDecayCommand.register(event.getDispatcher());
        ApocalypseAgentCommand.register(event.getDispatcher());
    }

    /** 管理器的逐刻驱动：每个服务端维度每刻结束时推进。 */
    private static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Client levels post the same event, so the ServerLevel check keeps the manager
        // server-only, and END means the level has already ticked. With three dimensions loaded,
        // Derive303Manager ticks three times per server tick, each time with that level and its
        // own m_46467_ value.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            Derive303Manager.getInstance().tick(level, level.m_46467_());
        }
    }

    /**
     * Runs once per server tick, in END phase, after every level has ticked for that tick.
     */
    private static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // 时停按服务端刻计时一次（其数据不分维度，按维度驱动会随维度数成倍加快）
            TimeStopManager.getInstance().tick(event.getServer().m_129783_());
            // tickStorms is called without a level argument, once per server tick, so it is not
            // multiplied by the number of dimensions.
            ArrowStormManager.tickStorms();
        }
    }

    /** 每个活体实体类型的属性。 */
    private static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Forge requires default attributes for every LivingEntity type, and a living type missing
        // from this list cannot be spawned. Each factory's builder is passed through m_22265_
        // before put. Each get() works only because the entity register was attached to the same
        // bus in the constructor.
        event.put(ModEntities.PILGRIM_NECROMANCER.get(), PilgrimNecromancerEntity.createAttributes().m_22265_());
        event.put(ModEntities.DESERT_SCOUT.get(), DesertScoutEntity.createAttributes().m_22265_());
        event.put(ModEntities.PALE_DOOM.get(), PaleDoomEntity.createAttributes().m_22265_());
        event.put(ModEntities.PALE_SLIME.get(), PaleSlime.createAttributes().m_22265_());
        event.put(ModEntities.VERDANT_SLIME.get(), VerdantSlime.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_SLIME.get(), LightningSlime.createAttributes().m_22265_());
        event.put(ModEntities.SUN_SLIME.get(), SunSlime.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_LEVIATHAN.get(), ApocalypseLeviathanEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_CREATURE.get(), ApocalypseCreature.createAttributes().m_22265_());
        // This entry and a few later ones call an m_-named static factory rather than
        // createAttributes. Switching one of them to createAttributes works only if that class
        // declares such a method.
        event.put(ModEntities.HOLY_WARDEN.get(), HolyWardenEntity.m_219463_().m_22265_());
        event.put(ModEntities.PRESERVER_WITHER.get(), PreserverWitherEntity.createAttributes().m_22265_());
        event.put(ModEntities.PROMOTION_AZURE_DRAGON.get(), PromotionAzureDragonEntity.m_31167_().m_22265_());
        event.put(ModEntities.APOCALYPSE_WITCH.get(), ApocalypseWitchEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_ZOMBIE.get(), BloodZombieEntity.m_34328_().m_22265_());
        event.put(ModEntities.ADVANCED_WITCH.get(), AdvancedWitchEntity.createAttributes().m_22265_());
        event.put(ModEntities.SPIKED_RING.get(), SpikedRingEntity.createAttributes().m_22265_());
        event.put(ModEntities.END_DECAY_CORPSE.get(), EndDecayCorpseEntity.createAttributes().m_22265_());
        event.put(ModEntities.END_SKELETON.get(), EndSkeletonEntity.createAttributes().m_22265_());
        event.put(ModEntities.ORIGIN_BEGINNING_END.get(), OriginBeginningEndEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOSTLE.get(), ApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOSTLE_TERMINATOR.get(), ApostleTerminatorEntity.createAttributes().m_22265_());
        event.put(ModEntities.HOLY_ENGLISH_STONE_PILLAR.get(), HolyEnglishStonePillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.HOLY_STONE_PILLAR.get(), HolyStonePillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.BROKEN_WILL.get(), BrokenWillEntity.createAttributes().m_22265_());
        event.put(ModEntities.END_CRAWLER.get(), EndCrawlerEntity.createAttributes().m_22265_());
        event.put(ModEntities.PILGRIM_ENTITY.get(), PilgrimEntity.createAttributes().m_22265_());
        event.put(ModEntities.HOLY_SPIRIT.get(), HolySpiritEntity.createAttributes().m_22265_());
        event.put(ModEntities.END_SPIDER.get(), EndSpiderEntity.createAttributes().m_22265_());
        event.put(ModEntities.FIRE_MANIPULATOR.get(), FireManipulatorEntity.createAttributes().m_22265_());
        event.put(ModEntities.PILGRIM.get(), Pilgrim.createAttributes().m_22265_());
        event.put(ModEntities.ASCENDED_PHANTOM.get(), AscendedPhantomEntity.createAttributes().m_22265_());
        event.put(ModEntities.ASCENDED_PHANTOM_CLONE.get(), AscendedPhantomCloneEntity.createAttributes().m_22265_());
        event.put(ModEntities.ASCENDED_GHAST.get(), AscendedGhastEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOSTLE_SHADE.get(), ApostleShadeEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_PUPPET.get(), ApocalypsePuppetEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_DISCIPLE.get(), ApocalypseDiscipleEntity.m_34104_().m_22265_());
        event.put(ModEntities.SOUL_REAPER.get(), SoulReaperEntity.createAttributes().m_22265_());
        event.put(ModEntities.SOUL_REAVER.get(), SoulReaverEntity.m_33371_().m_22265_());
        event.put(ModEntities.PILGRIM_PIGLIN_BRUTE.get(), PilgrimPiglinBruteEntity.m_35075_().m_22265_());
        event.put(ModEntities.PILGRIM_SPIRIT_PIG.get(), PilgrimSpiritPigEntity.m_34770_().m_22265_());
        event.put(ModEntities.APOCALYPSE_SPLITTER.get(), ApocalypseSplitterEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_GUARDIAN.get(), ApocalypseGuardianEntity.createAttributes().m_22265_());
        event.put(ModEntities.ENDER.get(), EnderEntity.createAttributes().m_22265_());
        event.put(ModEntities.APOCALYPSE_SHULKER.get(), ApocalypseShulkerEntity.m_33477_().m_22265_());
        event.put(ModEntities.ENDER_WORM.get(), EnderWormEntity.createAttributes().m_22265_());
        event.put(ModEntities.PILGRIM_SNOW_GOLEM.get(), PilgrimSnowGolemEntity.m_29934_().m_22265_());
        event.put(ModEntities.FALLEN_KNIGHT.get(), FallenKnightEntity.createAttributes().m_22265_());
        event.put(ModEntities.SACRED_ABYSS_MACHINE_GUN.get(), SacredAbyssMachineGunEntity.createAttributes().m_22265_());
        event.put(ModEntities.TIAN_LING.get(), TianLingEntity.createAttributes().m_22265_());
        event.put(ModEntities.TIAN_XUN_BING.get(), TianXunBingEntity.createAttributes().m_22265_());
        event.put(ModEntities.PILGRIM_LORD.get(), PilgrimLordEntity.createAttributes().m_22265_());
        event.put(ModEntities.PILGRIM_FANATIC.get(), PilgrimFanaticEntity.createAttributes().m_22265_());
        event.put(ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get(), CelestialStrategistAutomatonEntity.createAttributes().m_22265_());
        event.put(ModEntities.SILENT_RITEMASTER_NETHER_ENVOY.get(), SilentRitemasterNetherEnvoyEntity.createAttributes().m_22265_());
        event.put(ModEntities.WITHER_OBELISK.get(), WitherObeliskEntity.createAttributes().m_22265_());
        event.put(ModEntities.DISASTER_POTION_WITCH_KING.get(), DisasterPotionWitchKingEntity.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_PILLAR.get(), LightningPillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_APOSTLE.get(), LightningApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.VERDANT_APOSTLE.get(), VerdantApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.VERDANT_BIAO_JI_ZHE.get(), VerdantBiaoJiZhe.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_BIAO_JI_ZHE.get(), LightningBiaoJiZhe.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_BIAO_JI_ZHE.get(), BloodBiaoJiZhe.createAttributes().m_22265_());
        event.put(ModEntities.SUN_BIAO_JI_ZHE.get(), SunBiaoJiZhe.createAttributes().m_22265_());
        event.put(ModEntities.PALE_BIAO_JI_ZHE.get(), PaleBiaoJiZhe.createAttributes().m_22265_());
        event.put(ModEntities.TRACKER.get(), TrackerEntity.createAttributes().m_22265_());
        // The four believer types share AbstractBelieverEntity.createAttributes, so they start
        // with identical base attributes. Giving one its own values means pointing its entry at a
        // different factory.
        event.put(ModEntities.VERDANT_BELIEVER.get(), AbstractBelieverEntity.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_BELIEVER.get(), AbstractBelieverEntity.createAttributes().m_22265_());
        event.put(ModEntities.SUN_BELIEVER.get(), AbstractBelieverEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_BELIEVER.get(), AbstractBelieverEntity.createAttributes().m_22265_());
        event.put(ModEntities.VERDANT_MONOLITH.get(), VerdantMonolithEntity.createAttributes().m_22265_());
        event.put(ModEntities.SHOU_YING.get(), ShouYingEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_MONOLITH.get(), BloodMonolithEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_APOSTLE.get(), BloodApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOOD_BLAZE.get(), BloodBlazeEntity.m_32238_().m_22265_());
        event.put(ModEntities.SUN_BLAZE.get(), SunBlazeEntity.createAttributes().m_22265_());
        event.put(ModEntities.SUN_PILLAR.get(), SunPillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.SUN_APOSTLE.get(), SunApostleEntity.createAttributes().m_22265_());
        // SunDeathAuraEntity sits in the projectiles package, but put only accepts LivingEntity
        // types, so its class is a LivingEntity and needs an entry here.
        event.put(ModEntities.SUN_DEATH_AURA.get(), SunDeathAuraEntity.createAttributes().m_22265_());
        event.put(ModEntities.SUN_GHAST.get(), SunGhastEntity.createAttributes().m_22265_());
        event.put(ModEntities.RED_SUN_PILLAR.get(), RedSunPillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.FLAME_SUN_PILLAR.get(), FlameSunPillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.PHANTOM_APOSTLE.get(), PhantomApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.PHANTOM_CLONE.get(), PhantomCloneEntity.createAttributes().m_22265_());
        event.put(ModEntities.BLOCK_ZOMBIE.get(), BlockZombieEntity.createAttributes().m_22265_());
    }

    /**
     * Builds an id in this mod's namespace. The path must follow ResourceLocation's character
     * rules (lowercase letters, digits, _ - . /), or the constructor throws. For example,
     * rl("foo") gives MOD_ID, a colon, then foo.
     */
    public static ResourceLocation rl(String path) {
        return new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, path);
    }

    /**
     * Alias of rl; it returns the same id for the same path.
     */
    public static ResourceLocation modLoc(String path) {
        return rl(path);
    }
}
