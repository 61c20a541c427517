/*
 * Client-side registration for the mod, one static method per Forge event: model layer
 * definitions, particle providers, entity renderers and shaders. Seven layer locations are
 * declared here and bound to shared model builders; other models bring their own LAYER_LOCATION.
 * Renderers bake their models from these layers, so a layer a renderer asks for needs a definition
 * registered here. registerRenderers sets a flag after its last registration, and
 * selfGuardRenderersRegistered reads it.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModParticles;
import com.privitro.apocalypse_ends.client.model.ApocalypseGuardianModel;
import com.privitro.apocalypse_ends.client.model.ApostleModel;
import com.privitro.apocalypse_ends.client.model.ApostleTerminatorModel;
import com.privitro.apocalypse_ends.client.model.BenMoOriginModel;
import com.privitro.apocalypse_ends.client.model.CelestialStrategistAutomatonModel;
import com.privitro.apocalypse_ends.client.model.DesertScoutModel;
import com.privitro.apocalypse_ends.client.model.HolySpiritModel;
import com.privitro.apocalypse_ends.client.model.HolyStonePillarModel;
import com.privitro.apocalypse_ends.client.model.ModelApocalypseLeviathanHead;
import com.privitro.apocalypse_ends.client.model.MonolithModel;
import com.privitro.apocalypse_ends.client.model.OriginBeginningEndModel;
import com.privitro.apocalypse_ends.client.model.PilgrimFanaticModel;
import com.privitro.apocalypse_ends.client.model.PilgrimLordModel;
import com.privitro.apocalypse_ends.client.model.PromotionAzureDragonModel;
import com.privitro.apocalypse_ends.client.model.STModel;
import com.privitro.apocalypse_ends.client.model.SilentRitemasterNetherEnvoyModel;
import com.privitro.apocalypse_ends.client.model.WitchKingConvertedModel;
import com.privitro.apocalypse_ends.client.model.WitherObeliskModel;
import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.client.renderer.ApocalypseGuardianRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApocalypseLeviathanRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApocalypseShulkerRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApocalypseSplitterRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApostleRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApostleShadeRenderer;
import com.privitro.apocalypse_ends.client.renderer.ApostleTerminatorRenderer;
import com.privitro.apocalypse_ends.client.renderer.AscendedGhastRenderer;
import com.privitro.apocalypse_ends.client.renderer.AscendedPhantomRenderer;
import com.privitro.apocalypse_ends.client.renderer.BasicEntityRenderer;
import com.privitro.apocalypse_ends.client.renderer.BelieverRenderer;
import com.privitro.apocalypse_ends.client.renderer.BlockZombieRenderer;
import com.privitro.apocalypse_ends.client.renderer.BloodApostleRenderer;
import com.privitro.apocalypse_ends.client.renderer.BloodFireballRenderer;
import com.privitro.apocalypse_ends.client.renderer.BloodOrbRenderer;
import com.privitro.apocalypse_ends.client.renderer.BloodZombieRenderer;
import com.privitro.apocalypse_ends.client.renderer.BrokenWillRenderer;
import com.privitro.apocalypse_ends.client.renderer.CrystalRingRenderer;
import com.privitro.apocalypse_ends.client.renderer.EndCrawlerRenderer;
import com.privitro.apocalypse_ends.client.renderer.EnderWormRenderer;
import com.privitro.apocalypse_ends.client.renderer.EnvoyWitherSkullRenderer;
import com.privitro.apocalypse_ends.client.renderer.FallenKnightRenderer;
import com.privitro.apocalypse_ends.client.renderer.FallenKnightSlashRenderer;
import com.privitro.apocalypse_ends.client.renderer.FireManipulatorRenderer;
import com.privitro.apocalypse_ends.client.renderer.FlameSunPillarRenderer;
import com.privitro.apocalypse_ends.client.renderer.HolyLightOrbRenderer;
import com.privitro.apocalypse_ends.client.renderer.HolySpiritRenderer;
import com.privitro.apocalypse_ends.client.renderer.HolyWardenRenderer;
import com.privitro.apocalypse_ends.client.renderer.OriginBeginningEndRenderer;
import com.privitro.apocalypse_ends.client.renderer.OriginEndSphereRenderer;
import com.privitro.apocalypse_ends.client.renderer.PaleDoomRenderer;
import com.privitro.apocalypse_ends.client.renderer.PhantomApostleRenderer;
import com.privitro.apocalypse_ends.client.renderer.PhantomCloneRenderer;
import com.privitro.apocalypse_ends.client.renderer.PilgrimEvokerRenderer;
import com.privitro.apocalypse_ends.client.renderer.PilgrimLordRenderer;
import com.privitro.apocalypse_ends.client.renderer.PilgrimNecromancerRenderer;
import com.privitro.apocalypse_ends.client.renderer.PilgrimPiglinBruteRenderer;
import com.privitro.apocalypse_ends.client.renderer.PreserverWitherRenderer;
import com.privitro.apocalypse_ends.client.renderer.SacredAbyssMachineGunRenderer;
import com.privitro.apocalypse_ends.client.renderer.SacredAbyssMagicBallRenderer;
import com.privitro.apocalypse_ends.client.renderer.ShouYingRenderer;
import com.privitro.apocalypse_ends.client.renderer.SilentRitemasterNetherEnvoyRenderer;
import com.privitro.apocalypse_ends.client.renderer.SmileSlimeRenderer;
import com.privitro.apocalypse_ends.client.renderer.SoulReaperArrowRenderer;
import com.privitro.apocalypse_ends.client.renderer.SpikedRingRenderer;
import com.privitro.apocalypse_ends.client.renderer.TianLingRenderer;
import com.privitro.apocalypse_ends.client.renderer.TianXunBingRenderer;
import com.privitro.apocalypse_ends.client.renderer.TrackerRenderer;
import com.privitro.apocalypse_ends.client.renderer.VerdantApostleRenderer;
import com.privitro.apocalypse_ends.client.renderer.VerdantMonolithRenderer;
import com.privitro.apocalypse_ends.client.renderer.VerdantStormRenderer;
import com.privitro.apocalypse_ends.client.renderer.WitchKingConvertedRenderer;
import com.privitro.apocalypse_ends.client.renderer.WitherObeliskRenderer;
import com.privitro.apocalypse_ends.client.renderer.YellowApostleLightningRenderer;
import com.privitro.apocalypse_ends.client.shader.CalleRixShaders;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 客户端注册：全部实体渲染器、模型层、粒子与着色器（由 ExplicitEventRegistrar 的客户端行挂到模组总线）。
 */
public final class ClientSetup {
    /**
     * Each location uses the given name as its path under apocalypse_ends and the layer name main;
     * they are public so renderers can bake from them.
     */
    public static final ModelLayerLocation PHANTOM_APOSTLE_LAYER = layer("phantom_apostle");
    public static final ModelLayerLocation BLOOD_APOSTLE_LAYER = layer("blood_apostle");
    public static final ModelLayerLocation VERDANT_APOSTLE_LAYER = layer("verdant_apostle");
    public static final ModelLayerLocation SUN_PILLAR_LAYER = layer("sun_pillar");
    public static final ModelLayerLocation VERDANT_MONOLITH_LAYER = layer("verdant_monolith");
    public static final ModelLayerLocation APOSTLE_TERMINATOR_LAYER = layer("apostle_terminator");
    public static final ModelLayerLocation APOCALYPSE_GUARDIAN_LAYER = layer("apocalypse_guardian");

    /**
     * Atomic so a read from another thread sees the value set at the end of registerRenderers.
     */
    private static final AtomicBoolean RENDERERS_REGISTERED = new AtomicBoolean(false);

    private ClientSetup() {
    }

    private static ModelLayerLocation layer(String name) {
        // Example: layer("sun_pillar") gives the location apocalypse_ends:sun_pillar with the
        // layer name main.
        return new ModelLayerLocation(new ResourceLocation("apocalypse_ends", name), "main");
    }

    /**
     * Hands the whole client setup event to ClientModEvents.onClientSetup.
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        // 源力瓶的 fill_level 物品属性
        ClientModEvents.onClientSetup(event);
    }

    /**
     * Definitions are passed as method references, so each body layer is built when the event asks
     * for it rather than here.
     */
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Three locations share STModel's body definition, so the same geometry is baked under
        // three separate keys and each renderer bakes its own copy.
        event.registerLayerDefinition(PHANTOM_APOSTLE_LAYER, STModel::createBodyLayer);
        event.registerLayerDefinition(BLOOD_APOSTLE_LAYER, STModel::createBodyLayer);
        event.registerLayerDefinition(VERDANT_APOSTLE_LAYER, STModel::createBodyLayer);
        // Two locations share MonolithModel's body definition in the same way.
        event.registerLayerDefinition(SUN_PILLAR_LAYER, MonolithModel::createBodyLayer);
        event.registerLayerDefinition(VERDANT_MONOLITH_LAYER, MonolithModel::createBodyLayer);
        event.registerLayerDefinition(APOSTLE_TERMINATOR_LAYER, ApostleTerminatorModel::createBodyLayer);
        event.registerLayerDefinition(APOCALYPSE_GUARDIAN_LAYER, ApocalypseGuardianModel::createBodyLayer);
        // From here on each model brings its own LAYER_LOCATION constant; a model whose constant
        // has no definition here cannot be baked by its renderer.
        event.registerLayerDefinition(ApostleModel.LAYER_LOCATION, ApostleModel::createBodyLayer);
        event.registerLayerDefinition(BenMoOriginModel.LAYER_LOCATION, BenMoOriginModel::createBodyLayer);
        event.registerLayerDefinition(HolySpiritModel.LAYER_LOCATION, HolySpiritModel::createBodyLayer);
        event.registerLayerDefinition(ModelApocalypseLeviathanHead.LAYER_LOCATION, ModelApocalypseLeviathanHead::createBodyLayer);
        event.registerLayerDefinition(OriginBeginningEndModel.LAYER_LOCATION, OriginBeginningEndModel::createBodyLayer);
        event.registerLayerDefinition(PilgrimLordModel.LAYER_LOCATION, PilgrimLordModel::createBodyLayer);
        event.registerLayerDefinition(SilentRitemasterNetherEnvoyModel.LAYER_LOCATION, SilentRitemasterNetherEnvoyModel::createBodyLayer);
        event.registerLayerDefinition(WitchKingConvertedModel.LAYER_LOCATION, WitchKingConvertedModel::createBodyLayer);
        event.registerLayerDefinition(WitherObeliskModel.LAYER_LOCATION, WitherObeliskModel::createBodyLayer);
    }

    /** 模组的其余粒子类型使用光子粒子（PHOTON_PARTICLE 由 VanshParticleClientBootstrap 注册）。 */
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // List.of gives a fixed list of five particle types; a simple particle type left out of it
        // gets no provider from this method.
        for (RegistryObject<SimpleParticleType> type : java.util.List.of(ModParticles.HOLY_LIGHT_PRE, ModParticles.HOLY_LIGHT_SPLIT,
                ModParticles.END_RAIN, ModParticles.YELLOW_WITCH, ModParticles.APOSTLE_RAIN)) {
            // Every listed type gets the same photon provider, each built around that type's own
            // sprite set.
            event.registerSpriteSet(type.get(), BasePhotonEffectParticle.Provider::new);
        }
    }

    /** 每个实体类型一个渲染器；只有 GeckoLib 模型的实体经 GeoEntityRenderer 渲染该模型，其余没有专用渲染器的实体使用 BasicEntityRenderer。 */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each get() needs the entity type to be registered already; a failing call throws, ends
        // this method early and leaves RENDERERS_REGISTERED false.
        event.registerEntityRenderer(ModEntities.YELLOW_DUST_DAMAGE_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMON_UTIL_ENTITY.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHT_FALLING_TRINKET_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ANNIHILATION_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.OBLIVION_EXPLOSION_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.DEATH_AREA_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_NECROMANCER.get(), PilgrimNecromancerRenderer::new);
        // GeckoLib entities get a generic GeoEntityRenderer built by a lambda, and each time the
        // lambda runs it creates a new model instance, so no renderer class of their own is
        // needed.
        event.registerEntityRenderer(ModEntities.DESERT_SCOUT.get(), ctx -> new GeoEntityRenderer<>(ctx, new DesertScoutModel()));
        event.registerEntityRenderer(ModEntities.PALE_DOOM.get(), PaleDoomRenderer::new);
        // Four slime types share one renderer class; each registration makes its own renderer
        // instance when its provider is called.
        event.registerEntityRenderer(ModEntities.PALE_SLIME.get(), SmileSlimeRenderer::new);
        event.registerEntityRenderer(ModEntities.VERDANT_SLIME.get(), SmileSlimeRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_SLIME.get(), SmileSlimeRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_SLIME.get(), SmileSlimeRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_LEVIATHAN.get(), ApocalypseLeviathanRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_CREATURE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_WARDEN.get(), HolyWardenRenderer::new);
        event.registerEntityRenderer(ModEntities.YELLOW_SONIC_BOOM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SONIC_MAGIC_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SONIC_GROUND_SPIKE_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PRESERVER_WITHER.get(), PreserverWitherRenderer::new);
        // Another GeckoLib entity rendered through GeoEntityRenderer with its own model.
        event.registerEntityRenderer(ModEntities.PROMOTION_AZURE_DRAGON.get(), ctx -> new GeoEntityRenderer<>(ctx, new PromotionAzureDragonModel()));
        event.registerEntityRenderer(ModEntities.PROMOTION_DRAGON_BREATH_PROJECTILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PROMOTION_BREATH_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ASCENSION_LIGHT_PILLAR.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_CYCLE_FRONT_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PRESERVER_RESTRICTION_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_CYCLE_UPPER_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.EXPANDING_DEATH_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLAZE_LORD_FLAME_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LAW_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.STAGNANT_COLD_RING.get(), BasicEntityRenderer::new);
        // Three skull projectile types share EnvoyWitherSkullRenderer.
        event.registerEntityRenderer(ModEntities.PILGRIMAGE_WITHER_SKULL.get(), EnvoyWitherSkullRenderer::new);
        event.registerEntityRenderer(ModEntities.ENVOY_WITHER_SKULL.get(), EnvoyWitherSkullRenderer::new);
        event.registerEntityRenderer(ModEntities.PROMOTION_WITHER_SKULL.get(), EnvoyWitherSkullRenderer::new);
        event.registerEntityRenderer(ModEntities.PROMOTION_SPHERE_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_WITCH.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_ZOMBIE.get(), BloodZombieRenderer::new);
        event.registerEntityRenderer(ModEntities.ADVANCED_WITCH.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SPIKED_RING.get(), SpikedRingRenderer::new);
        event.registerEntityRenderer(ModEntities.END_DECAY_CORPSE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.END_SKELETON.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ORIGIN_BEGINNING_END.get(), OriginBeginningEndRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMON_EFFECT.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.FINAL_PHASE_SPHERE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOSTLE.get(), ApostleRenderer::new);
        event.registerEntityRenderer(ModEntities.APOSTLE_TERMINATOR.get(), ApostleTerminatorRenderer::new);
        event.registerEntityRenderer(ModEntities.ORIGIN_END_SPHERE.get(), OriginEndSphereRenderer::new);
        event.registerEntityRenderer(ModEntities.YELLOW_LIGHT_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_ENGLISH_STONE_PILLAR.get(), BasicEntityRenderer::new);
        // GeckoLib entity rendered through GeoEntityRenderer with a new HolyStonePillarModel.
        event.registerEntityRenderer(ModEntities.HOLY_STONE_PILLAR.get(), ctx -> new GeoEntityRenderer<>(ctx, new HolyStonePillarModel()));
        event.registerEntityRenderer(ModEntities.BROKEN_WILL.get(), BrokenWillRenderer::new);
        event.registerEntityRenderer(ModEntities.END_CRAWLER.get(), EndCrawlerRenderer::new);
        // PILGRIM_ENTITY and PILGRIM are separate entity types; only PILGRIM is drawn by
        // PilgrimEvokerRenderer.
        event.registerEntityRenderer(ModEntities.PILGRIM_ENTITY.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_SPIRIT.get(), HolySpiritRenderer::new);
        event.registerEntityRenderer(ModEntities.END_SPIDER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_MANIPULATOR.get(), FireManipulatorRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM.get(), PilgrimEvokerRenderer::new);
        event.registerEntityRenderer(ModEntities.ASCENDED_PHANTOM.get(), AscendedPhantomRenderer::new);
        // The clone type is drawn by BasicEntityRenderer, unlike ASCENDED_PHANTOM, which has its
        // own renderer.
        event.registerEntityRenderer(ModEntities.ASCENDED_PHANTOM_CLONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ASCENDED_GHAST.get(), AscendedGhastRenderer::new);
        event.registerEntityRenderer(ModEntities.SACRED_FIREBALL.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOSTLE_SHADE.get(), ApostleShadeRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_PUPPET.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_DISCIPLE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SOUL_REAPER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SOUL_REAVER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SOUL_REAPER_ARROW.get(), SoulReaperArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_PIGLIN_BRUTE.get(), PilgrimPiglinBruteRenderer::new);
        event.registerEntityRenderer(ModEntities.THROWN_PILGRIM_AXE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_SPIRIT_PIG.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_SPLITTER.get(), ApocalypseSplitterRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_GUARDIAN.get(), ApocalypseGuardianRenderer::new);
        event.registerEntityRenderer(ModEntities.ENDER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_SHULKER.get(), ApocalypseShulkerRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_SHADOW_BULLET.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_MAGIC_CIRCLE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ENDER_WORM.get(), EnderWormRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_SNOWBALL.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_SNOW_GOLEM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_LIGHT_ORB.get(), HolyLightOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.FALLEN_KNIGHT.get(), FallenKnightRenderer::new);
        event.registerEntityRenderer(ModEntities.FALLEN_KNIGHT_SLASH.get(), FallenKnightSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_LIGHT_PROJECTILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SACRED_PULSE_WAVE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_TRACKING_MISSILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SMALL_TRACKING_MISSILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_LASER_BEAM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SACRED_ABYSS_MAGIC_BALL_PROJECTILE.get(), SacredAbyssMagicBallRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_DAMAGE_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SHADOW_ZONE_MARKER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SACRED_ABYSS_MACHINE_GUN.get(), SacredAbyssMachineGunRenderer::new);
        event.registerEntityRenderer(ModEntities.TIAN_LING.get(), TianLingRenderer::new);
        event.registerEntityRenderer(ModEntities.TIAN_XUN_BING.get(), TianXunBingRenderer::new);
        event.registerEntityRenderer(ModEntities.PILGRIM_LORD.get(), PilgrimLordRenderer::new);
        // GeckoLib entity rendered through GeoEntityRenderer with a new PilgrimFanaticModel.
        event.registerEntityRenderer(ModEntities.PILGRIM_FANATIC.get(), ctx -> new GeoEntityRenderer<>(ctx, new PilgrimFanaticModel()));
        event.registerEntityRenderer(ModEntities.YELLOW_SPHERE_PROJECTILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SMALL_MAGIC_PROJECTILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LARGE_MAGIC_PROJECTILE.get(), BasicEntityRenderer::new);
        // GeckoLib entity rendered through GeoEntityRenderer with a new
        // CelestialStrategistAutomatonModel.
        event.registerEntityRenderer(ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get(), ctx -> new GeoEntityRenderer<>(ctx, new CelestialStrategistAutomatonModel()));
        event.registerEntityRenderer(ModEntities.APOCALYPSE_ASCENSION_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.ARROW_RAIN_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.DISASTER_PRAYER_PROJECTILE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.MISFORTUNE_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.HOLY_TORNADO.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SILENT_RITEMASTER_NETHER_ENVOY.get(), SilentRitemasterNetherEnvoyRenderer::new);
        event.registerEntityRenderer(ModEntities.WITHER_OBELISK.get(), WitherObeliskRenderer::new);
        event.registerEntityRenderer(ModEntities.DISASTER_POTION_WITCH_KING.get(), WitchKingConvertedRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_PILLAR.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_APOSTLE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.RUST_EROSION_HALO.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.VERDANT_APOSTLE.get(), VerdantApostleRenderer::new);
        event.registerEntityRenderer(ModEntities.MINING_PICKAXE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_RAIN_CLOUD.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_DRAIN_BEAM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_BALL.get(), BasicEntityRenderer::new);
        // Five BIAO_JI_ZHE types share BasicEntityRenderer, while TRACKER has its own renderer.
        event.registerEntityRenderer(ModEntities.VERDANT_BIAO_JI_ZHE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_BIAO_JI_ZHE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_BIAO_JI_ZHE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_BIAO_JI_ZHE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PALE_BIAO_JI_ZHE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.TRACKER.get(), TrackerRenderer::new);
        event.registerEntityRenderer(ModEntities.BIAO_JI_ZHE_BULLET.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.TRACKING_LIGHTNING.get(), BasicEntityRenderer::new);
        // Four believer types share BelieverRenderer.
        event.registerEntityRenderer(ModEntities.VERDANT_BELIEVER.get(), BelieverRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_BELIEVER.get(), BelieverRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_BELIEVER.get(), BelieverRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_BELIEVER.get(), BelieverRenderer::new);
        event.registerEntityRenderer(ModEntities.SMALL_LIGHTNING_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.MASSIVE_LIGHTNING_BALL.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.VERDANT_MONOLITH.get(), VerdantMonolithRenderer::new);
        event.registerEntityRenderer(ModEntities.SHOU_YING.get(), ShouYingRenderer::new);
        event.registerEntityRenderer(ModEntities.VERDANT_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.CRYSTAL_RING.get(), CrystalRingRenderer::new);
        event.registerEntityRenderer(ModEntities.VERDANT_STORM.get(), VerdantStormRenderer::new);
        event.registerEntityRenderer(ModEntities.POISON_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PUNISHMENT_MARKER.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_MONOLITH.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_ORB.get(), BloodOrbRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_APOSTLE.get(), BloodApostleRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_BLAZE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_FIREBALL.get(), BloodFireballRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_CLOUD.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_BEAM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOOD_RING.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.GIANT_BLOOD_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_BLAZE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_FIREBALL.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_PILLAR.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_APOSTLE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_CLOUD.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_STORM.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_FIRE_TORNADO.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_FIRE_TORNADO_TRAP.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_DAMNED.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_DEATH_AURA.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_FIRE_BLAST_TRAP.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_GHAST.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.RED_SUN_PILLAR.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.FLAME_SUN_PILLAR.get(), FlameSunPillarRenderer::new);
        event.registerEntityRenderer(ModEntities.SUN_ORB.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_THROWN_BLOCK.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.APOCALYPSE_STOMP_ZONE.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_APOSTLE.get(), PhantomApostleRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_CLONE.get(), PhantomCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.YELLOW_LIGHTNING_BOLT.get(), YellowApostleLightningRenderer::new);
        event.registerEntityRenderer(ModEntities.PURPLE_LIGHTNING_BOLT.get(), BasicEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.BLOCK_ZOMBIE.get(), BlockZombieRenderer::new);
        // Reached only after every registration above has returned, so a true value means the
        // method ran to its end at least once.
        RENDERERS_REGISTERED.set(true);
    }

    public static void registerShaders(RegisterShadersEvent event) {
        // Shader registration is handed to CalleRixShaders together with the event.
        CalleRixShaders.register(event);
    }

    public static boolean selfGuardRenderersRegistered() {
        // Reports whether registerRenderers has run to its end since this class was loaded.
        return RENDERERS_REGISTERED.get();
    }
}
