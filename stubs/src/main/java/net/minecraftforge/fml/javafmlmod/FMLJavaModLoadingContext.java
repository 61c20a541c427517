// Stand-in for Forge 1.20.1 net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (no registry serves the host).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * One static bus for every mod, made on first use unless set.
 */
public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static volatile IEventBus modEventBus;
    public static FMLJavaModLoadingContext get() { return INSTANCE; }
    public static void setModEventBus(IEventBus bus) { modEventBus = bus; }
    public static void setup(IEventBus bus) { modEventBus = bus; }
    public synchronized IEventBus getModEventBus() { if (modEventBus == null) modEventBus = new EventBus(); return modEventBus; }
}
