// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.InterModProcessEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class InterModProcessEvent extends ParallelDispatchEvent {
    public InterModProcessEvent() {}
}
