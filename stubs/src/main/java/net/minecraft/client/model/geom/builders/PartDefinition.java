// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.PartDefinition (no registry serves the host): a tree of named parts with cubes and poses.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose pose) { this.cubes = cubes; this.partPose = pose; }
    public PartDefinition m_171599_(String name, CubeListBuilder builder, PartPose pose) {
        PartDefinition child = new PartDefinition(builder.m_171557_(), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }
    public PartDefinition m_171597_(String name) { PartDefinition c = children.get(name); if (c == null) throw new java.util.NoSuchElementException("Can't find part " + name); return c; }
    public ModelPart m_171583_(int texW, int texH) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((n, d) -> parts.put(n, d.m_171583_(texW, texH)));
        List<ModelPart.Cube> baked = cubes.stream().map(c -> new ModelPart.Cube(c.texU(), c.texV(), c.x(), c.y(), c.z(), c.w(), c.h(), c.d(), c.grow().growX, c.grow().growY, c.grow().growZ, c.mirror(), texW, texH)).toList();
        ModelPart part = new ModelPart(baked, parts);
        part.m_233569_(partPose);
        part.m_171327_(partPose);
        return part;
    }
}
