/*
 * Mixin accessor that exposes PoseStack's internal deque of Pose entries by its field name.
 */
package com.privitro.apocalypse_ends.mixins.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Deque;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PoseStack.class)
public interface PoseStackAccessor {
    @Accessor("poseStack")
    Deque<PoseStack.Pose> getPoseStack();
}
