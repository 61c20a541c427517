// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {}
}
