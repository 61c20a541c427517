/*
 * Defers shaded redraws of affected entities. collect, called during the normal entity pass, swaps
 * the entity for its cached proxy and queues the renderer, copied pose matrices, projection
 * matrix, light and a RenderStateSnapshot. renderAll later replays each queued draw with the
 * forced custom shader active, wrapped in VanshMarkedEntityRenderState begin and end so the proxy
 * can be recognised while it draws. The queue is one static ArrayList without locking, and
 * renderAll empties it on every path, including a missing level or a draw that throws.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.cosmic.RenderStateSnapshot;
import com.privitro.apocalypse_ends.client.mixin.render.PoseStackAccessor;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Collects affected entities during the normal entity pass and defers their shaded redraw.
 */
public final class VanshMarkedEntityShaderCompatRenderer {
    private static final List<PendingRender> PENDING_RENDERS = new ArrayList<>();

    private VanshMarkedEntityShaderCompatRenderer() {
    }

    public static void collect(
            LivingEntityRenderer renderer,
            LivingEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            int packedLight) {
        // A null from getOrCreate means nothing is queued; players come back as themselves and are
        // queued directly.
        LivingEntity proxy = VanshMarkedEntityProxyCache.getInstance().getOrCreate(entity);
        if (proxy == null) {
            return;
        }

        // State is captured now, as copies, so later changes to the caller's PoseStack or to the
        // global projection do not alter what renderAll replays.
        RenderStateSnapshot renderState = RenderStateSnapshot.capture();
        PENDING_RENDERS.add(new PendingRender(
                renderer,
                proxy,
                entityYaw,
                partialTick,
                copyPoseStack(poseStack),
                packedLight,
                renderState,
                new Matrix4f(RenderSystem.getProjectionMatrix())));
    }

    public static void renderAll() {
        if (PENDING_RENDERS.isEmpty()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // With no level loaded (f_91073_ null) queued draws are thrown away unrendered.
        if (minecraft.f_91073_ == null) {
            PENDING_RENDERS.clear();
            return;
        }

        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        // The current projection is saved so the outer finally can restore it after the per-entry
        // projections.
        Matrix4f oldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        try {
            for (PendingRender data : PENDING_RENDERS) {
                PoseStack poseStack = new PoseStack();
                restorePoseStack(poseStack, data.poseStackEntries());

                // Each entry draws under the projection captured at collect time; its snapshot is
                // then restored and the shader uniforms are updated with its own partialTick.
                RenderSystem.setProjectionMatrix(data.projectionMatrix(), RenderSystem.getVertexSorting());
                data.renderState().restore();
                // 更新 shader uniform
                VanshMarkedEntityProxyRenderer.updateShaderUniforms(data.partialTick());

                try {
                    // The forced shader and the render-state marking are entered before drawing
                    // and undone in reverse order in the finally, followed by m_109911_ on the
                    // buffer source and the snapshot's cleanup, so a failed draw does not leave
                    // them active for the next entry.
                    VanshMarkedEntityRenderType.beginForcedCustomShader();
                    VanshMarkedEntityRenderState.begin(data.entity());
                    renderTyped(
                            data.renderer(),
                            data.entity(),
                            data.entityYaw(),
                            data.partialTick(),
                            poseStack,
                            bufferSource,
                            data.packedLight());
                } finally {
                    VanshMarkedEntityRenderState.end();
                    VanshMarkedEntityRenderType.endForcedCustomShader();
                    bufferSource.m_109911_();
                    data.renderState().cleanup();
                }
            }
        } finally {
            RenderSystem.setProjectionMatrix(oldProjection, RenderSystem.getVertexSorting());
            PENDING_RENDERS.clear();
        }
    }

    private static List<PoseEntry> copyPoseStack(PoseStack stack) {
        List<PoseEntry> entries = new ArrayList<>();
        // Each pose is copied into new matrices in the deque's iteration order, which
        // restorePoseStack treats as base first and top last.
        for (PoseStack.Pose pose : ((PoseStackAccessor) stack).getPoseStack()) {
            entries.add(new PoseEntry(new Matrix4f(pose.m_252922_()), new Matrix3f(pose.m_252943_())));
        }
        return entries;
    }

    private static void restorePoseStack(PoseStack target, List<PoseEntry> entries) {
        Deque<PoseStack.Pose> poseStack = ((PoseStackAccessor) target).getPoseStack();
        // The target is cut back to its base pose, which entry 0 then overwrites; each further
        // entry gets a pose from m_85836_ that is overwritten in turn, so three captured entries
        // give the base plus two pushed poses holding entries 0, 1 and 2.
        while (poseStack.size() > 1) {
            poseStack.removeLast();
        }

        // With no captured entries the fresh stack keeps its own base pose.
        if (entries.isEmpty()) {
            return;
        }

        PoseStack.Pose basePose = poseStack.getLast();
        basePose.m_252922_().set(entries.get(0).poseMatrix());
        basePose.m_252943_().set(entries.get(0).normalMatrix());

        for (int i = 1; i < entries.size(); i++) {
            target.m_85836_();
            PoseStack.Pose pose = poseStack.getLast();
            pose.m_252922_().set(entries.get(i).poseMatrix());
            pose.m_252943_().set(entries.get(i).normalMatrix());
        }
    }

    /**
     * The unchecked casts line up because a proxy is created from the original's EntityType, the
     * type this renderer was chosen for.
     */
    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> void renderTyped(
            LivingEntityRenderer<?, ?> renderer,
            LivingEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight) {
        ((LivingEntityRenderer<T, ?>) renderer).m_7392_((T) entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * One queued draw, holding everything renderAll needs so it does not depend on the caller's
     * stacks or on the global projection at replay time.
     */
    private record PendingRender(
            LivingEntityRenderer<?, ?> renderer,
            LivingEntity entity,
            float entityYaw,
            float partialTick,
            List<PoseEntry> poseStackEntries,
            int packedLight,
            RenderStateSnapshot renderState,
            Matrix4f projectionMatrix) {
    }

    private record PoseEntry(Matrix4f poseMatrix, Matrix3f normalMatrix) {
    }
}
