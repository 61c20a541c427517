/*
 * Tracks, per dimension, how many apostles are alive and how many have reached their second phase,
 * and changes that dimension's weather when those counts cross zero. The spawn, second-phase and
 * removal hooks must be called in step with each entity's life. The first spawn saves the rain and
 * thunder flags and clears the weather, and the first second-phase entry starts a long
 * thunderstorm. Losing every second-phase apostle clears the sky again, and losing the last
 * apostle restores the saved flags and drops the entry. After each change the two presence flags
 * are sent to the dimension's players; all state lives in a static in-memory map.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.network.ApostleWorldEffectsPacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 使徒世界特效管理器
 * 负责管理使徒出现时在维度中应用的世界特效
 * 
 * 功能：
 * - 首个使徒生成时保存原始天气并应用使徒天空
 * - 首个二阶段使徒出现时应用使徒之雨
 * - 所有二阶段使徒消失时停止使徒之雨
 * - 所有使徒消失时恢复原始天气
 * 
 * 多维度支持：每个维度独立管理
 */
public class ApostleWorldEffects {
    
    // 维度使徒状态映射
    private static final Map<ResourceKey<Level>, WorldEffectState> dimensionStates = new HashMap<>();
    
    /**
     * 维度世界特效状态
     */
    private static class WorldEffectState {
        /**
         * The two presence flags follow the counts, while the original-weather pair is captured
         * only when apostleCount goes from 0 to 1.
         */
        boolean hasActiveApostle = false;
        boolean hasSecondPhaseApostle = false;  // 是否有二阶段使徒
        boolean originalWasRaining = false;
        boolean originalWasThundering = false;
        int apostleCount = 0;  // 当前维度使徒数量
        int secondPhaseCount = 0;  // 当前维度二阶段使徒数量
    }
    
    /**
     * 使徒生成时调用
     */
    public static void onApostleSpawned(LivingEntity apostle) {
        Level level = apostle.m_9236_();
        // Calls on the client side return early, so only the server counts each apostle.
        if (level.m_5776_()) return;  // 仅服务端
        
        ResourceKey<Level> dimensionKey = level.m_46472_();
        WorldEffectState state = getOrCreateState(dimensionKey);
        
        // 增加使徒计数
        state.apostleCount++;
        state.hasActiveApostle = true;
        
        // 只有首个使徒生成时应用使徒天空效果（无论阶段）
        if (state.apostleCount == 1) {
            saveOriginalWeather(level, state);
            applyApostleSky(level, state);
            String type = getApostleType(apostle);
            CalleRixMod.LOGGER.info("{} 生成 - 应用使徒天空效果 (维度: {})", type, dimensionKey.m_135782_());
        }
        
        // 同步状态到维度内所有玩家
        syncToPlayersInDimension(level, state);
    }
    
    /**
     * 使徒进入二阶段时调用 - 触发使徒雨效果
     */
    public static void onApostleEnterSecondPhase(LivingEntity apostle) {
        Level level = apostle.m_9236_();
        if (level.m_5776_()) return;  // 仅服务端
        
        ResourceKey<Level> dimensionKey = level.m_46472_();
        WorldEffectState state = getOrCreateState(dimensionKey);
        
        // 增加二阶段使徒计数
        state.secondPhaseCount++;
        state.hasSecondPhaseApostle = true;
        
        // 首个二阶段使徒进入时应用使徒雨
        if (state.secondPhaseCount == 1) {
            applyApostleRain(level, state);
            String type = getApostleType(apostle);
            CalleRixMod.LOGGER.info("{} 进入二阶段 - 应用使徒之雨效果 (维度: {})", type, dimensionKey.m_135782_());
        }
        
        // 同步状态到维度内所有玩家
        syncToPlayersInDimension(level, state);
    }
    
    /**
     * 使徒移除时调用（死亡或被销毁）
     */
    public static void onApostleRemoved(LivingEntity apostle) {
        Level level = apostle.m_9236_();
        if (level.m_5776_()) return;
        
        ResourceKey<Level> dimensionKey = level.m_46472_();
        // Uses get rather than getOrCreateState, so a removal in a dimension with no recorded
        // state does nothing and sends no sync.
        WorldEffectState state = dimensionStates.get(dimensionKey);
        
        if (state == null) return;
        
        state.apostleCount--;
        
        // 如果是二阶段使徒，也减少二阶段计数
        if (isSecondPhase(apostle)) {
            state.secondPhaseCount--;
        }
        
        // Counts are clamped to zero and the entry is removed, so the next spawn starts fresh and
        // saves the weather current at that moment.
        if (state.apostleCount <= 0) {
            state.apostleCount = 0;
            state.hasActiveApostle = false;
            state.secondPhaseCount = 0;
            state.hasSecondPhaseApostle = false;
            
            // 所有使徒都消失时恢复原始天气
            restoreOriginalWeather(level, state);
            
            String type = getApostleType(apostle);
            CalleRixMod.LOGGER.info("所有使徒已消失 - 恢复原始天气 (维度: {})", dimensionKey.m_135782_());
            
            dimensionStates.remove(dimensionKey);
        } else {
            // 还有使徒，但需要更新二阶段状态
            state.hasActiveApostle = state.apostleCount > 0;
            state.hasSecondPhaseApostle = state.secondPhaseCount > 0;
            
            // 如果二阶段使徒都消失了，停止使徒雨（但保持天空变暗）
            if (state.secondPhaseCount <= 0 && state.hasActiveApostle) {
                restoreApostleRain(level, state);
                CalleRixMod.LOGGER.info("所有二阶段使徒已消失 - 停止使徒之雨 (维度: {})", dimensionKey.m_135782_());
            }
        }
        
        // 同步状态到维度内所有玩家
        syncToPlayersInDimension(level, state);
    }
    
    /**
     * 获取使徒类型名称
     */
    private static String getApostleType(LivingEntity apostle) {
        if (apostle instanceof ApostleEntity) {
            return "使徒";
        } else if (apostle instanceof VerdantApostleEntity) {
            return "碧翠使徒";
        } else if (apostle instanceof ApostleTerminatorEntity) {
            return "使徒终结";
        }
        return "未知使徒";
    }
    
    /**
     * 判断使徒是否为二阶段
     */
    private static boolean isSecondPhase(LivingEntity apostle) {
        if (apostle instanceof ApostleEntity) {
            return ((ApostleEntity) apostle).isSecondPhase();
        } else if (apostle instanceof VerdantApostleEntity) {
            return ((VerdantApostleEntity) apostle).isSecondPhase();
        } else if (apostle instanceof ApostleTerminatorEntity) {
            return ((ApostleTerminatorEntity) apostle).isSecondPhase();
        }
        return false;
    }
    
    /**
     * 检查维度中是否有活跃的使徒
     */
    public static boolean hasActiveApostle(Level level) {
        WorldEffectState state = dimensionStates.get(level.m_46472_());
        return state != null && state.hasActiveApostle;
    }
    
    /**
     * 检查维度中是否有二阶段使徒
     * 仅二阶段使徒才会触发使徒雨效果
     */
    public static boolean hasSecondPhaseApostle(Level level) {
        WorldEffectState state = dimensionStates.get(level.m_46472_());
        return state != null && state.hasSecondPhaseApostle;
    }
    
    /**
     * 获取或创建维度状态
     */
    private static WorldEffectState getOrCreateState(ResourceKey<Level> dimensionKey) {
        // Creates the entry on demand, so a second-phase entry with no recorded spawn still
        // creates state, with apostleCount 0.
        return dimensionStates.computeIfAbsent(dimensionKey, k -> new WorldEffectState());
    }
    
    /**
     * 保存原始天气状态
     */
    private static void saveOriginalWeather(Level level, WorldEffectState state) {
        if (level instanceof ServerLevel serverLevel) {
            // Only the two flags are kept, not the remaining weather durations, so
            // restoreOriginalWeather picks its own length.
            state.originalWasRaining = serverLevel.m_46471_();
            state.originalWasThundering = serverLevel.m_46470_();
        }
    }
    
    /**
     * 应用使徒天空效果（无雨）
     * 首个使徒生成时应用，无论阶段
     */
    private static void applyApostleSky(Level level, WorldEffectState state) {
        if (level instanceof ServerLevel serverLevel) {
            // 清除天气
            serverLevel.m_8606_(0, 0, false, false);
        }
    }
    
    /**
     * 应用使徒雨效果（仅二阶段使徒存在时）
     * 状态变化：晴天/雨天 → 使徒天空 → 使徒之雨
     */
    private static void applyApostleRain(net.minecraft.world.level.Level level, WorldEffectState state) {
        if (level instanceof ServerLevel serverLevel) {
            // 设置为使徒雨（雷雨 + 持续时间）
            int cleanDuration = 107374182;  // 约 62 天 (int最大值 / 20，单位为刻)
            // Replaces whatever weather is running; the flags from before the first spawn were
            // already captured by saveOriginalWeather.
            serverLevel.m_8606_(0, cleanDuration, true, true);
        }
    }
    
    /**
     * 恢复为使徒天空状态（停止降雨）
     * 在二阶段使徒消失后调用
     */
    private static void restoreApostleRain(net.minecraft.world.level.Level level, WorldEffectState state) {
        // Goes back to the apostle sky rather than the saved weather, which is restored only when
        // apostleCount reaches zero.
        if (level instanceof ServerLevel serverLevel) {
            // 设为晴天（不是原始天气）
            serverLevel.m_8606_(0, 0, false, false);
        }
    }
    
    /**
     * 恢复原始天气状态
     */
    private static void restoreOriginalWeather(Level level, WorldEffectState state) {
        if (level instanceof ServerLevel serverLevel) {
            // Thunder comes back only together with rain: a saved thunder flag with rain off falls
            // to the clear branch.
            if (state.originalWasRaining) {
                // 恢复原来是下雨的状态
                serverLevel.m_8606_(0, 107374182, 
                    true, 
                    state.originalWasThundering);
            } else {
                // 恢复晴天
                serverLevel.m_8606_(0, 0, false, false);
            }
        }
    }
    
    /**
     * 同步维度状态到所有玩家
     */
    private static void syncToPlayersInDimension(Level level, WorldEffectState state) {
        if (level instanceof ServerLevel serverLevel) {
            // Only the two presence flags are sent; counts and saved weather stay on the server.
            // After a final removal both flags are already false, so clients learn that the
            // effects ended.
            ApostleWorldEffectsPacket.sendToAllPlayersInDimension(
                serverLevel,
                state.hasActiveApostle,
                state.hasSecondPhaseApostle
            );
        }
    }
    
    /**
     * 清理维度状态
     */
    public static void clearDimension(ResourceKey<Level> dimensionKey) {
        // Drops the entry without restoring weather or notifying players; a later removal in this
        // dimension then finds no state and returns early.
        dimensionStates.remove(dimensionKey);
    }
}
