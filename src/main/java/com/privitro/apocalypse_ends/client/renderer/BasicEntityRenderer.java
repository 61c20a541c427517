/*
 * Renders any entity type in a generic way. Each frame it checks its arguments, scales the pose by
 * a factor chosen from two size values of the entity, calls renderBasicShape, and logs the
 * outcome. Any exception is caught, so a failure only produces a log line. Texture lookup builds a
 * path from the entity's lowercased class name under the apocalypse_ends namespace, falling back
 * to a shared basic_entity texture. Name tags are never shown.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * 基础实体渲染器
 * 作为自定义实体的渲染基础，提供通用的实体渲染功能
 * 
 * @param <T> 继承自Entity的实体类型
 */
public class BasicEntityRenderer<T extends Entity> extends EntityRenderer<T> {

    // 日志标签
    private static final String TAG = "BasicEntityRenderer";

    /**
     * 构造函数
     * 
     * @param context 渲染器提供上下文
     */
    public BasicEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        CalleRixMod.LOGGER.debug("{}: 初始化基础实体渲染器", TAG);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {

        // The catch logs only the exception message, so stack traces from the draw path are not
        // recorded.
        try {
            // 验证参数有效性
            if (entity == null || poseStack == null || bufferSource == null) {
                CalleRixMod.LOGGER.warn("{}: 渲染参数存在null值，跳过渲染", TAG);
                return;
            }

            // 保存当前渲染状态
            poseStack.m_85836_();

            // 姿态栈已位于实体相对相机的位置，无需再叠加世界坐标
            poseStack.m_85837_(0.0D, 0.0D, 0.0D);

            // 获取实体缩放
            float scale = getEntityScale(entity);
            // The scale is uniform on all three axes. The push before it keeps the scale from
            // reaching later draws once the matching pop runs.
            poseStack.m_85841_(scale, scale, scale);

            // 渲染实体主体
            renderBasicShape(poseStack, bufferSource, packedLight);

            // 恢复渲染状态
            poseStack.m_85849_();

            // Logged at debug level on every rendered frame, with the entity's class name and its
            // m_20149_ value.
            CalleRixMod.LOGGER.debug("{}: 成功渲染实体 {} (UUID: {})",
                    TAG, entity.getClass().getSimpleName(), entity.m_20149_());

        } catch (Exception e) {
            CalleRixMod.LOGGER.error("{}: 渲染实体时发生异常: {}", TAG, e.getMessage());
        }
    }

    /**
     * 获取实体缩放比例
     * 根据实体碰撞箱大小调整渲染大小
     * 
     * @param entity 实体对象
     * @return 缩放比例
     */
    private float getEntityScale(T entity) {
        // 默认缩放比例为1.0
        if (entity.m_20205_() > 1.0f || entity.m_20206_() > 2.0f) {
            // The "larger" test runs first, so m_20205_ 1.4 with m_20206_ 0.9 yields 0.8, not 1.2.
            // Values 0.6 and 1.8 pass neither test and yield 1.0.
            return 0.8f; // 较大的实体缩小
        } else if (entity.m_20205_() < 0.5f || entity.m_20206_() < 1.0f) {
            return 1.2f; // 较小的实体放大
        }
        return 1.0f;
    }

    /**
     * 渲染基础几何体
     * 目前只是占位符，可根据需要替换为实际的模型渲染
     * 
     * @param poseStack    姿态栈
     * @param bufferSource 渲染缓冲区源
     * @param packedLight  打包光照值
     */
    private void renderBasicShape(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        try {
            CalleRixMod.LOGGER.trace("{}: 渲染基础几何体占位符", TAG);
        } catch (Exception e) {
            CalleRixMod.LOGGER.warn("{}: 基础几何体渲染失败，使用空实现: {}", TAG, e.getMessage());
        }
    }

    @Override
    public boolean m_6512_(T entity) {
        // 不显示名称标签
        return false;
    }

    /**
     * 获取实体的纹理资源位置
     * 
     * @param entity 实体对象
     * @return 纹理资源位置
     */
    @Override
    public ResourceLocation m_5478_(T entity) {
        // Every path returns a location. A null entity, a null from getEntityTextureLocation and
        // any exception all fall back to getDefaultTexture.
        try {
            // 验证实体有效性
            if (entity == null) {
                CalleRixMod.LOGGER.warn("{}: 实体为null，返回默认纹理", TAG);
                return getDefaultTexture();
            }

            // 尝试根据实体类型获取对应的纹理
            ResourceLocation textureLocation = getEntityTextureLocation(entity);

            // 如果获取失败，使用默认纹理
            if (textureLocation != null) {
                return textureLocation;
            } else {
                CalleRixMod.LOGGER.debug("{}: 使用默认纹理路径: {}", TAG, getDefaultTexture());
                return getDefaultTexture();
            }

        } catch (Exception e) {
            CalleRixMod.LOGGER.error("{}: 获取纹理位置时发生异常: {}", TAG, e.getMessage());
            return getDefaultTexture();
        }
    }

    /**
     * 根据实体类型获取特定的纹理位置
     * 
     * @param entity 实体对象
     * @return 特定实体的纹理位置，如果生成失败则返回null
     */
    private ResourceLocation getEntityTextureLocation(T entity) {
        try {
            // 根据实体类名来确定纹理
            String entityName = entity.getClass().getSimpleName().toLowerCase();
            // For a class named BelieverEntity this yields
            // apocalypse_ends:textures/entity/believerentity.png. If the constructor throws on the
            // name, the catch below returns null.
            return new ResourceLocation("apocalypse_ends", "textures/entity/" + entityName + ".png");
        } catch (Exception e) {
            CalleRixMod.LOGGER.warn("{}: 无法生成纹理路径: {}", TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 获取默认的实体纹理位置
     * 
     * @return 默认纹理位置
     */
    private ResourceLocation getDefaultTexture() {
        // 通用的占位符纹理
        return new ResourceLocation("apocalypse_ends", "textures/entity/basic_entity.png");
    }

    /**
     * 验证渲染器是否正常工作
     * 用于调试和测试目的
     * 
     * @return 渲染器状态检查结果
     */
    public boolean validateRenderer() {
        // Returns true only when the inherited f_114477_ is not negative and f_114476_ is
        // non-null. Apart from a debug log it has no side effects.
        try {
            CalleRixMod.LOGGER.debug("{}: 验证渲染器状态", TAG);

            // 检查渲染器组件是否存在
            return this.f_114477_ >= 0.0F && this.f_114476_ != null;

        } catch (Exception e) {
            CalleRixMod.LOGGER.error("{}: 渲染器验证失败: {}", TAG, e.getMessage());
            return false;
        }
    }
}
