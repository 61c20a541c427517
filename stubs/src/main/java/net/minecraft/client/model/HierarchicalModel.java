// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.HierarchicalModel (no registry serves the host): a model rendered from one root part tree.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Optional;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public HierarchicalModel() { this(RenderType::m_110452_); }
    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) { super(renderType); }
    public abstract ModelPart m_142109_();
    @Override public void m_7695_(PoseStack pose, VertexConsumer c, int light, int overlay, float r, float g, float b, float a) { m_142109_().m_104306_(pose, c, light, overlay, r, g, b, a); }
    public Optional<ModelPart> m_233393_(String name) { return name.equals("root") ? Optional.of(m_142109_()) : m_142109_().m_171331_().filter(p -> p.m_233562_(name)).findFirst().map(p -> p.m_171324_(name)); }
}
