/*
 * Draws a pulsing, pale-yellow halo behind the player's head while all four armor slots hold a
 * BicuiArmorItem. The render method gates on hasFullBicuiSet, then pushes the pose and positions
 * it from the head part's height with fixed offsets. It rotates the pose around Z by elapsed
 * ticks, emits a double-sided 2×2 square through renderGlowQuad, and pops the pose. Brightness is
 * fixed rather than taken from the world light, and opacity oscillates with the player's f_19797_
 * counter plus partialTick.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.items.armor.BicuiArmorItem;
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

/**
 * 碧崔头顶晕圈渲染层
 * 仅在穿戴完整碧崔套装时显示
 */
public class BicuiHaloLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * With HALO_SIZE 1.0 the corners sit at ±1, half the span of the boss halo, and HALO_Z_OFFSET
     * 1.0 pushes it a full unit along Z.
     */
    private static final ResourceLocation HALO_TEXTURE = new ResourceLocation(
            "apocalypse_ends", "textures/item/shangjie/bicui/bicuiluopan.png");
    // 晕圈大小
    private static final float HALO_SIZE = 1.0F;

    // 晕圈高度偏移 - 更低的位置
    private static final float HALO_Y_OFFSET = -0.5F;

    // 晕圈前后偏移 - 增加z轴偏移量
    private static final float HALO_Z_OFFSET = 1.0F;

    // 旋转速度
    private static final float ROTATION_SPEED = 0.01F;

    public BicuiHaloLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {
        // 检查是否穿戴完整碧崔套装
        if (!hasFullBicuiSet(player)) {
            return;
        }

        // Push comes before the translate and rotate so they stay local to this halo. The rotation
        // angle grows by 0.01 per unit of ageInTicks, for example 2.0 at 200 ticks.
        poseStack.m_85836_();

        // 向下移动0.5个单位
        float headY = m_117386_().f_102808_.f_104201_ + HALO_Y_OFFSET;
        // Y is the f_104201_ value of the parent model's f_102808_ part plus -0.5, so the halo
        // tracks that part's current position.
        poseStack.m_252880_(0.0F, headY, HALO_Z_OFFSET);

        // 绕Z轴旋转晕圈
        poseStack.m_252781_(Axis.f_252403_.m_252961_(ageInTicks * ROTATION_SPEED));

        // 渲染晕圈四边形
        renderGlowQuad(poseStack, bufferSource, player.f_19797_, partialTick);

        poseStack.m_85849_();
    }

    /**
     * 渲染发光四边形
     */
    private void renderGlowQuad(PoseStack poseStack, MultiBufferSource bufferSource, int tickCount,
            float partialTick) {
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(HALO_TEXTURE));

        PoseStack.Pose poseEntry = poseStack.m_85850_();
        Matrix4f pose = poseEntry.m_252922_();
        Matrix3f normal = poseEntry.m_252943_();

        // The corner and UV layout matches the boss halo: V flips so the texture's top row sits at
        // +Y. The colour 255, 255, 200 slightly lowers blue, giving the pale-yellow tint.
        float size = HALO_SIZE;

        // 闪烁效果
        float pulse = 0.5F + 0.5F * (float) Math.sin((tickCount + partialTick) * 0.04F);
        // pulse runs from 0 to 1 with a period of 2π/0.04 ≈ 157 ticks, so alpha ranges 0.7..1.0
        // and alphaByte 178..255. At tick 0, pulse is 0.5, alpha 0.85, and alphaByte 216 after the
        // int cast truncates 216.75.
        float alpha = 0.7F + 0.3F * pulse;
        int alphaByte = (int) (alpha * 255);
        // This value is passed to every vertex in place of the layer's packedLight, so the halo
        // keeps the same brightness in dark places.
        int fullLight = 15728880; // 自发光

        // 前面
        consumer.m_252986_(pose, -size, -size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(pose, size, -size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(pose, size, size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(pose, -size, size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        // 后面
        consumer.m_252986_(pose, size, -size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();

        // The back face repeats the corners in reverse order with normal -Z. With back-face
        // culling, the halo stays visible from behind the player as well as in front.
        consumer.m_252986_(pose, -size, -size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();

        consumer.m_252986_(pose, -size, size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();

        consumer.m_252986_(pose, size, size, 0.0F)
                .m_6122_(255, 255, 200, alphaByte)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(fullLight)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();
    }

    /**
     * 检查玩家是否穿戴完整碧崔套装
     */
    private boolean hasFullBicuiSet(AbstractClientPlayer player) {
        // All four slots are read. An empty slot holds a stack whose item is not a BicuiArmorItem,
        // so any missing piece makes the check fail.
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack leggings = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack boots = player.m_6844_(EquipmentSlot.FEET);

        // instanceof tests only the item's class, so any BicuiArmorItem subclass counts in any
        // slot, and the check does not care which piece each item is.
        return helmet.m_41720_() instanceof BicuiArmorItem &&
                chestplate.m_41720_() instanceof BicuiArmorItem &&
                leggings.m_41720_() instanceof BicuiArmorItem &&
                boots.m_41720_() instanceof BicuiArmorItem;
    }
}
