/*
 * Declares the mod's status effects through a Forge deferred register keyed by the mod namespace.
 * Each handle's constructor supplier runs only when the register handles its registry event, so
 * the handles are empty until then. ModPotions reads DECAY through such a handle.
 */
package com.privitro.apocalypse_ends;

import com.privitro.apocalypse_ends.effects.AncientCurseEffect;
import com.privitro.apocalypse_ends.effects.ApocalypseSplitterEffect;
import com.privitro.apocalypse_ends.effects.ArmorNullifyMobEffect;
import com.privitro.apocalypse_ends.effects.BleedMobEffect;
import com.privitro.apocalypse_ends.effects.DecayMobEffect;
import com.privitro.apocalypse_ends.effects.StunMobEffect;
import com.privitro.apocalypse_ends.effects.TianLingEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * Declared before the handles because static fields initialize top to bottom and each handle
     * calls into this register.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ApoocalypseEndsModCompat.MOD_ID);

    public static final RegistryObject<MobEffect> DECAY =
            MOB_EFFECTS.register("decay", DecayMobEffect::new);

    public static final RegistryObject<MobEffect> APOCALYPSE_SPLITTER_EFFECT = MOB_EFFECTS.register(
            "apocalypse_splitter_effect", ApocalypseSplitterEffect::new);

    public static final RegistryObject<MobEffect> ANCIENT_CURSE = MOB_EFFECTS.register(
            "ancient_curse", AncientCurseEffect::new);

    public static final RegistryObject<MobEffect> BLEED =
            MOB_EFFECTS.register("bleed", BleedMobEffect::new);
    public static final RegistryObject<MobEffect> STUN =
            MOB_EFFECTS.register("stun", StunMobEffect::new);
    public static final RegistryObject<MobEffect> ARMOR_NULLIFY =
            MOB_EFFECTS.register("armor_nullify", ArmorNullifyMobEffect::new);
    public static final RegistryObject<MobEffect> TIAN_LING =
            MOB_EFFECTS.register("tian_ling", TianLingEffect::new);


    /**
     * Attaches the register to the given mod bus. Call it once during loading, before registration
     * events fire, or get() on the handles fails.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }
}
