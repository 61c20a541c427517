/*
 * Installs a fixed table of static event-handler methods onto the Forge MOD bus and the global
 * Forge bus by reflection. It tracks each installed consumer under a string key, and callers can
 * check the result afterwards. registerAll must run first with the MOD bus: it records that bus
 * and installs every row for the current distribution that is not yet installed. repairForgeBus
 * later detaches and reinstalls only the FORGE rows, while verifyAllRegistered, missingRequired
 * and registeredMethods read the shared REGISTERED map and FAILED set. The public methods that
 * touch that state are synchronized on the class, and install failures are logged, remembered and
 * raised as an IllegalStateException after the whole pass.
 */
package dev.callerix.bootstrap;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Explicit listener table.
 *
 * Every listener is installed by its exact owner class, exact method, exact
 * event type and explicit bus, and the result can be verified afterwards.
 */
public final class ExplicitEventRegistrar {
    /**
     * Picks a row's target bus: MOD resolves to the bus handed to registerAll, FORGE to
     * MinecraftForge.EVENT_BUS; the row key does not include this value.
     */
    private enum Bus { MOD, FORGE }

    /**
     * One table row. owner and eventType are binary class names, so nested classes use $, as in
     * InputEvent$Key, which is the form Class.forName accepts. clientOnly rows are skipped unless
     * the running distribution is Dist.CLIENT, and priority and receiveCanceled go straight to
     * IEventBus.addListener.
     */
    private record ListenerSpec(
            String owner,
            String method,
            String eventType,
            Bus bus,
            boolean clientOnly,
            EventPriority priority,
            boolean receiveCanceled
    ) {
        /**
         * Identity of a row in REGISTERED and FAILED, built from owner, method and event only. For
         * KeyBindings.onKeyInput it yields
         * com.privitro.apocalypse_ends.client.KeyBindings#onKeyInput(net.minecraftforge.client.event.InputEvent$Key).
         * Bus, priority and flags are left out, so two rows that differ only there share one key
         * and end up with one installed listener.
         */
        String key() { return owner + "#" + method + "(" + eventType + ")"; }
    }

    /**
     * Keeps the exact Consumer given to addListener together with the bus it went to, because
     * unregistering needs that same instance on that same bus.
     */
    private record RegisteredListener(IEventBus bus, Consumer<Event> consumer) {}

    /**
     * Table order is the order of installation and of missingRequired output. Priority applies per
     * event: for RenderGuiOverlayEvent$Post the HIGH ApostleSkyOverlay row is called before the
     * NORMAL ones, and EndDecaySkyOverlay at LOWEST after them. The SunApostleIntegrityManager
     * onLivingDeath row runs at HIGHEST with receiveCanceled true, so it is called even for a
     * canceled death event. A key listed twice, such as ApocalypseEventHandler onPlayerJoin,
     * results in one installed listener.
     */
    private static final List<ListenerSpec> SPECS = List.of(
        new ListenerSpec("com.privitro.apocalypse_ends.client.ApocalypseClientModEvents", "onClientSetup", "net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.CalleRixClient", "onRegisterShaders", "net.minecraftforge.client.event.RegisterShadersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ApocalypseProcessOverlay", "onRenderGuiOverlay", "net.minecraftforge.client.event.RenderGuiOverlayEvent$Post", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ApostleSkyOverlay", "onRenderGuiOverlay", "net.minecraftforge.client.event.RenderGuiOverlayEvent$Post", Bus.FORGE, true, EventPriority.HIGH, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.BenMoOriginV3Renderers", "registerEntityRenderers", "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.BossBarEvent", "renderBossBar", "net.minecraftforge.client.event.CustomizeGuiOverlayEvent$BossEventProgress", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.BossSpawnOverlay", "onRenderGameOverlay", "net.minecraftforge.client.event.RenderGuiOverlayEvent$Post", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientEventHandler", "onRenderPlayer", "net.minecraftforge.client.event.RenderPlayerEvent$Post", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientEventHandler", "registerCommands", "net.minecraftforge.event.RegisterCommandsEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientSetup", "onClientSetup", "net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientSetup", "registerLayerDefinitions", "net.minecraftforge.client.event.EntityRenderersEvent$RegisterLayerDefinitions", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientSetup", "registerParticleProviders", "net.minecraftforge.client.event.RegisterParticleProvidersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientSetup", "registerRenderers", "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ClientSetup", "registerShaders", "net.minecraftforge.client.event.RegisterShadersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.EndDecaySkyOverlay", "onRenderGuiOverlay", "net.minecraftforge.client.event.RenderGuiOverlayEvent$Post", Bus.FORGE, true, EventPriority.LOWEST, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.KeyBindings", "onKeyInput", "net.minecraftforge.client.event.InputEvent$Key", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.KeyBindings", "onKeyRegister", "net.minecraftforge.client.event.RegisterKeyMappingsEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.ManaBarOverlay", "onRenderGuiOverlay", "net.minecraftforge.client.event.RenderGuiOverlayEvent$Post", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.PureBarrierKeybindHandler$KeyInputHandler", "onKeyInput", "net.minecraftforge.client.event.InputEvent$Key", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.PureBarrierKeybindHandler$RegisterHandler", "registerKeys", "net.minecraftforge.client.event.RegisterKeyMappingsEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.SkyFogRenderer", "onComputeFogColor", "net.minecraftforge.client.event.ViewportEvent$ComputeFogColor", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.SkyFogRenderer", "onRenderFog", "net.minecraftforge.client.event.ViewportEvent$RenderFog", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo", "clientTick", "net.minecraftforge.event.TickEvent$ClientTickEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo", "drawScreenPost", "net.minecraftforge.client.event.ScreenEvent$Render$Post", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo", "drawScreenPre", "net.minecraftforge.client.event.ScreenEvent$Render$Pre", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo", "renderTick", "net.minecraftforge.event.TickEvent$RenderTickEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo$ModBus", "onRegisterShaders", "net.minecraftforge.client.event.RegisterShadersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.CosmicClientSetup", "onClientSetup", "net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.CosmicClientSetup", "registerLoaders", "net.minecraftforge.client.event.ModelEvent$RegisterGeometryLoaders", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.cosmic.ModShaders", "registerShaders", "net.minecraftforge.client.event.RegisterShadersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.events.CustomTooltipEvents", "onRenderTooltip", "net.minecraftforge.client.event.RenderTooltipEvent$Pre", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.particle.VanshParticleClientBootstrap", "onRegisterParticleProviders", "net.minecraftforge.client.event.RegisterParticleProvidersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.particle.VanshParticleShaders", "onRegisterShaders", "net.minecraftforge.client.event.RegisterShadersEvent", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.renderer.VanshMarkedEntityProxyRenderer", "onRenderLevel", "net.minecraftforge.client.event.RenderLevelStageEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.client.targeting.VanshShiftTargetRenderer", "onRenderLevel", "net.minecraftforge.client.event.RenderLevelStageEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SpawnerCheckHandler", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SpecialAbilityHandler", "onPilgrimTarget", "net.minecraftforge.event.entity.living.LivingAttackEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SpecialAbilityHandler", "onPlayerAttack", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SpecialAbilityHandler", "onPlayerHurt", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SpecialAbilityHandler", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onEntityJoin", "net.minecraftforge.event.entity.EntityJoinLevelEvent", Bus.FORGE, false, EventPriority.HIGHEST, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onEntityLeave", "net.minecraftforge.event.entity.EntityLeaveLevelEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onLivingDeath", "net.minecraftforge.event.entity.living.LivingDeathEvent", Bus.FORGE, false, EventPriority.HIGHEST, true),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onServerStarting", "net.minecraftforge.event.server.ServerStartingEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onServerStopped", "net.minecraftforge.event.server.ServerStoppedEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onServerStopping", "net.minecraftforge.event.server.ServerStoppingEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.core.SunApostleIntegrityManager", "onServerTick", "net.minecraftforge.event.TickEvent$ServerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.CuriosSlotInitializer", "onPlayerChangedDimension", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerChangedDimensionEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.CuriosSlotInitializer", "onPlayerLoggedIn", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.CuriosSlotInitializer", "onPlayerRespawn", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerRespawnEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedItemNbtAttributeApplier", "onPlayerClone", "net.minecraftforge.event.entity.player.PlayerEvent$Clone", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedItemNbtAttributeApplier", "onPlayerLoggedIn", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedItemNbtAttributeApplier", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedWoodenSwordAttackApplier", "onPlayerClone", "net.minecraftforge.event.entity.player.PlayerEvent$Clone", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedWoodenSwordAttackApplier", "onPlayerLoggedIn", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.EmbeddedWoodenSwordAttackApplier", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.WoodRingLuckApplier", "onPlayerClone", "net.minecraftforge.event.entity.player.PlayerEvent$Clone", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.WoodRingLuckApplier", "onPlayerLoggedIn", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.curios.WoodRingLuckApplier", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ApocalypseEventHandler", "onAdvancementEarned", "net.minecraftforge.event.entity.player.AdvancementEvent$AdvancementEarnEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ApocalypseEventHandler", "onItemPickup", "net.minecraftforge.event.entity.player.PlayerEvent$ItemPickupEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ApocalypseEventHandler", "onMobSpawn", "net.minecraftforge.event.entity.living.MobSpawnEvent$FinalizeSpawn", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ApocalypseEventHandler", "onPlayerJoin", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.BMEvents", "bossEventProgress", "net.minecraftforge.client.event.CustomizeGuiOverlayEvent$BossEventProgress", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.BMEvents", "renderLevelStage", "net.minecraftforge.client.event.RenderLevelStageEvent", Bus.FORGE, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.BenMoShenHuanReliveHandler", "onServerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.EndDecayTimeHandler", "onWorldTick", "net.minecraftforge.event.TickEvent$LevelTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.EntityDefenseHandler", "onDamage", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.EntropySealDashHandler", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.FinalEchelonDamageHandler", "onHurt", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ThunderRuneHandler", "onLightningStrike", "net.minecraftforge.event.entity.EntityStruckByLightningEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.VoidslayerBandDamageHandler", "onHurt", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.XuXinCooldownSyncHandler", "onServerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.XuXinReliveHandler", "onServerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.init.BMModEntities", "init", "net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent", Bus.MOD, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.init.BMModEntityRenderers", "registerEntityRenderers", "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers", Bus.MOD, true, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.BenMoChangGong", "onProjectileImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.BloodBow$BloodBowArrowHandler", "onArrowImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.BoneErodeBow", "onProjectileImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.GodfallLightPendantTrinket", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.GreenBow$GreenBowArrowHandler", "onArrowImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.LightningBow$LightningBowArrowHandler", "onArrowImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow", "onProjectileImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.items.SunBow$SunBowArrowHandler", "onArrowImpact", "net.minecraftforge.event.entity.ProjectileImpactEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.network.DynamicAttributeHandler", "onPlayerAttack", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.network.EnchantmentApplyHandler", "onPlayerAttack", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.network.PotionEffectHandler", "onServerTick", "net.minecraftforge.event.TickEvent$ServerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.rings.RingCurioEventHandler", "onCurioChange", "top.theillusivec4.curios.api.event.CurioChangeEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.rings.RingPiercingHandler", "onRightClickBlock", "net.minecraftforge.event.entity.player.PlayerInteractEvent$RightClickBlock", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.world.PilgrimAltarGenerator", "onWorldLoad", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.PilgrimageTerraBlenderSetup", "onCommonSetup", "net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent", Bus.MOD, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.structure.ShouyingStructureHandler", "onEntityDeath", "net.minecraftforge.event.entity.living.LivingDeathEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.structure.ShouyingStructureHandler", "onPlayerClone", "net.minecraftforge.event.entity.player.PlayerEvent$Clone", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.structure.ShouyingStructureHandler", "onPlayerHurt", "net.minecraftforge.event.entity.living.LivingHurtEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.structure.ShouyingStructureHandler", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.worldgen.structure.StructureEntitySpawner", "onPlayerTick", "net.minecraftforge.event.TickEvent$PlayerTickEvent", Bus.FORGE, false, EventPriority.NORMAL, false),
        new ListenerSpec("com.privitro.apocalypse_ends.events.ApocalypseEventHandler", "onPlayerJoin", "net.minecraftforge.event.entity.player.PlayerEvent$PlayerLoggedInEvent", Bus.FORGE, false, EventPriority.NORMAL, false)
    );

    /**
     * Installed listeners by key, in insertion order. An entry is written only after addListener
     * returned normally; reads and writes go through the synchronized entry points.
     */
    private static final Map<String, RegisteredListener> REGISTERED = new LinkedHashMap<>();
    /**
     * Keys whose latest install attempt threw. A key leaves this set only when a later attempt for
     * the same key succeeds, so a failure persists across calls.
     */
    private static final Set<String> FAILED = new LinkedHashSet<>();
    /**
     * Written only by registerAll and never cleared; null means registration has not started,
     * which requireModBus rejects. Bus.MOD rows resolve to this value when installed.
     */
    private static volatile IEventBus modBus;

    /**
     * No instances; all state is static and shared by the static entry points.
     */
    private ExplicitEventRegistrar() {}

    /**
     * Installs every MOD and FORGE row for this distribution whose key is not yet in REGISTERED.
     * Calling it again with the same bus only retries rows absent from REGISTERED, such as earlier
     * failures, and leaves installed consumers untouched.
     */
    public static synchronized void registerAll(IEventBus bus) {
        // MOD listeners already added to one bus would stay there while new ones went to another,
        // so a different bus is refused once one is recorded; the same bus again is accepted.
        if (modBus != null && modBus != bus)
            throw new IllegalStateException(
                "MOD event bus changed after explicit registration");
        // Stored before installing so registerSpecs resolves Bus.MOD to it; it stays recorded even
        // if the install pass then throws.
        modBus = bus;
        // replaceExisting false keeps existing consumers, and both buses are included.
        registerSpecs(false, true, true);
    }

    /**
     * Detaches each installed FORGE-row consumer and adds a fresh one to MinecraftForge.EVENT_BUS,
     * leaving MOD rows as they are. It needs registerAll to have recorded the MOD bus, and it
     * still throws if FAILED holds any key, including a MOD key left from an earlier call, because
     * registerSpecs checks the whole set.
     */
    public static synchronized void repairForgeBus() {
        requireModBus();
        // replaceExisting true forces reinstall of installed FORGE rows; MOD rows are filtered
        // out.
        registerSpecs(true, false, true);
    }

    /**
     * Throws unless every row for this distribution has its key in REGISTERED and FAILED is empty.
     * Missing keys are reported first, so a call that finds missing keys does not also report
     * failed ones.
     */
    public static synchronized void verifyAllRegistered() {
        requireModBus();
        // Computed under the same lock so the check sees one consistent state of REGISTERED.
        List<String> missing = missingRequired();
        if (!missing.isEmpty())
            throw new IllegalStateException("Missing explicit event listeners: " + missing);
        if (!FAILED.isEmpty())
            throw new IllegalStateException("Failed explicit event listeners: " + FAILED);
    }

    /**
     * Shared precondition of repairForgeBus and verifyAllRegistered: registerAll must already have
     * run.
     */
    private static void requireModBus() {
        if (modBus == null)
            throw new IllegalStateException("MOD event bus is unavailable");
    }

    /**
     * Common loop for registerAll and repairForgeBus. Each row passes three filters (distribution,
     * bus, already installed) before install. Failures are caught per row so the remaining rows
     * are still tried, and the exception is thrown only after the loop. The info log reports the
     * total size of REGISTERED, not how many rows this call changed.
     */
    private static void registerSpecs(boolean replaceExisting, boolean includeModBus, boolean includeForgeBus) {
        // Owner and event classes are resolved through the loader of CalleRixBootstrap, not the
        // thread context loader.
        ClassLoader loader = CalleRixBootstrap.class.getClassLoader();
        for (ListenerSpec spec : SPECS) {
            // On a non-client distribution a client-only row is skipped before any class lookup,
            // so its owner and event names are never resolved there.
            if (spec.clientOnly() && FMLEnvironment.dist != Dist.CLIENT)
                continue;
            if (spec.bus() == Bus.MOD && !includeModBus)
                continue;
            // With both flags set, as in registerAll, neither bus filter skips a row.
            if (spec.bus() == Bus.FORGE && !includeForgeBus)
                continue;
            String key = spec.key();
            // Without replacement an installed key is kept as is; this also turns a second row
            // with the same key into a no-op within one pass.
            if (!replaceExisting && REGISTERED.containsKey(key))
                continue;
            try {
                // MOD rows go to the recorded modBus, FORGE rows to Forge's global bus.
                IEventBus target = spec.bus() == Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
                RegisteredListener previous = REGISTERED.get(key);
                // In repair mode the old consumer is removed from the bus it was actually added to
                // before the new one is added, so a key does not end up with two live consumers.
                if (replaceExisting && previous != null)
                    previous.bus().unregister(previous.consumer());
                RegisteredListener installed = install(target, spec, loader);
                // Overwrites any earlier entry for the key, and removing the key from FAILED lets
                // a successful retry clear an earlier failure.
                REGISTERED.put(key, installed);
                FAILED.remove(key);
            } catch (Throwable failure) {
                // Throwable is caught, so class-loading errors and lookup failures count as a
                // failed row instead of stopping the loop.
                FAILED.add(key);
                CalleRixMod.LOGGER.error(
                    "[C-Standard] Explicit listener registration failed: {}", key, failure);
            }
        }
        // FAILED includes failures from earlier calls, so this throws while any key is still
        // failed, even one this call skipped through its bus filter.
        if (!FAILED.isEmpty())
            throw new IllegalStateException(
                "Apocalypse Ends explicit listener registration failed: " + FAILED);
        // Reached only when FAILED is empty after the pass.
        CalleRixMod.LOGGER.info(
            "[C-Standard] explicit event table active: listeners={}, replaceForge={}, modBus={}, forgeBus={}",
            REGISTERED.size(), replaceExisting, includeModBus, includeForgeBus);
    }

    /**
     * Resolves one row to a static method and attaches it to the target bus. The returned record
     * is what registerSpecs stores and later unregisters in repair mode.
     */
    @SuppressWarnings("unchecked")
    private static RegisteredListener install(IEventBus target, ListenerSpec spec, ClassLoader loader)
            throws Throwable {
        // initialize false loads the classes without running their static initializers at lookup
        // time.
        Class<?> owner = Class.forName(spec.owner(), false, loader);
        Class<?> rawEvent = Class.forName(spec.eventType(), false, loader);
        // Checked before the cast to Class<Event> below, since that unchecked cast verifies
        // nothing by itself.
        if (!Event.class.isAssignableFrom(rawEvent))
            throw new IllegalStateException("Listener parameter is not a Forge Event: " + spec.key());
        // getDeclaredMethod with the exact event class finds only a method declared on owner
        // itself whose single parameter is exactly that type; an inherited method or one taking a
        // supertype throws NoSuchMethodException.
        Method method = owner.getDeclaredMethod(spec.method(), rawEvent);
        // Instance methods are rejected because the handle is called with the event as its only
        // argument and no receiver; a non-void return is rejected the same way.
        if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != void.class)
            throw new IllegalStateException("Explicit listener must be static void: " + spec.key());
        // privateLookupIn grants access to private and package-private handlers in owner, so
        // handler methods need not be public.
        MethodHandle handle = MethodHandles.privateLookupIn(owner, MethodHandles.lookup())
                .unreflect(method);
        // The same consumer instance is kept so it can be unregistered later.
        Consumer<Event> consumer = event -> invoke(handle, event, spec.key());
        // The cast holds because rawEvent was checked against Event above; priority and
        // receiveCanceled come straight from the row.
        target.addListener(spec.priority(), spec.receiveCanceled(),
                (Class<Event>) rawEvent.asSubclass(Event.class), consumer);
        // Returns the bus actually used, so a later repair unregisters from that bus even if the
        // target would differ then.
        return new RegisteredListener(target, consumer);
    }

    /**
     * Bridges the handle into Consumer.accept, which cannot throw checked exceptions. Runtime
     * exceptions and errors are rethrown unchanged, so the handler's own failure propagates; any
     * other throwable is wrapped with the row key, so a checked exception from a handler surfaces
     * as an IllegalStateException naming, for example, its #onPlayerTick key.
     */
    private static void invoke(MethodHandle handle, Event event, String key) {
        try {
            // invoke, unlike invokeExact, adapts the Event argument to the handler's declared
            // parameter type with a cast.
            handle.invoke(event);
        } catch (Throwable failure) {
            if (failure instanceof RuntimeException runtime)
                throw runtime;
            if (failure instanceof Error error)
                throw error;
            // The original throwable is kept as the cause, so its stack trace stays available.
            throw new IllegalStateException("Explicit event listener failed: " + key, failure);
        }
    }

    /**
     * Copies the keys under the lock and wraps the copy, so the caller gets a fixed, read-only
     * snapshot that later registrations do not change.
     */
    public static synchronized Set<String> registeredMethods() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(REGISTERED.keySet()));
    }

    /**
     * Lists the keys of this distribution's rows that have no REGISTERED entry, in table order and
     * regardless of bus. A key shared by two rows appears twice when missing; the list is empty
     * once every such row is installed.
     */
    public static synchronized List<String> missingRequired() {
        List<String> missing = new ArrayList<>();
        for (ListenerSpec spec : SPECS) {
            // Same distribution filter as registerSpecs, so client-only rows never count as
            // missing on a non-client side.
            if (spec.clientOnly() && FMLEnvironment.dist != Dist.CLIENT)
                continue;
            if (!REGISTERED.containsKey(spec.key()))
                missing.add(spec.key());
        }
        return missing;
    }

    /**
     * Counts distinct keys for this distribution, so two rows with one key count once and
     * client-only rows add nothing on a non-client side. It reads only the constant table and
     * FMLEnvironment, never REGISTERED or FAILED, and is not synchronized.
     */
    public static int expectedListenerCount() {
        Set<String> keys = new LinkedHashSet<>();
        for (ListenerSpec spec : SPECS) {
            if (spec.clientOnly() && FMLEnvironment.dist != Dist.CLIENT)
                continue;
            keys.add(spec.key());
        }
        // Comparable with registeredMethods().size(), since both count distinct keys.
        return keys.size();
    }
}
