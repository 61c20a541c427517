// Stand-in for Forge 1.20.1 net.minecraftforge.fml.LogicalSide (no registry serves the host).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;
    public boolean isServer() { return this == SERVER; }
    public boolean isClient() { return this == CLIENT; }
}
