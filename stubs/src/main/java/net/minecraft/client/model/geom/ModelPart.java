// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart (no registry serves the host): a real tree of posed parts with cubes; rendering walks the tree with real matrices but emits nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

/**
 * Rendering pushes the pose and applies the part's offset in sixteenths, its rotation and its
 * scale as Minecraft does, then recurses into children. It never writes a vertex to the consumer,
 * so tint, light, overlay and skip-draw have no effect. Each cube keeps only its grown box bounds
 * and texture offset and ignores mirroring and texture size, where Minecraft builds textured
 * faces.
 */
public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    public float f_233553_ = 1, f_233554_ = 1, f_233555_ = 1;
    public boolean f_104207_ = true, f_233556_;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;
    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) { this.cubes = cubes; this.children = children; }
    public PartPose m_171308_() { return PartPose.m_171423_(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_); }
    public PartPose m_233566_() { return initialPose; }
    public void m_233569_(PartPose pose) { initialPose = pose; }
    public void m_233575_() { m_171327_(initialPose); }
    public void m_171327_(PartPose p) { f_104200_ = p.f_171405_; f_104201_ = p.f_171406_; f_104202_ = p.f_171407_; f_104203_ = p.f_171408_; f_104204_ = p.f_171409_; f_104205_ = p.f_171410_; f_233553_ = f_233554_ = f_233555_ = 1; }
    public void m_104315_(ModelPart o) { f_233553_ = o.f_233553_; f_233554_ = o.f_233554_; f_233555_ = o.f_233555_; f_104203_ = o.f_104203_; f_104204_ = o.f_104204_; f_104205_ = o.f_104205_; f_104200_ = o.f_104200_; f_104201_ = o.f_104201_; f_104202_ = o.f_104202_; }
    public boolean m_233562_(String name) { return children.containsKey(name); }
    public ModelPart m_171324_(String name) { ModelPart p = children.get(name); if (p == null) throw new NoSuchElementException("Can't find part " + name); return p; }
    public Map<String, ModelPart> children() { return children; }
    public List<Cube> cubes() { return cubes; }
    public void m_104227_(float x, float y, float z) { f_104200_ = x; f_104201_ = y; f_104202_ = z; }
    public void m_104301_(PoseStack pose, VertexConsumer c, int light, int overlay) { m_104306_(pose, c, light, overlay, 1, 1, 1, 1); }
    public void m_104306_(PoseStack pose, VertexConsumer c, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        m_104299_(pose);
        for (ModelPart child : children.values()) child.m_104306_(pose, c, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) pose.m_252781_(new org.joml.Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) pose.m_85841_(f_233553_, f_233554_, f_233555_);
    }
    public Stream<ModelPart> m_171331_() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_)); }
    public boolean m_171326_() { return cubes.isEmpty(); }
    public static class Cube {
        public final float f_104335_, f_104336_, f_104337_, f_104338_, f_104339_, f_104340_;
        public final int texU, texV;
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float gx, float gy, float gz, boolean mirror, float texW, float texH) {
            texU = u; texV = v; f_104335_ = x - gx; f_104336_ = y - gy; f_104337_ = z - gz; f_104338_ = x + w + gx; f_104339_ = y + h + gy; f_104340_ = z + d + gz;
        }
    }
}
