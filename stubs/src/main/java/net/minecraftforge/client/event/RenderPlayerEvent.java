// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RenderPlayerEvent (no registry serves the host).
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class RenderPlayerEvent extends PlayerEvent {
    /**
     * Forge types the renderer as a PlayerRenderer, but this stub holds it as an Object, so
     * callers must cast it.
     */
    private final Object renderer; private final float partialTick; private final PoseStack poseStack; private final MultiBufferSource multiBufferSource; private final int packedLight;
    public RenderPlayerEvent(Player player, Object renderer, float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight) { super(player); this.renderer = renderer; this.partialTick = partialTick; this.poseStack = poseStack; this.multiBufferSource = multiBufferSource; this.packedLight = packedLight; }
    public Object getRenderer() { return renderer; }
    public float getPartialTick() { return partialTick; }
    public PoseStack getPoseStack() { return poseStack; }
    public MultiBufferSource getMultiBufferSource() { return multiBufferSource; }
    public int getPackedLight() { return packedLight; }
    @Cancelable
    public static class Pre extends RenderPlayerEvent { public Pre(Player p, Object r, float t, PoseStack s, MultiBufferSource b, int l) { super(p, r, t, s, b, l); } }
    public static class Post extends RenderPlayerEvent { public Post(Player p, Object r, float t, PoseStack s, MultiBufferSource b, int l) { super(p, r, t, s, b, l); } }
}
