/*
 * Captures the shader colour and the active shader when an item is collected, so that a deferred
 * replay can put them back with restore. cleanup then resets rendering to fixed defaults
 * afterwards.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * 延迟渲染用的渲染状态快照：记录采集时的着色器颜色与当前着色器，回放前恢复，回放后复位
 */
public final class RenderStateSnapshot {
    private final float[] shaderColor;
    private final ShaderInstance shader;

    private RenderStateSnapshot(float[] shaderColor, ShaderInstance shader) {
        this.shaderColor = shaderColor;
        this.shader = shader;
    }

    public static RenderStateSnapshot capture() {
        // clone gives the snapshot its own colour array, so later setShaderColor calls do not
        // change it.
        return new RenderStateSnapshot(RenderSystem.getShaderColor().clone(), RenderSystem.getShader());
    }

    public void restore() {
        RenderSystem.setShaderColor(this.shaderColor[0], this.shaderColor[1], this.shaderColor[2], this.shaderColor[3]);
        // A null captured shader leaves the current shader in place.
        if (this.shader != null) {
            ShaderInstance captured = this.shader;
            Supplier<ShaderInstance> supplier = () -> captured;
            RenderSystem.setShader(supplier);
        }
    }

    public void cleanup() {
        // Resets to white, with blending off and depth testing on, regardless of what was
        // captured.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }
}
