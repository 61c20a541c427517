/*
 * Guards entity drawing calls with null checks, reflective lookups and exception catching, so a
 * failing renderer logs and returns instead of throwing to its caller. safeRender checks its
 * arguments and reads Entity's private level field by reflection, and only after that calls the
 * renderer's m_7392_. safeRenderLabel and safeGetShadowRadius reach a protected method and a
 * private field the same way. Each reflective member is looked up again on every call, and every
 * method is static with no shared state.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/**
 * 使用反射安全地调用实体渲染相关方法
 */
public class RendererSafetyWrapper {
    
    /**
     * 安全地渲染实体，捕获并处理可能的 NPE
     */
    public static <T extends Entity> void safeRender(EntityRenderer<T> entityRenderer, T entity, 
                                                     float entityYaw, float partialTick, 
                                                     PoseStack poseStack, MultiBufferSource bufferSource, 
                                                     int packedLight) {
        // Entity may also be null here, so the log falls back to "unknown" rather than
        // dereferencing it.
        if (entityRenderer == null) {
            CalleRixMod.LOGGER.debug("EntityRenderer is null for entity: {}, skipping render", 
                entity != null ? entity.getClass().getSimpleName() : "unknown");
            return;
        }
        
        if (entity == null) {
            CalleRixMod.LOGGER.warn("Entity is null, skipping render");
            return;
        }
        
        // 检查实体是否有效
        try {
            // 使用反射检查实体的私有字段
            Field levelField = Entity.class.getDeclaredField("level");
            // Needed because level is not public; getDeclaredField throws if no field of exactly
            // that name exists at runtime, and that lands in the catch below, which lets drawing
            // go ahead.
            levelField.setAccessible(true);
            Object level = levelField.get(entity);
            
            // When m_213877_ returns true or level is null, the entity is skipped with only a
            // debug message. Drawing happens only when both checks pass or when the lookup itself
            // failed.
            if (entity.m_213877_() || level == null) {
                CalleRixMod.LOGGER.debug("Entity is removed or level is null: {}, skipping render", 
                    entity.getClass().getSimpleName());
                return;
            }
        } catch (Exception e) {
            // 如果反射失败，继续执行但记录日志
            CalleRixMod.LOGGER.debug("Could not access level field, skipping check", e);
        }
        
        // NullPointerException is caught first only to give a distinct message. Both branches log
        // the m_7755_ string and the class name with the stack trace, then swallow the exception.
        // Throwables that are not Exceptions still propagate.
        try {
            // 尝试调用正常的渲染方法
            entityRenderer.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        } catch (NullPointerException e) {
            // 捕获并记录 NPE
            CalleRixMod.LOGGER.error("NPE occurred while rendering entity: {}. Entity type: {}", 
                entity.m_7755_().getString(), 
                entity.getClass().getSimpleName(), 
                e);
        } catch (Exception e) {
            // 捕获其他异常
            CalleRixMod.LOGGER.error("Error rendering entity: {}. Entity type: {}", 
                entity.m_7755_().getString(), 
                entity.getClass().getSimpleName(), 
                e);
        }
    }
    
    /**
     * 安全地渲染实体标签
     */
    public static <T extends Entity> void safeRenderLabel(EntityRenderer<T> entityRenderer, T entity, Component name,
                                                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 检查实体和渲染器是否有效
        if (entityRenderer == null || entity == null) {
            // Null inputs return silently here, unlike safeRender, which logs them.
            return;
        }
        
        try {
            // 尝试通过反射调用保护性方法
            Method renderLabelMethod = EntityRenderer.class.getDeclaredMethod("renderLabel", 
                Entity.class, Component.class, PoseStack.class, MultiBufferSource.class, int.class);
            renderLabelMethod.setAccessible(true);
            // A null name is passed through unchanged. Anything thrown inside renderLabel arrives
            // wrapped in InvocationTargetException and is caught below together with lookup
            // failures.
            renderLabelMethod.invoke(entityRenderer, entity, name, poseStack, bufferSource, packedLight);
        } catch (Exception e) {
            // 如果渲染标签失败，记录但不影响主要功能
            CalleRixMod.LOGGER.debug("Error rendering label for entity: {}", 
                entity.getClass().getSimpleName(), e);
        }
    }
    
    /**
     * 安全地获取阴影半径
     */
    public static <T extends Entity> float safeGetShadowRadius(EntityRenderer<T> renderer, T entity) {
        // 0.0f is the result both for a null renderer and for a failed lookup, so callers cannot
        // tell these apart from a real radius of zero.
        if (renderer == null) {
            return 0.0f;
        }
        
        try {
            // 使用反射获取私有字段 shadowRadius
            Field shadowRadiusField = EntityRenderer.class.getDeclaredField("shadowRadius");
            shadowRadiusField.setAccessible(true);
            return shadowRadiusField.getFloat(renderer);
        } catch (Exception e) {
            CalleRixMod.LOGGER.debug("Could not access shadowRadius field", e);
            return 0.0f;
        }
    }
    
    /**
     * 检查渲染器是否有效
     */
    public static <T extends Entity> boolean isRendererSafe(EntityRenderer<T> renderer) {
        // Only a null check; nothing about the renderer's state is inspected.
        return renderer != null;
    }
    
    /**
     * 获取实体名称（安全）
     */
    public static String getEntityName(Entity entity) {
        if (entity == null) {
            return "Unknown";
        }
        
        try {
            // If the m_7755_ call or its getString throws, the class's simple name is returned
            // instead.
            return entity.m_7755_().getString();
        } catch (Exception e) {
            return entity.getClass().getSimpleName();
        }
    }
}
