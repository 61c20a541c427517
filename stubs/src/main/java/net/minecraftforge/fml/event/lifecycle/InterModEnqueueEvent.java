// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent (no registry serves the host).
package net.minecraftforge.fml.event.lifecycle;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
    public InterModEnqueueEvent() {}
}
