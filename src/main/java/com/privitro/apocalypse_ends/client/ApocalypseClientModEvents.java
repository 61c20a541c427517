/*
 * Client-only registration hooks. onRegisterShaders builds four custom shader programs from the
 * event's resource provider and passes each to the event with a callback. Each callback publishes
 * the loaded instance into static fields of other classes, where renderers read it. onClientSetup
 * queues the cosmic model effect registration as deferred setup work. Both methods are static, and
 * the private constructor stops instantiation.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.cosmic.AvaritiaShadersNeo;
import com.privitro.apocalypse_ends.client.cosmic.CCShaderInstance;
import com.privitro.apocalypse_ends.client.cosmic.CosmicBakeModelNeo;
import com.privitro.apocalypse_ends.client.cosmic.ModShaders;
import com.privitro.apocalypse_ends.client.particle.VanshParticleShaders;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * 启世（Apocalypse）客户端模组事件处理类
 * 负责处理客户端初始化、着色器注册等客户端特定逻辑
 */
@OnlyIn(Dist.CLIENT)
public final class ApocalypseClientModEvents {

    private ApocalypseClientModEvents() {}

    /**
     * 注册自定义着色器（仅客户端）
     * @param event 着色器注册事件
     */
    public static void onRegisterShaders(RegisterShadersEvent event) {
        // One try covers all four registrations, so an exception while building one shader skips
        // every registration after it, and the failure is only logged.
        try {
            // 宇宙特效着色器
            event.registerShader(CCShaderInstance.create(event.getResourceProvider(), 
                CalleRixMod.rl("cosmic_neo"), DefaultVertexFormat.f_85820_), 
                instance -> {
                    // The cast holds because the instance handed to this callback is the one built
                    // by CCShaderInstance.create above.
                    CCShaderInstance cosmic = (CCShaderInstance) instance;
                    
                    AvaritiaShadersNeo.cosmicShader = cosmic;
                    // Each uniform handle is looked up by name and cached in AvaritiaShadersNeo,
                    // so renderers can set values without further lookups; a name absent from the
                    // program gives null, which is why time is checked below.
                    AvaritiaShadersNeo.cosmicTime = cosmic.getUniform("time");
                    AvaritiaShadersNeo.cosmicYaw = cosmic.getUniform("yaw");
                    AvaritiaShadersNeo.cosmicPitch = cosmic.getUniform("pitch");
                    AvaritiaShadersNeo.cosmicExternalScale = cosmic.getUniform("externalScale");
                    AvaritiaShadersNeo.cosmicOpacity = cosmic.getUniform("opacity");
                    AvaritiaShadersNeo.cosmicUVs = cosmic.getUniform("cosmicuvs");
                    AvaritiaShadersNeo.cosmicUseType = cosmic.getUniform("useCosmicType");
                    AvaritiaShadersNeo.cosmicColor = cosmic.getUniform("cosmicColor0");
                    AvaritiaShadersNeo.cosmicScreenSize = cosmic.getUniform("screenSize");
                    
                    if (AvaritiaShadersNeo.cosmicTime != null) {
                        // Seeds the time uniform with renderTime plus renderFrame, so it starts
                        // from the current animation clock instead of its initial value.
                        AvaritiaShadersNeo.cosmicTime.m_5985_(AvaritiaShadersNeo.renderTime + AvaritiaShadersNeo.renderFrame);
                    }
                    
                    CalleRixMod.LOGGER.info("cosmic_neo 着色器加载成功");
                });
            
            // 边缘高亮着色器
            event.registerShader(new ShaderInstance(event.getResourceProvider(), 
                CalleRixMod.rl("glow_edge"), DefaultVertexFormat.f_85820_), 
                instance -> ModShaders.glow_edge = instance);
            
            // 粒子方块渲染着色器
            event.registerShader(new ShaderInstance(event.getResourceProvider(), 
                CalleRixMod.rl("particle_block_cube"), DefaultVertexFormat.f_85818_), 
                instance -> VanshParticleShaders.particleBlockCubeShader = instance);
            
            // 标记实体覆盖层着色器
            event.registerShader(new ShaderInstance(event.getResourceProvider(), 
                CalleRixMod.rl("marked_entity_overlay"), DefaultVertexFormat.f_85812_), 
                instance -> VanshParticleShaders.markedEntityOverlayShader = instance);
            
            CalleRixMod.LOGGER.info("所有自定义着色器注册成功");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("注册着色器失败", e);
        }
    }

    /**
     * 客户端初始化完成事件处理器
     * @param event 客户端初始化事件
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the effect registration as deferred work on the main thread, not on the
        // parallel setup thread.
        event.enqueueWork(() -> {
            CosmicBakeModelNeo.registerEffects();
            CalleRixMod.LOGGER.info("宇宙特效注册成功");
        });
    }
}
