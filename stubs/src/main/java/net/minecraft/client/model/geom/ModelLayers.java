// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelLayers (no registry serves the host): the vanilla layer locations the mod names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds sixteen of Minecraft's locations and adds none to the set of known layers Minecraft keeps.
 */
public class ModelLayers {
    public static final ModelLayerLocation f_171146_ = m("evoker"), f_171150_ = m("ghast"), f_171162_ = m("husk"), f_171204_ = m("phantom"),
        f_171207_ = m("piglin_brute"), f_171210_ = m("villager"), f_171214_ = m("wither"), f_171223_ = m("zombie"),
        f_171226_ = i("zombie"), f_171227_ = o("zombie"), f_171241_ = m("slime"), f_171270_ = m("blaze"), f_171285_ = m("creeper"),
        f_233548_ = m("warden"), f_171180_ = m("shulker"), f_171249_ = m("silverfish");
    private static ModelLayerLocation m(String id) { return new ModelLayerLocation(new ResourceLocation("minecraft", id), "main"); }
    private static ModelLayerLocation i(String id) { return new ModelLayerLocation(new ResourceLocation("minecraft", id), "inner_armor"); }
    private static ModelLayerLocation o(String id) { return new ModelLayerLocation(new ResourceLocation("minecraft", id), "outer_armor"); }
}
