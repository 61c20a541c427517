// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLConstructModEvent extends ParallelDispatchEvent {
    public FMLConstructModEvent() {}
}
