/*
 * Keeps a player's skill-book point bonuses applied on the server. At the end of each player tick
 * it finds the book in the Curios "skillbook" slot, reads its attack, defense and magic points,
 * and compares them with the last applied set. When they differ it undoes everything first (base
 * attack, the armor modifier, ring maximums) and then reapplies from the remembered originals, so
 * bonuses never stack on already boosted values. Static per-player maps hold the pre-bonus values
 * and the last applied points. The points are also written to persistent data so the bonus can
 * still be undone once those maps are lost.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 技能书效果处理器
 * 
 * 在每个玩家tick中处理技能书加成（护甲使用AttributeModifier API）
 * 
 * @see com.privitro.apocalypse_ends.skillbook.SkillBookData
 * @see com.privitro.apocalypse_ends.skillbook.SkillBookItem
 */
public class SkillBookEffectHandler {
    /**
     * Single shared instance; all per-player state lives in the static maps, so every caller sees
     * the same data.
     */
    private static final SkillBookEffectHandler INSTANCE = new SkillBookEffectHandler();
    
    // 存储原始攻击力（仅用于恢复）
    private static final Map<UUID, Double> ORIGINAL_ATTACK = new HashMap<>();
    
    // 存储原始护甲值（仅用于恢复）
    private static final Map<UUID, Float> ORIGINAL_ARMOR = new HashMap<>();
    
    // 缓存上次应用的加成值（用于检测是否需要更新）
    private static final Map<UUID, CachedPoints> CACHED_POINTS = new HashMap<>();
    
    // 存储法戒原始最大魔法源（玩家UUID_戒指UUID -> 原始最大魔法源值）
    private static final Map<String, Integer> ORIGINAL_RING_MAGIC = new HashMap<>();
    
    // 护甲修饰符 UUID（固定值，确保能找到）
    private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");
    /**
     * The fixed modifier ID is the only handle used to find and remove the armor bonus, so it must
     * stay the same across calls.
     */
    private static final String ARMOR_MODIFIER_NAME = "skillbook_armor_bonus";
    
    // 记录上次应用防御加成的值（用于检测变化）
    private static final Map<UUID, Integer> APPLIED_DEFENSE = new HashMap<>();
    
    private SkillBookEffectHandler() {}
    
    public static SkillBookEffectHandler getInstance() {
        return INSTANCE;
    }
    
    /**
     * 每个玩家tick处理
     */
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per player tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Client-side players are skipped, so attributes and persistent data are only changed on
        // the server.
        if (event.player.m_9236_().f_46443_) return;
        
        Player player = event.player;
        UUID playerId = player.m_20148_();
        
        // 查找技能书
        ItemStack book = findSkillBook(player);
        
        // 如果没有技能书，清除所有加成
        if (book.m_41619_()) {
            // With no book, every stored bonus is undone and the cache is dropped, so equipping a
            // book later goes through the full clear-then-apply path; while no book is worn this
            // repeats each tick, mostly as a no-op.
            clearEffects(player);
            CACHED_POINTS.remove(playerId);
            APPLIED_DEFENSE.remove(playerId);
            return;
        }
        
        // The book is read fresh every tick; the maps only remember what was last applied from it.
        int attackPoints = SkillBookData.getAttackPoints(book);
        int defensePoints = SkillBookData.getDefensePoints(book);
        int magicPoints = SkillBookData.getMagicPoints(book);
        
        // 检查是否需要更新
        CachedPoints cached = CACHED_POINTS.get(playerId);
        // Unchanged points take the cheap path, which re-adds the armor modifier and corrects the
        // attack base if something reset it. A missing cache entry (first tick after login, or a
        // refresh with no book) always falls through to a full rebuild.
        if (cached != null && cached.attack == attackPoints && 
            cached.defense == defensePoints && cached.magic == magicPoints) {
            // 即使属性没变，也要确保护甲修饰符存在
            ensureArmorModifier(player, defensePoints);
            ensureAttackModifier(player, attackPoints);
            return; // 属性没变且修饰符都在，不需要更新
        }
        
        // 属性发生变化或首次应用，清除旧加成并应用新加成
        System.out.println("[技能书] 📖 检测到属性变化: 攻击=" + attackPoints + 
            ", 防御=" + defensePoints + ", 魔法=" + magicPoints);
        
        // Clearing first is required: it puts the attack base back to the saved original and
        // forgets that original, so applyEffects multiplies the true base instead of compounding
        // on an already raised one.
        clearEffects(player);
        applyEffects(player, attackPoints, defensePoints, magicPoints);
        
        // 更新缓存
        CACHED_POINTS.put(playerId, new CachedPoints(attackPoints, defensePoints, magicPoints));
    }
    
    /**
     * 确保护甲修饰符存在（在属性没变时也要检查）
     */
    private void ensureArmorModifier(Player player, int defensePoints) {
        // Zero or negative points leave armor alone; the full rebuild has already removed any
        // earlier modifier in that case.
        if (defensePoints <= 0) return;
        
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr == null) return;
        
        UUID playerId = player.m_20148_();
        
        // 移除旧的修饰符后重新添加
        armorAttr.m_22122_().stream()
            .filter(m -> m.m_22209_().equals(ARMOR_MODIFIER_ID))
            .findFirst()
            .ifPresent(armorAttr::m_22130_);
        
        // A MULTIPLY_BASE modifier does not change the base itself, so the first value recorded
        // here stays the pre-bonus armor.
        if (!ORIGINAL_ARMOR.containsKey(playerId)) {
            ORIGINAL_ARMOR.put(playerId, (float) armorAttr.m_22115_());
        }
        
        // Each point adds 10% of base armor: 3 points give an amount of 0.3, so a base of 10
        // yields a total of 13.
        float armorBonus = defensePoints * BONUS_RATE;
        AttributeModifier modifier = new AttributeModifier(
            ARMOR_MODIFIER_ID,
            ARMOR_MODIFIER_NAME,
            armorBonus,
            AttributeModifier.Operation.MULTIPLY_BASE
        );
        armorAttr.m_22118_(modifier);
        
        System.out.println("[技能书] 🛡️ 护甲: +" + (int)(armorBonus * 100) + "%");
    }
    
    /**
     * 确保攻击力加成存在（防止意外重置）
     */
    private void ensureAttackModifier(Player player, int attackPoints) {
        // Attack is boosted by rewriting the base value rather than by a modifier, so this
        // compares the base against original × (1 + points × 0.1) and rewrites it when they drift
        // apart.
        if (attackPoints <= 0) return;
        
        AttributeInstance attackAttr = player.m_21051_(Attributes.f_22281_);
        if (attackAttr == null) return;
        
        UUID playerId = player.m_20148_();
        
        // 确保原始攻击力已保存
        if (!ORIGINAL_ATTACK.containsKey(playerId)) {
            ORIGINAL_ATTACK.put(playerId, attackAttr.m_22115_());
        }
        
        double original = ORIGINAL_ATTACK.get(playerId);
        // Example: an original of 1.0 with 5 points expects 1.0 × 1.5 = 1.5. The 0.001 tolerance
        // keeps float rounding from forcing a rewrite every tick.
        double expected = original * (1 + attackPoints * BONUS_RATE);
        double current = attackAttr.m_22115_();
        
        // 如果当前值不等于预期值（可能被意外重置），重新设置
        if (Math.abs(current - expected) > 0.001) {
            attackAttr.m_22100_(expected);
            System.out.println("[技能书] ⚔️ 重新设置攻击: " + current + " -> " + expected);
        }
    }
    
    /** 技能点加成比例：每级 10% */
    private static final float BONUS_RATE = 0.1f;
    
    /**
     * 应用效果
     */
    private void applyEffects(Player player, int attackPoints, int defensePoints, int magicPoints) {
        UUID playerId = player.m_20148_();
        
        // 攻击力：直接修改基础值
        AttributeInstance attackAttr = player.m_21051_(Attributes.f_22281_);
        if (attackAttr != null) {
            // 保存原始值
            if (!ORIGINAL_ATTACK.containsKey(playerId)) {
                ORIGINAL_ATTACK.put(playerId, attackAttr.m_22115_());
                System.out.println("[技能书] 💾 保存原始攻击力: " + attackAttr.m_22115_());
            }
            
            double original = ORIGINAL_ATTACK.get(playerId);
            // Zero points still writes the base, which then simply equals the original.
            double newValue = original * (1 + attackPoints * BONUS_RATE);
            attackAttr.m_22100_(newValue);
            
            if (attackPoints > 0) {
                System.out.println("[技能书] ⚔️ 攻击: " + original + " -> " + newValue + 
                    " (+" + (int)(attackPoints * BONUS_RATE * 100) + "%)");
            }
        }
        
        // 防御力：通过 AttributeModifier 添加
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            // 保存原始值（只保存一次）
            if (!ORIGINAL_ARMOR.containsKey(playerId)) {
                ORIGINAL_ARMOR.put(playerId, (float) armorAttr.m_22115_());
                System.out.println("[技能书] 💾 保存原始护甲: " + armorAttr.m_22115_());
            }
            
            // 移除旧的修饰符
            armorAttr.m_22122_().stream()
                .filter(m -> m.m_22209_().equals(ARMOR_MODIFIER_ID))
                .findFirst()
                .ifPresent(armorAttr::m_22130_);
            
            // 添加新的修饰符
            if (defensePoints > 0) {
                float armorBonus = defensePoints * BONUS_RATE;
                AttributeModifier modifier = new AttributeModifier(
                    ARMOR_MODIFIER_ID,
                    ARMOR_MODIFIER_NAME,
                    armorBonus,
                    AttributeModifier.Operation.MULTIPLY_BASE
                );
                armorAttr.m_22118_(modifier);
                // The logged value is the full attribute value and so already includes the new
                // modifier.
                float currentArmor = (float) armorAttr.m_22135_();
                System.out.println("[技能书] 🛡️ 护甲: +" + (int)(armorBonus * 100) + "% (当前: " + currentArmor + ")");
            }
            
            // 记录已应用的防御值
            APPLIED_DEFENSE.put(playerId, defensePoints);
        }
        
        // 防御点数：存储到 PersistentData
        player.getPersistentData().m_128405_("SkillDefensePoints", defensePoints);
        // Attack points are persisted so clearEffects can divide the bonus back out of the saved
        // base when the in-memory original is gone, such as on the first tick after a restart.
        player.getPersistentData().m_128405_("SkillAttackPoints", attackPoints);
        
        // 魔法加成存储
        float magicBonus = magicPoints * 0.01f; // 每点1%
        
        // 直接应用魔法加成到所有魔戒的魔法源
        applyMagicBonusToRings(player, magicBonus, magicPoints);
        
        // 同时存储到 PersistentData（供其他系统使用）
        player.getPersistentData().m_128350_("SkillMagicBonus", magicBonus);
        // Both the fractional bonus and the raw points are stored; getMagicBonus and
        // getMagicPoints read these keys back.
        player.getPersistentData().m_128405_("SkillMagicPoints", magicPoints);
        
        if (magicPoints > 0) {
            System.out.println("[技能书] ✨ 魔法: +" + (int)(magicBonus * 100) + "%");
        }
    }
    
    /**
     * 应用魔法加成到玩家身上所有魔戒的魔法源
     * 每1魔法点 = 该戒指魔法源的1%加成
     * 
     * 加成总是从记录的原始最大魔法源计算
     */
    private void applyMagicBonusToRings(Player player, float magicBonus, int magicPoints) {
        // Rings are processed even with zero points so that their maximum is written back to the
        // recorded original.
        if (player == null) return;
        UUID playerId = player.m_20148_();
        
        // 获取所有魔戒
        List<ItemStack> rings = RingSlotData.getAllRings(player);
        
        // 无论是否有加成，都需要处理魔戒以恢复原始值
        boolean hasBonus = magicPoints > 0;
        
        for (ItemStack ring : rings) {
            if (ring.m_41619_()) continue;
            // Empty stacks, non-rings and rings without a UUID are skipped, since the UUID is part
            // of the cache key.
            if (!BenMoRingHoleManager.isRing(ring)) continue;
            
            String ringUUID = RingSlotData.getRingUUID(ring);
            if (ringUUID == null || ringUUID.isEmpty()) continue;
            
            // 使用记录的原始最大魔法源
            // 如果没有记录，则使用当前的最大魔法源作为原始值
            int originalMax = MagicSourceData.getOriginalMaxMagic(ring);
            // An original of zero or less means none is recorded yet, so the current maximum is
            // adopted and saved on the ring. A ring whose current maximum is also zero or less is
            // left untouched.
            if (originalMax <= 0) {
                // 没有记录，使用当前值作为原始值（初始情况）
                originalMax = MagicSourceData.getMaxMagicSource(ring);
                if (originalMax <= 0) continue;
                // 保存原始值
                MagicSourceData.setOriginalMaxMagic(ring, originalMax);
            }
            
            // Player UUID plus ring UUID forms the key that restoreRingMagic looks up; it is
            // refreshed on every apply.
            String key = playerId.toString() + "_" + ringUUID;
            // 同时更新内存缓存
            ORIGINAL_RING_MAGIC.put(key, originalMax);
            
            // Magic is 1% per point: 50 points give 0.5, so an original maximum of 100 becomes
            // (int)(100 × 1.5) = 150. Only MaxMagicSource is written, so the recorded original
            // survives and repeated applies never compound.
            if (hasBonus && magicBonus > 0) {
                // 计算新的最大魔法源: 原始 × (1 + 魔法加成)
                int newMax = (int)(originalMax * (1.0f + magicBonus));
                // 注意：这里直接修改 MaxMagicSource，不使用 setOriginalMaxMagic
                // 这样保留了原始值记录，每次都从原始值计算加成
                ring.m_41784_().m_128405_("MaxMagicSource", newMax);
                
                // 加成时不需要调整当前魔法源，魔法源保持不变
                // 但如果当前魔法源超过新的最大值，则调整
                int current = ring.m_41784_().m_128451_("MagicSource");
                // Stored magic above the new maximum is cut down to it; otherwise the current
                // amount is kept.
                if (current > newMax) {
                    ring.m_41784_().m_128405_("MagicSource", newMax);
                }
                
                System.out.println("[技能书] ✨ 戒指魔法: " + originalMax + " -> " + newMax + 
                    " (加成: " + (int)(magicBonus * 100) + "%)");
            } else {
                // 无魔法点时，恢复原始最大魔法源
                ring.m_41784_().m_128405_("MaxMagicSource", originalMax);
                // The same clamp applies when the bonus is removed, so stored magic never exceeds
                // the restored maximum.
                if (ring.m_41784_().m_128451_("MagicSource") > originalMax) {
                    ring.m_41784_().m_128405_("MagicSource", originalMax);
                }
            }
        }
    }
    
    /**
     * 清除效果
     */
    private void clearEffects(Player player) {
        UUID playerId = player.m_20148_();
        // This flag only decides whether the summary line is logged.
        boolean cleared = false;
        
        // 恢复攻击力
        // 重启后内存中的原始值已丢失，而存下的基础值仍含加成：按存下的攻击点数折回
        AttributeInstance savedAttack = player.m_21051_(Attributes.f_22281_);
        if (!ORIGINAL_ATTACK.containsKey(playerId) && savedAttack != null && player.getPersistentData().m_128441_("SkillAttackPoints")) {
            // Example: a saved base of 1.5 with 5 stored points gives 1.5 / (1 + 5 × 0.1) = 1.0 as
            // the original.
            ORIGINAL_ATTACK.put(playerId, savedAttack.m_22115_() / (1 + player.getPersistentData().m_128451_("SkillAttackPoints") * BONUS_RATE));
        }
        if (ORIGINAL_ATTACK.containsKey(playerId)) {
            AttributeInstance attackAttr = player.m_21051_(Attributes.f_22281_);
            if (attackAttr != null) {
                double original = ORIGINAL_ATTACK.get(playerId);
                attackAttr.m_22100_(original);
                System.out.println("[技能书] ⚔️ 恢复攻击: " + original);
            }
            // Removing the entry makes the next applyEffects capture the just-restored base as its
            // original.
            ORIGINAL_ATTACK.remove(playerId);
            cleared = true;
        }
        
        // 移除护甲修饰符并恢复原始基础值
        if (ORIGINAL_ARMOR.containsKey(playerId)) {
            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
            if (armorAttr != null) {
                armorAttr.m_22122_().stream()
                    .filter(m -> m.m_22209_().equals(ARMOR_MODIFIER_ID))
                    .findFirst()
                    .ifPresent(armorAttr::m_22130_);
                // 恢复原始基础值
                float original = ORIGINAL_ARMOR.get(playerId);
                armorAttr.m_22100_(original);
                System.out.println("[技能书] 🛡️ 恢复护甲: " + original);
            }
            ORIGINAL_ARMOR.remove(playerId);
            cleared = true;
        }
        
        // 双重保险：确保护甲修饰符被移除
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        // This runs even when no original armor is stored, such as after a restart, so the
        // fixed-ID modifier is removed whenever it is present.
        if (armorAttr != null) {
            armorAttr.m_22122_().stream()
                .filter(m -> m.m_22209_().equals(ARMOR_MODIFIER_ID))
                .findFirst()
                .ifPresent(armorAttr::m_22130_);
        }
        
        // 清除已应用的防御记录
        APPLIED_DEFENSE.remove(playerId);
        
        // 恢复戒指魔法源
        restoreRingMagic(player);
        // 清除存储的点数和加成
        player.getPersistentData().m_128473_("SkillAttackPoints");
        // All four persisted keys are dropped here; applyEffects writes them again when a book is
        // still worn.
        player.getPersistentData().m_128473_("SkillDefensePoints");
        player.getPersistentData().m_128473_("SkillMagicBonus");
        player.getPersistentData().m_128473_("SkillMagicPoints");
        
        if (cleared) {
            System.out.println("[技能书] 🗑️ 清除加成完成");
        }
    }
    
    /**
     * 恢复戒指的原始最大魔法源
     */
    private void restoreRingMagic(Player player) {
        if (player == null) return;
        UUID playerId = player.m_20148_();
        
        List<ItemStack> rings = RingSlotData.getAllRings(player);
        
        for (ItemStack ring : rings) {
            if (ring.m_41619_()) continue;
            if (!BenMoRingHoleManager.isRing(ring)) continue;
            
            String ringUUID = RingSlotData.getRingUUID(ring);
            if (ringUUID == null || ringUUID.isEmpty()) continue;
            
            String key = playerId.toString() + "_" + ringUUID;
            // Only rings with an in-memory entry are restored, and each entry is removed
            // afterwards; other rings keep their current maximum here.
            if (ORIGINAL_RING_MAGIC.containsKey(key)) {
                int originalMax = ORIGINAL_RING_MAGIC.get(key);
                // 恢复原始最大魔法源
                ring.m_41784_().m_128405_("MaxMagicSource", originalMax);
                if (ring.m_41784_().m_128451_("MagicSource") > originalMax) {
                    ring.m_41784_().m_128405_("MagicSource", originalMax);
                }
                ORIGINAL_RING_MAGIC.remove(key);
                System.out.println("[技能书] 💍 恢复戒指魔法: " + originalMax);
            }
        }
    }
    
    /**
     * 查找技能书
     */
    private ItemStack findSkillBook(Player player) {
        // Only slot 0 of the Curios "skillbook" slot type counts, and only if it holds a
        // SkillBookItem. Any exception during the lookup is swallowed and treated as no book,
        // giving the empty stack.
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
            // 忽略
        }
        return ItemStack.f_41583_;
    }
    
    /**
     * 强制刷新加成（用于技能分配后立即生效）
     */
    public void refreshEffects(Player player) {
        if (player == null) return;
        UUID playerId = player.m_20148_();
        
        // Runs the same clear-then-apply sequence as onPlayerTick right away instead of waiting
        // for a tick. If no book is found, only the clear happens and no cache entry is stored.
        System.out.println("[技能书] 🔄 强制刷新加成");
        
        // 清除缓存，强制更新
        CACHED_POINTS.remove(playerId);
        APPLIED_DEFENSE.remove(playerId);
        
        // 清除旧效果
        clearEffects(player);
        
        // 重新应用
        ItemStack book = findSkillBook(player);
        if (!book.m_41619_()) {
            int attackPoints = SkillBookData.getAttackPoints(book);
            int defensePoints = SkillBookData.getDefensePoints(book);
            int magicPoints = SkillBookData.getMagicPoints(book);
            
            applyEffects(player, attackPoints, defensePoints, magicPoints);
            
            // 更新缓存
            CACHED_POINTS.put(playerId, new CachedPoints(attackPoints, defensePoints, magicPoints));
            
            System.out.println("[技能书] ✅ 刷新完成");
        }
    }
    
    /**
     * 获取攻击力加成点数
     */
    public int getAttackPoints(Player player) {
        if (player == null) return 0;
        // Reads persistent data, so the value reflects the last applyEffects and is 0 once
        // clearEffects has removed the key.
        return player.getPersistentData().m_128451_("SkillAttackPoints");
    }
    
    /**
     * 获取魔法加成
     */
    public float getMagicBonus(Player player) {
        if (player == null) return 0f;
        // Returns the stored fraction, for example 0.5 for 50 magic points, or 0 when the key is
        // absent.
        return player.getPersistentData().m_128457_("SkillMagicBonus");
    }
    
    /**
     * 获取魔法点数（加成百分比=点数*1%）
     */
    public int getMagicPoints(Player player) {
        if (player == null) return 0;
        return player.getPersistentData().m_128451_("SkillMagicPoints");
    }
    
    /**
     * 缓存的加成点数结构
     * 存储 [攻击, 防御, 魔法] 点数作为缓存键
     */
    private static class CachedPoints {
        /**
         * Compared field by field in onPlayerTick; any difference triggers a full rebuild.
         */
        final int attack;
        final int defense;
        final int magic;
        
        CachedPoints(int attack, int defense, int magic) {
            this.attack = attack;
            this.defense = defense;
            this.magic = magic;
        }
    }
}
