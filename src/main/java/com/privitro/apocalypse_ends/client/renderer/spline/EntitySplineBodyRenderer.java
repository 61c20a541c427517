/*
 * Renders an entity body as a textured tube plus decorations hung on its nodes. render first
 * shifts the world-space nodes to be relative to the entity's interpolated position, prepends a
 * head point, and hands the list to renderTube and renderDecorations. renderTube smooths the chain
 * with a Catmull-Rom curve, places a ring of vertices around each sample and stitches neighbouring
 * rings into quads. Decorations are then drawn at the raw nodes, with the pose turned toward the
 * next node headward. The chained setters configure width, texture, shading and decorations.
 */
package com.privitro.apocalypse_ends.client.renderer.spline;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * 样条身体渲染器：把实体的身体节点（头部在前）用 Catmull-Rom 样条连成一条圆管，
 * 宽度按 defineWidth 的函数随位置（0 头 → 1 尾）变化，贴图沿身体长度平铺；
 * 装饰（如头部模型）挂在指定节点上。
 */
public class EntitySplineBodyRenderer<T extends Entity> {
    /**
     * Each ring stores SIDES + 1 points, so the seam repeats with u = 1 instead of wrapping back
     * to 0.
     */
    private static final int SIDES = 10;
    /**
     * With n nodes the curve yields 4 × (n - 1) + 1 samples; for example, a head plus two body
     * nodes gives 9.
     */
    private static final int SAMPLES_PER_SEGMENT = 4;

    @FunctionalInterface
    public interface WidthFunction {
        float apply(float tween);
    }

    /**
     * Kept in order of node index. A node may carry several decorations, which are drawn in the
     * order they were added.
     */
    private final Map<Integer, List<BodyDecoration<? super T>>> decorations = new TreeMap<>();
    private float baseWidth = 1.0F;
    private WidthFunction widthFunction = tween -> 1.0F;
    private ResourceLocation bodyTexture;
    private float textureLength = 16.0F;
    private boolean unshaded;

    public EntitySplineBodyRenderer<T> unshaded(boolean unshaded) {
        this.unshaded = unshaded;
        return this;
    }

    public EntitySplineBodyRenderer<T> defineWidth(float width, WidthFunction function) {
        this.baseWidth = width;
        this.widthFunction = function;
        return this;
    }

    /** @param textureLength 贴图沿身体平铺一次所覆盖的长度（格） */
    public EntitySplineBodyRenderer<T> defineBodyTexture(ResourceLocation texture, float textureLength) {
        this.bodyTexture = texture;
        // The 0.01 floor keeps the v division in renderTube well defined when given zero or
        // negative lengths.
        this.textureLength = Math.max(0.01F, textureLength);
        return this;
    }

    public EntitySplineBodyRenderer<T> addDecoration(int nodeIndex, BodyDecoration<? super T> decoration) {
        this.decorations.computeIfAbsent(nodeIndex, i -> new ArrayList<>()).add(decoration);
        return this;
    }

    public float widthAt(float tween) {
        // The tween is clamped to 0..1 before the width function sees it. For example, width 2
        // with tween -> 1 - tween gives 2 at the head and 1 at tween 0.5.
        return this.baseWidth * this.widthFunction.apply(Math.max(0.0F, Math.min(1.0F, tween)));
    }

    /**
     * @param body 身体节点（世界坐标，从头后第一节开始）；头部节点取实体插值位置的中心
     */
    public void render(T entity, List<Vec3> body, PoseStack poseStack, MultiBufferSource buffer, int packedOverlay, float partialTicks) {
        Vec3 origin = entity.m_20318_(partialTicks);
        List<Vec3> nodes = new ArrayList<>(body.size() + 1);
        // The head point is the entity's own origin raised by half its height, because every node
        // is relative to origin.
        nodes.add(new Vec3(0.0D, entity.m_20206_() * 0.5D, 0.0D));
        for (Vec3 node : body) nodes.add(node.m_82546_(origin));
        // This is reached only with an empty body list, in which case neither the tube nor any
        // decoration is drawn.
        if (nodes.size() < 2) return;
        // 无光照时全亮；否则按天空光照明（身体悬于空中）
        int light = this.unshaded ? LightTexture.f_173040_ : LightTexture.m_109885_(0, 15);

        if (this.bodyTexture != null) {
            renderTube(nodes, poseStack, buffer.m_6299_(RenderType.m_110458_(this.bodyTexture)), packedOverlay, light);
        }
        renderDecorations(entity, origin, nodes, poseStack, buffer, packedOverlay, light, partialTicks);
    }

    private void renderTube(List<Vec3> nodes, PoseStack poseStack, VertexConsumer consumer, int overlay, int light) {
        List<Vec3> samples = sample(nodes);
        int count = samples.size();
        Vec3[][] rings = new Vec3[count][];
        Vec3[][] normals = new Vec3[count][];
        float[] v = new float[count];
        for (int i = 0; i < count; i++) {
            // The direction is a central difference over neighbouring samples, and one-sided at
            // the two ends.
            Vec3 dir = samples.get(Math.min(count - 1, i + 1)).m_82546_(samples.get(Math.max(0, i - 1))).m_82541_();
            // For a nearly vertical direction the reference becomes the x axis, so the cross
            // product below cannot collapse to zero.
            Vec3 ref = Math.abs(dir.f_82480_) > 0.95D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
            Vec3 right = dir.m_82537_(ref).m_82541_();
            Vec3 up = right.m_82537_(dir).m_82541_();
            // The radius is half the width at this sample's place along the tube, measured over
            // samples rather than nodes.
            float radius = widthAt(i / (float) (count - 1)) * 0.5F;
            rings[i] = new Vec3[SIDES + 1];
            normals[i] = new Vec3[SIDES + 1];
            for (int k = 0; k <= SIDES; k++) {
                double angle = Math.PI * 2.0D * k / SIDES;
                Vec3 n = right.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));
                normals[i][k] = n;
                rings[i][k] = samples.get(i).m_82549_(n.m_82490_(radius));
            }
            // v accumulates the distance travelled divided by textureLength; samples 0.5 blocks
            // apart with textureLength 2 advance v by 0.25 each.
            v[i] = i == 0 ? 0.0F : v[i - 1] + (float) samples.get(i).m_82554_(samples.get(i - 1)) / this.textureLength;
        }
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        for (int i = 0; i < count - 1; i++) {
            for (int k = 0; k < SIDES; k++) {
                float u0 = k / (float) SIDES, u1 = (k + 1) / (float) SIDES;
                vertex(consumer, matrix, normal, rings[i][k], normals[i][k], u0, v[i], overlay, light);
                vertex(consumer, matrix, normal, rings[i + 1][k], normals[i + 1][k], u0, v[i + 1], overlay, light);
                vertex(consumer, matrix, normal, rings[i + 1][k + 1], normals[i + 1][k + 1], u1, v[i + 1], overlay, light);
                vertex(consumer, matrix, normal, rings[i][k + 1], normals[i][k + 1], u1, v[i], overlay, light);
            }
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normalMatrix, Vec3 pos, Vec3 n, float u, float v, int overlay, int light) {
        consumer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_7421_(u, v).m_86008_(overlay).m_85969_(light)
                .m_252939_(normalMatrix, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
    }

    // Catmull-Rom 样条采样，端点处复制首尾节点
    private static List<Vec3> sample(List<Vec3> nodes) {
        List<Vec3> out = new ArrayList<>();
        int n = nodes.size();
        for (int seg = 0; seg < n - 1; seg++) {
            // Neighbours that fall outside the list are replaced by the end node itself, so the
            // curve still starts at the first node and ends at the last.
            Vec3 p0 = nodes.get(Math.max(0, seg - 1)), p1 = nodes.get(seg), p2 = nodes.get(seg + 1), p3 = nodes.get(Math.min(n - 1, seg + 2));
            // t takes the values 0, 0.25, 0.5 and 0.75 in each segment. The value t = 1 would
            // repeat the next segment's first sample, so the final node is added once after the
            // loop instead.
            for (int s = 0; s < SAMPLES_PER_SEGMENT; s++) out.add(catmullRom(p0, p1, p2, p3, s / (double) SAMPLES_PER_SEGMENT));
        }
        out.add(nodes.get(n - 1));
        return out;
    }

    private static Vec3 catmullRom(Vec3 p0, Vec3 p1, Vec3 p2, Vec3 p3, double t) {
        double t2 = t * t, t3 = t2 * t;
        return new Vec3(cr(p0.f_82479_, p1.f_82479_, p2.f_82479_, p3.f_82479_, t, t2, t3),
                cr(p0.f_82480_, p1.f_82480_, p2.f_82480_, p3.f_82480_, t, t2, t3),
                cr(p0.f_82481_, p1.f_82481_, p2.f_82481_, p3.f_82481_, t, t2, t3));
    }

    private static double cr(double a, double b, double c, double d, double t, double t2, double t3) {
        // This is the uniform Catmull-Rom polynomial: t = 0 returns b and t = 1 returns c, so the
        // curve passes through every node.
        return 0.5D * (2.0D * b + (c - a) * t + (2.0D * a - 5.0D * b + 4.0D * c - d) * t2 + (3.0D * b - a - 3.0D * c + d) * t3);
    }

    private void renderDecorations(T entity, Vec3 origin, List<Vec3> nodes, PoseStack poseStack, MultiBufferSource buffer, int overlay, int light, float partialTicks) {
        int last = nodes.size() - 1;
        for (Map.Entry<Integer, List<BodyDecoration<? super T>>> entry : this.decorations.entrySet()) {
            int index = entry.getKey();
            // Decorations registered outside 0..last are ignored. render guarantees last is at
            // least 1, so nodes.get(1) below exists.
            if (index < 0 || index > last) continue;
            Vec3 node = nodes.get(index);
            // 朝前方向：指向更靠近头部的一侧
            Vec3 forward = index == 0 ? node.m_82546_(nodes.get(1)) : nodes.get(index - 1).m_82546_(node);
            // A zero-length forward vector, produced by two coincident nodes, falls back to +z.
            if (forward.m_82556_() < 1.0E-6D) forward = new Vec3(0.0D, 0.0D, 1.0D);
            forward = forward.m_82541_();
            // Yaw comes from atan2(x, z) and pitch from asin(y). Forward (1, 0, 0) gives yaw π/2
            // and pitch 0, and (0, 1, 0) gives pitch π/2.
            float yaw = (float) Math.atan2(forward.f_82479_, forward.f_82481_);
            float pitch = (float) Math.asin(Math.max(-1.0D, Math.min(1.0D, forward.f_82480_)));
            // Unlike the tube, this tween is measured over nodes, as the index divided by the last
            // index.
            float tween = index / (float) last;
            // The context receives the world position by adding origin back, while the pose uses
            // the relative node.
            BodyDecoration.Context context = new BodyDecoration.Context(entity, index, node.m_82549_(origin), forward, tween, widthAt(tween));
            poseStack.m_85836_();
            poseStack.m_85837_(node.f_82479_, node.f_82480_, node.f_82481_);
            poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));
            for (BodyDecoration<? super T> decoration : entry.getValue()) {
                decoration.render(context, poseStack, buffer, overlay, light, partialTicks);
            }
            poseStack.m_85849_();
        }
    }
}
