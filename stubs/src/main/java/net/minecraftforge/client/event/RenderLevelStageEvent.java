// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RenderLevelStageEvent (no registry serves the host).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {
    /**
     * Unlike Forge, this stub event carries no Frustum and so offers no getFrustum.
     */
    private final Stage stage; private final LevelRenderer levelRenderer; private final PoseStack poseStack; private final Matrix4f projectionMatrix; private final int renderTick; private final float partialTick; private final Camera camera;
    public RenderLevelStageEvent(Stage stage, LevelRenderer levelRenderer, PoseStack poseStack, Matrix4f projectionMatrix, int renderTick, float partialTick, Camera camera) { this.stage = stage; this.levelRenderer = levelRenderer; this.poseStack = poseStack; this.projectionMatrix = projectionMatrix; this.renderTick = renderTick; this.partialTick = partialTick; this.camera = camera; }
    public Stage getStage() { return stage; }
    public LevelRenderer getLevelRenderer() { return levelRenderer; }
    public PoseStack getPoseStack() { return poseStack; }
    public Matrix4f getProjectionMatrix() { return projectionMatrix; }
    public int getRenderTick() { return renderTick; }
    public float getPartialTick() { return partialTick; }
    public Camera getCamera() { return camera; }
    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky"), AFTER_SOLID_BLOCKS = new Stage("after_solid_blocks"), AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS = new Stage("after_cutout_mipped_blocks"),
            AFTER_CUTOUT_BLOCKS = new Stage("after_cutout_blocks"), AFTER_ENTITIES = new Stage("after_entities"), AFTER_BLOCK_ENTITIES = new Stage("after_block_entities"),
            AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks"), AFTER_TRIPWIRE_BLOCKS = new Stage("after_tripwire_blocks"), AFTER_PARTICLES = new Stage("after_particles"),
            AFTER_WEATHER = new Stage("after_weather"), AFTER_LEVEL = new Stage("after_level");
        private final String name;
        private Stage(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }
}
