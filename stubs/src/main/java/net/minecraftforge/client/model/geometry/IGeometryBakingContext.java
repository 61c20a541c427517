// Stand-in for Forge 1.20.1 net.minecraftforge.client.model.geometry.IGeometryBakingContext (no registry serves the host).
package net.minecraftforge.client.model.geometry;

public interface IGeometryBakingContext {
}
