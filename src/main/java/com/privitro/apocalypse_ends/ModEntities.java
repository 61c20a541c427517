/*
 * Creates an EntityType for each entity class of the mod through one Forge DeferredRegister in the
 * apocalypse_ends namespace, and exposes each as a public static RegistryObject. Every field hands
 * ENTITIES.register a registry path and a lambda. The lambda builds the type with
 * EntityType.Builder, and it runs only when Forge fills the entity-type registry, not while this
 * class initializes. Each field reads ENTITIES, so ENTITIES has to be set first, and its position
 * at the top of the class secures that. Every entry is filed under either MobCategory.MONSTER or
 * MobCategory.MISC, and other code reaches a finished type through the field's get().
 */
package com.privitro.apocalypse_ends;

import com.privitro.apocalypse_ends.entities.AdvancedWitchEntity;
import com.privitro.apocalypse_ends.entities.AltarSummonRitualEntity;
import com.privitro.apocalypse_ends.entities.AnnihilationZoneEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseAscensionZone;
import com.privitro.apocalypse_ends.entities.ApocalypseCreature;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseGuardianEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseMagicCircleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypsePuppetEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseShadowBullet;
import com.privitro.apocalypse_ends.entities.ApocalypseShulkerEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseSplitterEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseStompZoneEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseThrownBlockEntity;
import com.privitro.apocalypse_ends.entities.ApocalypseWitchEntity;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleShadeEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.ArrowRainZoneEntity;
import com.privitro.apocalypse_ends.entities.AscendedGhastEntity;
import com.privitro.apocalypse_ends.entities.AscendedPhantomCloneEntity;
import com.privitro.apocalypse_ends.entities.AscendedPhantomEntity;
import com.privitro.apocalypse_ends.entities.AscensionLightPillarEntity;
import com.privitro.apocalypse_ends.entities.BlazeLordFlameRingEntity;
import com.privitro.apocalypse_ends.entities.BlockZombieEntity;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.entities.BloodBeliever;
import com.privitro.apocalypse_ends.entities.BloodBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.BloodBlazeEntity;
import com.privitro.apocalypse_ends.entities.BloodCloudEntity;
import com.privitro.apocalypse_ends.entities.BloodMonolithEntity;
import com.privitro.apocalypse_ends.entities.BloodRingEntity;
import com.privitro.apocalypse_ends.entities.BloodZombieEntity;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.DeathAreaZoneEntity;
import com.privitro.apocalypse_ends.entities.DesertScoutEntity;
import com.privitro.apocalypse_ends.entities.DisasterPotionWitchKingEntity;
import com.privitro.apocalypse_ends.entities.EndCrawlerEntity;
import com.privitro.apocalypse_ends.entities.EndDecayCorpseEntity;
import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;
import com.privitro.apocalypse_ends.entities.EndSpiderEntity;
import com.privitro.apocalypse_ends.entities.EnderEntity;
import com.privitro.apocalypse_ends.entities.EnderWormEntity;
import com.privitro.apocalypse_ends.entities.ExpandingDeathRingEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightSlashProjectile;
import com.privitro.apocalypse_ends.entities.FinalPhaseSphereEntity;
import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;
import com.privitro.apocalypse_ends.entities.FlameSunPillarEntity;
import com.privitro.apocalypse_ends.entities.GiantBloodOrbEntity;
import com.privitro.apocalypse_ends.entities.HolyDamageZone;
import com.privitro.apocalypse_ends.entities.HolyEnglishStonePillarEntity;
import com.privitro.apocalypse_ends.entities.HolyLightOrbEntity;
import com.privitro.apocalypse_ends.entities.HolySpiritEntity;
import com.privitro.apocalypse_ends.entities.HolyStonePillarEntity;
import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.LawRingEntity;
import com.privitro.apocalypse_ends.entities.LightFallingTrinketOrbEntity;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.entities.LightningBeliever;
import com.privitro.apocalypse_ends.entities.LightningBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.LightningPillarEntity;
import com.privitro.apocalypse_ends.entities.LightningSlime;
import com.privitro.apocalypse_ends.entities.MagicCycleFrontRingEntity;
import com.privitro.apocalypse_ends.entities.MagicCycleUpperRingEntity;
import com.privitro.apocalypse_ends.entities.MisfortuneZoneEntity;
import com.privitro.apocalypse_ends.entities.OblivionExplosionZoneEntity;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.privitro.apocalypse_ends.entities.OriginEndSphereEntity;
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
import com.privitro.apocalypse_ends.entities.PilgrimSnowballEntity;
import com.privitro.apocalypse_ends.entities.PilgrimSpiritPigEntity;
import com.privitro.apocalypse_ends.entities.PoisonRingEntity;
import com.privitro.apocalypse_ends.entities.PreserverRestrictionZoneEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;
import com.privitro.apocalypse_ends.entities.PromotionBreathDamageZoneEntity;
import com.privitro.apocalypse_ends.entities.PromotionSphereZoneEntity;
import com.privitro.apocalypse_ends.entities.PunishmentMarkerEntity;
import com.privitro.apocalypse_ends.entities.RedSunPillarEntity;
import com.privitro.apocalypse_ends.entities.RustErosionHaloEntity;
import com.privitro.apocalypse_ends.entities.SacredAbyssMachineGunEntity;
import com.privitro.apocalypse_ends.entities.SacredFireballEntity;
import com.privitro.apocalypse_ends.entities.ShadowZoneMarker;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.privitro.apocalypse_ends.entities.SonicGroundSpikeZoneEntity;
import com.privitro.apocalypse_ends.entities.SonicMagicRingEntity;
import com.privitro.apocalypse_ends.entities.SoulReaperArrow;
import com.privitro.apocalypse_ends.entities.SoulReaperEntity;
import com.privitro.apocalypse_ends.entities.SoulReaverEntity;
import com.privitro.apocalypse_ends.entities.SpikedRingEntity;
import com.privitro.apocalypse_ends.entities.StagnantColdRingEntity;
import com.privitro.apocalypse_ends.entities.SummonEffectEntity;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.SunBeliever;
import com.privitro.apocalypse_ends.entities.SunBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.SunBlazeEntity;
import com.privitro.apocalypse_ends.entities.SunGhastEntity;
import com.privitro.apocalypse_ends.entities.SunPillarEntity;
import com.privitro.apocalypse_ends.entities.SunSlime;
import com.privitro.apocalypse_ends.entities.ThrownPilgrimAxeEntity;
import com.privitro.apocalypse_ends.entities.TianLingEntity;
import com.privitro.apocalypse_ends.entities.TianXunBingEntity;
import com.privitro.apocalypse_ends.entities.TrackerEntity;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.entities.VerdantBeliever;
import com.privitro.apocalypse_ends.entities.VerdantBiaoJiZhe;
import com.privitro.apocalypse_ends.entities.VerdantMonolithEntity;
import com.privitro.apocalypse_ends.entities.VerdantSlime;
import com.privitro.apocalypse_ends.entities.VerdantStormEntity;
import com.privitro.apocalypse_ends.entities.WitherObeliskEntity;
import com.privitro.apocalypse_ends.entities.YellowDustDamageRingEntity;
import com.privitro.apocalypse_ends.entities.YellowLightOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.BloodDrainBeamEntity;
import com.privitro.apocalypse_ends.entities.projectiles.BloodFireballEntity;
import com.privitro.apocalypse_ends.entities.projectiles.BloodOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.CrystalRingEntity;
import com.privitro.apocalypse_ends.entities.projectiles.DisasterPrayerProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.EnvoyWitherSkullEntity;
import com.privitro.apocalypse_ends.entities.projectiles.FireRainCloudEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLaserBeamEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLightProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.HolyTornado;
import com.privitro.apocalypse_ends.entities.projectiles.HolyTrackingMissile;
import com.privitro.apocalypse_ends.entities.projectiles.LargeMagicProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.LightningBallEntity;
import com.privitro.apocalypse_ends.entities.projectiles.LightningRingEntity;
import com.privitro.apocalypse_ends.entities.projectiles.MassiveLightningBallEntity;
import com.privitro.apocalypse_ends.entities.projectiles.MiningPickaxeEntity;
import com.privitro.apocalypse_ends.entities.projectiles.PilgrimageWitherSkullEntity;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionDragonBreathProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.PromotionWitherSkullEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SacredAbyssMagicBallProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.SacredPulseWaveProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.SmallLightningOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SmallMagicProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.SmallTrackingMissile;
import com.privitro.apocalypse_ends.entities.projectiles.SunBeamEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunCloudEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDamnedEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDeathAuraEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireTornado;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;
import com.privitro.apocalypse_ends.entities.projectiles.SunOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunStormEntity;
import com.privitro.apocalypse_ends.entities.projectiles.TrackingLightningEntity;
import com.privitro.apocalypse_ends.entities.projectiles.VerdantOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSonicBoomProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSphereProjectile;
import com.privitro.apocalypse_ends.entities.util.SunFireBlastTrap;
import com.privitro.apocalypse_ends.entities.util.SunFireTornadoTrap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state: the shared register and one RegistryObject per entity type, initialised
 * top to bottom when the class is first loaded. Loading the class records paths and suppliers but
 * creates no EntityType. The types appear only once ENTITIES has been attached to an event bus and
 * the registry event has run. Before that, a field's get() has no value to return, so no code may
 * call it while this class is still initializing.
 */
public class ModEntities {
    /**
     * Creates the register for ForgeRegistries.ENTITY_TYPES under the namespace apocalypse_ends,
     * so a path such as law_ring becomes the id apocalypse_ends:law_ring. Java runs static
     * initializers in textual order, so this declaration must stay above every field that calls
     * ENTITIES.register. If it were moved below them, ENTITIES would still be null at the first
     * call and class initialization would fail. DeferredRegister rejects a second entry under a
     * path already used, and it accepts no new entries after the registry event has fired. The
     * entries here are all added by field initializers, which run when the class loads.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "apocalypse_ends");

    /**
     * Registered as apocalypse_ends:yellow_dust_damage_ring under MISC. The explicit
     * <YellowDustDamageRingEntity> type argument fixes the builder's type parameter, so the chain
     * yields the EntityType<YellowDustDamageRingEntity> that the RegistryObject's declared type
     * demands; a mismatched class would not compile. The same chain of 0.1f, 0.1f, then 64, then 1
     * is written out again for ANNIHILATION_ZONE, OBLIVION_EXPLOSION_ZONE and DEATH_AREA_ZONE,
     * among others. These are separate literals, so changing one entry leaves the others
     * unchanged.
     */
    public static final RegistryObject<EntityType<YellowDustDamageRingEntity>> YELLOW_DUST_DAMAGE_RING =
            ENTITIES.register("yellow_dust_damage_ring",
                    () -> EntityType.Builder.<YellowDustDamageRingEntity>m_20704_(YellowDustDamageRingEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:yellow_dust_damage_ring"));

    /**
     * Registered under the path summon_util, which matches neither the field name nor the class
     * AltarSummonRitualEntity, so any lookup by id must use apocalypse_ends:summon_util. No type
     * argument is written, so Java infers the builder's type from the constructor reference
     * AltarSummonRitualEntity::new. Its chain differs from its neighbours: after the 0.1f pair it
     * calls m_20719_ and m_20698_ and passes no further numbers.
     */
    public static final RegistryObject<EntityType<AltarSummonRitualEntity>> SUMMON_UTIL_ENTITY = ENTITIES.register("summon_util",
            () -> EntityType.Builder.m_20704_(AltarSummonRitualEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20719_()
                    .m_20698_()
                    .m_20712_("summon_util"));

    /**
     * Registered as apocalypse_ends:light_falling_trinket_orb under MISC. It follows the same
     * 64-then-1 chain as YELLOW_DUST_DAMAGE_RING but passes 0.25f, 0.25f to m_20699_. The lambda
     * is only stored here, so LightFallingTrinketOrbEntity::new is not called at this point. The
     * factory kept inside the finished type is what the game calls each time it creates an
     * instance of this type.
     */
    public static final RegistryObject<EntityType<LightFallingTrinketOrbEntity>> LIGHT_FALLING_TRINKET_ORB =
            ENTITIES.register("light_falling_trinket_orb",
                    () -> EntityType.Builder.<LightFallingTrinketOrbEntity>m_20704_(LightFallingTrinketOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:light_falling_trinket_orb"));

    /**
     * Registered as apocalypse_ends:annihilation_zone under MISC, with the same 0.1f, 64, 1 chain
     * as YELLOW_DUST_DAMAGE_RING. The path is also the id saved with each instance, and the game
     * looks that id up again when a world loads. Renaming the path here would leave instances
     * saved under the old id with no matching type.
     */
    public static final RegistryObject<EntityType<AnnihilationZoneEntity>> ANNIHILATION_ZONE =
            ENTITIES.register("annihilation_zone",
                    () -> EntityType.Builder.<AnnihilationZoneEntity>m_20704_(AnnihilationZoneEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:annihilation_zone"));

    /**
     * Registered as apocalypse_ends:oblivion_explosion_zone under MISC with the 0.1f, 64, 1 chain.
     * Code that spawns it reads OBLIVION_EXPLOSION_ZONE.get(), and that call succeeds only after
     * the entity-type registry has been filled. It therefore cannot run from anything that
     * executes before registration, such as another field initializer in this class.
     */
    public static final RegistryObject<EntityType<OblivionExplosionZoneEntity>> OBLIVION_EXPLOSION_ZONE =
            ENTITIES.register("oblivion_explosion_zone",
                    () -> EntityType.Builder.<OblivionExplosionZoneEntity>m_20704_(OblivionExplosionZoneEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:oblivion_explosion_zone"));

    /**
     * Registered as apocalypse_ends:death_area_zone, with the same 0.1f, 0.1f, 64 and 1 as the
     * entries above it. MobCategory.MISC is the category vanilla leaves out of natural mob
     * spawning, so creating many instances of this type does not count against the hostile mob
     * allowance.
     */
    public static final RegistryObject<EntityType<DeathAreaZoneEntity>> DEATH_AREA_ZONE =
            ENTITIES.register("death_area_zone",
                    () -> EntityType.Builder.<DeathAreaZoneEntity>m_20704_(DeathAreaZoneEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:death_area_zone"));

    /**
     * Registered as apocalypse_ends:pilgrim_necromancer under MONSTER. Its chain stops after
     * m_20699_(0.6F, 1.8F), so every other builder setting keeps the builder's default. The MISC
     * entries above differ here because they also call m_20702_ and m_20717_. The same 0.6F, 1.8F
     * pair recurs across many MONSTER entries below, each time as a separate literal.
     */
    public static final RegistryObject<EntityType<PilgrimNecromancerEntity>> PILGRIM_NECROMANCER =
            ENTITIES.register("pilgrim_necromancer",
                    () -> EntityType.Builder.m_20704_(PilgrimNecromancerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:pilgrim_necromancer"));


    /**
     * Registered as apocalypse_ends:desert_scout with the same MONSTER category and 0.6F, 1.8F
     * pair as PILGRIM_NECROMANCER. MobCategory.MONSTER places its instances in the category the
     * game counts against the hostile mob cap. No type argument is written, so the builder's type
     * comes from the constructor reference DesertScoutEntity::new.
     */
    public static final RegistryObject<EntityType<DesertScoutEntity>> DESERT_SCOUT =
            ENTITIES.register("desert_scout",
                    () -> EntityType.Builder.m_20704_(DesertScoutEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:desert_scout"));

    /**
     * Registered as apocalypse_ends:pale_doom under MONSTER with the 0.6F, 1.8F pair. Each
     * registered type is a distinct object, even when its arguments equal another's. Code that
     * tells entities apart by type must therefore compare against PALE_DOOM.get(), and a neighbour
     * with identical settings will never match it.
     */
    public static final RegistryObject<EntityType<PaleDoomEntity>> PALE_DOOM =
            ENTITIES.register("pale_doom",
                    () -> EntityType.Builder.m_20704_(PaleDoomEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:pale_doom"));

    /**
     * Registered as apocalypse_ends:pale_slime, the first of four entries (PALE_SLIME,
     * VERDANT_SLIME, LIGHTNING_SLIME, SUN_SLIME). All four pass the MONSTER category and 0.8F,
     * 0.8F and differ only in path and class. They are independent registrations, so a size change
     * meant for all four has to be made in each chain.
     */
    public static final RegistryObject<EntityType<PaleSlime>> PALE_SLIME =
            ENTITIES.register("pale_slime",
                    () -> EntityType.Builder.m_20704_(PaleSlime::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 0.8F)
                            .m_20712_("apocalypse_ends:pale_slime"));

    /**
     * Registered as apocalypse_ends:verdant_slime with the shared slime arguments. Paths must stay
     * unique within ENTITIES. If this entry reused a path that another field already uses,
     * register would throw during static initialization, and ModEntities would fail to load along
     * with every field it declares.
     */
    public static final RegistryObject<EntityType<VerdantSlime>> VERDANT_SLIME =
            ENTITIES.register("verdant_slime",
                    () -> EntityType.Builder.m_20704_(VerdantSlime::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 0.8F)
                            .m_20712_("apocalypse_ends:verdant_slime"));

    /**
     * Registered as apocalypse_ends:lightning_slime with the shared slime arguments. The declared
     * type EntityType<LightningSlime> must agree with the class the builder receives. If the
     * constructor reference pointed at another slime class, the supplier's result would not fit
     * the RegistryObject's type, and the assignment would fail to compile rather than register the
     * wrong type.
     */
    public static final RegistryObject<EntityType<LightningSlime>> LIGHTNING_SLIME =
            ENTITIES.register("lightning_slime",
                    () -> EntityType.Builder.m_20704_(LightningSlime::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 0.8F)
                            .m_20712_("apocalypse_ends:lightning_slime"));

    /**
     * Registered as apocalypse_ends:sun_slime, the last of the four slime entries. Like the
     * others, it gives no type argument, so Java infers the builder's type from SunSlime::new. The
     * explicit <...> form used by many MISC entries here is the other way of fixing the same type,
     * and it yields the same result.
     */
    public static final RegistryObject<EntityType<SunSlime>> SUN_SLIME =
            ENTITIES.register("sun_slime",
                    () -> EntityType.Builder.m_20704_(SunSlime::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 0.8F)
                            .m_20712_("apocalypse_ends:sun_slime"));


    /**
     * Registered as apocalypse_ends:apocalypse_leviathan under MONSTER with the 5.0F, 5.0F pair.
     * It passes 256 to m_20702_, the largest value given to that method in this class; other
     * entries pass 64, 32 or 8. It also calls m_20717_(1) and m_20719_(). Only m_20712_ ends the
     * chain with the EntityType the supplier has to return, so m_20712_ must remain the last call.
     */
    public static final RegistryObject<EntityType<ApocalypseLeviathanEntity>> APOCALYPSE_LEVIATHAN =
            ENTITIES.register("apocalypse_leviathan",
                    () -> EntityType.Builder.<ApocalypseLeviathanEntity>m_20704_(ApocalypseLeviathanEntity::new, MobCategory.MONSTER)
                            .m_20699_(5.0F, 5.0F)
                            .m_20702_(256) // Very long tracking range
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_("apocalypse_ends:apocalypse_leviathan"));

    /**
     * Registered as apocalypse_ends:apocalypse_creature under MONSTER with 0.6F, 1.8F and no
     * further calls. The class ApocalypseCreature lacks the Entity suffix carried by most classes
     * here. The registry path is spelled independently of the class name, and only the path
     * identifies the type in ids and saves.
     */
    public static final RegistryObject<EntityType<ApocalypseCreature>> APOCALYPSE_CREATURE =
            ENTITIES.register("apocalypse_creature",
                    () -> EntityType.Builder.m_20704_(ApocalypseCreature::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:apocalypse_creature"));
    
    /**
     * Registered as apocalypse_ends:holy_warden under MONSTER. It passes 1.9f, 3.0f to m_20699_
     * and 64 to m_20702_, with no m_20717_ call. The explicit type argument fixes the builder to
     * HolyWardenEntity before HolyWardenEntity::new is checked against it.
     */
    public static final RegistryObject<EntityType<HolyWardenEntity>> HOLY_WARDEN =
        ENTITIES.register("holy_warden",
                () -> EntityType.Builder.<HolyWardenEntity>m_20704_(HolyWardenEntity::new, MobCategory.MONSTER)
                        .m_20699_(1.9f, 3.0f)
                        .m_20702_(64)
                        .m_20712_("apocalypse_ends:holy_warden"));

    // Yellow Sonic Boom projectile
    public static final RegistryObject<EntityType<YellowSonicBoomProjectile>> YELLOW_SONIC_BOOM =
        ENTITIES.register("yellow_sonic_boom",
                () -> EntityType.Builder.<YellowSonicBoomProjectile>m_20704_(YellowSonicBoomProjectile::new, MobCategory.MISC)
                        .m_20699_(1.0f, 1.0f)
                        .m_20712_("apocalypse_ends:yellow_sonic_boom"));

    // Sonic Magic Ring
    public static final RegistryObject<EntityType<SonicMagicRingEntity>> SONIC_MAGIC_RING =
        ENTITIES.register("sonic_magic_ring",
                () -> EntityType.Builder.<SonicMagicRingEntity>m_20704_(SonicMagicRingEntity::new, MobCategory.MISC)
                        .m_20699_(4.0f, 0.1f) // thin ring
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:sonic_magic_ring"));

    // Sonic Ground Spike Zone
    public static final RegistryObject<EntityType<SonicGroundSpikeZoneEntity>> SONIC_GROUND_SPIKE_ZONE =
        ENTITIES.register("sonic_ground_spike_zone",
                () -> EntityType.Builder.<SonicGroundSpikeZoneEntity>m_20704_(SonicGroundSpikeZoneEntity::new, MobCategory.MISC)
                        .m_20699_(5.0f, 1.0f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:sonic_ground_spike_zone"));

    // Preserver Wither
    public static final RegistryObject<EntityType<PreserverWitherEntity>> PRESERVER_WITHER =
        ENTITIES.register("preserver_wither",
                () -> EntityType.Builder.<PreserverWitherEntity>m_20704_(PreserverWitherEntity::new, MobCategory.MONSTER)
                        .m_20699_(3.1499999F, 3.5f)
                        .m_20702_(64)
                        .m_20712_("apocalypse_ends:preserver_wither"));

    // Promotion Azure Dragon
    public static final RegistryObject<EntityType<PromotionAzureDragonEntity>> PROMOTION_AZURE_DRAGON =
        ENTITIES.register("promotion_azure_dragon",
                () -> EntityType.Builder.<PromotionAzureDragonEntity>m_20704_(PromotionAzureDragonEntity::new, MobCategory.MONSTER)
                        .m_20699_(16.0f, 8.0f)
                        .m_20702_(64)
                        .m_20712_("apocalypse_ends:promotion_azure_dragon"));

    // Dragon breath projectile
    public static final RegistryObject<EntityType<PromotionDragonBreathProjectile>> PROMOTION_DRAGON_BREATH_PROJECTILE =
        ENTITIES.register("promotion_dragon_breath_projectile",
                () -> EntityType.Builder.<PromotionDragonBreathProjectile>m_20704_(PromotionDragonBreathProjectile::new, MobCategory.MISC)
                        .m_20699_(0.5f, 0.5f)
                        .m_20702_(64)
                        .m_20717_(10)
                        .m_20712_("apocalypse_ends:promotion_dragon_breath_projectile"));

    // Promotion breath damage zone
    public static final RegistryObject<EntityType<PromotionBreathDamageZoneEntity>> PROMOTION_BREATH_ZONE =
        ENTITIES.register("promotion_breath_zone",
                () -> EntityType.Builder.<PromotionBreathDamageZoneEntity>m_20704_(PromotionBreathDamageZoneEntity::new, MobCategory.MISC)
                        .m_20699_(6.0f, 1.0f)
                        .m_20702_(32)
                        .m_20717_(10)
                        .m_20712_("apocalypse_ends:promotion_breath_zone"));

    // Ascension light pillar
    public static final RegistryObject<EntityType<AscensionLightPillarEntity>> ASCENSION_LIGHT_PILLAR =
        ENTITIES.register("ascension_light_pillar",
                () -> EntityType.Builder.<AscensionLightPillarEntity>m_20704_(AscensionLightPillarEntity::new, MobCategory.MISC)
                        .m_20699_(1.0f, 20.0f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:ascension_light_pillar"));

    // Magic cycle front ring
    public static final RegistryObject<EntityType<MagicCycleFrontRingEntity>> MAGIC_CYCLE_FRONT_RING =
        ENTITIES.register("magic_cycle_front_ring",
                () -> EntityType.Builder.<MagicCycleFrontRingEntity>m_20704_(MagicCycleFrontRingEntity::new, MobCategory.MISC)
                        .m_20699_(3.0f, 0.1f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:magic_cycle_front_ring"));

    // Preserver restriction zone
    public static final RegistryObject<EntityType<PreserverRestrictionZoneEntity>> PRESERVER_RESTRICTION_ZONE =
        ENTITIES.register("preserver_restriction_zone",
                () -> EntityType.Builder.<PreserverRestrictionZoneEntity>m_20704_(PreserverRestrictionZoneEntity::new, MobCategory.MISC)
                        .m_20699_(6.0f, 1.0f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:preserver_restriction_zone"));

    // Magic cycle upper ring
    public static final RegistryObject<EntityType<MagicCycleUpperRingEntity>> MAGIC_CYCLE_UPPER_RING =
        ENTITIES.register("magic_cycle_upper_ring",
                () -> EntityType.Builder.<MagicCycleUpperRingEntity>m_20704_(MagicCycleUpperRingEntity::new, MobCategory.MISC)
                        .m_20699_(10.0f, 0.1f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:magic_cycle_upper_ring"));

    // Expanding death ring
    public static final RegistryObject<EntityType<ExpandingDeathRingEntity>> EXPANDING_DEATH_RING =
        ENTITIES.register("expanding_death_ring",
                () -> EntityType.Builder.<ExpandingDeathRingEntity>m_20704_(ExpandingDeathRingEntity::new, MobCategory.MISC)
                        .m_20699_(0.1f, 0.1f)
                        .m_20702_(64)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:expanding_death_ring"));

    // Blaze Lord flame ring
    public static final RegistryObject<EntityType<BlazeLordFlameRingEntity>> BLAZE_LORD_FLAME_RING =
        ENTITIES.register("blaze_lord_flame_ring",
                () -> EntityType.Builder.<BlazeLordFlameRingEntity>m_20704_(BlazeLordFlameRingEntity::new, MobCategory.MISC)
                        .m_20699_(0.1f, 0.1f)
                        .m_20702_(64)
                        .m_20717_(1)
                        .m_20712_("apocalypse_ends:blaze_lord_flame_ring"));

    // Law ring
    public static final RegistryObject<EntityType<LawRingEntity>> LAW_RING =
        ENTITIES.register("law_ring",
                () -> EntityType.Builder.<LawRingEntity>m_20704_(LawRingEntity::new, MobCategory.MISC)
                        .m_20699_(3.0f, 0.1f)
                        .m_20702_(32)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:law_ring"));

    // Stagnant cold ring
    public static final RegistryObject<EntityType<StagnantColdRingEntity>> STAGNANT_COLD_RING =
        ENTITIES.register("stagnant_cold_ring",
                () -> EntityType.Builder.<StagnantColdRingEntity>m_20704_(StagnantColdRingEntity::new, MobCategory.MISC)
                        .m_20699_(0.1f, 0.1f)
                        .m_20702_(64)
                        .m_20717_(5)
                        .m_20712_("apocalypse_ends:stagnant_cold_ring"));

    // Pilgrimage Wither Skull projectile
    public static final RegistryObject<EntityType<PilgrimageWitherSkullEntity>> PILGRIMAGE_WITHER_SKULL =
        ENTITIES.register("pilgrimage_wither_skull",
                () -> EntityType.Builder.<PilgrimageWitherSkullEntity>m_20704_(PilgrimageWitherSkullEntity::new, MobCategory.MISC)
                        .m_20699_(0.5f, 0.5f)
                        .m_20712_("apocalypse_ends:pilgrimage_wither_skull"));

    // Envoy Wither Skull projectile
    public static final RegistryObject<EntityType<EnvoyWitherSkullEntity>> ENVOY_WITHER_SKULL =
        ENTITIES.register("envoy_wither_skull",
                () -> EntityType.Builder.<EnvoyWitherSkullEntity>m_20704_(EnvoyWitherSkullEntity::new, MobCategory.MISC)
                        .m_20699_(0.5f, 0.5f)
                        .m_20712_("apocalypse_ends:envoy_wither_skull"));

    // Promotion Wither Skull projectile
    public static final RegistryObject<EntityType<PromotionWitherSkullEntity>> PROMOTION_WITHER_SKULL =
        ENTITIES.register("promotion_wither_skull",
                () -> EntityType.Builder.<PromotionWitherSkullEntity>m_20704_(PromotionWitherSkullEntity::new, MobCategory.MISC)
                        .m_20699_(0.5f, 0.5f)
                        .m_20712_("apocalypse_ends:promotion_wither_skull"));

    // Promotion Sphere Zone
    public static final RegistryObject<EntityType<PromotionSphereZoneEntity>> PROMOTION_SPHERE_ZONE =
        ENTITIES.register("promotion_sphere_zone",
                () -> EntityType.Builder.<PromotionSphereZoneEntity>m_20704_(PromotionSphereZoneEntity::new, MobCategory.MISC)
                        .m_20699_(4.0f, 4.0f)
                        .m_20702_(32)
                        .m_20717_(1)
                        .m_20712_("apocalypse_ends:promotion_sphere_zone"));

    // Apocalypse Witch
    public static final RegistryObject<EntityType<ApocalypseWitchEntity>> APOCALYPSE_WITCH =
        ENTITIES.register("apocalypse_witch",
                () -> EntityType.Builder.m_20704_(ApocalypseWitchEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.8F)
                        .m_20712_("apocalypse_ends:apocalypse_witch"));

    // Blood Zombie
    public static final RegistryObject<EntityType<BloodZombieEntity>> BLOOD_ZOMBIE =
        ENTITIES.register("blood_zombie",
                () -> EntityType.Builder.m_20704_(BloodZombieEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F)
                        .m_20712_("apocalypse_ends:blood_zombie"));

    // Advanced Witch
    public static final RegistryObject<EntityType<AdvancedWitchEntity>> ADVANCED_WITCH =
        ENTITIES.register("advanced_witch",
                () -> EntityType.Builder.m_20704_(AdvancedWitchEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.8F)
                        .m_20712_("apocalypse_ends:advanced_witch"));

    // Spiked Ring
    public static final RegistryObject<EntityType<SpikedRingEntity>> SPIKED_RING =
        ENTITIES.register("spiked_ring",
                () -> EntityType.Builder.<SpikedRingEntity>m_20704_(SpikedRingEntity::new, MobCategory.MISC)
                        .m_20699_(1.0F, 1.0F)
                        .m_20712_("apocalypse_ends:spiked_ring"));

    /**
     * Registered as apocalypse_ends:end_decay_corpse under MONSTER, with 0.6F, 1.8F and no further
     * builder calls. Each field is final and assigned once during class loading, so the
     * RegistryObject itself never changes. Only the value behind its get() arrives later, when the
     * registry event fills it.
     */
    public static final RegistryObject<EntityType<EndDecayCorpseEntity>> END_DECAY_CORPSE =
            ENTITIES.register("end_decay_corpse",
                    () -> EntityType.Builder.m_20704_(EndDecayCorpseEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:end_decay_corpse"));

    // End Skeleton
    public static final RegistryObject<EntityType<EndSkeletonEntity>> END_SKELETON =
            ENTITIES.register("end_skeleton",
                    () -> EntityType.Builder.m_20704_(EndSkeletonEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:end_skeleton"));

    // Origin-Beginning & End
    public static final RegistryObject<EntityType<OriginBeginningEndEntity>> ORIGIN_BEGINNING_END =
            ENTITIES.register("origin_beginning_end",
                    () -> EntityType.Builder.m_20704_(OriginBeginningEndEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:origin_beginning_end"));

    // Summon Effect Entity
    public static final RegistryObject<EntityType<SummonEffectEntity>> SUMMON_EFFECT =
            ENTITIES.register("summon_effect",
                    () -> EntityType.Builder.m_20704_(SummonEffectEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20712_("apocalypse_ends:summon_effect"));

    // Final Phase Sphere Entity
    public static final RegistryObject<EntityType<FinalPhaseSphereEntity>> FINAL_PHASE_SPHERE =
            ENTITIES.register("final_phase_sphere",
                    () -> EntityType.Builder.m_20704_(FinalPhaseSphereEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20712_("apocalypse_ends:final_phase_sphere"));

    // Apostle
    public static final RegistryObject<EntityType<ApostleEntity>> APOSTLE =
            ENTITIES.register("apostle",
                    () -> EntityType.Builder.m_20704_(ApostleEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:apostle"));

    // Apostle Terminator
    public static final RegistryObject<EntityType<ApostleTerminatorEntity>> APOSTLE_TERMINATOR =
            ENTITIES.register("apostle_terminator",
                    () -> EntityType.Builder.m_20704_(ApostleTerminatorEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:apostle_terminator"));

    // Origin End Sphere Entity
    public static final RegistryObject<EntityType<OriginEndSphereEntity>> ORIGIN_END_SPHERE =
            ENTITIES.register("origin_end_sphere",
                    () -> EntityType.Builder.<OriginEndSphereEntity>m_20704_(OriginEndSphereEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20712_("apocalypse_ends:origin_end_sphere"));

    // Yellow Light Orb Entity
    public static final RegistryObject<EntityType<YellowLightOrbEntity>> YELLOW_LIGHT_ORB =
            ENTITIES.register("yellow_light_orb",
                    () -> EntityType.Builder.<YellowLightOrbEntity>m_20704_(YellowLightOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:yellow_light_orb"));

    // Holy English Stone Pillar Entity
    public static final RegistryObject<EntityType<HolyEnglishStonePillarEntity>> HOLY_ENGLISH_STONE_PILLAR =
            ENTITIES.register("holy_english_stone_pillar",
                    () -> EntityType.Builder.<HolyEnglishStonePillarEntity>m_20704_(HolyEnglishStonePillarEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.0f, 3.0f) // 1x3 size
                            .m_20702_(64)
                            .m_20717_(3) // Moderate update frequency
                            .m_20712_("apocalypse_ends:holy_english_stone_pillar"));

    // Holy Stone Pillar Entity
    public static final RegistryObject<EntityType<HolyStonePillarEntity>> HOLY_STONE_PILLAR =
            ENTITIES.register("holy_stone_pillar",
                    () -> EntityType.Builder.<HolyStonePillarEntity>m_20704_(HolyStonePillarEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.0f, 4.0f)
                            .m_20702_(64)
                            .m_20717_(3)
                            .m_20712_("apocalypse_ends:holy_stone_pillar"));

    // Broken Will Entity
    public static final RegistryObject<EntityType<BrokenWillEntity>> BROKEN_WILL =
            ENTITIES.register("broken_will",
                    () -> EntityType.Builder.m_20704_(BrokenWillEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 2.0F)
                            .m_20712_("apocalypse_ends:broken_will"));

    // End Crawler
    public static final RegistryObject<EntityType<EndCrawlerEntity>> END_CRAWLER =
            ENTITIES.register("end_crawler",
                    () -> EntityType.Builder.m_20704_(EndCrawlerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.7F)
                            .m_20712_("apocalypse_ends:end_crawler"));

    // Pilgrim Entity
    public static final RegistryObject<EntityType<PilgrimEntity>> PILGRIM_ENTITY =
            ENTITIES.register("pilgrim_entity",
                    () -> EntityType.Builder.m_20704_(PilgrimEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:pilgrim_entity"));

    // Holy Spirit
    public static final RegistryObject<EntityType<HolySpiritEntity>> HOLY_SPIRIT =
            ENTITIES.register("holy_spirit",
                    () -> EntityType.Builder.m_20704_(HolySpiritEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.4F, 0.8F)
                            .m_20712_("apocalypse_ends:holy_spirit"));

    // End Spider
    public static final RegistryObject<EntityType<EndSpiderEntity>> END_SPIDER =
            ENTITIES.register("end_spider",
                    () -> EntityType.Builder.m_20704_(EndSpiderEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.4F, 0.9F)
                            .m_20712_("apocalypse_ends:end_spider"));

    // Fire Manipulator
    public static final RegistryObject<EntityType<FireManipulatorEntity>> FIRE_MANIPULATOR =
            ENTITIES.register("fire_manipulator",
                    () -> EntityType.Builder.m_20704_(FireManipulatorEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:fire_manipulator"));

    // Pilgrim
    public static final RegistryObject<EntityType<Pilgrim>> PILGRIM =
            ENTITIES.register("pilgrim",
                    () -> EntityType.Builder.m_20704_(Pilgrim::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:pilgrim"));

    // Ascended Phantom
    public static final RegistryObject<EntityType<AscendedPhantomEntity>> ASCENDED_PHANTOM =
            ENTITIES.register("ascended_phantom",
                    () -> EntityType.Builder.m_20704_(AscendedPhantomEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.9F, 0.5F)
                            .m_20712_("apocalypse_ends:ascended_phantom"));

    // Ascended Phantom Clone
    public static final RegistryObject<EntityType<AscendedPhantomCloneEntity>> ASCENDED_PHANTOM_CLONE =
            ENTITIES.register("ascended_phantom_clone",
                    () -> EntityType.Builder.m_20704_(AscendedPhantomCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.9F, 0.5F)
                            .m_20712_("apocalypse_ends:ascended_phantom_clone"));

    // Ascended Ghast
    public static final RegistryObject<EntityType<AscendedGhastEntity>> ASCENDED_GHAST =
            ENTITIES.register("ascended_ghast",
                    () -> EntityType.Builder.m_20704_(AscendedGhastEntity::new, MobCategory.MONSTER)
                            .m_20699_(8.0F, 8.0F) // Larger than regular ghast (4.0F x 4.0F)
                            .m_20712_("apocalypse_ends:ascended_ghast"));

    // Sacred Fireball
    public static final RegistryObject<EntityType<SacredFireballEntity>> SACRED_FIREBALL =
            ENTITIES.register("sacred_fireball",
                    () -> EntityType.Builder.<SacredFireballEntity>m_20704_(SacredFireballEntity::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F)
                            .m_20719_()
                            .m_20712_("apocalypse_ends:sacred_fireball"));

    // Apostle Shade
    public static final RegistryObject<EntityType<ApostleShadeEntity>> APOSTLE_SHADE =
            ENTITIES.register("apostle_shade",
                    () -> EntityType.Builder.<ApostleShadeEntity>m_20704_(ApostleShadeEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:apostle_shade"));

    // Apocalypse Puppet
    public static final RegistryObject<EntityType<ApocalypsePuppetEntity>> APOCALYPSE_PUPPET =
            ENTITIES.register("apocalypse_puppet",
                    () -> EntityType.Builder.<ApocalypsePuppetEntity>m_20704_(ApocalypsePuppetEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:apocalypse_puppet"));

    // Apocalypse Disciple
    public static final RegistryObject<EntityType<ApocalypseDiscipleEntity>> APOCALYPSE_DISCIPLE =
            ENTITIES.register("apocalypse_disciple",
                    () -> EntityType.Builder.<ApocalypseDiscipleEntity>m_20704_(ApocalypseDiscipleEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:apocalypse_disciple"));

    // Soul Reaper
    public static final RegistryObject<EntityType<SoulReaperEntity>> SOUL_REAPER =
            ENTITIES.register("soul_reaper",
                    () -> EntityType.Builder.<SoulReaperEntity>m_20704_(SoulReaperEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:soul_reaper"));

    // Soul Reaver
    public static final RegistryObject<EntityType<SoulReaverEntity>> SOUL_REAVER =
            ENTITIES.register("soul_reaver",
                    () -> EntityType.Builder.<SoulReaverEntity>m_20704_(SoulReaverEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.9F, 2.2F)
                            .m_20712_("apocalypse_ends:soul_reaver"));

    // Soul Reaper Arrow
    public static final RegistryObject<EntityType<SoulReaperArrow>> SOUL_REAPER_ARROW =
            ENTITIES.register("soul_reaper_arrow",
                    () -> EntityType.Builder.<SoulReaperArrow>m_20704_(SoulReaperArrow::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:soul_reaper_arrow"));

    // Pilgrim Piglin Brute
    public static final RegistryObject<EntityType<PilgrimPiglinBruteEntity>> PILGRIM_PIGLIN_BRUTE =
            ENTITIES.register("pilgrim_piglin_brute",
                    () -> EntityType.Builder.<PilgrimPiglinBruteEntity>m_20704_(PilgrimPiglinBruteEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.9F)
                            .m_20712_("apocalypse_ends:pilgrim_piglin_brute"));

    // Thrown Pilgrim Axe
    public static final RegistryObject<EntityType<ThrownPilgrimAxeEntity>> THROWN_PILGRIM_AXE =
            ENTITIES.register("thrown_pilgrim_axe",
                    () -> EntityType.Builder.<ThrownPilgrimAxeEntity>m_20704_(ThrownPilgrimAxeEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:thrown_pilgrim_axe"));

    // Pilgrim Spirit Pig
    public static final RegistryObject<EntityType<PilgrimSpiritPigEntity>> PILGRIM_SPIRIT_PIG =
            ENTITIES.register("pilgrim_spirit_pig",
                    () -> EntityType.Builder.<PilgrimSpiritPigEntity>m_20704_(PilgrimSpiritPigEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:pilgrim_spirit_pig"));

    // Apocalypse Splitter
    public static final RegistryObject<EntityType<ApocalypseSplitterEntity>> APOCALYPSE_SPLITTER =
            ENTITIES.register("apocalypse_splitter",
                    () -> EntityType.Builder.<ApocalypseSplitterEntity>m_20704_(ApocalypseSplitterEntity::new, MobCategory.MONSTER)
                            .m_20699_(2.04F, 2.04F) // Large size like Minecraft slimes
                            .m_20712_("apocalypse_ends:apocalypse_splitter"));

    // Apocalypse Guardian
    public static final RegistryObject<EntityType<ApocalypseGuardianEntity>> APOCALYPSE_GUARDIAN =
            ENTITIES.register("apocalypse_guardian",
                    () -> EntityType.Builder.<ApocalypseGuardianEntity>m_20704_(ApocalypseGuardianEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.85F, 0.85F) // Same size as regular Guardian
                            .m_20712_("apocalypse_ends:apocalypse_guardian"));

    // Ender entity - Apocalypse variant of Enderman
    public static final RegistryObject<EntityType<EnderEntity>> ENDER =
            ENTITIES.register("ender",
                    () -> EntityType.Builder.m_20704_(EnderEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 2.9F)
                            .m_20712_("apocalypse_ends:ender"));

    // Apocalypse Shulker
    public static final RegistryObject<EntityType<ApocalypseShulkerEntity>> APOCALYPSE_SHULKER =
            ENTITIES.register("apocalypse_shulker",
                    () -> EntityType.Builder.<ApocalypseShulkerEntity>m_20704_(ApocalypseShulkerEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.0F, 1.0F) // Same size as regular Shulker
                            .m_20712_("apocalypse_ends:apocalypse_shulker"));

    // Apocalypse Shadow Bullet
    public static final RegistryObject<EntityType<ApocalypseShadowBullet>> APOCALYPSE_SHADOW_BULLET =
            ENTITIES.register("apocalypse_shadow_bullet",
                    () -> EntityType.Builder.<ApocalypseShadowBullet>m_20704_(ApocalypseShadowBullet::new, MobCategory.MISC)
                            .m_20699_(0.3125F, 0.3125F) // Small projectile size
                            .m_20712_("apocalypse_ends:apocalypse_shadow_bullet"));

    // Apocalypse Magic Circle
    public static final RegistryObject<EntityType<ApocalypseMagicCircleEntity>> APOCALYPSE_MAGIC_CIRCLE =
            ENTITIES.register("apocalypse_magic_circle",
                    () -> EntityType.Builder.<ApocalypseMagicCircleEntity>m_20704_(ApocalypseMagicCircleEntity::new, MobCategory.MISC)
                            .m_20699_(3.0F, 0.1F) // Wide and flat
                            .m_20712_("apocalypse_ends:apocalypse_magic_circle"));

    /**
     * Registered as apocalypse_ends:ender_worm under MONSTER with 0.4F, 0.3F; no other MONSTER
     * entry here passes smaller numbers to m_20699_. Because it shares MobCategory.MONSTER with
     * much larger entries, its instances count toward the same hostile category.
     */
    public static final RegistryObject<EntityType<EnderWormEntity>> ENDER_WORM =
            ENTITIES.register("ender_worm",
                    () -> EntityType.Builder.m_20704_(EnderWormEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.4F, 0.3F) // Very small entity - small like an endermite
                            .m_20712_("apocalypse_ends:ender_worm"));

    /**
     * Registered as apocalypse_ends:pilgrim_snowball under MISC, with the same 0.25F pair as
     * LIGHT_FALLING_TRINKET_ORB but without m_20702_ or m_20717_. It is its own type, so its
     * instances carry apocalypse_ends:pilgrim_snowball as their id, and checks against a vanilla
     * snowball type do not match them.
     */
    public static final RegistryObject<EntityType<PilgrimSnowballEntity>> PILGRIM_SNOWBALL =
            ENTITIES.register("pilgrim_snowball",
                    () -> EntityType.Builder.<PilgrimSnowballEntity>m_20704_(PilgrimSnowballEntity::new, MobCategory.MISC)
                            .m_20699_(0.25F, 0.25F)
                            .m_20712_("apocalypse_ends:pilgrim_snowball"));

    /**
     * Registered as apocalypse_ends:pilgrim_snow_golem under MONSTER with 0.7F, 1.9F. It is a
     * separate registration from PILGRIM_SNOWBALL, and nothing here links the two types. Renaming
     * or removing one therefore leaves the other registered as it is.
     */
    public static final RegistryObject<EntityType<PilgrimSnowGolemEntity>> PILGRIM_SNOW_GOLEM =
            ENTITIES.register("pilgrim_snow_golem",
                    () -> EntityType.Builder.m_20704_(PilgrimSnowGolemEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.7F, 1.9F)
                            .m_20712_("apocalypse_ends:pilgrim_snow_golem"));

    /**
     * Registered as apocalypse_ends:holy_light_orb under MISC with 0.5F, 0.5F. Unlike most MISC
     * entries, it writes no type argument and makes no m_20702_ or m_20717_ call, so those
     * settings keep the builder's default values.
     */
    public static final RegistryObject<EntityType<HolyLightOrbEntity>> HOLY_LIGHT_ORB =
            ENTITIES.register("holy_light_orb",
                    () -> EntityType.Builder.m_20704_(HolyLightOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:holy_light_orb"));

    // Fallen Knight
    public static final RegistryObject<EntityType<FallenKnightEntity>> FALLEN_KNIGHT =
            ENTITIES.register("fallen_knight",
                    () -> EntityType.Builder.m_20704_(FallenKnightEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:fallen_knight"));

    // Fallen Knight Slash Projectile
    public static final RegistryObject<EntityType<FallenKnightSlashProjectile>> FALLEN_KNIGHT_SLASH =
            ENTITIES.register("fallen_knight_slash",
                    () -> EntityType.Builder.<FallenKnightSlashProjectile>m_20704_(FallenKnightSlashProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:fallen_knight_slash"));

    // Holy Light Projectile
    public static final RegistryObject<EntityType<HolyLightProjectile>> HOLY_LIGHT_PROJECTILE =
            ENTITIES.register("holy_light_projectile",
                    () -> EntityType.Builder.<HolyLightProjectile>m_20704_(HolyLightProjectile::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20712_("apocalypse_ends:holy_light_projectile"));

    // Sacred Pulse Wave Projectile
    public static final RegistryObject<EntityType<SacredPulseWaveProjectile>> SACRED_PULSE_WAVE =
            ENTITIES.register("sacred_pulse_wave",
                    () -> EntityType.Builder.<SacredPulseWaveProjectile>m_20704_(SacredPulseWaveProjectile::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F)
                            .m_20712_("apocalypse_ends:sacred_pulse_wave"));

    // Holy Tracking Missile
    public static final RegistryObject<EntityType<HolyTrackingMissile>> HOLY_TRACKING_MISSILE =
            ENTITIES.register("holy_tracking_missile",
                    () -> EntityType.Builder.<HolyTrackingMissile>m_20704_(HolyTrackingMissile::new, MobCategory.MISC)
                            .m_20699_(0.4F, 0.4F)
                            .m_20712_("apocalypse_ends:holy_tracking_missile"));

    // Small Tracking Missile
    public static final RegistryObject<EntityType<SmallTrackingMissile>> SMALL_TRACKING_MISSILE =
            ENTITIES.register("small_tracking_missile",
                    () -> EntityType.Builder.<SmallTrackingMissile>m_20704_(SmallTrackingMissile::new, MobCategory.MISC)
                            .m_20699_(0.2F, 0.2F)
                            .m_20712_("apocalypse_ends:small_tracking_missile"));

    // Holy Laser Beam
    public static final RegistryObject<EntityType<HolyLaserBeamEntity>> HOLY_LASER_BEAM =
            ENTITIES.register("holy_laser_beam",
                    () -> EntityType.Builder.<HolyLaserBeamEntity>m_20704_(HolyLaserBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20712_("apocalypse_ends:holy_laser_beam"));

    // Sacred Abyss Magic Ball Projectile
    public static final RegistryObject<EntityType<SacredAbyssMagicBallProjectile>> SACRED_ABYSS_MAGIC_BALL_PROJECTILE =
            ENTITIES.register("sacred_abyss_magic_ball_projectile",
                    () -> EntityType.Builder.<SacredAbyssMagicBallProjectile>m_20704_(SacredAbyssMagicBallProjectile::new, MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20712_("apocalypse_ends:sacred_abyss_magic_ball_projectile"));

    // Holy Damage Zone
    public static final RegistryObject<EntityType<HolyDamageZone>> HOLY_DAMAGE_ZONE =
            ENTITIES.register("holy_damage_zone",
                    () -> EntityType.Builder.<HolyDamageZone>m_20704_(HolyDamageZone::new, MobCategory.MISC)
                            .m_20699_(4.0F, 0.5F)
                            .m_20712_("apocalypse_ends:holy_damage_zone"));
    /**
     * Registered as apocalypse_ends:shadow_zone_marker under MISC, passing 1.0F, 0.5F to m_20699_
     * and making no other setting calls. The explicit <ShadowZoneMarker> argument ties the
     * RegistryObject's type to that class.
     */
    public static final RegistryObject<EntityType<ShadowZoneMarker>> SHADOW_ZONE_MARKER =
            ENTITIES.register("shadow_zone_marker",
                    () -> EntityType.Builder.<ShadowZoneMarker>m_20704_(ShadowZoneMarker::new, MobCategory.MISC)
                            .m_20699_(1.0F, 0.5F)
                            .m_20712_("apocalypse_ends:shadow_zone_marker"));


    // Sacred Abyss Machine Gun
    public static final RegistryObject<EntityType<SacredAbyssMachineGunEntity>> SACRED_ABYSS_MACHINE_GUN =
            ENTITIES.register("sacred_abyss_machine_gun",
                    () -> EntityType.Builder.<SacredAbyssMachineGunEntity>m_20704_(SacredAbyssMachineGunEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.0F, 1.5F)
                            .m_20712_("apocalypse_ends:sacred_abyss_machine_gun"));

    // Tian Ling
    public static final RegistryObject<EntityType<TianLingEntity>> TIAN_LING =
            ENTITIES.register("tian_ling",
                    () -> EntityType.Builder.<TianLingEntity>m_20704_(TianLingEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:tian_ling"));


    // Tian Xun Bing
    public static final RegistryObject<EntityType<TianXunBingEntity>> TIAN_XUN_BING =
            ENTITIES.register("tian_xun_bing",
                    () -> EntityType.Builder.<TianXunBingEntity>m_20704_(TianXunBingEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:tian_xun_bing"));


    // Pilgrim Lord
    public static final RegistryObject<EntityType<PilgrimLordEntity>> PILGRIM_LORD =
            ENTITIES.register("pilgrim_lord",
                    () -> EntityType.Builder.m_20704_(PilgrimLordEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20712_("apocalypse_ends:pilgrim_lord"));

    // Pilgrim Fanatic
    public static final RegistryObject<EntityType<PilgrimFanaticEntity>> PILGRIM_FANATIC =
            ENTITIES.register("pilgrim_fanatic",
                    () -> EntityType.Builder.m_20704_(PilgrimFanaticEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:pilgrim_fanatic"));

    // Yellow Sphere Projectile
    public static final RegistryObject<EntityType<YellowSphereProjectile>> YELLOW_SPHERE_PROJECTILE =
            ENTITIES.register("yellow_sphere_projectile",
                    () -> EntityType.Builder.<YellowSphereProjectile>m_20704_(YellowSphereProjectile::new, MobCategory.MISC)
                            .m_20699_(1.0F, 1.0F)
                            .m_20712_("apocalypse_ends:yellow_sphere_projectile"));

    // Small Magic Projectile
    public static final RegistryObject<EntityType<SmallMagicProjectile>> SMALL_MAGIC_PROJECTILE =
            ENTITIES.register("small_magic_projectile",
                    () -> EntityType.Builder.<SmallMagicProjectile>m_20704_(SmallMagicProjectile::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20712_("apocalypse_ends:small_magic_projectile"));

    // Large Magic Projectile
    public static final RegistryObject<EntityType<LargeMagicProjectile>> LARGE_MAGIC_PROJECTILE =
            ENTITIES.register("large_magic_projectile",
                    () -> EntityType.Builder.<LargeMagicProjectile>m_20704_(LargeMagicProjectile::new, MobCategory.MISC)
                            .m_20699_(0.6F, 0.6F)
                            .m_20712_("apocalypse_ends:large_magic_projectile"));

    // Celestial Strategist Automaton
    public static final RegistryObject<EntityType<CelestialStrategistAutomatonEntity>> CELESTIAL_STRATEGIST_AUTOMATON =
            ENTITIES.register("celestial_strategist_automaton",
                    () -> EntityType.Builder.<CelestialStrategistAutomatonEntity>m_20704_(CelestialStrategistAutomatonEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20712_("apocalypse_ends:celestial_strategist_automaton"));

    // Apocalypse Ascension Zone
    public static final RegistryObject<EntityType<ApocalypseAscensionZone>> APOCALYPSE_ASCENSION_ZONE =
            ENTITIES.register("apocalypse_ascension_zone",
                    () -> EntityType.Builder.<ApocalypseAscensionZone>m_20704_(ApocalypseAscensionZone::new, MobCategory.MISC)
                            .m_20699_(6.0F, 2.0F)
                            .m_20712_("apocalypse_ends:apocalypse_ascension_zone"));

    // Arrow Rain Zone
    public static final RegistryObject<EntityType<ArrowRainZoneEntity>> ARROW_RAIN_ZONE =
            ENTITIES.register("arrow_rain_zone",
                    () -> EntityType.Builder.<ArrowRainZoneEntity>m_20704_(ArrowRainZoneEntity::new, MobCategory.MISC)
                            .m_20699_(5.0F, 3.0F)
                            .m_20712_("apocalypse_ends:arrow_rain_zone"));

    // Disaster Prayer Projectile
    public static final RegistryObject<EntityType<DisasterPrayerProjectile>> DISASTER_PRAYER_PROJECTILE =
            ENTITIES.register("disaster_prayer_projectile",
                    () -> EntityType.Builder.<DisasterPrayerProjectile>m_20704_(DisasterPrayerProjectile::new, MobCategory.MISC)
                            .m_20699_(0.3F, 0.3F)
                            .m_20712_("apocalypse_ends:disaster_prayer_projectile"));

    // Misfortune Zone
    public static final RegistryObject<EntityType<MisfortuneZoneEntity>> MISFORTUNE_ZONE =
            ENTITIES.register("misfortune_zone",
                    () -> EntityType.Builder.<MisfortuneZoneEntity>m_20704_(MisfortuneZoneEntity::new, MobCategory.MISC)
                            .m_20699_(12.0F, 4.0F)
                            .m_20712_("apocalypse_ends:misfortune_zone"));

    // Holy Tornado
    public static final RegistryObject<EntityType<HolyTornado>> HOLY_TORNADO =
            ENTITIES.register("holy_tornado",
                    () -> EntityType.Builder.<HolyTornado>m_20704_(HolyTornado::new, MobCategory.MISC)
                            .m_20699_(2.0F, 8.0F)
                            .m_20702_(32)
                            .m_20717_(10)
                            .m_20719_()
                            .m_20712_("apocalypse_ends:holy_tornado"));


    // Silent Ritemaster Nether Envoy
    public static final RegistryObject<EntityType<SilentRitemasterNetherEnvoyEntity>> SILENT_RITEMASTER_NETHER_ENVOY =
            ENTITIES.register("silent_ritemaster_nether_envoy",
                    () -> EntityType.Builder.<SilentRitemasterNetherEnvoyEntity>m_20704_(SilentRitemasterNetherEnvoyEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:silent_ritemaster_nether_envoy"));

    // Wither Obelisk
    public static final RegistryObject<EntityType<WitherObeliskEntity>> WITHER_OBELISK =
            ENTITIES.register("wither_obelisk",
                    () -> EntityType.Builder.<WitherObeliskEntity>m_20704_(WitherObeliskEntity::new, MobCategory.MONSTER)
                            .m_20699_(1.2F, 4.0F)
                            .m_20702_(32)
                            .m_20712_("apocalypse_ends:wither_obelisk"));

    // Disaster Potion Witch King
    public static final RegistryObject<EntityType<DisasterPotionWitchKingEntity>> DISASTER_POTION_WITCH_KING =
            ENTITIES.register("disaster_potion_witch_king",
                    () -> EntityType.Builder.<DisasterPotionWitchKingEntity>m_20704_(DisasterPotionWitchKingEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:disaster_potion_witch_king"));

    // Lightning Pillar Entity
    public static final RegistryObject<EntityType<LightningPillarEntity>> LIGHTNING_PILLAR =
            ENTITIES.register("lightning_pillar",
                    () -> EntityType.Builder.<LightningPillarEntity>m_20704_(LightningPillarEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.98f, 1.0f)
                            .m_20702_(64)
                            .m_20717_(3) // Moderate update frequency
                            .m_20712_("apocalypse_ends:lightning_pillar"));

    // Lightning Apostle
    public static final RegistryObject<EntityType<LightningApostleEntity>> LIGHTNING_APOSTLE =
        ENTITIES.register("lightning_apostle",
            () -> EntityType.Builder.<LightningApostleEntity>m_20704_(LightningApostleEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.8F)
                .m_20702_(64)
                .m_20712_("apocalypse_ends:lightning_apostle"));

    /**
     * Registered as apocalypse_ends:rust_erosion_halo under MISC with 5.0f, 0.8f. It passes 32 and
     * 5 to m_20702_ and m_20717_, as do SONIC_MAGIC_RING, LAW_RING, the two magic cycle rings and
     * others above. Entries in the 64-and-1 group differ from it on both calls.
     */
    public static final RegistryObject<EntityType<RustErosionHaloEntity>> RUST_EROSION_HALO =
    ENTITIES.register("rust_erosion_halo",
            () -> EntityType.Builder.<RustErosionHaloEntity>m_20704_(RustErosionHaloEntity::new, MobCategory.MISC)
                    .m_20699_(5.0f, 0.8f)
                    .m_20702_(32)
                    .m_20717_(5)
                    .m_20712_("apocalypse_ends:rust_erosion_halo"));
    
    /**
     * Registered as apocalypse_ends:verdant_apostle under MONSTER with 0.6F, 1.8F and
     * m_20702_(64). That is the same chain as LIGHTNING_APOSTLE, BLOOD_APOSTLE, SUN_APOSTLE and
     * PHANTOM_APOSTLE, each written out on its own.
     */
    public static final RegistryObject<EntityType<VerdantApostleEntity>> VERDANT_APOSTLE =
            ENTITIES.register("verdant_apostle",
                    () -> EntityType.Builder.<VerdantApostleEntity>m_20704_(VerdantApostleEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:verdant_apostle"));


    // Mining Pickaxe Projectile
    public static final RegistryObject<EntityType<MiningPickaxeEntity>> MINING_PICKAXE =
        ENTITIES.register("mining_pickaxe",
            () -> EntityType.Builder.<MiningPickaxeEntity>m_20704_(MiningPickaxeEntity::new, MobCategory.MISC)
                .m_20699_(0.5f, 0.5f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("mining_pickaxe"));

    // Fire Rain Cloud
    public static final RegistryObject<EntityType<FireRainCloudEntity>> FIRE_RAIN_CLOUD =
        ENTITIES.register("fire_rain_cloud",
            () -> EntityType.Builder.<FireRainCloudEntity>m_20704_(FireRainCloudEntity::new, MobCategory.MISC)
                .m_20699_(2.0f, 1.5f)
                .m_20712_("fire_rain_cloud"));
    
    // Blood Drain Beam
    public static final RegistryObject<EntityType<BloodDrainBeamEntity>> BLOOD_DRAIN_BEAM =
        ENTITIES.register("blood_drain_beam",
            () -> EntityType.Builder.<BloodDrainBeamEntity>m_20704_(BloodDrainBeamEntity::new, MobCategory.MISC)
                .m_20699_(0.5f, 0.5f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:blood_drain_beam"));
    
    // Lightning Ball
    public static final RegistryObject<EntityType<LightningBallEntity>> LIGHTNING_BALL =
        ENTITIES.register("lightning_ball",
            () -> EntityType.Builder.<LightningBallEntity>m_20704_(LightningBallEntity::new, MobCategory.MISC)
                .m_20699_(1.6f, 1.6f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:lightning_ball"));

    // Verdant Biao Ji Zhe (魔化景观)
    public static final RegistryObject<EntityType<VerdantBiaoJiZhe>> VERDANT_BIAO_JI_ZHE =
        ENTITIES.register("verdant_biaojizhe",
            () -> EntityType.Builder.<VerdantBiaoJiZhe>m_20704_(VerdantBiaoJiZhe::new, MobCategory.MONSTER)
                .m_20699_(0.9F, 1.6F)
                .m_20712_("apocalypse_ends:verdant_biaojizhe"));
    // Lightning Biao Ji Zhe (雷电教徒)
    public static final RegistryObject<EntityType<LightningBiaoJiZhe>> LIGHTNING_BIAO_JI_ZHE =
        ENTITIES.register("lightning_biaojizhe",
            () -> EntityType.Builder.<LightningBiaoJiZhe>m_20704_(LightningBiaoJiZhe::new, MobCategory.MONSTER)
                .m_20699_(0.9F, 1.6F)
                .m_20712_("apocalypse_ends:lightning_biaojizhe"));
    
    // Blood Biao Ji Zhe (血液亵渎者)
    public static final RegistryObject<EntityType<BloodBiaoJiZhe>> BLOOD_BIAO_JI_ZHE =
        ENTITIES.register("blood_biaojizhe",
            () -> EntityType.Builder.<BloodBiaoJiZhe>m_20704_(BloodBiaoJiZhe::new, MobCategory.MONSTER)
                .m_20699_(0.9F, 1.6F)
                .m_20712_("apocalypse_ends:blood_biaojizhe"));

    // Sun Biao Ji Zhe (太阳崇拜者)
    public static final RegistryObject<EntityType<SunBiaoJiZhe>> SUN_BIAO_JI_ZHE =
        ENTITIES.register("sun_biaojizhe",
            () -> EntityType.Builder.<SunBiaoJiZhe>m_20704_(SunBiaoJiZhe::new, MobCategory.MONSTER)
                .m_20699_(0.9F, 1.6F)
                .m_20712_("apocalypse_ends:sun_biaojizhe"));

    // Pale Biao Ji Zhe (惨白文字匠)
    public static final RegistryObject<EntityType<PaleBiaoJiZhe>> PALE_BIAO_JI_ZHE =
        ENTITIES.register("pale_biaojizhe",
            () -> EntityType.Builder.<PaleBiaoJiZhe>m_20704_(PaleBiaoJiZhe::new, MobCategory.MONSTER)
                .m_20699_(0.9F, 1.6F)
                .m_20712_("apocalypse_ends:pale_biaojizhe"));

    /**
     * Registered as apocalypse_ends:tracker under MONSTER with 0.7F, 1.95F and no further calls.
     * No type argument is written, so TrackerEntity::new alone decides the builder's type.
     */
    public static final RegistryObject<EntityType<TrackerEntity>> TRACKER =
        ENTITIES.register("tracker",
            () -> EntityType.Builder.m_20704_(TrackerEntity::new, MobCategory.MONSTER)
                .m_20699_(0.7F, 1.95F)
                .m_20712_("apocalypse_ends:tracker"));

    /**
     * Registered under the path biaojizhe_bullet, written without the underscores of the field
     * name, so lookups by id need apocalypse_ends:biaojizhe_bullet. The class comes from the
     * projectiles subpackage. It is filed under MISC with 0.3F, 0.3F and no further settings.
     */
    public static final RegistryObject<EntityType<BiaoJiZheBulletProjectile>> BIAO_JI_ZHE_BULLET =
        ENTITIES.register("biaojizhe_bullet",
            () -> EntityType.Builder.<BiaoJiZheBulletProjectile>m_20704_(BiaoJiZheBulletProjectile::new, MobCategory.MISC)
                .m_20699_(0.3F, 0.3F)
                .m_20712_("apocalypse_ends:biaojizhe_bullet"));

    /**
     * Registered as apocalypse_ends:tracking_lightning under MISC. It passes the same 0.3F pair as
     * BIAO_JI_ZHE_BULLET but adds m_20702_(64) and m_20717_(1), so the two types differ in those
     * settings despite matching sizes.
     */
    public static final RegistryObject<EntityType<TrackingLightningEntity>> TRACKING_LIGHTNING =
        ENTITIES.register("tracking_lightning",
            () -> EntityType.Builder.<TrackingLightningEntity>m_20704_(TrackingLightningEntity::new, MobCategory.MISC)
                .m_20699_(0.3F, 0.3F)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:tracking_lightning"));


    // Believers
    public static final RegistryObject<EntityType<VerdantBeliever>> VERDANT_BELIEVER = ENTITIES.register("verdant_believer",
            () -> EntityType.Builder.m_20704_(VerdantBeliever::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("apocalypse_ends:verdant_believer"));
    /**
     * Registered as apocalypse_ends:lightning_believer. The four believer entries (verdant,
     * lightning, sun, blood) are each written on one line. All four pass MONSTER with 0.6F, 1.95F
     * and no further calls, and no type argument is written, so each type comes from its
     * constructor reference.
     */
    public static final RegistryObject<EntityType<LightningBeliever>> LIGHTNING_BELIEVER = ENTITIES.register("lightning_believer",
            () -> EntityType.Builder.m_20704_(LightningBeliever::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("apocalypse_ends:lightning_believer"));
    /**
     * Registered as apocalypse_ends:sun_believer with the same one-line MONSTER chain as the other
     * believers. Only the path and SunBeliever::new distinguish it, which is why its type object
     * never equals LIGHTNING_BELIEVER's, even though every argument matches.
     */
    public static final RegistryObject<EntityType<SunBeliever>> SUN_BELIEVER = ENTITIES.register("sun_believer",
            () -> EntityType.Builder.m_20704_(SunBeliever::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("apocalypse_ends:sun_believer"));
    /**
     * Registered as apocalypse_ends:blood_believer, the last believer entry, with the shared
     * MONSTER and 0.6F, 1.95F arguments. Changing the believers' size means editing each one-line
     * chain, since the values are repeated rather than shared.
     */
    public static final RegistryObject<EntityType<BloodBeliever>> BLOOD_BELIEVER = ENTITIES.register("blood_believer",
            () -> EntityType.Builder.m_20704_(BloodBeliever::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("apocalypse_ends:blood_believer"));

    /**
     * Registered as apocalypse_ends:small_lightning_orb under MISC with 0.5F, 0.5F, 64 and 1.
     * VERDANT_ORB, SUN_FIREBALL and APOCALYPSE_THROWN_BLOCK repeat this chain exactly. The class
     * is taken from the projectiles subpackage.
     */
    public static final RegistryObject<EntityType<SmallLightningOrbEntity>> SMALL_LIGHTNING_ORB =
        ENTITIES.register("small_lightning_orb",
            () -> EntityType.Builder.<SmallLightningOrbEntity>m_20704_(SmallLightningOrbEntity::new, MobCategory.MISC)
                .m_20699_(0.5F, 0.5F)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:small_lightning_orb"));

    /**
     * Registered as apocalypse_ends:massive_lightning_ball under MISC. It passes 3.0F, 3.0F with
     * 64 and 1, the same values as GIANT_BLOOD_ORB and VERDANT_STORM. Relative to
     * SMALL_LIGHTNING_ORB, only the m_20699_ pair changes; the 64 and 1 stay the same.
     */
    public static final RegistryObject<EntityType<MassiveLightningBallEntity>> MASSIVE_LIGHTNING_BALL =
        ENTITIES.register("massive_lightning_ball",
            () -> EntityType.Builder.<MassiveLightningBallEntity>m_20704_(MassiveLightningBallEntity::new, MobCategory.MISC)
                .m_20699_(3.0F, 3.0F)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:massive_lightning_ball"));

    /**
     * Registered as apocalypse_ends:lightning_ring under MISC with 6.0f, 0.1f, 64 and 1.
     * CRYSTAL_RING, POISON_RING and BLOOD_RING pass the same four values, while the rings higher
     * up (LAW_RING, SONIC_MAGIC_RING) use other pairs with 32 and 5.
     */
    public static final RegistryObject<EntityType<LightningRingEntity>> LIGHTNING_RING =
        ENTITIES.register("lightning_ring",
            () -> EntityType.Builder.<LightningRingEntity>m_20704_(LightningRingEntity::new, MobCategory.MISC)
                .m_20699_(6.0f, 0.1f)
                .m_20702_(64)
                .m_20717_(1)
                .m_20712_("apocalypse_ends:lightning_ring"));

    /**
     * Registered as apocalypse_ends:verdant_monolith under MONSTER with 0.98f, 1.0f, 64 and 3.
     * LIGHTNING_PILLAR, BLOOD_MONOLITH and SUN_PILLAR pass the same values. The MONSTER category
     * puts its instances in the hostile category, although it shares its numbers with no
     * mob-shaped entry.
     */
    public static final RegistryObject<EntityType<VerdantMonolithEntity>> VERDANT_MONOLITH =
        ENTITIES.register("verdant_monolith",
            () -> EntityType.Builder.<VerdantMonolithEntity>m_20704_(VerdantMonolithEntity::new, MobCategory.MONSTER)
                .m_20699_(0.98f, 1.0f)
                .m_20702_(64) 
                .m_20717_(3) 
                .m_20712_("apocalypse_ends:verdant_monolith"));

    /**
     * Registered under the path shou_ying under MONSTER with 0.6F, 1.8F and m_20702_(64), the
     * chain the apostle entries use. Lookups by id use apocalypse_ends:shou_ying, the path given
     * to ENTITIES.register.
     */
    public static final RegistryObject<EntityType<ShouYingEntity>> SHOU_YING =
    ENTITIES.register("shou_ying",
            () -> EntityType.Builder.<ShouYingEntity>m_20704_(ShouYingEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(64)
                    .m_20712_("apocalypse_ends:shouying"));

    /**
     * Registered as apocalypse_ends:verdant_orb under MISC with the 0.5F, 64, 1 chain that
     * SMALL_LIGHTNING_ORB also uses. The class is imported from the projectiles subpackage, and
     * the RegistryObject's type follows that class.
     */
    public static final RegistryObject<EntityType<VerdantOrbEntity>> VERDANT_ORB =
    ENTITIES.register("verdant_orb",
            () -> EntityType.Builder.<VerdantOrbEntity>m_20704_(VerdantOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:verdant_orb"));

    /**
     * Registered as apocalypse_ends:crystal_ring under MISC, one of the four 6.0f, 0.1f, 64, 1
     * rings. Unlike LIGHTNING_RING, whose class is also a projectile, it is next to rings whose
     * classes sit in the main entities package. The package of the class does not affect the
     * registry id.
     */
    public static final RegistryObject<EntityType<CrystalRingEntity>> CRYSTAL_RING =
    ENTITIES.register("crystal_ring",
            () -> EntityType.Builder.<CrystalRingEntity>m_20704_(CrystalRingEntity::new, MobCategory.MISC)
                    .m_20699_(6.0f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:crystal_ring"));

    /**
     * Registered as apocalypse_ends:verdant_storm under MISC with 3.0f, 3.0f, 64 and 1, matching
     * MASSIVE_LIGHTNING_BALL and GIANT_BLOOD_ORB. Its class lives in the main entities package,
     * unlike those two.
     */
    public static final RegistryObject<EntityType<VerdantStormEntity>> VERDANT_STORM =
    ENTITIES.register("verdant_storm",
            () -> EntityType.Builder.<VerdantStormEntity>m_20704_(VerdantStormEntity::new, MobCategory.MISC)
                    .m_20699_(3.0f, 3.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:verdant_storm"));

    /**
     * Registered as apocalypse_ends:poison_ring under MISC with the shared 6.0f, 0.1f, 64, 1 ring
     * chain. Its type object is still separate from the other rings', so code has to check
     * POISON_RING.get() to single it out.
     */
    public static final RegistryObject<EntityType<PoisonRingEntity>> POISON_RING =
    ENTITIES.register("poison_ring",
            () -> EntityType.Builder.<PoisonRingEntity>m_20704_(PoisonRingEntity::new, MobCategory.MISC)
                    .m_20699_(6.0f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:poison_ring"));

    /**
     * Registered as apocalypse_ends:punishment_marker under MISC with 4.0f, 0.1f, 64 and 1. It
     * uses the same m_20699_ pair as SONIC_MAGIC_RING but the 64-and-1 pair instead of 32 and 5.
     */
    public static final RegistryObject<EntityType<PunishmentMarkerEntity>> PUNISHMENT_MARKER =
    ENTITIES.register("punishment_marker",
            () -> EntityType.Builder.<PunishmentMarkerEntity>m_20704_(PunishmentMarkerEntity::new, MobCategory.MISC)
                    .m_20699_(4.0f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:punishment_marker"));

    /**
     * Registered as apocalypse_ends:blood_monolith under MONSTER with 0.98f, 1.0f, 64 and 3, the
     * same chain as VERDANT_MONOLITH. Both use the explicit type argument, so each builder is
     * fixed to its own monolith class.
     */
    public static final RegistryObject<EntityType<BloodMonolithEntity>> BLOOD_MONOLITH =
    ENTITIES.register("blood_monolith",
            () -> EntityType.Builder.<BloodMonolithEntity>m_20704_(BloodMonolithEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.98f, 1.0f)
                    .m_20702_(64) 
                    .m_20717_(3)
                    .m_20712_("apocalypse_ends:blood_monolith"));

    /**
     * Registered as apocalypse_ends:blood_orb under MISC with 0.4F, 0.4F, 64 and 1. The class is
     * taken from the projectiles subpackage, while GIANT_BLOOD_ORB below, with 3.0f, comes from
     * the main entities package.
     */
    public static final RegistryObject<EntityType<BloodOrbEntity>> BLOOD_ORB =
    ENTITIES.register("blood_orb",
            () -> EntityType.Builder.<BloodOrbEntity>m_20704_(BloodOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:blood_orb"));

    /**
     * Registered as apocalypse_ends:blood_apostle under MONSTER with 0.6F, 1.8F and m_20702_(64),
     * the apostle chain. No m_20717_ call is made, so that setting keeps the builder's default.
     */
    public static final RegistryObject<EntityType<BloodApostleEntity>> BLOOD_APOSTLE =
    ENTITIES.register("blood_apostle",
            () -> EntityType.Builder.<BloodApostleEntity>m_20704_(BloodApostleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(64)
                    .m_20712_("apocalypse_ends:blood_apostle"));

    /**
     * Registered as apocalypse_ends:blood_blaze under MONSTER with 0.6F, 1.8F and 64, plus
     * m_20719_(). That extra call is absent from SUN_BLAZE, which also uses 0.8F for its first
     * size argument, so the two blaze types are not configured alike.
     */
    public static final RegistryObject<EntityType<BloodBlazeEntity>> BLOOD_BLAZE =
    ENTITIES.register("blood_blaze",
            () -> EntityType.Builder.<BloodBlazeEntity>m_20704_(BloodBlazeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(64)
                    .m_20719_()
                    .m_20712_("apocalypse_ends:blood_blaze"));

    /**
     * Registered as apocalypse_ends:blood_fireball under MISC with 0.3125F, 0.3125F, 64, 1 and
     * m_20719_(). APOCALYPSE_SHADOW_BULLET passes the same 0.3125F pair without the other calls.
     * SUN_FIREBALL uses 0.5F and has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<BloodFireballEntity>> BLOOD_FIREBALL =
    ENTITIES.register("blood_fireball",
            () -> EntityType.Builder.<BloodFireballEntity>m_20704_(BloodFireballEntity::new, MobCategory.MISC)
                    .m_20699_(0.3125F, 0.3125F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("apocalypse_ends:blood_fireball"));

    /**
     * Registered as apocalypse_ends:blood_cloud under MISC with 6.0f, 1.0f, 64 and 1. SUN_CLOUD
     * differs only in its second m_20699_ argument, 2.0f.
     */
    public static final RegistryObject<EntityType<BloodCloudEntity>> BLOOD_CLOUD =
    ENTITIES.register("blood_cloud",
            () -> EntityType.Builder.<BloodCloudEntity>m_20704_(BloodCloudEntity::new, MobCategory.MISC)
                    .m_20699_(6.0f, 1.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:blood_cloud"));

    /**
     * Registered as apocalypse_ends:sun_beam under MISC with 2.0f, 100.0f, 64 and 1. The second
     * m_20699_ value, 100.0f, is the largest such value in this class; the next largest is the
     * 20.0f passed for ASCENSION_LIGHT_PILLAR.
     */
    public static final RegistryObject<EntityType<SunBeamEntity>> SUN_BEAM =
    ENTITIES.register("sun_beam",
            () -> EntityType.Builder.<SunBeamEntity>m_20704_(SunBeamEntity::new, MobCategory.MISC)
                    .m_20699_(2.0f, 100.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_beam"));

    /**
     * Registered as apocalypse_ends:blood_ring under MISC with the 6.0f, 0.1f, 64, 1 chain shared
     * by the lightning, crystal and poison rings. As with them, the explicit type argument fixes
     * the builder to BloodRingEntity.
     */
    public static final RegistryObject<EntityType<BloodRingEntity>> BLOOD_RING =
    ENTITIES.register("blood_ring",
            () -> EntityType.Builder.<BloodRingEntity>m_20704_(BloodRingEntity::new, MobCategory.MISC)
                    .m_20699_(6.0f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:blood_ring"));

    /**
     * Registered as apocalypse_ends:giant_blood_orb under MISC with 3.0f, 3.0f, 64 and 1. These
     * are the same numbers as MASSIVE_LIGHTNING_BALL and VERDANT_STORM, and 7.5 times the 0.4F
     * that BLOOD_ORB passes to m_20699_.
     */
    public static final RegistryObject<EntityType<GiantBloodOrbEntity>> GIANT_BLOOD_ORB =
    ENTITIES.register("giant_blood_orb",
            () -> EntityType.Builder.<GiantBloodOrbEntity>m_20704_(GiantBloodOrbEntity::new, MobCategory.MISC)
                    .m_20699_(3.0f, 3.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:giant_blood_orb"));

    /**
     * Registered as apocalypse_ends:sun_blaze under MONSTER with 0.8F, 1.8F and m_20702_(64).
     * Unlike BLOOD_BLAZE, it makes no m_20719_ call, so that setting stays at the builder's
     * default for this type.
     */
    public static final RegistryObject<EntityType<SunBlazeEntity>> SUN_BLAZE =
    ENTITIES.register("sun_blaze",
            () -> EntityType.Builder.<SunBlazeEntity>m_20704_(SunBlazeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 1.8F)
                    .m_20702_(64)
                    .m_20712_("apocalypse_ends:sun_blaze"));

    /**
     * Registered as apocalypse_ends:sun_fireball under MISC with 0.5F, 0.5F, 64 and 1. It lacks
     * the m_20719_ call that BLOOD_FIREBALL makes, and its class comes from the projectiles
     * subpackage.
     */
    public static final RegistryObject<EntityType<SunFireball>> SUN_FIREBALL =
    ENTITIES.register("sun_fireball",
            () -> EntityType.Builder.<SunFireball>m_20704_(SunFireball::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_fireball"));

    /**
     * Registered as apocalypse_ends:sun_pillar under MONSTER with 0.98f, 1.0f, 64 and 3, the
     * monolith chain. RED_SUN_PILLAR and FLAME_SUN_PILLAR keep 0.98f but pass 3.0f as the second
     * m_20699_ argument.
     */
    public static final RegistryObject<EntityType<SunPillarEntity>> SUN_PILLAR =
    ENTITIES.register("sun_pillar",
            () -> EntityType.Builder.<SunPillarEntity>m_20704_(SunPillarEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.98f, 1.0f)
                    .m_20702_(64) 
                    .m_20717_(3)
                    .m_20712_("apocalypse_ends:sun_pillar"));

    /**
     * Registered as apocalypse_ends:sun_apostle under MONSTER with the apostle chain of 0.6F, 1.8F
     * and 64. It is a separate type from APOSTLE, which passes the same pair without m_20702_.
     */
    public static final RegistryObject<EntityType<SunApostleEntity>> SUN_APOSTLE =
    ENTITIES.register("sun_apostle",
            () -> EntityType.Builder.<SunApostleEntity>m_20704_(SunApostleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.8F)
                    .m_20702_(64)
                    .m_20712_("apocalypse_ends:sun_apostle"));

    /**
     * Registered as apocalypse_ends:sun_cloud under MISC with 6.0f, 2.0f, 64 and 1. It shares all
     * four values with BLOOD_CLOUD except the second m_20699_ argument, which is 2.0f here and
     * 1.0f there.
     */
    public static final RegistryObject<EntityType<SunCloudEntity>> SUN_CLOUD =
    ENTITIES.register("sun_cloud",
            () -> EntityType.Builder.<SunCloudEntity>m_20704_(SunCloudEntity::new, MobCategory.MISC)
                    .m_20699_(6.0f, 2.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_cloud"));

    /**
     * Registered as apocalypse_ends:sun_storm under MISC with 4.0f, 3.0f, 64 and 1. VERDANT_STORM
     * passes 3.0f for both m_20699_ arguments, so the two storm types differ in their first value.
     */
    public static final RegistryObject<EntityType<SunStormEntity>> SUN_STORM =
    ENTITIES.register("sun_storm",
            () -> EntityType.Builder.<SunStormEntity>m_20704_(SunStormEntity::new, MobCategory.MISC)
                    .m_20699_(4.0f, 3.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_storm"));

    /**
     * Registered as apocalypse_ends:sun_fire_tornado under MISC with 2.0f, 4.0f, 64 and 1.
     * HOLY_TORNADO above passes 2.0F, 8.0F with 32, 10 and m_20719_(), so the two tornado types
     * share only their first m_20699_ argument.
     */
    public static final RegistryObject<EntityType<SunFireTornado>> SUN_FIRE_TORNADO =
    ENTITIES.register("sun_fire_tornado",
            () -> EntityType.Builder.<SunFireTornado>m_20704_(SunFireTornado::new, MobCategory.MISC)
                    .m_20699_(2.0f, 4.0f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_fire_tornado"));

    /**
     * Registered as apocalypse_ends:sun_fire_tornado_trap under MISC with 0.1f, 0.1f, 64 and 1.
     * The class comes from the util subpackage, while SUN_FIRE_TORNADO's class is a projectile.
     * The two types are registered separately, with nothing here connecting them.
     */
    public static final RegistryObject<EntityType<SunFireTornadoTrap>> SUN_FIRE_TORNADO_TRAP =
    ENTITIES.register("sun_fire_tornado_trap",
            () -> EntityType.Builder.<SunFireTornadoTrap>m_20704_(SunFireTornadoTrap::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_fire_tornado_trap"));

    /**
     * Registered as apocalypse_ends:sun_damned under MISC, although its 0.6F, 1.8F pair matches
     * many MONSTER entries. m_20719_() is called before 64 and 1. Each call sets its value on the
     * same builder, so this order gives the same type as putting m_20719_ after them, provided
     * m_20712_ stays last.
     */
    public static final RegistryObject<EntityType<SunDamnedEntity>> SUN_DAMNED =
    ENTITIES.register("sun_damned",
            () -> EntityType.Builder.<SunDamnedEntity>m_20704_(SunDamnedEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_damned"));

    /**
     * Registered as apocalypse_ends:sun_death_aura under MISC with 0.1f, 0.1f, 64, 1 and
     * m_20719_(). It is the 0.1f, 64, 1 chain of YELLOW_DUST_DAMAGE_RING with one added call.
     */
    public static final RegistryObject<EntityType<SunDeathAuraEntity>> SUN_DEATH_AURA =
    ENTITIES.register("sun_death_aura",
            () -> EntityType.Builder.<SunDeathAuraEntity>m_20704_(SunDeathAuraEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_("apocalypse_ends:sun_death_aura"));

    /**
     * Registered as apocalypse_ends:sun_fire_blast_trap under MISC with 0.1f, 0.1f, 64 and 1, the
     * same chain as SUN_FIRE_TORNADO_TRAP. Both classes come from the util subpackage.
     */
    public static final RegistryObject<EntityType<SunFireBlastTrap>> SUN_FIRE_BLAST_TRAP =
    ENTITIES.register("sun_fire_blast_trap",
            () -> EntityType.Builder.<SunFireBlastTrap>m_20704_(SunFireBlastTrap::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_fire_blast_trap"));

    /**
     * Registered as apocalypse_ends:sun_ghast under MONSTER with 4.0F, 4.0F and m_20702_(64).
     * ASCENDED_GHAST passes 8.0F, 8.0F and makes no m_20702_ call, so the two ghast types differ
     * in both settings.
     */
    public static final RegistryObject<EntityType<SunGhastEntity>> SUN_GHAST =
    ENTITIES.register("sun_ghast",
            () -> EntityType.Builder.<SunGhastEntity>m_20704_(SunGhastEntity::new, MobCategory.MONSTER)
                    .m_20699_(4.0F, 4.0F)
                    .m_20702_(64)
                    .m_20712_("apocalypse_ends:sun_ghast"));

    /**
     * Registered as apocalypse_ends:red_sun_pillar under MONSTER with 0.98f, 3.0f, 64 and 3.
     * FLAME_SUN_PILLAR passes the same four values. SUN_PILLAR differs only in its second m_20699_
     * argument, 1.0f.
     */
    public static final RegistryObject<EntityType<RedSunPillarEntity>> RED_SUN_PILLAR =
    ENTITIES.register("red_sun_pillar",
            () -> EntityType.Builder.<RedSunPillarEntity>m_20704_(RedSunPillarEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.98f, 3.0f)
                    .m_20702_(64) 
                    .m_20717_(3)
                    .m_20712_("apocalypse_ends:red_sun_pillar"));

    /**
     * Registered as apocalypse_ends:flame_sun_pillar under MONSTER with the same 0.98f, 3.0f, 64,
     * 3 chain as RED_SUN_PILLAR. Only the path and FlameSunPillarEntity::new tell the two apart.
     */
    public static final RegistryObject<EntityType<FlameSunPillarEntity>> FLAME_SUN_PILLAR =
    ENTITIES.register("flame_sun_pillar",
            () -> EntityType.Builder.<FlameSunPillarEntity>m_20704_(FlameSunPillarEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.98f, 3.0f)
                    .m_20702_(64) 
                    .m_20717_(3)
                    .m_20712_("apocalypse_ends:flame_sun_pillar"));

    /**
     * Registered as apocalypse_ends:sun_orb under MISC with 0.1f, 0.1f, 64 and 1. The class sits
     * in the projectiles subpackage, while the other entries with this exact chain mostly come
     * from the main entities or util packages.
     */
    public static final RegistryObject<EntityType<SunOrbEntity>> SUN_ORB =
    ENTITIES.register("sun_orb",
            () -> EntityType.Builder.<SunOrbEntity>m_20704_(SunOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("apocalypse_ends:sun_orb"));

    /**
     * Registered as apocalypse_ends:apocalypse_thrown_block under MISC with 0.5F, 0.5F, 64 and 1,
     * the chain shared with SMALL_LIGHTNING_ORB and SUN_FIREBALL. The explicit type argument fixes
     * the builder to ApocalypseThrownBlockEntity.
     */
    public static final RegistryObject<EntityType<ApocalypseThrownBlockEntity>> APOCALYPSE_THROWN_BLOCK =
            ENTITIES.register("apocalypse_thrown_block",
                    () -> EntityType.Builder.<ApocalypseThrownBlockEntity>m_20704_(ApocalypseThrownBlockEntity::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:apocalypse_thrown_block"));

    /**
     * Registered as apocalypse_ends:apocalypse_stomp_zone under MISC with 0.1F, 0.1F, 64 and 1,
     * the same chain as ANNIHILATION_ZONE and the other zone entries near the top of the class.
     */
    public static final RegistryObject<EntityType<ApocalypseStompZoneEntity>> APOCALYPSE_STOMP_ZONE =
            ENTITIES.register("apocalypse_stomp_zone",
                    () -> EntityType.Builder.<ApocalypseStompZoneEntity>m_20704_(ApocalypseStompZoneEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("apocalypse_ends:apocalypse_stomp_zone"));

    /**
     * Registered as apocalypse_ends:phantom_apostle under MONSTER with 0.6F, 1.8F and
     * m_20702_(64). No type argument is written, unlike the other apostle entries, so the
     * builder's type is inferred from PhantomApostleEntity::new.
     */
    public static final RegistryObject<EntityType<PhantomApostleEntity>> PHANTOM_APOSTLE =
            ENTITIES.register("phantom_apostle",
                    () -> EntityType.Builder.m_20704_(PhantomApostleEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:phantom_apostle"));

    /**
     * Registered as apocalypse_ends:phantom_clone under MISC with the same 0.6F, 1.8F and 64 as
     * PHANTOM_APOSTLE. The category therefore is the only builder setting that differs between the
     * two, and this type is left out of the hostile category.
     */
    public static final RegistryObject<EntityType<PhantomCloneEntity>> PHANTOM_CLONE =
            ENTITIES.register("phantom_clone",
                    () -> EntityType.Builder.m_20704_(PhantomCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 1.8F)
                            .m_20702_(64)
                            .m_20712_("apocalypse_ends:phantom_clone"));

    // Yellow Lightning Bolt
    public static final RegistryObject<EntityType<LightningBolt>> YELLOW_LIGHTNING_BOLT =
            ENTITIES.register("yellow_lightning_bolt",
                    () -> EntityType.Builder.<LightningBolt>m_20704_(
                                    LightningBolt::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20702_(64)
                            .m_20717_(5)
                            .m_20712_("apocalypse_ends:yellow_lightning_bolt"));

    // Purple Lightning Bolt
    public static final RegistryObject<EntityType<LightningBolt>> PURPLE_LIGHTNING_BOLT =
            ENTITIES.register("purple_lightning_bolt",
                    () -> EntityType.Builder.<LightningBolt>m_20704_(
                                    LightningBolt::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20702_(64)
                            .m_20717_(5)
                            .m_20712_("apocalypse_ends:purple_lightning_bolt"));

    // Block Zombie
    public static final RegistryObject<EntityType<BlockZombieEntity>> BLOCK_ZOMBIE =
            ENTITIES.register("block_zombie",
                    () -> EntityType.Builder.m_20704_(BlockZombieEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6F, 1.95F)
                            .m_20702_(8)
                            .m_20712_("apocalypse_ends:block_zombie"));
}
