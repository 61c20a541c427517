/*
 * Creates a deferred register for menu types in the mod namespace.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, ApoocalypseEndsModCompat.MOD_ID);

    /**
     * Hooks the register to the bus so that any entries it holds are registered.
     */
    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
