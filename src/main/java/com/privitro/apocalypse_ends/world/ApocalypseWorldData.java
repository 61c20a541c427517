/*
 * Stores the mod's world-wide apocalypse and decay state as one saved-data object, and every
 * mutator marks it dirty so the save method writes it back with the same keys that load reads. The
 * decay cycle runs in three phases driven by consumeDecayDuration: a precursor countdown, then a
 * decay countdown with decayIndex at 1.0, then an epilogue countdown, after which
 * resetAllDecayStates clears the cycle. Overloads that take a ServerLevel also push a snapshot of
 * the state to that level's players through EndDecayIndexSyncPacket. Overloads without one leave
 * clients on their old values until a later sync.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.EndDecayIndexSyncPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.network.PacketDistributor;

/**
 * Apocalypse世界数据存储
 * 存储全局的末日相关数据，不与玩家绑定
 */
public class ApocalypseWorldData extends SavedData {
    private int apocalypseCounter = 0; // 末日计数器
    private long lastDayUpdate = 0; // 上次日期更新时的Minecraft天数
    private double heresy = 0.0; // 异端值累积
    private boolean decayPrecursor = false; // 衰变前兆状态
    private double decayIndex = 0.0; // 衰变指数
    private String decayEpilogue = ""; // 衰变余晖
    private long decayDuration = 0; // 衰变持续时间
    private long precursorDuration = 0; // 前兆期剩余时间
    /**
     * Copied from precursorDuration whenever the precursor flag is set true, and read when decay
     * ends to size the epilogue; resetAllDecayStates leaves it untouched.
     */
    private long precursorDurationOriginal = 0; // 前兆期原始时间
    /**
     * Compared against a caller-supplied time in shouldTriggerDecay, and not part of the sync
     * packet.
     */
    private long decayTriggerTime = 0; // 衰变触发的预计时间
    private long epilogueDuration = 0; // 余晖期持续时间
    private boolean isEpilogueActive = false; // 余晖期是否进行中
    private boolean decayDisabled = false; // 终末衰变是否被禁用
    private int decayEventCount = 0; // 衰变事件总次数
    private boolean altarsScanned = false; // 朝圣祭坛扫描是否已做过

    /**
     * Returns the instance stored under the key apocalypse_ends_data, decoding it with load when
     * saved data exists and otherwise building one with the field defaults through the no-argument
     * constructor.
     */
    public static ApocalypseWorldData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            ApocalypseWorldData::load,
            ApocalypseWorldData::new,
            "apocalypse_ends_data"
        );
    }

    /**
     * Reads back every key written by the save method below; key strings and value types must stay
     * paired with it, or the field loses its saved value across a restart.
     */
    public static ApocalypseWorldData load(CompoundTag tag) {
        ApocalypseWorldData data = new ApocalypseWorldData();
        data.apocalypseCounter = tag.m_128451_("ApocalypseCounter");
        data.lastDayUpdate = tag.m_128454_("LastDayUpdate");
        data.heresy = tag.m_128459_("Heresy");
        data.decayPrecursor = tag.m_128471_("DecayPrecursor");
        data.decayIndex = tag.m_128459_("DecayIndex");
        data.decayEpilogue = tag.m_128461_("DecayEpilogue");
        data.decayDuration = tag.m_128454_("DecayDuration");
        data.precursorDuration = tag.m_128454_("PrecursorDuration");
        data.precursorDurationOriginal = tag.m_128454_("PrecursorDurationOriginal");
        data.decayTriggerTime = tag.m_128454_("DecayTriggerTime");
        data.epilogueDuration = tag.m_128454_("EpilogueDuration");
        data.isEpilogueActive = tag.m_128471_("IsEpilogueActive");
        data.decayDisabled = tag.m_128471_("DecayDisabled");
        data.decayEventCount = tag.m_128451_("DecayEventCount");
        data.altarsScanned = tag.m_128471_("AltarsScanned");
        return data;
    }

    /**
     * Writes all fifteen fields under fixed keys; a new field needs a matching line here and in
     * load to persist.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("ApocalypseCounter", apocalypseCounter);
        tag.m_128356_("LastDayUpdate", lastDayUpdate);
        tag.m_128347_("Heresy", heresy);
        tag.m_128379_("DecayPrecursor", decayPrecursor);
        tag.m_128347_("DecayIndex", decayIndex);
        tag.m_128359_("DecayEpilogue", decayEpilogue);
        tag.m_128356_("DecayDuration", decayDuration);
        tag.m_128356_("PrecursorDuration", precursorDuration);
        tag.m_128356_("PrecursorDurationOriginal", precursorDurationOriginal);
        tag.m_128356_("DecayTriggerTime", decayTriggerTime);
        tag.m_128356_("EpilogueDuration", epilogueDuration);
        tag.m_128379_("IsEpilogueActive", isEpilogueActive);
        tag.m_128379_("DecayDisabled", decayDisabled);
        tag.m_128405_("DecayEventCount", decayEventCount);
        tag.m_128379_("AltarsScanned", altarsScanned);
        return tag;
    }

    // 终末衰变禁用标志
    public boolean isDecayDisabled() {
        return decayDisabled;
    }

    /**
     * Sets the flag and clears the running cycle in one step without syncing; nothing in this
     * class consults the flag, so callers check isDecayDisabled themselves.
     */
    public void disableDecay() {
        this.decayDisabled = true;
        // 同时重置所有衰变状态
        this.resetAllDecayStates();
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    public int getApocalypseCounter() {
        return apocalypseCounter;
    }

    public void incrementApocalypseCounter() {
        this.apocalypseCounter++;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    public long getLastDayUpdate() {
        return lastDayUpdate;
    }

    public void setLastDayUpdate(long days) {
        this.lastDayUpdate = days;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    public void setApocalypseCounter(int counter) {
        this.apocalypseCounter = counter;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    // 异端值相关方法
    public double getHeresy() {
        return heresy;
    }

    public void incrementHeresy(double amount) {
        this.heresy += amount;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    public void setHeresy(double heresy) {
        this.heresy = heresy;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    // 衰变指数相关方法
    public boolean isDecayPrecursor() {
        return decayPrecursor;
    }

    /**
     * Order matters: set precursorDuration before turning the precursor on, because entering the
     * precursor snapshots the current precursorDuration into precursorDurationOriginal; turning it
     * off leaves the snapshot as it was.
     */
    public void setDecayPrecursor(boolean decayPrecursor) {
        this.decayPrecursor = decayPrecursor;
        
        // 当进入前兆期时，保存原始前兆期时间
        if (decayPrecursor) {
            this.precursorDurationOriginal = this.precursorDuration;
        }
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setDecayPrecursor(boolean decayPrecursor, ServerLevel level) {
        this.decayPrecursor = decayPrecursor;
        // 当进入前兆期时，保存原始前兆期时间
        if (decayPrecursor) {
            this.precursorDurationOriginal = this.precursorDuration;
        }
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    public double getDecayIndex() {
        return decayIndex;
    }

    public void setDecayIndex(double decayIndex) {
        this.decayIndex = decayIndex;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setDecayIndex(double decayIndex, ServerLevel level) {
        this.decayIndex = decayIndex;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    /**
     * Adds without any bound, so the index can pass 1.0, or drop below zero when given a negative
     * amount.
     */
    public void incrementDecayIndex(double amount) {
        this.decayIndex += amount;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void incrementDecayIndex(double amount, ServerLevel level) {
        this.decayIndex += amount;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    // 衰变余晖相关方法
    public String getDecayEpilogue() {
        return decayEpilogue;
    }

    /**
     * Null is stored as an empty string, so after these setters getDecayEpilogue does not return
     * null.
     */
    public void setDecayEpilogue(String decayEpilogue) {
        this.decayEpilogue = decayEpilogue != null ? decayEpilogue : "";
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setDecayEpilogue(String decayEpilogue, ServerLevel level) {
        this.decayEpilogue = decayEpilogue != null ? decayEpilogue : "";
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    // 衰变持续时间相关方法
    public long getDecayDuration() {
        return decayDuration;
    }

    public void setDecayDuration(long duration) {
        this.decayDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setDecayDuration(long duration, ServerLevel level) {
        this.decayDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    // 前兆期时间管理方法
    public long getPrecursorDuration() {
        return precursorDuration;
    }

    public void setPrecursorDuration(long duration) {
        this.precursorDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setPrecursorDuration(long duration, ServerLevel level) {
        this.precursorDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    // 前兆期原始时间管理方法
    public long getPrecursorDurationOriginal() {
        return precursorDurationOriginal;
    }

    public void setPrecursorDurationOriginal(long duration) {
        this.precursorDurationOriginal = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    public long getEpilogueDuration() {
        return epilogueDuration;
    }

    public void setEpilogueDuration(long duration) {
        this.epilogueDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setEpilogueDuration(long duration, ServerLevel level) {
        this.epilogueDuration = duration;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    public boolean isEpilogueActive() {
        return isEpilogueActive;
    }

    public void setEpilogueActive(boolean isActive) {
        this.isEpilogueActive = isActive;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setEpilogueActive(boolean isActive, ServerLevel level) {
        this.isEpilogueActive = isActive;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    /**
     * Clamped at zero: with 30 left, removing 50 stores 0 rather than -20.
     */
    public void decrementDecayDuration(long timeToRemove) {
        this.decayDuration = Math.max(0, this.decayDuration - timeToRemove);
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void decrementDecayDuration(long timeToRemove, ServerLevel level) {
        this.decayDuration = Math.max(0, this.decayDuration - timeToRemove);
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    // 衰变事件统计方法
    public int getDecayEventCount() {
        return decayEventCount;
    }

    public void incrementDecayEventCount() {
        this.decayEventCount++;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    /**
     * Negative counts are stored as 0; incrementDecayEventCount has no such bound.
     */
    public void setDecayEventCount(int count) {
        this.decayEventCount = Math.max(0, count);
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    // 朝圣祭坛扫描标记
    public boolean isAltarsScanned() {
        return altarsScanned;
    }

    public void setAltarsScanned(boolean scanned) {
        this.altarsScanned = scanned;
        this.m_77762_(); // 标记数据已更改，需要保存
    }

    // 检查是否有任何衰变状态激活
    public boolean isDecayActive() {
        // True while any phase runs: precursor flag, positive index during decay, or epilogue
        // flag; a positive decayDuration alone, before the precursor starts, does not count.
        return decayPrecursor || decayIndex > 0.0 || isEpilogueActive;
    }

    // 获取异端值
    public double getEndDecayHeresy() {
        // Returns the same field as getHeresy.
        return heresy;
    }

    public long getDecayTriggerTime() {
        return decayTriggerTime;
    }

    public void setDecayTriggerTime(long decayTriggerTime) {
        this.decayTriggerTime = decayTriggerTime;
        this.m_77762_(); // 标记数据已更改，需要保存
    }
    
    public void setDecayTriggerTime(long decayTriggerTime, ServerLevel level) {
        this.decayTriggerTime = decayTriggerTime;
        this.m_77762_(); // 标记数据已更改，需要保存
        syncToAllPlayers(level);
    }

    /**
     * All three must hold: precursor on, the passed time at or past decayTriggerTime, and decay
     * time left; the caller must use the same clock it stored with setDecayTriggerTime.
     */
    public boolean shouldTriggerDecay(long currentTime) {
        return decayPrecursor && currentTime >= decayTriggerTime && decayDuration > 0;
    }

    /**
     * 消耗衰变持续时间的统一方法
     * 首先完整消耗前兆期时间，然后再消耗正常衰变期时间
     * 这确保前兆期和衰变期严格分离进行
     * @param timeToConsume 要消耗的时间
     * @return 如果所有衰变状态都已完成则返回true
     */
    public boolean consumeDecayDuration(long timeToConsume) {
        // Nothing advances when no decay time is left and no epilogue runs, even if the precursor
        // still has time, so with decayDuration 0 the precursor never counts down.
        if (decayDuration <= 0 && !isEpilogueActive) {
            return false;
        }
        
        // 优先完整消耗前兆期（decayPrecursor为true且precursorDuration > 0）
        if (decayPrecursor && precursorDuration > 0) {
            precursorDuration -= timeToConsume;
            if (precursorDuration <= 0) {
                precursorDuration = 0;
                decayPrecursor = false; // 关闭前兆期状态
                
                // 从前兆期跳转到衰变期
                decayIndex = 1.0;
                // 不在这里重置precursorDurationOriginal，保留给最终Epilogue期使用
            }
        }
        // 只有前兆期完全结束后才消耗正常衰变期（decayPrecursor为false且decayDuration > 0）
        else if (!decayPrecursor && decayDuration > 0) {
            decayDuration -= timeToConsume;
            // Ending decay starts the epilogue from the precursor snapshot, so a precursor that
            // began at 1200 gives epilogueDuration 1200; only a zero snapshot falls back to the
            // current precursorDuration.
            if (decayDuration <= 0) {
                decayDuration = 0;
                // 衰变期结束，进入Epilogue期（使用原始前兆期时间）
                epilogueDuration = precursorDurationOriginal > 0 ? precursorDurationOriginal : precursorDuration;
                isEpilogueActive = true;
                decayIndex = 0.0;
            }
        }
        // 如果Epilogue期激活且还有时间，消耗Epilogue期
        else if (isEpilogueActive && epilogueDuration > 0) {
            epilogueDuration -= timeToConsume;
            // The reset clears isEpilogueActive and marks dirty itself, so returning before the
            // dirty call below loses nothing; this is the only path that returns true.
            if (epilogueDuration <= 0) {
                // Epilogue期结束，彻底回归初始状态
                resetAllDecayStates();
                return true; // 整个序列完成
            }
        }
        // Reached after whichever branch ran, and also when none matched, so the data is marked
        // dirty even if nothing changed.
        m_77762_(); // 标记数据已更改
        return false;
    }
    
    /**
     * 消耗衰变持续时间的统一方法（同步版本）
     * 首先完整消耗前兆期时间，然后再消耗正常衰变期时间
     * @param timeToConsume 要消耗的时间
     * @param level 服务器级别，用于同步
     * @return 如果所有衰变状态都已完成则返回true
     */
    public boolean consumeDecayDuration(long timeToConsume, ServerLevel level) {
        // Broadcasts after every call, even when the early return changed nothing.
        boolean result = consumeDecayDuration(timeToConsume);
        syncToAllPlayers(level);
        return result;
    }
    
    /**
     * 完全重置所有衰变状态到初始状态
     * epilogueDuration也重置为0，因为衰变周期已经完全结束
     */
    private void resetAllDecayStates() {
        // Clears only the cycle's phase and timing fields; heresy, apocalypseCounter,
        // lastDayUpdate, decayEventCount, precursorDurationOriginal, decayDisabled and
        // altarsScanned keep their values.
        decayDuration = 0;
        decayPrecursor = false;
        decayIndex = 0.0;
        decayEpilogue = "";

        decayTriggerTime = 0;
        precursorDuration = 0;
        
        epilogueDuration = 0;
        isEpilogueActive = false;
        m_77762_(); // 标记数据已更改
    }
    
    /**
     * 完全重置所有衰变状态到初始状态（同步版本）
     * @param level 服务器级别，用于同步
     */
    public void resetAllDecayStates(ServerLevel level) {
        resetAllDecayStates();
        syncToAllPlayers(level);
    }
    
    /**
     * 同步衰变状态到所有在线玩家
     */
    public void syncToAllPlayers(ServerLevel level) {
        if (level == null) return;
        
        // The snapshot holds ten values; decayTriggerTime, precursorDurationOriginal,
        // lastDayUpdate and the disable and altar flags are not sent. One packet object is built
        // and reused for every player.
        var packet = new EndDecayIndexSyncPacket(
            decayIndex, decayPrecursor, precursorDuration, decayDuration, 
            isEpilogueActive, epilogueDuration, decayEpilogue, heresy, apocalypseCounter, decayEventCount
        );
        
        // Each player the level lists gets its own targeted send through PacketDistributor.PLAYER.
        for (ServerPlayer player : level.m_6907_()) {
            PacketHandler.INSTANCE.send(
                PacketDistributor.PLAYER.with(() -> player), 
                packet
            );
        }
    }
    
    /**
     * 同步衰变状态到特定玩家
     */
    public void syncToPlayer(ServerPlayer player) {
        if (player == null) return;
        
        // Same field order as the broadcast in syncToAllPlayers, so one-player and broadcast syncs
        // give clients identical values.
        var packet = new EndDecayIndexSyncPacket(
            decayIndex, decayPrecursor, precursorDuration, decayDuration, 
            isEpilogueActive, epilogueDuration, decayEpilogue, heresy, apocalypseCounter, decayEventCount
        );
        
        PacketHandler.INSTANCE.send(
            PacketDistributor.PLAYER.with(() -> player), 
            packet
        );
    }
    
    /**
     * 强制同步所有衰变状态数据（包括余晖时间）到所有玩家
     */
    public void forceSyncToAll(ServerLevel level) {
        // Adds only a null guard over syncToAllPlayers, which repeats the same check; epilogue
        // timing is already part of every sync.
        if (level == null) return;
        
        syncToAllPlayers(level);
    }
    
    /**
     * 强制同步所有衰变状态数据到特定玩家
     */
    public void forceSyncToPlayer(ServerPlayer player) {
        // Adds only a null guard over syncToPlayer, which repeats the same check.
        if (player == null) return;
        
        syncToPlayer(player);
    }

}
