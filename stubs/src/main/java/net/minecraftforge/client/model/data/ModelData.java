// Stand-in for Forge 1.20.1 net.minecraftforge.client.model.data.ModelData (no registry serves the host).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();
    private ModelData() {}
}
