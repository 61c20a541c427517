/*
 * Registers one potion that applies the mod's decay effect.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModPotions {
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, ApoocalypseEndsModCompat.MOD_ID);

    /**
     * At 20 ticks per second, 3600 ticks gives 180 seconds of decay at the default amplifier. The
     * get() sits inside the supplier so that it only runs at potion registration, after the mob
     * effects exist.
     */
    public static final RegistryObject<Potion> DECAY =
            POTIONS.register("decay", () -> new Potion(
                    new MobEffectInstance(ModEffects.DECAY.get(), 3600)));

    public static void register(IEventBus bus) {
        POTIONS.register(bus);
    }

}
