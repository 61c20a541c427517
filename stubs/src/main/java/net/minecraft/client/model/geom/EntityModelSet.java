// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet (no registry serves the host): layer definitions by location (vanilla ones the mod names, plus those registered at renderer registration), baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new ConcurrentHashMap<>();
    static {
        Supplier<LayerDefinition> humanoid = () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0), 64, 64);
        for (ModelLayerLocation l : new ModelLayerLocation[] {ModelLayers.f_171223_, ModelLayers.f_171162_, ModelLayers.f_171207_, ModelLayers.f_171146_}) LAYERS.put(l, humanoid);
        LAYERS.put(ModelLayers.f_171226_, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0), 64, 32));
        LAYERS.put(ModelLayers.f_171227_, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0), 64, 32));
        for (ModelLayerLocation l : new ModelLayerLocation[] {ModelLayers.f_171150_, ModelLayers.f_171204_, ModelLayers.f_171210_, ModelLayers.f_171214_, ModelLayers.f_171241_, ModelLayers.f_171270_, ModelLayers.f_171285_, ModelLayers.f_233548_, ModelLayers.f_171180_, ModelLayers.f_171249_})
            LAYERS.put(l, () -> LayerDefinition.m_171565_(new MeshDefinition(), 64, 64));
    }
    public static void register(ModelLayerLocation layer, Supplier<LayerDefinition> definition) { LAYERS.put(layer, definition); }
    public static void registerAll(Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions) { LAYERS.putAll(definitions); }
    public static boolean isRegistered(ModelLayerLocation layer) { return LAYERS.containsKey(layer); }
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<LayerDefinition> def = LAYERS.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.get().m_171564_();
    }
}
