/*
 * Swaps the render type that LivingEntityRenderer picks for an entity while that entity is being
 * drawn as a marked proxy. The handler runs at the start of getRenderType and asks
 * VanshMarkedEntityRenderState whether this entity is a marked proxy. If so, it returns the
 * overlay type built from the shadowed m_5478_ result, which cancels the original method; every
 * other entity goes through the unchanged method.
 */
package com.privitro.apocalypse_ends.client.mixin.render;

import com.privitro.apocalypse_ends.client.renderer.VanshMarkedEntityRenderState;
import com.privitro.apocalypse_ends.client.renderer.VanshMarkedEntityRenderType;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 渲染标记代理时，将实体的渲染类型替换为标记覆盖渲染类型。
 */
@Mixin(LivingEntityRenderer.class)
public abstract class MarkedEntityRenderTypeMixin<T extends LivingEntity, M extends EntityModel<T>> {

    /**
     * Mixin binds this to the target renderer's own m_5478_, so the overlay gets the
     * ResourceLocation this renderer would supply for the entity.
     */
    @Shadow
    public abstract ResourceLocation m_5478_(T entity);

    @Inject(
            method = "getRenderType",
            at = @At("HEAD"),
            cancellable = true,
            remap = true
    )
    private void apocalypse_ends$swapMarkedProxyRenderType(
            T entity,
            boolean bodyVisible,
            boolean translucent,
            boolean glowing,
            CallbackInfoReturnable<RenderType> cir
    ) {
        // Leaving cir untouched lets vanilla getRenderType run; bodyVisible, translucent and
        // glowing only matter on that path.
        if (!VanshMarkedEntityRenderState.isRenderingMarkedProxy(entity)) {
            return;
        }

        cir.setReturnValue(VanshMarkedEntityRenderType.markedEntityOverlay(this.m_5478_(entity)));
    }
}
