// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
    public FMLDedicatedServerSetupEvent() {}
}
