// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries (no registry serves the host).
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new ConcurrentHashMap<>();
    public static final MappedRegistry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));
    public static final Registry<Item> f_257033_ = registry(Registries.f_256913_);
    public static final Registry<Block> f_256975_ = registry(Registries.f_256747_);
    public static final Registry<EntityType<?>> f_256780_ = registry(Registries.f_256939_);
    public static final Registry<MobEffect> f_256974_ = registry(Registries.f_256929_);
    public static final Registry<SoundEvent> f_256894_ = registry(Registries.f_256840_);
    public static final Registry<ParticleType<?>> f_257034_ = registry(Registries.f_256890_);
    public static final Registry<Attribute> f_256951_ = registry(Registries.f_256728_);
    public static final Registry<Potion> f_256980_ = registry(Registries.f_256973_);
    public static final Registry<BlockEntityType<?>> f_257049_ = registry(Registries.f_256922_);
    public static final Registry<MenuType<?>> f_256818_ = registry(Registries.f_256798_);
    public static final Registry<Enchantment> f_256876_ = registry(Registries.f_256762_);
    public static final Registry<RecipeSerializer<?>> f_256769_ = registry(Registries.f_256764_);
    public static final Registry<RecipeType<?>> f_256990_ = registry(Registries.f_256954_);
    private static final String[] VANILLA = {"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.item.crafting.RecipeSerializer"};
    static { bootstrap(); }
    public static void bootstrap() {
        // Loading each listed class only runs its static registrations, and failures are ignored;
        // the game's bootstrap also freezes the registries.
        for (String name : VANILLA) { try { Class.forName(name, true, BuiltInRegistries.class.getClassLoader()); } catch (Throwable ignored) {} }
    }
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Any key gets a registry made on first request and filed in the root; the game's built-in
        // set is fixed.
        return (MappedRegistry<T>) ALL.computeIfAbsent(key.m_135782_(), id -> { MappedRegistry<T> r = new MappedRegistry<>(key); f_257047_.register(id, r); return r; });
    }
}
