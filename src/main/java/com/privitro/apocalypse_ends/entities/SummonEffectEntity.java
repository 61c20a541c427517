/*
 * A timed summon sequence driven by f_19797_: it plays ModSounds.SUMMON at 0, does the summoning
 * at 160 and discards itself once the count passes 420. At 160 it spawns ORIGIN_BEGINNING_END
 * above blockPos using the stored stack and player. Only if that succeeds does it shrink the stack
 * and spawn APOSTLE three blocks toward +x. Still at 160, whether or not anything spawned, it
 * removes every entity in a box built by AABB.m_165882_ with 255 per axis except players,
 * OriginBeginningEndEntity and SummonEffectEntity instances and the spawned apostle. It also
 * switches SURVIVAL server players in that box to ADVENTURE. setSummonData must be called before
 * 160, or nothing is spawned.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

public class SummonEffectEntity extends Entity {
    /**
     * player, itemStack and blockPos come only from setSummonData and are not saved, so a reloaded
     * instance holds nulls and spawns nothing.
     */
    private Player player;
    private ItemStack itemStack;
    private BlockPos blockPos;
    /**
     * Set only when the apostle spawn returns non-null; while null, the removal filter spares no
     * apostle.
     */
    private Entity summonedApostle;

    public SummonEffectEntity(EntityType<? extends SummonEffectEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    public void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag compoundTag) {
    }

    @Override
    public void m_7380_(CompoundTag compoundTag) {
    }

    public void setSummonData(Player player, ItemStack itemStack, BlockPos blockPos) {
        this.player = player;
        this.itemStack = itemStack;
        this.blockPos = blockPos;
    }

    @Override
    public boolean m_6783_(double distance) {
        return true; // 总是渲染
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Stages compare f_19797_ to exact values, so each stage fires once, provided the count
        // passes through 0 and 160.
        if (this.f_19797_ == 0) {
            // 播放召唤音效
            this.m_9236_().m_5594_((Player)null, this.m_20183_(), ModSounds.SUMMON.get(), SoundSource.MASTER, 1.0F, 1.0F);
        }
        
        if (this.f_19797_ == 160) { // 8秒后实际召唤实体
            // All three summon fields must be non-null; otherwise both spawns are skipped, but the
            // clearing below still runs.
            if (this.player != null && this.itemStack != null && this.blockPos != null) {
                // 在方块上方召唤万物始终实体
                Entity beginningEnd = ModEntities.ORIGIN_BEGINNING_END.get().m_20592_((ServerLevel) this.m_9236_(), this.itemStack, this.player, this.blockPos.m_7494_(), MobSpawnType.SPAWN_EGG, false, false);
                // A null result skips the game event, the stack shrink and the apostle spawn.
                if (beginningEnd != null) {
                    this.m_9236_().m_142346_((Entity) this.player, GameEvent.f_157810_, this.blockPos.m_7494_());
                    // One item is taken only when the player's m_150110_().f_35937_ is false.
                    if (!this.player.m_150110_().f_35937_) {
                        this.itemStack.m_41774_(1);
                    }
                    
                    // 在召唤点东方（X坐标增加方向）3格处召唤天灾使徒
                    double apostleX = this.blockPos.m_7494_().m_123341_() + 3; // 往东3格
                    double apostleZ = this.blockPos.m_7494_().m_123343_(); // Z坐标不变
                    double apostleY = this.blockPos.m_7494_().m_123342_(); // Y坐标不变
                    
                    // 召唤天灾使徒
                    Entity apostle = ModEntities.APOSTLE.get().m_262455_((ServerLevel) this.m_9236_(), 
                        (CompoundTag) null, null, new BlockPos((int)apostleX, (int)apostleY, (int)apostleZ), 
                        MobSpawnType.SPAWN_EGG, false, false);
                    if (apostle != null) {
                        this.summonedApostle = apostle;
                        this.m_9236_().m_142346_((Entity) this.player, GameEvent.f_157810_, new BlockPos((int)apostleX, (int)apostleY, (int)apostleZ));
                    }
                }
            }
            
            // 清除所有实体（除了玩家、万物始终实体和召唤特效实体）
            AABB range = AABB.m_165882_(this.m_20182_(), 255, 255, 255);
            List<Entity> toRemove = this.m_9236_().m_6249_((Entity) null, range, (entity) -> {
                return !(entity instanceof Player) && !(entity instanceof OriginBeginningEndEntity) && !(entity instanceof SummonEffectEntity) && entity != this.summonedApostle;
            });
            // Living matches have their health set to 0 through m_21153_, then every match is
            // removed with m_146870_.
            for (Entity entity : toRemove) {
                if (entity instanceof LivingEntity) {
                    LivingEntity livingEntity = (LivingEntity) entity;
                    livingEntity.m_21153_(0.0F);
                }
                entity.m_146870_();
            }
            
            // 将生存模式的玩家设置为冒险模式
            List<Player> players = this.m_9236_().m_45976_(Player.class, range);
            // Only ServerPlayer instances whose f_8941_.m_9290_() is SURVIVAL change mode; every
            // other mode is left as it is.
            for (Player player : players) {
                if (player instanceof ServerPlayer) {
                    ServerPlayer serverPlayer = (ServerPlayer) player;
                    if (serverPlayer.f_8941_.m_9290_() == GameType.SURVIVAL) {
                        serverPlayer.m_143403_(GameType.ADVENTURE);
                    }
                }
            }
        }
        
        // The test is strictly greater than 420, so removal happens on the call where f_19797_ is
        // 421.
        if (this.f_19797_ > 420) { // 总共21秒后消失
            this.m_146870_();
        }
    }
}
