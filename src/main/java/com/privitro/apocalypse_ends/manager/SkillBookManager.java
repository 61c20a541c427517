/*
 * Publishes a player's skill-book bonuses as fractional values in persistent data for other
 * systems to read, without touching any attribute. applySkillEffects finds the book (Curios
 * "skillbook" slot 0 first, then the main inventory), reads the attack, defense and magic bonuses
 * from it and stores them. When no book is found it removes all three keys instead. The getters
 * read those keys back.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.skillbook.SkillBookData;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 技能书管理器
 * 
 * 处理技能书效果的应用（攻击/防御/魔法加成）
 * 
 */
public class SkillBookManager {
    /**
     * Single shared instance with no fields of its own; all state is kept in each player's
     * persistent data.
     */
    private static final SkillBookManager INSTANCE = new SkillBookManager();
    
    public static SkillBookManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * 应用技能书效果到玩家
     * 
     * 检查并应用技能书加成
     * 
     * @param player 玩家
     */
    public void applySkillEffects(Player player) {
        // Null and client-side players are ignored, so persistent data is only written on the
        // server.
        if (player == null || player.m_9236_().f_46443_) return;
        
        ItemStack book = findSkillBook(player);
        if (book.m_41619_()) {
            // 没有技能书，清除所有技能加成
            player.getPersistentData().m_128473_("SkillAttackBonus");
            player.getPersistentData().m_128473_("SkillDefenseBonus");
            // SkillMagicBonus is the same key that SkillBookEffectHandler writes and removes, so
            // whichever runs last decides its value.
            player.getPersistentData().m_128473_("SkillMagicBonus");
            return;
        }
        
        // 获取各项加成
        float attackBonus = SkillBookData.getAttackBonus(book);
        float defenseBonus = SkillBookData.getDefenseBonus(book);
        float magicBonus = SkillBookData.getMagicBonus(book);
        
        // 存储到玩家数据供其他系统使用
        player.getPersistentData().m_128350_("SkillAttackBonus", attackBonus);
        player.getPersistentData().m_128350_("SkillDefenseBonus", defenseBonus);
        player.getPersistentData().m_128350_("SkillMagicBonus", magicBonus);
        
        // Bonuses are logged as truncated percentages, e.g. 0.25 prints as 25%.
        System.out.println("[技能书] 应用加成: 攻击+" + (int)(attackBonus*100) + 
            "%, 防御+" + (int)(defenseBonus*100) + 
            "%, 魔法+" + (int)(magicBonus*100) + "%");
    }
    
    /**
     * 查找玩家装备的技能书
     */
    private ItemStack findSkillBook(Player player) {
        // 1. 检查Curios槽位
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                Optional<ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    ICuriosItemHandler inv = invOpt.get();
                    Optional<ICurioStacksHandler> handlerOpt = inv.getStacksHandler("skillbook");
                    if (handlerOpt.isPresent()) {
                        ItemStack stack = handlerOpt.get().getStacks().getStackInSlot(0);
                        if (!stack.m_41619_() && stack.m_41720_() instanceof SkillBookItem) {
                            return stack;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Curios加载出错
        }
        
        // 2. 如果Curios没有，检查背包物品
        for (ItemStack stack : player.m_150109_().f_35974_) {
            // The fallback scan of the main inventory returns the first SkillBookItem found, so a
            // book that is carried but not equipped still counts here, unlike in
            // SkillBookEffectHandler.
            if (!stack.m_41619_() && stack.m_41720_() instanceof SkillBookItem) {
                return stack;
            }
        }
        
        return ItemStack.f_41583_;
    }
    
    /**
     * 获取攻击加成
     */
    public float getAttackBonus(Player player) {
        if (player == null) return 0f;
        // Returns 0 when nothing was stored or after the keys were removed.
        return player.getPersistentData().m_128457_("SkillAttackBonus");
    }
    
    /**
     * 获取防御加成
     */
    public float getDefenseBonus(Player player) {
        if (player == null) return 0f;
        return player.getPersistentData().m_128457_("SkillDefenseBonus");
    }
    
    /**
     * 获取魔法加成
     */
    public float getMagicBonus(Player player) {
        if (player == null) return 0f;
        return player.getPersistentData().m_128457_("SkillMagicBonus");
    }
}
