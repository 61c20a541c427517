/*
 * Draws a glowing, spinning textured disc in front of any player whose four armour slots all hold
 * ShengYangArmorItem pieces. The render method checks the set, then moves and rotates the pose
 * stack using the parent model's head height and the entity age. It then hands the current pose to
 * renderGlowQuad, which writes a two-sided quad with a pulsing alpha. Rotation follows ageInTicks
 * while the pulse follows the player's tick count plus partialTick, so the two animate
 * independently. Pose changes sit between a paired stack entry and restore, leaving the caller's
 * pose as it was.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.items.armor.ShengYangArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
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
 * 圣阳盔甲光环渲染层
 * 展示发光的炎阳螺盘图案在角色面前旋转
 */
public class ShengYangHaloLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    
    /**
     * Texture drawn on both faces of the halo quad; it reaches the buffer through the render type
     * requested in renderGlowQuad.
     */
    private static final ResourceLocation HALO_TEXTURE = 
        new ResourceLocation("apocalypse_ends", "textures/item/shangjie/shengyang/yanyangluopan.png");
    
    // 螺盘大小和位置参数
    private static final float HALO_SIZE = 1.0f;
    private static final float HALO_Y_OFFSET = -0.5f; // 相对于头部的高度
    private static final float HALO_Z_OFFSET = 1.0f;  // 在角色前方
    
    // 旋转速度
    private static final float ROTATION_SPEED = 0.01f;
    
    public ShengYangHaloLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }
    
    /**
     * Position and spin are applied to the pose stack before the quad is written, so
     * renderGlowQuad gives its corners in the halo's own plane around the origin.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, 
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount, 
                      float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        
        // 检查玩家是否穿着全套圣阳盔甲
        if (!hasFullShengYangSet(player)) {
            // Exits before the stack entry is opened, so nothing has to be undone on this path.
            return;
        }
        
        // Opens a stack entry that is closed at the end of the method; without the pair, the
        // translation and rotation below would carry into later layers.
        poseStack.m_85836_();
        
        // 以头部模型的高度为基准定位螺盘
        float headY = ((PlayerModel<?>)this.m_117386_()).f_102808_.f_104201_;
        // Example: a headY of 0 puts the halo centre at (0, -0.5, 1.0) in model space, and a
        // different head position moves the halo with it.
        poseStack.m_252880_(0, headY + HALO_Y_OFFSET, HALO_Z_OFFSET);
        
        // 应用持续旋转
        float rotation = ageInTicks * ROTATION_SPEED;
        // The angle value rises by 0.01 per tick of age, e.g. 1.0 after 100 ticks and 2.0 after
        // 200, and keeps growing; the turn is about the axis held in Axis.f_252403_.
        poseStack.m_252781_(Axis.f_252403_.m_252961_(rotation));
        
        // 渲染发光螺盘
        renderGlowQuad(poseStack, bufferSource, player.f_19797_, partialTick);
        
        // Restores the pose saved above so the caller's stack depth is unchanged.
        poseStack.m_85849_();
    }
    
    /**
     * Writes eight vertices, four per face, into the buffer for HALO_TEXTURE's render type, using
     * the pose and normal matrices of the current stack top.
     */
    private void renderGlowQuad(PoseStack poseStack, MultiBufferSource bufferSource, int tickCount, float partialTick) {
        // 获取发光渲染层
        VertexConsumer consumer = bufferSource.m_6299_(
            RenderType.m_234338_(HALO_TEXTURE)
        );
        
        PoseStack.Pose matrixEntry = poseStack.m_85850_();
        Matrix4f pose = matrixEntry.m_252922_();
        Matrix3f normal = matrixEntry.m_252943_();
        
        // 计算脉动发光效果
        float glowIntensity = 0.7f + 0.3f * (0.5f + 0.5f * (float)Math.sin((tickCount + partialTick) * 0.04f));
        // glowIntensity stays between 0.7 and 1.0: a sine of -1 gives 0.7 and alpha 178, and a
        // sine of 1 gives 1.0 and alpha 255; the phase advances 0.04 per tick, so one cycle takes
        // about 157 ticks.
        int alpha = (int)(glowIntensity * 255);
        
        // 发光颜色（暖色调）
        int r = 255;
        // Fixed warm tint shared by all eight vertices; only alpha changes over time.
        int g = 220;
        int b = 80;
        
        // 全亮度以实现发光效果
        int light = LightTexture.m_109885_(15, 15);
        
        // 渲染正面
        consumer.m_252986_(pose, -HALO_SIZE, -HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        // Front face: corners at plus or minus HALO_SIZE make a 2.0 by 2.0 square centred on the
        // origin, with texture v of 1 at the low edge and 0 at the high edge, and a +Z normal.
        consumer.m_252986_(pose, HALO_SIZE, -HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, HALO_SIZE, HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        consumer.m_252986_(pose, -HALO_SIZE, HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, 1).m_5752_();
        
        // 渲染背面
        consumer.m_252986_(pose, HALO_SIZE, -HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        // Back face repeats the front corners in reverse order with a -Z normal, giving the disc a
        // second side facing the other way.
        consumer.m_252986_(pose, -HALO_SIZE, -HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(pose, -HALO_SIZE, HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
        consumer.m_252986_(pose, HALO_SIZE, HALO_SIZE, 0).m_6122_(r, g, b, alpha).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0, 0, -1).m_5752_();
    }
    
    /**
     * True only when all four armour slots hold a ShengYangArmorItem or a subclass; an empty
     * slot's item fails the instanceof test, so any missing piece hides the halo.
     */
    private boolean hasFullShengYangSet(AbstractClientPlayer player) {
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        ItemStack feet = player.m_6844_(EquipmentSlot.FEET);
        
        return helmet.m_41720_() instanceof ShengYangArmorItem &&
               chest.m_41720_() instanceof ShengYangArmorItem &&
               legs.m_41720_() instanceof ShengYangArmorItem &&
               feet.m_41720_() instanceof ShengYangArmorItem;
    }
}
