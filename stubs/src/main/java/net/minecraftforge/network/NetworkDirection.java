// Stand-in for Forge 1.20.1 net.minecraftforge.network.NetworkDirection (no registry serves the host).
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

/**
 * Keeps only sides here, lacking Forge's reply direction.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.SERVER), PLAY_TO_CLIENT(LogicalSide.CLIENT), LOGIN_TO_SERVER(LogicalSide.SERVER), LOGIN_TO_CLIENT(LogicalSide.CLIENT);
    private final LogicalSide receptionSide;
    NetworkDirection(LogicalSide side) { receptionSide = side; }
    public LogicalSide getReceptionSide() { return receptionSide; }
    public LogicalSide getOriginationSide() { return receptionSide == LogicalSide.SERVER ? LogicalSide.CLIENT : LogicalSide.SERVER; }
}
