/*
 * Adds a spinning, pulsing red-tinted square halo to players whose four armour slots all hold a
 * XueSeArmorItem. m_6494_ checks the armour, moves the pose to an offset from the model part
 * f_102808_, and rotates it by age. renderGlowQuad then emits eight vertices: one quad and a
 * second copy with reversed order and normal, so the halo shows from both sides. Transforms sit
 * between m_85836_ and m_85849_, so they stop at this layer.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.items.armor.XueSeArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class XueSeHaloLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation HALO_TEXTURE = new ResourceLocation(
        "apocalypse_ends", "textures/item/shangjie/blood/xueseluopan.png");

    /**
     * Half the quad's side: vertices sit at plus or minus HALO_SIZE, so 1.0 gives a square 2 units
     * across.
     */
    private static final float HALO_SIZE = 1.0f;

    /**
     * Added to f_102808_'s f_104201_ to get the halo's Y translation; a value of 0 there gives
     * -0.5.
     */
    private static final float HALO_Y_OFFSET = -0.5f;

    private static final float HALO_Z_OFFSET = 1.0f;

    /**
     * Converts ageInTicks into the rotation argument: after 100 ticks the argument is 1.0.
     */
    private static final float ROTATION_SPEED = 0.01f;
    
    public XueSeHaloLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }
    
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                      float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // Returns before any pose change, so a player without the full set leaves the pose stack
        // untouched.
        if (!hasFullXueSeSet(player)) {
            return;
        }

        poseStack.m_85836_();

        // Read from the parent model on every frame, so the halo follows wherever the model
        // currently places that part.
        float headY = m_117386_().f_102808_.f_104201_ + HALO_Y_OFFSET;
        poseStack.m_252880_(0.0f, headY, HALO_Z_OFFSET);

        // The rotation is applied after the translation, so the spin turns around the offset point
        // rather than around the player's origin.
        poseStack.m_252781_(Axis.f_252403_.m_252961_(ageInTicks * ROTATION_SPEED));

        // The pulse uses player.f_19797_ plus partialTick, independent of the ageInTicks value
        // that drives rotation.
        renderGlowQuad(poseStack, bufferSource, player.f_19797_, partialTick);
        
        poseStack.m_85849_();
    }
    
    private void renderGlowQuad(PoseStack poseStack, MultiBufferSource bufferSource, int tickCount, float partialTick) {
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(HALO_TEXTURE));
        
        PoseStack.Pose matrixEntry = poseStack.m_85850_();
        Matrix4f pose = matrixEntry.m_252922_();
        Matrix3f normal = matrixEntry.m_252943_();
        
        float size = HALO_SIZE;

        // The inner term 0.5 + 0.5 * sin ranges from 0 to 1, so alpha moves between 0.7 and 1.0,
        // giving an alphaComponent from 178 to 255; one cycle takes 2π / 0.04, about 157 ticks.
        float alpha = 0.7f + 0.3f * (0.5f + 0.5f * (float) Math.sin((tickCount + partialTick) * 0.04f));
        int alphaComponent = (int) (alpha * 255);
        
        // Every vertex uses this constant instead of packedLight, which renderGlowQuad never
        // receives, so the halo's brightness does not follow surrounding light.
        int fullLight = 15728880;

        // Front face, wound counter-clockwise from (-size, -size) with normal +Z; V is flipped
        // relative to Y, so the texture's top row lands at y = +size.
        consumer.m_252986_(pose, -size, -size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(0.0f, 1.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, 1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, size, -size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(1.0f, 1.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, 1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, size, size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(1.0f, 0.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, 1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, -size, size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(0.0f, 0.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, 1.0f)
            .m_5752_();

        // Back face: the same four corners in reverse order with normal -Z, so the halo also shows
        // from behind if back faces are culled.
        consumer.m_252986_(pose, size, -size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(1.0f, 1.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, -1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, -size, -size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(0.0f, 1.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, -1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, -size, size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(0.0f, 0.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, -1.0f)
            .m_5752_();
        
        consumer.m_252986_(pose, size, size, 0.0f)
            .m_6122_(255, 80, 80, alphaComponent)
            .m_7421_(1.0f, 0.0f)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(fullLight)
            .m_252939_(normal, 0.0f, 0.0f, -1.0f)
            .m_5752_();
    }
    /**
     * An empty slot fails its check because its item is not a XueSeArmorItem, so any single
     * missing piece hides the halo.
     */
    private boolean hasFullXueSeSet(AbstractClientPlayer player) {
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
        
        return helmet.m_41720_() instanceof XueSeArmorItem &&
               chest.m_41720_() instanceof XueSeArmorItem &&
               legs.m_41720_() instanceof XueSeArmorItem &&
               boots.m_41720_() instanceof XueSeArmorItem;
    }
}
