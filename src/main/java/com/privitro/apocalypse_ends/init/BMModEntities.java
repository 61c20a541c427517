/*
 * Registers three monster entity types under apocalypse_ends through one DeferredRegister and
 * supplies their attribute sets. register must receive the mod event bus so that both the deferred
 * entries and registerAttributes are attached. registerAttributes calls get() on each
 * RegistryObject, which needs the registry to have filled it first. init only logs the three ids,
 * queued through enqueueWork.
 */
package com.privitro.apocalypse_ends.init;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.entities.EntityDerive303;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 本末起源、303 与其衍生体的实体注册（独立于 ModEntities）。
 */
public class BMModEntities {
    /**
     * This namespace must match the "apocalypse_ends:" prefix passed to m_20712_ below.
     */
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "apocalypse_ends");

    /**
     * The type is declared over BenMoOriginEntityBase, but the factory constructs
     * BenMoOriginEntity.
     */
    public static final RegistryObject<EntityType<BenMoOriginEntityBase>> BEN_MO_ORIGIN = REGISTRY.register("ben_mo_origin",
            () -> EntityType.Builder.<BenMoOriginEntityBase>m_20704_((type, level) -> new BenMoOriginEntity(type, level), MobCategory.MONSTER)
                    .m_20719_().m_20699_(0.6F, 1.8F).m_20702_(128).m_20717_(1)
                    .m_20712_("apocalypse_ends:ben_mo_origin"));

    public static final RegistryObject<EntityType<Entity303Base>> ENTITY_303 = REGISTRY.register("entity_303",
            () -> EntityType.Builder.<Entity303Base>m_20704_(Entity303Base::new, MobCategory.MONSTER)
                    .m_20719_().m_20699_(0.6F, 1.8F).m_20702_(128).m_20717_(3)
                    .m_20712_("apocalypse_ends:entity_303"));

    public static final RegistryObject<EntityType<EntityDerive303>> DERIVE_303 = REGISTRY.register("derive_303",
            () -> EntityType.Builder.<EntityDerive303>m_20704_((type, level) -> new EntityDerive303(type, level), MobCategory.MONSTER)
                    .m_20719_().m_20699_(0.6F, 1.8F).m_20702_(128).m_20717_(3)
                    .m_20712_("apocalypse_ends:derive_303"));

    public static void register(IEventBus modBus) {
        // Hands the deferred entries to the mod bus; the attribute listener is added on the same
        // bus.
        REGISTRY.register(modBus);
        modBus.addListener(BMModEntities::registerAttributes);
    }

    // 通用设置：确认三个实体类型已注册
    public static void init(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> CalleRixMod.LOGGER.info("[BMModEntities] 已注册: {}, {}, {}",
                BEN_MO_ORIGIN.getId(), ENTITY_303.getId(), DERIVE_303.getId()));
    }

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Each type takes its attributes from createAttributes on the class named in its
        // declaration, so BEN_MO_ORIGIN uses the base class rather than BenMoOriginEntity.
        event.put(BEN_MO_ORIGIN.get(), BenMoOriginEntityBase.createAttributes().m_22265_());
        event.put(ENTITY_303.get(), Entity303Base.createAttributes().m_22265_());
        event.put(DERIVE_303.get(), EntityDerive303.createAttributes().m_22265_());
    }
}
