// Stand-in for Forge 1.20.1 net.minecraftforge.common.MinecraftForge (no registry serves the host).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
}
