/*
 * Wires the cosmic item effect into the client. Setup queues effect registration and adds a
 * level-render listener once, and the geometry-loader event registers the "cosmic" loader. A model
 * using that loader names a "parent" model and one or more "mask" textures. Baking bakes the
 * parent first, then wraps it in CosmicBakeModelNeo together with the masks. Each frame, after
 * translucent blocks, the items collected by CosmicBakeModelNeo are rendered in one pass.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.geometry.IGeometryBakingContext;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.client.model.geometry.IUnbakedGeometry;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 宇宙特效的客户端装配：登记特效物品、注册 cosmic 几何加载器，并在世界渲染末尾回放延迟的宇宙物品渲染
 */
public final class CosmicClientSetup {
    public static final String LOADER_NAME = "cosmic";
    private static boolean renderHookInstalled;

    private CosmicClientSetup() {
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers registerEffects to the main thread instead of running it on the
        // parallel setup thread.
        event.enqueueWork(CosmicBakeModelNeo::registerEffects);
        // The flag keeps exactly one render listener on the Forge bus, even if this setup handler
        // is invoked again.
        if (!renderHookInstalled) {
            renderHookInstalled = true;
            MinecraftForge.EVENT_BUS.addListener(CosmicClientSetup::onRenderLevel);
        }
    }

    public static void registerLoaders(ModelEvent.RegisterGeometryLoaders event) {
        event.register(LOADER_NAME, new CosmicGeometryLoader());
    }

    // 半透明方块之后回放本帧采集到的宇宙物品
    private static void onRenderLevel(RenderLevelStageEvent event) {
        // Skipped during a shadow pass reported by ShaderDetector, so pending items are replayed
        // only in the main view.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS && !ShaderDetector.isShadowPass()) {
            CosmicBakeModelNeo.renderAllPendingItems(event.getPartialTick(), event.getPoseStack());
        }
    }

    /**
     * cosmic 模型加载器：读取模型 JSON 的 "mask"（字符串或数组）作为遮罩贴图，把基础模型（"parent"）包装为宇宙模型
     */
    public static final class CosmicGeometryLoader implements IGeometryLoader<CosmicGeometry> {
        @Override
        public CosmicGeometry read(JsonObject json, JsonDeserializationContext context) {
            // Keeps the whole JSON object, so the masks and the parent are read only at bake time.
            return new CosmicGeometry(this, json);
        }

        /**
         * A missing "mask" yields an empty list. An array adds one location per element, and
         * anything else is read as a single string. So "mask": ["a:b", "c:d"] gives two entries,
         * and a non-string element makes getAsString throw.
         */
        public List<ResourceLocation> readMasks(JsonObject json) {
            List<ResourceLocation> masks = new ArrayList<>();
            JsonElement mask = json.get("mask");
            if (mask == null) return masks;
            if (mask.isJsonArray()) {
                for (JsonElement element : mask.getAsJsonArray()) masks.add(new ResourceLocation(element.getAsString()));
            } else {
                masks.add(new ResourceLocation(mask.getAsString()));
            }
            return masks;
        }

        public BakedModel bake(BakedModel base, JsonObject json) {
            return new CosmicBakeModelNeo(base, readMasks(json));
        }
    }

    // 烘焙时先按 "parent" 烘焙基础模型，再交给加载器包装
    public record CosmicGeometry(CosmicGeometryLoader loader, JsonObject json) implements IUnbakedGeometry<CosmicGeometry> {
        @Override
        public BakedModel bake(IGeometryBakingContext context, ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter,
                               ModelState modelState, ItemOverrides overrides, ResourceLocation modelLocation) {
            // "parent" is required: json.get returns null when it is absent, and this call then
            // throws before anything is baked.
            return loader.bake(baker.bake(new ResourceLocation(json.get("parent").getAsString()), modelState, spriteGetter), json);
        }
    }
}
