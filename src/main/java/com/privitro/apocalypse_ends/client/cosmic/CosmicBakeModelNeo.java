/*
 * Wraps an item's baked model so that its quads are not drawn through the normal path: the quad
 * queries return nothing, and the item is drawn by explicit calls that layer several passes. For
 * an item with an effect config, the passes run in this order: an optional glow texture in the
 * GUI, a glow-edge outline made of offset copies, the base item, and then a cosmic shader pass
 * over quads rebuilt from mask sprites. The buffer source is flushed between passes so that each
 * shader pass draws on its own. World and hand renders can also be queued by collectData and
 * replayed later by renderAllPendingItems, which restores the captured pose, projection and render
 * state. Resolving overrides records the entity and world, and later draw calls on the same
 * instance reuse them.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.google.common.collect.ImmutableMap;
import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.mixin.render.PoseStackAccessor;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemModelGenerator;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;

/**
 * Delegates transforms, particle icon and the remaining model flags to the wrapped model, but
 * supplies no quads of its own.
 */
public final class CosmicBakeModelNeo implements BakedModel {

    /**
     * Static per-item effect settings shared by every instance; filled by registerEffects and read
     * by the draw methods and by collectData.
     */
    public final static Map<Item, EffectConfig> COSMIC_EFFECTS = new HashMap<>();
    /**
     * Shared generator that turns each mask sprite into extruded item elements for the cosmic
     * pass.
     */
    private static final ItemModelGenerator ITEM_MODEL_GENERATOR = new ItemModelGenerator();
    /**
     * Shared baker that turns the generated element faces into quads.
     */
    private static final FaceBakery FACE_BAKERY = new FaceBakery();
    /**
     * Static queue filled by collectData and drained by renderAllPendingItems; it is not tied to
     * any one model instance.
     */
    private final static List<RenderItemData> PENDING_RENDERS = new ArrayList<>();
    /**
     * Sprite locations whose shapes are rebuilt into quads and drawn with the cosmic shader; list
     * position becomes the layer index.
     */
    private final List<ResourceLocation> maskSprite;
    private final BakedModel wrapped;
    /**
     * Override list handed out by this model, so each resolve passes through here and records the
     * holder before delegating.
     */
    private final ItemOverrides overrideList = new ItemOverrides() {

        // Stores the entity and a resolved world on the outer model, then returns whatever the
        // wrapped model's own overrides pick.
        @Override
        public BakedModel m_173464_(@NotNull BakedModel originalModel, @NotNull ItemStack stack, ClientLevel world, LivingEntity entity, int seed) {
            CosmicBakeModelNeo.this.entity = entity;
            // A null world falls back to the one taken from the entity; if both are null, the
            // stored world is null.
            CosmicBakeModelNeo.this.world = world == null ? (entity == null ? null : (ClientLevel) entity.m_9236_()) : world;
            // Passes the caller's original world, not the fallback computed above, to the wrapped
            // overrides.
            return CosmicBakeModelNeo.this.wrapped.m_7343_().m_173464_(originalModel, stack, world, entity, seed);
        }

    };
    /**
     * Last holder and world seen by the override list; every later model lookup in this instance
     * passes these values on.
     */
    private LivingEntity entity;
    private ClientLevel world;

    /**
     * The mask list is stored by reference here; only a queued RenderItemData takes its own copy.
     */
    public CosmicBakeModelNeo(BakedModel wrapped, List<ResourceLocation> maskSprite) {
        this.wrapped = wrapped;
        this.maskSprite = maskSprite;
    }

    /**
     * Registers an edge-glow config (type 0, width 0.012, warm yellow) for one item; cosmic and
     * glow-texture flags are left at their default of false.
     */
    public static void registerEffects() {
        COSMIC_EFFECTS.put(ModItems.SHEN_YUN_ZHI_QI_PO_JIE_WAN_GE.get(),
                EffectConfig.builder(0, 1.0f)
                        .glowEdge(new Vector4f(1.0f, 0.85f, 0.2f, 1.0f), 0, 0.012f)
                        .build());
    }

    /**
     * Queues the item for deferred drawing instead of drawing it now, capturing everything a later
     * replay needs.
     */
    public void collectData(ItemStack stack, ItemDisplayContext transformType, boolean leftHand,
            PoseStack pStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        EffectConfig config = COSMIC_EFFECTS.get(stack.m_41720_());
        // Only items whose config enables the cosmic pass are queued; any other call does nothing.
        if (config != null && config.renderCosmic) {
            // Render state is captured now because by replay time the global state will belong to
            // whatever was drawn later in the frame.
            RenderStateSnapshot renderState = RenderStateSnapshot.capture();
            // pStack is given both as the pose to snapshot (copied entry by entry) and as the live
            // pose stack, which is kept as is; the current pose matrix is passed by reference.
            RenderItemData renderData = new RenderItemData(
                    stack,
                    transformType,
                    leftHand,
                    pStack,
                    packedLight,
                    packedOverlay,
                    this.entity,
                    this.world,
                    this.wrapped,
                    this.maskSprite,
                    config,
                    buffers,
                    true,
                    renderState,
                    pStack,
                    pStack.m_85850_().m_252922_() // 保存当前的 mulPoseMatrix
            );
            PENDING_RENDERS.add(renderData);
        }
    }

    /**
     * Returns null for a null or empty stack; otherwise picks the config by item.
     */
    public static EffectConfig getEffectConfig(ItemStack stack) {
        if (stack == null || stack.m_41619_())
            return null;
        Item item = stack.m_41720_();
        // The bow gets a config built fresh on every call, so its look can follow the stack's data
        // instead of the static map.
        if (item instanceof ShenYunZhiQi_PoJieWanGeBow) {
            // Reads the boolean syq_melee_mode from the stack's tag; when the flag is absent this
            // is false, which selects the ranged look.
            boolean isMelee = stack.m_41784_().m_128471_("syq_melee_mode");
            if (isMelee) {
                // Melee look: a more orange edge, wider at 0.018 instead of 0.012.
                return EffectConfig.builder(0, 1.0f)
                        .glowEdge(new Vector4f(1.0f, 0.7f, 0.1f, 1.0f), 0, 0.018f)
                        .build();
            } else {
                return EffectConfig.builder(0, 1.0f)
                        .glowEdge(new Vector4f(1.0f, 0.85f, 0.2f, 1.0f), 0, 0.012f)
                        .build();
            }
        }
        // Every other item uses the registered config, or null when none is registered.
        return COSMIC_EFFECTS.get(item);
    }

    /**
     * Drains the queue once per call. Items that are not in first person are drawn first, then the
     * depth buffer is cleared and the first-person items are drawn on top.
     */
    public static void renderAllPendingItems(float partialTicks, PoseStack worldPoseStack) {
        if (PENDING_RENDERS.isEmpty())
            return;
        Minecraft mc = Minecraft.m_91087_();
        // With no level or no player this returns before the clear at the end, so the queued
        // entries stay for the next call.
        if (mc.f_91073_ == null || mc.f_91074_ == null)
            return;
        // All queued items draw into the shared buffer source, which renderSingleItem flushes
        // after each item.
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        List<RenderItemData> firstPersonItems = new ArrayList<>();
        List<RenderItemData> otherItems = new ArrayList<>();
        for (RenderItemData data : PENDING_RENDERS) {
            ItemDisplayContext context = data.transformType;
            // Only the two first-person contexts go to the second group; GUI, third-person and
            // every other context go to the first.
            if (context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                    context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
                firstPersonItems.add(data);
            } else {
                otherItems.add(data);
            }
        }
        if (!otherItems.isEmpty()) {
            for (RenderItemData data : otherItems) {
                renderSingleItem(data, partialTicks, mc, bufferSource, worldPoseStack);
            }
        }
        if (!firstPersonItems.isEmpty()) {
            // Clearing depth here keeps world geometry from hiding the hand items, while the items
            // drawn before this are tested against the world depth as usual.
            RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.f_91002_);
            for (RenderItemData data : firstPersonItems) {
                renderSingleItem(data, partialTicks, mc, bufferSource, worldPoseStack);
            }
        }
        // Empties the queue so no item is drawn twice.
        PENDING_RENDERS.clear();
    }

    /**
     * Replays one queued item: it swaps in the captured projection and render state, rebuilds the
     * top pose, draws, and then undoes all of it in the finally block.
     */
    @SuppressWarnings("null")
    private static void renderSingleItem(RenderItemData data, float partialTicks, Minecraft mc,
            MultiBufferSource.BufferSource bufferSource, PoseStack worldPoseStack) {
        // A fresh pose stack is used instead of the live one, so the replay depends only on the
        // captured matrices.
        PoseStack poseStack = new PoseStack();
        // Copies the current projection so it can be put back after the replay.
        Matrix4f oldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        RenderSystem.setProjectionMatrix(data.projectionMatrix, RenderSystem.getVertexSorting());
        try {
            data.renderState.restore();
            poseStack.m_85836_();
            // Only the last copied entry is applied, being the pose that was on top when the item
            // was queued; with no entries, the fresh stack's own pose is used.
            if (!data.poseStackEntries.isEmpty()) {
                RenderItemData.PoseEntry lastEntry = data.poseStackEntries.get(data.poseStackEntries.size() - 1);
                poseStack.m_85850_().m_252922_().set(lastEntry.poseMatrix);
                poseStack.m_85850_().m_252943_().set(lastEntry.normalMatrix);
            }
            // A temporary instance holds the queued model, masks, entity and world, so the replay
            // does not depend on which instance queued it.
            CosmicBakeModelNeo renderer = new CosmicBakeModelNeo(
                    data.wrapped,
                    data.maskSprite);
            renderer.entity = data.entity;
            renderer.world = data.world;
            renderer.renderItemDirect(
                    data.stack,
                    data.transformType,
                    poseStack,
                    bufferSource,
                    data.packedLight,
                    data.packedOverlay,
                    data.config);
        } finally {
            // Flushing inside finally sends this item's geometry while its projection and state
            // are still active, even if drawing threw.
            bufferSource.m_109911_();
            poseStack.m_85849_();
            data.renderState.cleanup();
            // Puts back the projection saved at the start, so later rendering is not left with the
            // queued one.
            RenderSystem.setProjectionMatrix(oldProjection, RenderSystem.getVertexSorting());
        }
    }

    /**
     * Draw path used for queued items: edge glow, base item, then cosmic pass. There is no GUI
     * glow texture here, and config must not be null.
     */
    private void renderItemDirect(ItemStack stack, ItemDisplayContext transformType, PoseStack pStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay, EffectConfig config) {
        // Flushes anything already batched so the passes below start from an empty buffer.
        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
        }
        // Resolves through this model's own overrides, which also refreshes the stored entity and
        // world; a null result skips every pass.
        BakedModel model = this.wrapped.m_7343_().m_173464_(this.wrapped, stack, this.world, this.entity, 0);
        if (model == null)
            return;
        itemEffect(transformType, stack, pStack, buffers);
        if (config.glowEdge) {
            // In first person the configured width is used as is; in other contexts it is widened
            // by 0.0035, so for example 0.012 becomes 0.0155.
            if (transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                    transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
                renderGlowEdge(stack, pStack, buffers, packedLight, packedOverlay,
                        config.glowEdgeColor, config.glowEdgeWidth, config.glowEdgeType, false);
            } else {
                renderGlowEdge(stack, pStack, buffers, packedLight, packedOverlay,
                        config.glowEdgeColor, config.glowEdgeWidth + 0.0035f, config.glowEdgeType, false);
            }
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
        }
        // The base item is drawn after the outline, so its pixels sit over the offset copies and
        // only their rim stays visible.
        renderItem(stack, transformType, pStack, buffers, packedLight, packedOverlay, false);
        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
        }
        // The cosmic pass comes last so it layers over the base item just drawn.
        if (config.renderCosmic) {
            renderCosmicEffect(stack, transformType, pStack, buffers, packedLight, packedOverlay,
                    config.type, config.scale, config.v4f);
        }
    }

    /**
     * GUI-only draw path. It always flushes first, then returns at once for any other context; a
     * missing config draws just the base item.
     */
    public void renderGuiItem(ItemStack stack, ItemDisplayContext transformType, PoseStack pStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
        }
        if (transformType != ItemDisplayContext.GUI)
            return;
        BakedModel model = this.wrapped.m_7343_().m_173464_(this.wrapped, stack, this.world, this.entity, 0);
        if (model == null)
            return;
        EffectConfig config = COSMIC_EFFECTS.get(stack.m_41720_());
        // The glow texture pass exists only on this GUI path and on the GUI branch of renderItem.
        if (config != null && config.renderGlow) {
            GlowHelper.renderGlowTexture(stack, pStack, buffers, packedLight, packedOverlay, config);
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
        }
        // Uses the GUI outline layout, eight offsets in the screen plane, with the configured
        // width unchanged.
        if (config != null && config.glowEdge) {
            renderGlowEdge(stack, pStack, buffers, packedLight, packedOverlay,
                    config.glowEdgeColor, config.glowEdgeWidth, config.glowEdgeType, true);
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
        }
        renderItem(stack, transformType, pStack, buffers, packedLight, packedOverlay, false);
        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
        }
        if (config != null && config.renderCosmic) {
            renderCosmicEffect(stack, transformType, pStack, buffers, packedLight, packedOverlay,
                    config.type, config.scale, config.v4f);
        }
    }

    /**
     * General draw entry. It returns false only when the override lookup yields no model; with a
     * null config it draws just the base item and returns true.
     */
    public boolean renderItem(ItemStack stack, ItemDisplayContext transformType, PoseStack pStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        BakedModel model = this.wrapped.m_7343_().m_173464_(this.wrapped, stack, this.world, this.entity, 0);
        if (model == null)
            return false;

        EffectConfig config = COSMIC_EFFECTS.get(stack.m_41720_());

        // Empty hook: itemEffect has no body, so this call has no effect.
        itemEffect(transformType, stack, pStack, buffers);

        boolean isGui = transformType == ItemDisplayContext.GUI;

        if (isGui && config != null && config.renderGlow) {
            GlowHelper.renderGlowTexture(stack, pStack, buffers, packedLight, packedOverlay, config);
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
        }

        if (config != null && config.glowEdge) {
            // GUI and first person keep the configured width; every other context widens it by
            // 0.0035.
            if (isGui || transformType == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ||
                    transformType == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
                renderGlowEdge(stack, pStack, buffers, packedLight, packedOverlay,
                        config.glowEdgeColor, config.glowEdgeWidth, config.glowEdgeType, isGui);
            } else {
                // isGui is false on this branch, so the outline uses the 3D diagonal offsets.
                renderGlowEdge(stack, pStack, buffers, packedLight, packedOverlay,
                        config.glowEdgeColor, config.glowEdgeWidth + 0.0035f, config.glowEdgeType, isGui);
            }
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
        }

        // Calls the seven-argument overload, which draws the plain model passes.
        renderItem(stack, transformType, pStack, buffers, packedLight, packedOverlay, false);

        if (buffers instanceof MultiBufferSource.BufferSource bs) {
            bs.m_109911_();
        }

        if (config != null && config.renderCosmic) {
            renderCosmicEffect(stack, transformType, pStack, buffers, packedLight, packedOverlay,
                    config.type, config.scale, config.v4f);
        }
        return true;
    }

    /**
     * Has no body; every caller gets no effect from it.
     */
    private void itemEffect(ItemDisplayContext transformType, ItemStack stack,
            PoseStack pStack, MultiBufferSource buffers) {
    }

    /**
     * Draws each render pass of the resolved model once for each render type it reports, taking a
     * buffer for that type each time; a null model draws nothing.
     */
    @SuppressWarnings("removal")
    public void renderItem(ItemStack stack, ItemDisplayContext transformType, PoseStack pStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay,
            boolean shadow) {
        BakedModel model = this.wrapped.m_7343_().m_173464_(this.wrapped, stack, this.world, this.entity, 0);
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        if (model != null) {
            // The true flag asks for the fabulous variants of the passes and types.
            for (BakedModel bakedModel : model.getRenderPasses(stack, true)) {
                for (RenderType renderType : bakedModel.getRenderTypes(stack, true)) {
                    itemRenderer.m_115189_(bakedModel, stack, packedLight, packedOverlay,
                            pStack, buffers.m_6299_(renderType));
                }
            }
        }
    }

    /**
     * Draws the item's mask shapes with the cosmic shader. It does nothing when that shader is not
     * loaded, and nothing outside GUI and inventory when there is no player.
     */
    private void renderCosmicEffect(ItemStack stack, ItemDisplayContext transformType, PoseStack pStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay,
            int useType, float starScale, Vector4f vec4) {
        if (AvaritiaShadersNeo.cosmicShader != null) {
            // Flushes first, because the uniforms set below are global to the shader and would
            // otherwise apply to geometry that is still pending.
            if (buffers instanceof MultiBufferSource.BufferSource bs) {
                bs.m_109911_();
            }
            @SuppressWarnings("null")
            RenderTarget mainTarget = Minecraft.m_91087_().m_91385_();
            Minecraft mc = Minecraft.m_91087_();
            // Screen size comes from the main render target, and yaw and pitch stay 0 unless the
            // world-view branch sets them.
            float yaw = 0F, pitch = 0F, screenWidth = mainTarget.f_83915_, screenHeight = mainTarget.f_83916_;
            float scale = starScale;
            // In the inventory or GUI the star scale is multiplied by 30 and the view angles stay
            // 0, so the pattern does not follow the camera; for example, a scale of 1.0 becomes
            // 30.
            if (AvaritiaShadersNeo.inventoryRender || transformType == ItemDisplayContext.GUI) {
                scale *= 30;
            } else {
                if (mc.f_91074_ == null)
                    return;
                float pt = mc.m_91296_();
                // Converts the player's interpolated yaw from degrees to radians, so 90 degrees
                // gives about 1.5708; pitch is converted the same way and negated.
                yaw = (float) (mc.f_91074_.m_5675_(pt) * 2 * Math.PI / 360F);
                pitch = -(float) (mc.f_91074_.m_5686_(pt) * 2 * Math.PI / 360F);
            }
            // Shader time advances one unit every 2000 ms counted from
            // AvaritiaShadersNeo.renderTime, so 3 s after it the value is 1.5.
            AvaritiaShadersNeo.cosmicTime.m_5985_((System.currentTimeMillis() - AvaritiaShadersNeo.renderTime) / 2000F);
            AvaritiaShadersNeo.cosmicYaw.m_5985_(yaw);
            AvaritiaShadersNeo.cosmicPitch.m_5985_(pitch);
            AvaritiaShadersNeo.cosmicExternalScale.m_5985_(scale);
            AvaritiaShadersNeo.cosmicOpacity.m_5985_(1F);
            AvaritiaShadersNeo.cosmicUseType.m_142617_(useType);
            AvaritiaShadersNeo.cosmicColor.m_142558_(vec4);
            AvaritiaShadersNeo.cosmicScreenSize.m_7971_(screenWidth, screenHeight);
            // Packs four UV bounds for each of the ten cosmic_0 to cosmic_9 sprites into 40
            // floats, with sprite i at offsets 4i to 4i+3.
            for (int i = 0; i < 10; i++) {
                TextureAtlasSprite sprite = mc.m_91258_(InventoryMenu.f_39692_)
                        .apply(CalleRixMod.rl("item/misc/cosmic_" + i));
                AvaritiaShadersNeo.COSMIC_UVS[i * 4] = sprite.m_118409_();
                AvaritiaShadersNeo.COSMIC_UVS[i * 4 + 1] = sprite.m_118411_();
                AvaritiaShadersNeo.COSMIC_UVS[i * 4 + 2] = sprite.m_118410_();
                AvaritiaShadersNeo.COSMIC_UVS[i * 4 + 3] = sprite.m_118412_();
            }
            AvaritiaShadersNeo.cosmicUVs.m_5941_(AvaritiaShadersNeo.COSMIC_UVS);
            // Mask sprites are looked up in the block atlas that the cosmic UVs above also come
            // from.
            VertexConsumer cons = buffers.m_6299_(AvaritiaShadersNeo.getCosmicRenderType());
            List<TextureAtlasSprite> atlasSprite = new ArrayList<>();
            for (ResourceLocation res : this.maskSprite) {
                atlasSprite.add(mc.m_91258_(InventoryMenu.f_39692_).apply(res));
            }
            // 遍历每个贴图
            LinkedList<BakedQuad> quads = new LinkedList<>();
            for (TextureAtlasSprite sprite : atlasSprite) {
                // indexOf returns the first match, so a mask listed twice gets the layer index of
                // its first occurrence.
                int index = atlasSprite.indexOf(sprite);

                // 生成元素
                for (BlockElement element : ITEM_MODEL_GENERATOR.m_111638_(index,
                        "layer" + index, sprite.m_245424_())) {
                    for (Map.Entry<Direction, BlockElementFace> entry : element.f_111310_.entrySet()) {
                        // Each face of each generated element is baked into a quad, using an empty
                        // perspective state and the element's rotation and shade settings.
                        quads.add(FACE_BAKERY.m_111600_(element.f_111308_, element.f_111309_, entry.getValue(), sprite,
                                entry.getKey(), new PerspectiveModelState(ImmutableMap.of()),
                                element.f_111311_, element.f_111312_,
                                CalleRixMod.rl("dynamic_neo")));
                    }
                }
            }
            // All rebuilt quads go to the cosmic consumer in one call, with the current pose and
            // the given light and overlay.
            mc.m_91291_().m_115162_(pStack, cons, quads, stack, packedLight, packedOverlay);
        }
    }

    /**
     * Draws an outline by rendering the model's quads eight times, each copy shifted by a small
     * offset and tinted with the glow shader; nothing is drawn when the model or the shader is
     * missing.
     */
    private void renderGlowEdge(ItemStack stack, PoseStack pStack, MultiBufferSource source, int light, int overlay,
            Vector4f color, float offset, int glowEdgeType, boolean isGui) {
        BakedModel model = this.wrapped.m_7343_().m_173464_(this.wrapped, stack, this.world, this.entity, 0);
        if (model != null) {
            @SuppressWarnings("null")
            RenderTarget mainTarget = Minecraft.m_91087_().m_91385_();
            TextureManager textureManager = Minecraft.m_91087_().m_91097_();
            ShaderInstance shader = ModShaders.get_glow_edge();
            if (shader != null) {
                // Sets shared uniforms before taking the buffer, so the batch flushed later uses
                // these values.
                shader.m_173356_("uColor").m_142558_(color);
                shader.m_173356_("uType").m_142617_(glowEdgeType);
                Uniform time = shader.m_173356_("time");
                // The time uniform is the time system's shader value multiplied by 20.
                time.m_5985_(TimeSystem.getInstance().getShaderTimeValue() * 20);
                shader.m_173356_("screenSize").m_7971_(ModShaders.getScreenSize().x, ModShaders.getScreenSize().y);
                VertexConsumer consumer;
                // Edge type 2 binds the main framebuffer's color texture and a fixed image as
                // extra samplers and uses the warp render type; every other type uses the plain
                // edge type.
                if (glowEdgeType == 2) {
                    int screenTexture = mainTarget.m_83975_();
                    int targetTexture = textureManager
                            .m_118506_(CalleRixMod.rl("textures/images/map_1.png"))
                            .m_117963_();
                    shader.m_173350_("ScreenTexture", screenTexture);
                    shader.m_173350_("TargetTexture", targetTexture);
                    consumer = source.m_6299_(ModRenderType.glow_edge_warp);
                } else {
                    consumer = source.m_6299_(ModRenderType.glow_edge);
                }
                RenderSystem.assertOnRenderThread();
                Vector3f[] directions;
                // The GUI layout has four axis and four diagonal offsets in the XY plane at 4.5
                // times the width, so 0.012 becomes 0.054; the world layout uses the eight
                // cube-corner diagonals at plus or minus the width on all three axes.
                if (isGui) {
                    float guiOffset = offset * 4.5f;
                    directions = new Vector3f[] {
                            new Vector3f(guiOffset, 0, 0),
                            new Vector3f(-guiOffset, 0, 0),
                            new Vector3f(0, guiOffset, 0),
                            new Vector3f(0, -guiOffset, 0),
                            new Vector3f(guiOffset, guiOffset, 0),
                            new Vector3f(-guiOffset, guiOffset, 0),
                            new Vector3f(guiOffset, -guiOffset, 0),
                            new Vector3f(-guiOffset, -guiOffset, 0),
                    };
                } else {
                    directions = new Vector3f[] {
                            new Vector3f(offset, offset, offset),
                            new Vector3f(-offset, offset, offset),
                            new Vector3f(offset, -offset, offset),
                            new Vector3f(offset, offset, -offset),
                            new Vector3f(-offset, -offset, offset),
                            new Vector3f(-offset, offset, -offset),
                            new Vector3f(offset, -offset, -offset),
                            new Vector3f(-offset, -offset, -offset),
                    };
                }
                // Each offset copy is drawn in its own push/pop, so the translations do not add up
                // across directions.
                for (Vector3f direction : directions) {
                    pStack.m_85836_();
                    pStack.m_252880_(direction.x(), direction.y(), direction.z());
                    for (BakedModel bakedModel : model.getRenderPasses(stack, true)) {
                        // Only quads with a null side are fetched, so quads stored under a
                        // particular cull face are not outlined.
                        for (BakedQuad quad : bakedModel.getQuads(null, null,
                                RandomSource.m_216327_(), ModelData.EMPTY, null)) {
                            // Outside the GUI, a copy of a face is drawn only when that face
                            // points toward the offset, which keeps the rim on the outer side; in
                            // the GUI every quad is drawn.
                            boolean shouldRender = isGui || shouldRenderQuad(quad, direction);
                            if (shouldRender) {
                                // Vertex colors are replaced by the glow color, alpha included, at
                                // the given light and overlay.
                                consumer.putBulkData(pStack.m_85850_(), quad,
                                        color.x(), color.y(), color.z(), color.w(),
                                        light, overlay, true);
                            }
                        }
                    }
                    pStack.m_85849_();
                }
            }
        }
    }

    /**
     * Tests whether the quad's face normal points into the half-space of the offset. For offset
     * (0.012, 0.012, 0.012), a face with normal (0,0,1) gives 0.012 and is drawn, while one with
     * (0,0,-1) gives -0.012 and is skipped.
     */
    private boolean shouldRenderQuad(BakedQuad quad, Vector3f offsetDirection) {
        Direction quadDirection = quad.m_111306_();
        net.minecraft.core.Vec3i quadNormal = quadDirection.m_122436_();
        float dotProduct = offsetDirection.x() * quadNormal.m_123341_() +
                offsetDirection.y() * quadNormal.m_123342_() +
                offsetDirection.z() * quadNormal.m_123343_();
        // A zero dot product, such as a face at right angles to an offset lying in a plane, counts
        // as not facing and is skipped.
        return dotProduct > 0;
    }

    public boolean m_7521_() {
        return true;
    }

    /**
     * Lets the wrapped model transform the pose but returns this wrapper, so the later draw still
     * goes through this class.
     */
    @Override
    public @NotNull BakedModel applyTransform(@NotNull ItemDisplayContext context, @NotNull PoseStack pStack, boolean leftFlip) {
        this.wrapped.applyTransform(context, pStack, leftFlip);
        return this;
    }

    /**
     * Forwards to the extended overload, so both quad queries return the same empty list.
     */
    @Override
    public @NotNull List<BakedQuad> m_213637_(BlockState state, Direction side, @NotNull RandomSource rand) {
        return getQuads(state, side, rand, ModelData.EMPTY, null);
    }

    /**
     * Returns no quads for any state, side or render type, so anything that draws this model only
     * through quads draws nothing; drawing happens through the explicit render methods.
     */
    @Override
    public @NotNull List<BakedQuad> getQuads(BlockState state, Direction side, @NotNull RandomSource rand, @NotNull ModelData data, RenderType renderType) {
        return Collections.emptyList();
    }

    @Override
    public @NotNull TextureAtlasSprite m_6160_() {
        return getParticleIcon(ModelData.EMPTY);
    }

    /**
     * The particle icon comes from the wrapped model.
     */
    @Override
    @SuppressWarnings("deprecation")
    public @NotNull TextureAtlasSprite getParticleIcon(@NotNull ModelData data) {
        return this.wrapped.getParticleIcon(data);
    }

    /**
     * Returns the shared override list, whose resolve records the holder and world before
     * delegating.
     */
    @Override
    public @NotNull ItemOverrides m_7343_() {
        return this.overrideList;
    }

    /**
     * The remaining flags mirror the wrapped model.
     */
    public boolean m_7541_() {
        return this.wrapped.m_7541_();
    }

    public boolean m_7539_() {
        return this.wrapped.m_7539_();
    }

    public boolean m_7547_() {
        return this.wrapped.m_7547_();
    }

    /**
     * Immutable set of effect settings made by Builder. type, scale and v4f feed the cosmic
     * uniforms for use type, external scale and color. The edge fields drive renderGlowEdge, and
     * the glow texture fields are passed whole to GlowHelper.
     */
    public static class EffectConfig {
        public final int type;
        public final float scale;
        public final Vector4f v4f;
        public final boolean renderCosmic;
        public final boolean renderGlow;
        public final GlowAnimationType glowAnimation;
        public final ResourceLocation glowTexture;
        public final GlowRenderType glowRenderType;
        public final boolean glowEdge;
        public final Vector4f glowEdgeColor;
        public final int glowEdgeType;
        public final float glowEdgeWidth;

        /**
         * Copies field values from the builder; the Vector4f objects are shared, not duplicated,
         * so changing one afterwards changes the config.
         */
        private EffectConfig(Builder builder) {
            this.type = builder.type;
            this.scale = builder.scale;
            this.v4f = builder.v4f;
            this.renderCosmic = builder.renderCosmic;
            this.renderGlow = builder.renderGlow;
            this.glowAnimation = builder.glowAnimation;
            this.glowTexture = builder.glowTexture;
            this.glowRenderType = builder.glowRenderType;
            this.glowEdge = builder.glowEdge;
            this.glowEdgeColor = builder.glowEdgeColor;
            this.glowEdgeType = builder.glowEdgeType;
            this.glowEdgeWidth = builder.glowEdgeWidth;
        }

        public static Builder builder(int type, float scale, Vector4f v4f) {
            return new Builder(type, scale, v4f);
        }

        /**
         * Uses a default cosmic color of (0, 0.02, 0.03, 1).
         */
        public static Builder builder(int type, float scale) {
            return new Builder(type, scale, new Vector4f(0.0f, 0.02f, 0.03f, 1.0f));
        }

        /**
         * Fluent builder. Every flag starts false, and the edge defaults to white, type 0 and
         * width 0.008 until a glowEdge overload changes them.
         */
        public static class Builder {
            private final int type;
            private final float scale;
            private final Vector4f v4f;
            private boolean renderCosmic;
            private boolean renderGlow;
            private GlowAnimationType glowAnimation;
            private ResourceLocation glowTexture;
            private GlowRenderType glowRenderType;
            private boolean glowEdge;
            private Vector4f glowEdgeColor = new Vector4f(1.0f, 1.0f, 1.0f, 1.0f);
            private int glowEdgeType;
            /**
             * Default edge offset in model units, used when no width is given.
             */
            private float glowEdgeWidth = 0.008f;

            private Builder(int type, float scale, Vector4f v4f) {
                this.type = type;
                this.scale = scale;
                this.v4f = v4f;
            }

            public Builder cosmic(boolean enable) {
                this.renderCosmic = enable;
                return this;
            }

            public Builder cosmic() {
                return cosmic(true);
            }

            public Builder glow(boolean enable) {
                this.renderGlow = enable;
                return this;
            }

            public Builder glow() {
                return glow(true);
            }

            public Builder glowAnimation(GlowAnimationType animation) {
                this.glowAnimation = animation;
                return this;
            }

            public Builder glowTexture(ResourceLocation texture) {
                this.glowTexture = texture;
                return this;
            }

            public Builder glowRenderType(GlowRenderType renderType) {
                this.glowRenderType = renderType;
                return this;
            }

            /**
             * Turns the edge on and resets the type to 0 and the width to 0.008, replacing
             * anything set earlier.
             */
            public Builder glowEdge(Vector4f color) {
                this.glowEdgeColor = color;
                this.glowEdge = true;
                this.glowEdgeType = 0;
                this.glowEdgeWidth = 0.008f;
                return this;
            }

            /**
             * Sets the type but resets the width to 0.008.
             */
            public Builder glowEdge(Vector4f color, int glowEdgeType) {
                this.glowEdgeColor = color;
                this.glowEdge = true;
                this.glowEdgeType = glowEdgeType;
                this.glowEdgeWidth = 0.008f;
                return this;
            }

            public Builder glowEdge(Vector4f color, int glowEdgeType, float glowEdgeWidth) {
                this.glowEdgeColor = color;
                this.glowEdge = true;
                this.glowEdgeType = glowEdgeType;
                this.glowEdgeWidth = glowEdgeWidth;
                return this;
            }

            /**
             * Turns the edge on and keeps whatever color, type and width are already set.
             */
            public Builder glowEdge() {
                this.glowEdge = true;
                return this;
            }

            /**
             * Turns on the glow texture pass and sets its animation, texture and blend mode in one
             * call.
             */
            public Builder fullGlow(GlowAnimationType animation,
                    ResourceLocation texture,
                    GlowRenderType renderType) {
                return glow(true)
                        .glowAnimation(animation)
                        .glowTexture(texture)
                        .glowRenderType(renderType);
            }

            /**
             * Each call returns a new config from the builder's current values, so one builder can
             * yield several configs.
             */
            public EffectConfig build() {
                return new EffectConfig(this);
            }
        }
    }

    /**
     * Animation choice stored in EffectConfig.glowAnimation; this class only carries it through.
     */
    public enum GlowAnimationType {
        NONE,
        SIN_PULSE,
        RAPID_PULSE,
        RANDOM_PULSE,
        ROTATE,
        BREATHE,
        SHIMMER,
        WAVE,
        SPIRAL,
        FLICKER,
        HEARTBEAT,
        ZOOM_BURST
    }

    /**
     * Blend mode stored in EffectConfig.glowRenderType; this class only carries it through.
     */
    public enum GlowRenderType {
        ADDITIVE,
        DARKEN,
        MULTIPLY,
        OVERLAY
    }

    /**
     * Snapshot of one queued draw. Pose entries and the mask list are copies, while the pose
     * stack, mulPoseMatrix, buffer source, model and config are held by reference.
     */
    public record RenderItemData(
            ItemStack stack,
            ItemDisplayContext transformType,
            boolean leftHand,
            List<PoseEntry> poseStackEntries,
            int packedLight,
            int packedOverlay,
            LivingEntity entity,
            ClientLevel world,
            BakedModel wrapped,
            List<ResourceLocation> maskSprite,
            EffectConfig config,
            MultiBufferSource bufferSource,
            boolean isCosmicItem,
            RenderStateSnapshot renderState,
            PoseStack poseStack,
            Matrix4f mulPoseMatrix, // 保存 mulPoseMatrix
            Matrix4f projectionMatrix) {
        /**
         * Convenience constructor used by collectData. It snapshots the pose stack, copies the
         * mask list (an empty list replaces null) and records the projection matrix current at
         * queue time.
         */
        public RenderItemData(
                ItemStack stack,
                ItemDisplayContext transformType,
                boolean leftHand,
                PoseStack pStack,
                int packedLight,
                int packedOverlay,
                LivingEntity entity,
                ClientLevel world,
                BakedModel wrapped,
                List<ResourceLocation> maskSprite,
                EffectConfig config,
                MultiBufferSource bufferSource,
                boolean isCosmicItem,
                RenderStateSnapshot renderState,
                PoseStack poseStack,
                Matrix4f mulPoseMatrix
        ) {
            // The projection is captured here at construction, so replay uses the projection that
            // was active when the item was queued.
            this(
                    stack.m_41777_(),
                    transformType,
                    leftHand,
                    copyPoseStack(pStack),
                    packedLight,
                    packedOverlay,
                    entity,
                    world,
                    wrapped,
                    maskSprite != null ? new ArrayList<>(maskSprite) : new ArrayList<>(),
                    config,
                    bufferSource,
                    isCosmicItem,
                    renderState,
                    poseStack,
                    mulPoseMatrix,
                    new org.joml.Matrix4f(RenderSystem.getProjectionMatrix()));
        }

        /**
         * Copies every entry of the pose stack, reached through the accessor, in iteration order;
         * renderSingleItem uses the last copied entry as the top pose.
         */
        private static List<PoseEntry> copyPoseStack(PoseStack stack) {
            List<PoseEntry> entries = new ArrayList<>();
            for (PoseStack.Pose pose : ((PoseStackAccessor) stack).getPoseStack()) {
                entries.add(new PoseEntry(pose.m_252922_(), pose.m_252943_()));
            }
            return entries;
        }

        /**
         * Holds a pose matrix and a normal matrix taken by value.
         */
        public static class PoseEntry {
            public final Matrix4f poseMatrix;
            public final Matrix3f normalMatrix;

            /**
             * Copies both matrices, so later changes to the live pose stack do not alter a queued
             * draw.
             */
            public PoseEntry(Matrix4f pose, Matrix3f normal) {
                this.poseMatrix = new Matrix4f(pose);
                this.normalMatrix = new Matrix3f(normal);
            }
        }
    }
}
