// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet (no registry serves the host): layer definitions by location (vanilla ones the mod names, warden with its part tree, plus those registered at renderer registration), baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Layers live in one static map shared by every instance, whereas Minecraft loads them at resource
 * reload. The ghast, phantom, villager, wither, slime, blaze, creeper, shulker and silverfish
 * layers bake to a root with no parts here. The evoker and piglin brute layers get the plain
 * humanoid tree instead of their own. An unknown layer throws IllegalArgumentException, as in
 * Minecraft.
 */
public class EntityModelSet {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new ConcurrentHashMap<>();
    static {
        Supplier<LayerDefinition> humanoid = () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0), 64, 64);
        for (ModelLayerLocation l : new ModelLayerLocation[] {ModelLayers.f_171223_, ModelLayers.f_171162_, ModelLayers.f_171207_, ModelLayers.f_171146_}) LAYERS.put(l, humanoid);
        LAYERS.put(ModelLayers.f_171226_, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0), 64, 32));
        LAYERS.put(ModelLayers.f_171227_, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0), 64, 32));
        for (ModelLayerLocation l : new ModelLayerLocation[] {ModelLayers.f_171150_, ModelLayers.f_171204_, ModelLayers.f_171210_, ModelLayers.f_171214_, ModelLayers.f_171241_, ModelLayers.f_171270_, ModelLayers.f_171285_, ModelLayers.f_171180_, ModelLayers.f_171249_})
            LAYERS.put(l, () -> LayerDefinition.m_171565_(new MeshDefinition(), 64, 64));
        LAYERS.put(ModelLayers.f_233548_, EntityModelSet::warden);
    }
    private static LayerDefinition warden() {
        MeshDefinition mesh = new MeshDefinition();
        net.minecraft.client.model.geom.builders.PartDefinition bone = mesh.m_171576_().m_171599_("bone", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 24, 0));
        net.minecraft.client.model.geom.builders.PartDefinition body = bone.m_171599_("body", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-9, -13, -4, 18, 21, 11), PartPose.m_171419_(0, -21, 0));
        body.m_171599_("right_ribcage", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-9, -13, -4, 9, 21, 0), PartPose.m_171419_(-7, -2, -4));
        body.m_171599_("left_ribcage", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(0, -13, -4, 9, 21, 0), PartPose.m_171419_(7, -2, -4));
        net.minecraft.client.model.geom.builders.PartDefinition head = body.m_171599_("head", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-8, -16, -5, 16, 16, 10), PartPose.m_171419_(0, -13, 0));
        head.m_171599_("right_tendril", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-16, -13, 0, 16, 16, 0), PartPose.m_171419_(-8, -12, 0));
        head.m_171599_("left_tendril", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(0, -13, 0, 16, 16, 0), PartPose.m_171419_(8, -12, 0));
        body.m_171599_("right_arm", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-4, 0, -4, 8, 28, 8), PartPose.m_171419_(-13, -13, 1));
        body.m_171599_("left_arm", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-4, 0, -4, 8, 28, 8), PartPose.m_171419_(13, -13, 1));
        bone.m_171599_("right_leg", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-3, 0, -3, 6, 13, 6), PartPose.m_171419_(-5.9F, -13, 0));
        bone.m_171599_("left_leg", net.minecraft.client.model.geom.builders.CubeListBuilder.m_171558_().m_171481_(-3, 0, -3, 6, 13, 6), PartPose.m_171419_(5.9F, -13, 0));
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
    public static void register(ModelLayerLocation layer, Supplier<LayerDefinition> definition) { LAYERS.put(layer, definition); }
    public static void registerAll(Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions) { LAYERS.putAll(definitions); }
    public static boolean isRegistered(ModelLayerLocation layer) { return LAYERS.containsKey(layer); }
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Supplier<LayerDefinition> def = layer == null ? null : LAYERS.get(layer);
        if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
        return def.get().m_171564_();
    }
}
