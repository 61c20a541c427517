/*
 * Tracks, per thread, which proxy entities are being drawn so that code can recognise a proxy
 * redraw and skip recursive rendering. begin adds the proxy's UUID to a set, raises a nesting
 * counter and records the proxy as current; end reverses the first two and wipes all three
 * ThreadLocals once the counter is back at zero. Calls must be paired on the same thread, because
 * each thread sees only its own state.
 */
package com.privitro.apocalypse_ends.client.renderer;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 受影响实体渲染状态管理器
 * 
 * 简化的渲染状态管理，主要用于检测和防止递归渲染
 * 
 * @see VanshMarkedEntityProxyCache
 * @see VanshMarkedEntityProxyRenderer
 */
@OnlyIn(Dist.CLIENT)
public final class VanshMarkedEntityRenderState {
    
    /** 
     * 当前正在渲染的代理实体UUID集合
     * 用于检测并跳过递归渲染
     */
    private static final ThreadLocal<Set<UUID>> CURRENT_RENDERING_PROXIES = 
            ThreadLocal.withInitial(HashSet::new);
    
    /** 渲染嵌套深度计数器 */
    private static final ThreadLocal<Integer> RENDER_NESTING_LEVEL = 
            ThreadLocal.withInitial(() -> 0);
    
    /** 当前代理实体 */
    private static final ThreadLocal<LivingEntity> CURRENT_PROXY = 
            ThreadLocal.withInitial(() -> null);
    
    private VanshMarkedEntityRenderState() {
        // 工具类，防止实例化
    }
    
    /**
     * 开始渲染代理实体
     * 
     * @param proxy 代理实体
     */
    public static void begin(LivingEntity proxy) {
        if (proxy == null) {
            return;
        }
        
        // Keyed by UUID, so beginning the same proxy twice stores one entry but counts two levels,
        // and the first end already removes that UUID.
        UUID uuid = proxy.m_20148_();
        Set<UUID> renderingSet = CURRENT_RENDERING_PROXIES.get();
        
        // 添加到渲染集合
        renderingSet.add(uuid);
        
        // 增加嵌套深度
        int level = RENDER_NESTING_LEVEL.get();
        // CURRENT_PROXY is overwritten rather than stacked, so after nested begins it names only
        // the innermost proxy.
        RENDER_NESTING_LEVEL.set(level + 1);
        
        // 设置当前代理
        CURRENT_PROXY.set(proxy);
    }
    
    /**
     * 结束渲染代理实体
     * 
     * @param proxy 代理实体
     */
    public static void end(LivingEntity proxy) {
        if (proxy == null) {
            return;
        }
        
        UUID uuid = proxy.m_20148_();
        Set<UUID> renderingSet = CURRENT_RENDERING_PROXIES.get();
        
        // 从集合中移除
        renderingSet.remove(uuid);
        
        // 减少嵌套深度
        int level = RENDER_NESTING_LEVEL.get();
        // The counter never drops below zero, so an unmatched end leaves it at 0 and then resets
        // the state.
        if (level > 0) {
            RENDER_NESTING_LEVEL.set(level - 1);
        }
        
        // 如果完全结束，清理所有状态
        if (RENDER_NESTING_LEVEL.get() == 0) {
            // 清理集合和状态（如果完全为空则移除ThreadLocal）
            if (renderingSet.isEmpty()) {
                // The set's ThreadLocal is only dropped when empty; UUIDs still in it outlive the
                // reset of the counter and the current proxy.
                CURRENT_RENDERING_PROXIES.remove();
            }
            RENDER_NESTING_LEVEL.remove();
            CURRENT_PROXY.remove();
        }
    }
    
    /**
     * 结束渲染（无参数版本，使用当前代理）
     */
    public static void end() {
        LivingEntity proxy = CURRENT_PROXY.get();
        if (proxy != null) {
            end(proxy);
        } else {
            // 如果没有当前代理，从渲染集合中移除一个（异常情况）
            Set<UUID> renderingSet = CURRENT_RENDERING_PROXIES.get();
            if (!renderingSet.isEmpty()) {
                // HashSet iteration order is unspecified, so this removes whichever UUID comes
                // first, not necessarily the one begun last.
                UUID lastUuid = renderingSet.iterator().next();
                renderingSet.remove(lastUuid);
                
                int level = RENDER_NESTING_LEVEL.get();
                if (level > 0) {
                    RENDER_NESTING_LEVEL.set(level - 1);
                }
                
                if (RENDER_NESTING_LEVEL.get() == 0) {
                    if (renderingSet.isEmpty()) {
                        CURRENT_RENDERING_PROXIES.remove();
                    }
                    RENDER_NESTING_LEVEL.remove();
                    CURRENT_PROXY.remove();
                }
            }
        }
    }
    
    /**
     * 检查实体是否是当前正在渲染的代理实体
     * 
     * @param entity 要检查的实体
     * @return 如果是正在渲染的代理实体返回true
     */
    public static boolean isRenderingMarkedProxy(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        
        Set<UUID> renderingSet = CURRENT_RENDERING_PROXIES.get();
        // After a reset, get recreates an empty set through withInitial, so this answers false
        // instead of failing.
        return renderingSet.contains(entity.m_20148_());
    }
    
    /**
     * 检查是否正在渲染任何代理实体
     * 
     * @return 是否有代理实体正在渲染
     */
    public static boolean isRenderingMarked() {
        return RENDER_NESTING_LEVEL.get() > 0;
    }
    
    /**
     * 获取当前正在渲染的代理实体数量
     * 
     * @return 代理实体数量
     */
    public static int getRenderingProxyCount() {
        // Like the other getters, reading after a reset yields the initial value: an empty set
        // here, 0 for the nesting level.
        return CURRENT_RENDERING_PROXIES.get().size();
    }
    
    /**
     * 获取当前嵌套渲染深度
     * 
     * @return 嵌套深度
     */
    public static int getNestingLevel() {
        return RENDER_NESTING_LEVEL.get();
    }
    
    /**
     * 获取当前代理实体
     * 
     * @return 当前代理实体，如果没有返回null
     */
    @Nullable
    public static LivingEntity getCurrentProxy() {
        return CURRENT_PROXY.get();
    }
    
    /**
     * 清理所有渲染状态（用于异常恢复）
     */
    public static void clear() {
        // Resets only the calling thread's state; other threads keep theirs.
        Set<UUID> renderingSet = CURRENT_RENDERING_PROXIES.get();
        renderingSet.clear();
        CURRENT_RENDERING_PROXIES.remove();
        RENDER_NESTING_LEVEL.remove();
        CURRENT_PROXY.remove();
    }
}
