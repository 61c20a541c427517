/*
 * Base class for curse modules. It holds a fixed name and level and gives every ICurse callback an
 * empty body, so a subclass overrides only the events it reacts to. The three blocking callbacks
 * return true, meaning the action is allowed, and shouldApply returns true. As a result, a curse
 * that overrides nothing is always active and never blocks anything.
 */
package com.privitro.apocalypse_ends.badges.curse;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 诅咒模块抽象基类
 * 提供默认实现，子类只需覆盖关心的方法
 */
public abstract class AbstractCurse implements ICurse {
    
    /**
     * Set once in the constructor. CurseManager.getCurseByLevel matches on level, so when two
     * curses share a level, only the first one registered is returned.
     */
    protected final String name;
    protected final int level;
    
    public AbstractCurse(String name, int level) {
        this.name = name;
        this.level = level;
    }
    
    @Override
    public int getLevel() {
        return level;
    }
    
    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public boolean shouldApply(Player player) {
        return true;
    }
    
    // 以下均为空实现，子类按需覆盖
    
    @Override
    public void onPlayerTick(Player player) {
    }
    
    @Override
    public void onLivingHurt(LivingEntity target, float amount, LivingEntity directAttacker) {
    }
    
    @Override
    public void onPlayerHurt(Player victim, float amount, LivingEntity directAttacker) {
    }
    
    @Override
    public void onPlayerAttack(Player player, LivingEntity target) {
    }
    
    @Override
    public void onPlayerClone(ServerPlayer player) {
    }
    
    @Override
    public void onPlayerDeath(ServerPlayer player, ItemStack badge) {
    }
    
    @Override
    public void onPlayerLoggedOut(Player player) {
    }
    
    @Override
    public boolean onBlockBreak(Player player) {
        // 默认不阻止
        return true;
    }
    
    @Override
    public boolean onRightClickBlock(Player player, Object blockState) {
        // 默认不阻止
        return true;
    }
    
    @Override
    public boolean onEntityInteract(Player player) {
        // 默认不阻止
        return true;
    }
}
