/*
 * Extends ShaderInstance with a list of callbacks that run in the order they were added, each time
 * the shader is applied and before the parent's apply. create turns the constructor's IOException
 * into an UncheckedIOException that names the location.
 */
package com.privitro.apocalypse_ends.client.cosmic;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * 带应用回调的着色器实例：每次 apply 前先运行登记的回调（用于在绑定前刷新 uniform）
 */
public class CCShaderInstance extends ShaderInstance {
    /**
     * The list only grows, and registering the same callback twice makes it run twice on every
     * apply.
     */
    private final List<Runnable> applyCallbacks = new ArrayList<>();

    protected CCShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        super(provider, location, format);
    }

    /** 创建实例；读取失败时抛出非受检异常，便于在着色器加载回调中调用 */
    public static CCShaderInstance create(ResourceProvider provider, ResourceLocation location, VertexFormat format) {
        try {
            return new CCShaderInstance(provider, location, format);
        } catch (IOException e) {
            throw new UncheckedIOException("无法加载着色器 " + location, e);
        }
    }

    public void onApply(Runnable callback) {
        this.applyCallbacks.add(callback);
    }

    @Override
    public void m_173363_() {
        // Runs before super, so any values the callbacks set are already in place when the parent
        // applies the shader.
        for (Runnable callback : this.applyCallbacks) callback.run();
        super.m_173363_();
    }
}
