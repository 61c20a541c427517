package com.privitro.apocalypse_ends.client.cosmic;

/**
 * Client-side time provider for shader time uniforms.
 * 
 * 设计约束：
 * - 无需缓存：每帧从系统时间读取，保证平滑
 * - 无GC开销：纯计算方法，无对象创建
 */
public final class TimeSystem {
    
    /** 单例实例 */
    private static final TimeSystem INSTANCE = new TimeSystem();
    
    private TimeSystem() {
        // 私有构造函数，确保单例
    }
    
    public static TimeSystem getInstance() {
        return INSTANCE;
    }
    
    /**
     * 获取用于着色器时间uniform的时间值
     * 
     * 设计说明：
     * - 使用System.currentTimeMillis()，暂停游戏时时间也会继续流逝
     * - 每10000秒循环一次
     * 
     * @return 时间值，单位为秒（用于着色器uniform）
     */
    public float getShaderTimeValue() {
        return (System.currentTimeMillis() % 10000000L) / 1000.0f;
    }
}
