// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
    public FMLLoadCompleteEvent() {}
}
