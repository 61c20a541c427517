/*
 * Routes server-side game events to badge items and to the registered curses, and holds the event
 * logic that does not belong to any single badge. Most handlers first return early on the f_46443_
 * check of the entity's or event's level. They then apply adjustments in a fixed order (skill-book
 * bonuses, numbered curses fetched with CurseManager.getCurseByLevel, badge effects) and finally
 * loop over CurseManager.getAllCurses(), where each curse whose shouldApply passes may react or
 * veto. Block breaking and item spawning share static position sets: onBlockBreak and CurseSilence
 * mark positions, onEntityJoinLevel consumes the marks, and onPlayerTick wipes any leftovers. The
 * origin badge is carried through death, clone and revival in the "OriginBadge" persistent-data
 * tag, and villager discounts are tracked per player UUID in static caches that logout clears.
 */
package com.privitro.apocalypse_ends.badges.curse;

import com.privitro.apocalypse_ends.badges.curse.impl.CurseBloodThirst;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseEnd;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseHeavy;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseRust;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseSilence;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseWeaken;
import com.privitro.apocalypse_ends.items.badge.BumieBadgeItem;
import com.privitro.apocalypse_ends.items.badge.CanshiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.items.badge.FenyongBadgeItem;
import com.privitro.apocalypse_ends.items.badge.GangyiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.MingxiangBadgeItem;
import com.privitro.apocalypse_ends.items.badge.QiyuanBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ShengmingBadgeItem;
import com.privitro.apocalypse_ends.items.badge.YuluoBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ZhigeBadgeItem;
import com.privitro.apocalypse_ends.manager.BuMieTracker;
import com.privitro.apocalypse_ends.manager.PoJieTracker;
import com.privitro.apocalypse_ends.manager.SkillBookManager;
import com.privitro.apocalypse_ends.manager.SubBadgeDataManager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Every handler is an instance method, but the caches they use (TRIPLE_DROP_BLOCKS, lastOfferHash,
 * discountedOfferCache) are static. That state is therefore shared by every instance and every
 * player on the server, so anything one player's event writes is visible to, and can be removed
 * by, another player's event.
 */
public class CurseEventHandler {
    
    // 存储需要掉落3份资源的方块位置（明象徽记）
    private static final Set<BlockPos> TRIPLE_DROP_BLOCKS = new HashSet<>();
    
    /**
     * 玩家Tick事件
     */
    public void onPlayerTick(LivingEvent.LivingTickEvent event) {
        // Only players are handled here; other living entities are dropped before any work is
        // done, and the f_46443_ check on the next line limits the rest to the server side.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if(player.m_9236_().f_46443_)return;
        // 矿石掉落在破坏时同步生成，未被消耗的三倍掉落与缄默拦截标记不保留到之后
        TRIPLE_DROP_BLOCKS.clear();
        // These sets are static and hold positions from every player's block breaks. A tick of any
        // single player therefore wipes the marks of all players, so a mark only counts if its
        // drop spawns before the next player tick.
        CurseSilence.NO_DROP_BLOCKS.clear();
        CurseSilence.ZOMBIE_BLOCKS.clear();
    // ========== 技能书属性加成 ==========
        SkillBookManager.getInstance().applySkillEffects(player);
    
        // ========== 生命徽记：每tick刷新生命上限 ==========
        ShengmingBadgeItem.applyHealthBonus(player);
    
        // ========== 每20tick检查并修复副徽记数据 ==========
        if (player.f_19797_ % 20 == 0) {
            // f_19797_ % 20 == 0 passes when the counter is 0, 20, 40 and so on, so the sub-badge
            // check runs once per twenty ticks instead of every tick.
            SubBadgeDataManager.getInstance().checkAndRepair(player);
        }
    
        // ========== 不灭徽记：被动效果 ==========
        if (player instanceof ServerPlayer serverPlayer) {
            // BumieBadgeItem.tickPlayer takes a ServerPlayer, so it only runs when the pattern
            // match succeeds; a plain Player skips it.
            BumieBadgeItem.tickPlayer(serverPlayer);
        }
    
        // 残式徽记：锁定饥饿
        if (CanshiBadgeItem.shouldApply(player)) {
            // Hunger is locked only while CanshiBadgeItem.shouldApply passes; otherwise the food
            // state is left alone.
            CanshiBadgeItem.lockHunger(player);
        }
    
        // 至歌徽记：检查村民并应用3折优惠
        checkAndApplyVillagerDiscount(player);
    
        // 不灭徽记：保持物品栏
        BumieBadgeItem.applyKeepInventory(player);
    
        if (player instanceof ServerPlayer serverPlayer) {
            // Both trackers take a ServerPlayer and run after applyKeepInventory, so in any tick
            // they see the inventory state that the Bumie badge has already set.
            PoJieTracker.getInstance().tickPlayer(serverPlayer);
            BuMieTracker.getInstance().tickPlayer(serverPlayer);
        }
        
        // 遍历所有怨咒执行 onPlayerTick（无论是否生效都执行）
        for (ICurse curse : CurseManager.getAllCurses()) {
            // 检查怨咒是否应该生效
            if (curse.shouldApply(player)) {
                // shouldApply is evaluated, but both branches call onPlayerTick. Every registered
                // curse therefore ticks for every player, whether or not a curse badge is worn,
                // and each curse must check inside onPlayerTick whether it is active.
                curse.onPlayerTick(player);
            } else {
                // 未生效时同样执行 onPlayerTick
                curse.onPlayerTick(player);
            }
        }
    
        // ========== 逾洛徽记：加速 ==========
        YuluoBadgeItem.applySpeedBonus(player);
    }
    
    /**
     * 投掷物命中事件
     */
    public void onProjectileImpact(ProjectileImpactEvent event) {
        // Runs only when the projectile's level passes the f_46443_ check, so client-side impacts
        // are never intercepted.
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // 残式徽记：拦截投掷物
        boolean handled = CanshiBadgeItem.onProjectileImpact(event);
        // Canceling happens only when CanshiBadgeItem reports that it consumed the impact; for any
        // other impact the event is left as it is.
        if (handled) {
            // 如果已经被处理，阻止正常的命中效果
            event.setCanceled(true);
        }

        
    }
    
    /**
     * 生物受伤事件
     */
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // The damage is changed step by step through event.setAmount, and each step reads the
        // amount left by the step before it. The local 'amount' keeps the original value and is
        // used only in the attack-bonus log line.
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        
        // 【核心】技能书攻击加成 - 攻击者增加伤害
        Player attacker = null;
        // The attacker is resolved in order: m_7639_ if it is a Player, else m_7640_ if it is a
        // Player, else the m_19749_ owner of a Projectile in m_7640_. An arrow shot by a player
        // can therefore still give that player's skill bonus.
        if (source.m_7639_() instanceof Player) {
            attacker = (Player) source.m_7639_();
        } else if (source.m_7640_() instanceof Player) {
            attacker = (Player) source.m_7640_();
        } else if (source.m_7640_() instanceof Projectile) {
            Projectile projectile = (Projectile) source.m_7640_();
            if (projectile.m_19749_() instanceof Player) {
                attacker = (Player) projectile.m_19749_();
            }
        }
        
        if (attacker != null) {
            float attackBonus = SkillBookManager.getInstance().getAttackBonus(attacker);
            if (attackBonus > 0) {
                // The bonus multiplies the current amount; for example 10 damage with an
                // attackBonus of 0.25 becomes 10 × 1.25 = 12.5.
                float newAmount = event.getAmount() * (1.0f + attackBonus);
                event.setAmount(newAmount);
                System.out.println("[技能书] 攻击加成: " + (attackBonus * 100) + "%, 伤害: " + amount + " -> " + newAmount);
            }
        }
        
        // 【核心】技能书防御加成 - 被攻击玩家减少受到的伤害
        if (target instanceof Player) {
            Player victim = (Player) target;
            float defenseBonus = SkillBookManager.getInstance().getDefenseBonus(victim);
            if (defenseBonus > 0) {
                float currentAmount = event.getAmount();
                // Defense is applied to the amount left after the attack bonus; continuing the
                // example, 12.5 with a defenseBonus of 0.2 becomes 12.5 × 0.8 = 10.
                float newAmount = currentAmount * (1.0f - defenseBonus);
                event.setAmount(newAmount);
                System.out.println("[技能书] 防御加成: " + (defenseBonus * 100) + "%, 伤害: " + currentAmount + " -> " + newAmount);
            }
        }
        
        // 等级1怨咒（迟钝）- 修改玩家造成的伤害
        if (attacker != null && CurseManager.hasCurseBadge(attacker)) {
            // Level 1 must be a CurseWeaken for the cast to run. modifyAttackDamage receives the
            // amount after both skill-book steps and returns the replacement, so the curse's
            // result overrides those bonuses rather than stacking next to them.
            ICurse weakenCurse = CurseManager.getCurseByLevel(1);
            if (weakenCurse != null && weakenCurse.shouldApply(attacker)) {
                if (weakenCurse instanceof CurseWeaken) {
                    float modified = ((CurseWeaken) weakenCurse).modifyAttackDamage(target, event.getAmount(), source);
                    event.setAmount(modified);
                }
            }
        }
        
        // 等级2怨咒（重创）- 增加玩家受到的伤害（40%）
        if (target instanceof Player) {
            Player victim = (Player) target;
            if (CurseManager.hasCurseBadge(victim)) {
                ICurse woundCurse = CurseManager.getCurseByLevel(2);
                // The 1.4 factor applies only when m_7640_ is not a Player, so melee hits from
                // other players skip it while mob hits and projectiles get it; for example 10
                // becomes 14.
                if (woundCurse != null && woundCurse.shouldApply(victim)) {
                    // 仅当直接伤害来源不是玩家时生效
                    if (!(source.m_7640_() instanceof Player)) {
                        // 增加40%伤害
                        event.setAmount(event.getAmount() * 1.4f);
                    }
                }
            }
        }
        
        // 遍历所有怨咒执行 onLivingHurt（仅当穿戴怨咒徽章时）
        LivingEntity directAttacker = null;
        // directAttacker is taken only from m_7640_. For a projectile hit it stays null, so the
        // attacker-side curse hooks below do not fire and victim hooks receive null.
        if (source.m_7640_() instanceof LivingEntity) {
            directAttacker = (LivingEntity) source.m_7640_();
        }
        
        // 攻击者穿戴怨咒徽章
        if (directAttacker instanceof Player) {
            Player playerAttacker = (Player) directAttacker;
            if (CurseManager.hasCurseBadge(playerAttacker)) {
                for (ICurse curse : CurseManager.getAllCurses()) {
                    if (curse.shouldApply(playerAttacker)) {
                        // The hooks get a copy of the final amount after every multiplier above.
                        // They cannot change the event's damage through this value.
                        curse.onLivingHurt(target, event.getAmount(), directAttacker);
                    }
                }
            }
        }
        
        // 受害者穿戴怨咒徽章
        if (target instanceof Player) {
            Player victim = (Player) target;
            if (CurseManager.hasCurseBadge(victim)) {
                for (ICurse curse : CurseManager.getAllCurses()) {
                    if (curse.shouldApply(victim)) {
                        // Victim hooks run after the attacker hooks and see the same final amount;
                        // directAttacker may be null here.
                        curse.onPlayerHurt(victim, event.getAmount(), directAttacker);
                    }
                }
            }
        }
    }
    
    /**
     * 生物治疗事件
     */
    public void onLivingHeal(LivingHealEvent event) {
        // Only player heals are handled, and the level check on the next statement limits them to
        // the server.
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        if (player.m_9236_().f_46443_) return;
        
        // 等级3怨咒（血渴）- 处理治疗
        ICurse curse = CurseManager.getCurseByLevel(3);
        if (curse instanceof CurseBloodThirst) {
            CurseBloodThirst bloodThirst = (CurseBloodThirst) curse;
            if (bloodThirst.shouldApply(player)) {
                // The event itself is passed along, so the level 3 curse works on the heal
                // directly instead of returning a value to this handler.
                bloodThirst.onLivingHeal(player, event.getAmount(), event);
            }
        }
    }
    
    /**
     * 玩家攻击伤害事件
     */
    public void onPlayerAttackHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Unlike onLivingHurt, only a Player in m_7640_ counts here, so projectile owners and
        // m_7639_ sources never trigger onPlayerAttack.
        if (!(event.getSource().m_7640_() instanceof Player)) return;
        
        Player player = (Player) event.getSource().m_7640_();
        if (!CurseManager.hasCurseBadge(player)) return;
        if (!(event.getEntity() instanceof LivingEntity)) return;
        
        LivingEntity target = event.getEntity();
        
        // 遍历所有怨咒执行 onPlayerAttack（仅当穿戴怨咒徽章时）
        for (ICurse curse : CurseManager.getAllCurses()) {
            if (curse.shouldApply(player)) {
                curse.onPlayerAttack(player, target);
            }
        }
    }
    
    /**
     * 实体克隆事件（复制起源徽记 NBT）
     */
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        // The clone event supplies both the new player (getEntity) and the old one (getOriginal).
        // Flags are copied from the old player's persistent data before the origin badge is
        // handled.
        if (player.m_9236_().f_46443_) return;                          
        
        ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();
        CompoundTag oldData = oldPlayer.getPersistentData();
        
        // ========== 身印总帐·全局状态跨重生同步 ==========
        if (oldData.m_128471_("HasShenyinZongzhang")) {
            // The flag is copied only when it is true; the new player never has it written as
            // false here.
            player.getPersistentData().m_128379_("HasShenyinZongzhang", true);
        }
    
        // 残留诅咒：跨重生继承总减伤标记
        if (oldData.m_128441_("CurseRemnant_TotalReduction")) {
            float remnantReduction = oldData.m_128457_("CurseRemnant_TotalReduction");
            if (remnantReduction > 0) {
                // Only a positive stored reduction is carried over; a zero or negative value is
                // dropped along with the old player.
                player.getPersistentData().m_128350_("CurseRemnant_TotalReduction", remnantReduction);
            }
        }
    
        // 因死亡重生时重置不灭徽记
        if (event.isWasDeath()) {
            // The Bumie reset runs only for clones caused by death; other clones keep the Bumie
            // state untouched.
            BumieBadgeItem.resetAfterTrueDeath(player);
        }
    
        if (!oldData.m_128441_("OriginBadge")) {
            // Without an "OriginBadge" tag nothing more happens, so the badge steps below always
            // work on a tag saved by onPlayerDeath.
            return;
        }
        
        CompoundTag badgeData = oldData.m_128469_("OriginBadge");
        // The saved tag is parsed back into a stack. If m_41619_ reports it empty, no slot write
        // is tried and the tag goes to the copy path.
        ItemStack badge = ItemStack.m_41712_(badgeData);
        boolean restored = false;
        
        // 尝试把保存的起源徽记直接放回新玩家的饰品栏
        if (!badge.m_41619_()) {
            try {
                net.minecraftforge.common.util.LazyOptional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> optInv = 
                    top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
                if (optInv != null) {
                    java.util.Optional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> invOpt = optInv.resolve();
                    if (invOpt.isPresent()) {
                        top.theillusivec4.curios.api.type.capability.ICuriosItemHandler inv = invOpt.get();
                        java.util.Optional<top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler> handlerOpt = inv.getStacksHandler("badge");
                        if (handlerOpt.isPresent()) {
                            // Slot 0 of the "badge" stacks handler is overwritten outright,
                            // replacing whatever the new player already had there.
                            handlerOpt.get().getStacks().setStackInSlot(0, badge);
                            restored = true;
                            System.out.println("[起源徽记] Clone 恢复成功（死亡前戴着）");
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception leaves restored false, so the badge is not lost: the else branch
                // copies the tag to the new player.
                System.out.println("[起源徽记] Clone 恢复异常：" + e.getMessage());
            }
        }
        
        if (restored) {
            // In both branches the key is removed from the old data, so one saved badge is handed
            // on only once.
            oldData.m_128473_("OriginBadge");
        } else {
            // 恢复失败：把 NBT 复制给新玩家，留待重生时恢复
            player.getPersistentData().m_128365_("OriginBadge", badgeData.m_6426_());
            oldData.m_128473_("OriginBadge");
            System.out.println("[起源徽记] Clone 恢复失败，已复制 NBT 到新玩家等待 onPlayerRespawn 兜底");
        }
    }
    
    /**
     * 玩家死亡事件
     */
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;

        ServerPlayer player = (ServerPlayer) event.getEntity();
        // Players matching m_7500_ or m_5833_ skip all death handling, including the Bumie revive
        // and saving the origin badge.
        if (player.m_7500_() || player.m_5833_()) return;

        // ── 不灭徽记：在任何其他逻辑之前优先处理 ─────────────────────
        // 在这里取消死亡事件并触发原地复活
        if (BumieBadgeItem.shouldApply(player)) {
            // The Bumie check comes first so that a revive can stop the death before any curse
            // death hook or origin-badge saving runs.
            int lives = BumieBadgeItem.getRemainingLives(player);
            if (lives > 0) {
                System.out.println("[不灭徽记] DeathEvent 兜底触发原地复活，剩余命: " + lives);
                // The event is canceled before tryRevive is called, so the death stays canceled
                // even when the revive reports failure and the manual path takes over.
                event.setCanceled(true);

                // ① 先触发复活
                boolean revived = BumieBadgeItem.tryRevive(player);

                if (revived) {
                    // ② 复活成功后才恢复起源徽记
                    restoreOriginBadgeIfMissing(player);

                    // ③ 重置死亡相关字段
                    player.f_20890_ = false;       // dead → false
                    player.f_20919_ = 0;           // deathTime = 0
                    player.isAddedToWorld = true;
                    // These direct field writes undo the death state on the entity itself; the
                    // existing inline notes name each field's role.
                    player.f_146795_ = null;       // removalReason → null

                    // ④ 同步血量到客户端（ServerPlayer 特有）
                    if (player.f_8924_ != null) {
                        // A ClientboundSetHealthPacket built from the three getters is sent over
                        // the f_8924_ connection, and only when that connection is not null.
                        player.f_8924_.m_6846_().m_11268_(new net.minecraft.network.protocol.game.ClientboundSetHealthPacket(
                            player.m_21223_(), player.m_36324_().m_38702_(), player.m_36324_().m_38722_()
                        ));
                    }
                    return;
                } else {
                    // tryRevive 返回 false 时手动救回玩家
                    System.out.println("[不灭徽记] tryRevive 返回 false，手动救回玩家");
                    // Both revive branches return, so the curse death hooks and the origin-badge
                    // save below run only for a true death.
                    BumieBadgeItem.manuallyRevivePlayer(player);
                    return;
                }
            } else {
                // shouldApply=true 但 lives=0：命数已耗尽，走正常死亡
                player.m_213846_(Component.m_237113_("§c§l[不灭徽记] 生命耗尽，你已真正死亡！"));
            }
        }
        // This is reached when the Bumie badge does not apply or has no lives left. Curse death
        // hooks get the curse badge stack and run only if that stack is not empty.
        ItemStack badgeRef = CurseManager.getCurseBadge(player);
        if (!badgeRef.m_41619_()) {
            for (ICurse curse : CurseManager.getAllCurses()) {
                if (curse.shouldApply(player)) {
                    curse.onPlayerDeath(player, badgeRef);
                }
            }
        }

        // ── 起源徽记：从饰品栏取出并保存到 NBT ──────────────────
        try {
            net.minecraftforge.common.util.LazyOptional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> optInv =
                top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                java.util.Optional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    top.theillusivec4.curios.api.type.capability.ICuriosItemHandler inv = invOpt.get();
                    java.util.Optional<top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler> handlerOpt =
                        inv.getStacksHandler("badge");
                    if (handlerOpt.isPresent()) {
                        top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler handler = handlerOpt.get();
                        // Only slot 0 of the "badge" handler is inspected, and only a stack that
                        // is a EmberExtinguishingDivineLightSigilOfOrigin is saved.
                        ItemStack badge = handler.getStacks().getStackInSlot(0);
                        if (!badge.m_41619_() && badge.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                            // initBadge runs on the stack before it is written with m_41739_, so
                            // the saved tag holds the initialized badge data that onPlayerClone
                            // later parses.
                            com.privitro.apocalypse_ends.badges.BadgeData.initBadge(badge);
                            net.minecraft.nbt.CompoundTag playerData = player.getPersistentData();
                            net.minecraft.nbt.CompoundTag badgeNbt = new net.minecraft.nbt.CompoundTag();
                            badge.m_41739_(badgeNbt);
                            playerData.m_128365_("OriginBadge", badgeNbt);
                            // After saving, the slot is emptied, so until a clone or revive
                            // restores it the badge exists only as the "OriginBadge" tag.
                            handler.getStacks().setStackInSlot(0, ItemStack.f_41583_);
                            System.out.println("[起源徽记] 已从饰品栏取出保存到 NBT（防止掉落）");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the death itself continues either way.
            e.printStackTrace();
        }
    }
    
    /**
     * 复活后若饰品栏没有起源徽记，依次尝试从背包和 NBT 备份恢复到饰品栏。
     */
    private static void restoreOriginBadgeIfMissing(ServerPlayer player) {
        // A null player or a level failing the f_46443_ check returns at once. Every missing
        // capability layer below also returns quietly, without reaching the warning.
        if (player == null || player.m_9236_().f_46443_) return;
        try {
            net.minecraftforge.common.util.LazyOptional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> optInv =
                top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
            if (optInv == null) return;
            java.util.Optional<top.theillusivec4.curios.api.type.capability.ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt.isEmpty()) return;

            top.theillusivec4.curios.api.type.capability.ICuriosItemHandler inv = invOpt.get();
            java.util.Optional<top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler> handlerOpt =
                inv.getStacksHandler("badge");
            if (handlerOpt.isEmpty()) return;

            top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler handler = handlerOpt.get();

            // ① 饰品栏有徽章 → 正常，不需要恢复
            ItemStack curioBadge = handler.getStacks().getStackInSlot(0);
            // A badge already in slot 0 means nothing is missing, and neither the inventory nor
            // the saved tag is touched.
            if (!curioBadge.m_41619_() && curioBadge.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return;
            }

            // ② 饰品栏无徽章 → 尝试从背包恢复
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                    handler.getStacks().setStackInSlot(0, stack.m_41777_());
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    System.out.println("[起源徽记] 复活后从背包恢复到饰品栏");
                    return;
                }
            }

            // ③ 背包也没有 → 尝试直接从 NBT 备份恢复
            net.minecraft.nbt.CompoundTag persistentData = player.getPersistentData();
            if (persistentData.m_128441_("OriginBadge")) {
                net.minecraft.nbt.CompoundTag badgeData = persistentData.m_128469_("OriginBadge");
                // Fallback when neither the slot nor the inventory has the badge: the tag saved by
                // onPlayerDeath is parsed, and it is placed in the slot only if it is a
                // EmberExtinguishingDivineLightSigilOfOrigin.
                ItemStack restored = ItemStack.m_41712_(badgeData);
                if (!restored.m_41619_() && restored.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                    handler.getStacks().setStackInSlot(0, restored);
                    System.out.println("[起源徽记] 复活后从NBT备份恢复到饰品栏");
                }
                // The tag is removed once it has been read, whatever the parse produced, so it can
                // be used only once.
                persistentData.m_128473_("OriginBadge");
                if (!restored.m_41619_()) return; // 成功恢复
            }

            // Reached when no source gave a badge, including an empty parse of the saved tag.
            System.out.println("[起源徽记] ⚠ 复活后未找到起源徽记，无法恢复！");

        } catch (Exception e) {
            System.err.println("[起源徽记] restoreOriginBadgeIfMissing 出错: " + e.getMessage());
        }
    }
    
    /**
     * 采掘速度事件：钝重怨咒降低采集速度
     */
    public void onBlockBreakSpeed(PlayerEvent.BreakSpeed event) {
        // 检查 player 是否为 null
        Player player = event.getEntity();
        // The event may carry no player, so null is handled before the level check.
        if (player == null) return;
        if(player.m_9236_().f_46443_)return;
        
        // 钝重怨咒：按倍率降低采集速度
        ICurse heavyCurse = CurseManager.getCurseByLevel(6);
        if (!(heavyCurse instanceof CurseHeavy)) return;
        
        CurseHeavy curseHeavy = (CurseHeavy) heavyCurse;
        // Nothing changes unless level 6 is a CurseHeavy and its own mining-speed check passes for
        // this player.
        if (!curseHeavy.shouldApplyMiningSpeedReduction(player)) return;
        
        float originalSpeed = event.getNewSpeed();
        float multiplier = curseHeavy.getMiningSpeedMultiplier(player);
        // The multiplier scales the speed the event already holds; for example 8.0 with a
        // multiplier of 0.5 becomes 4.0.
        float newSpeed = originalSpeed * multiplier;
        
        event.setNewSpeed(newSpeed);
    }
    
    /**
     * 方块破坏事件
     * 穿戴明象徽记时标记矿石三倍掉落；否则交由缄默怨咒及各怨咒处理
     */
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // The player is used without a null check here, unlike onBlockBreakSpeed.
        if(player.m_9236_().f_46443_)return;

        net.minecraft.world.level.block.state.BlockState state = event.getState();

        if (MingxiangBadgeItem.shouldApply(player)) {
            // A position is marked only when the block passes CurseSilence.isOreBlock and
            // shouldTripleDrop passes. The return after the check means Mingxiang wearers skip all
            // curse break logic, for ore and non-ore blocks alike.
            if (CurseSilence.isOreBlock(state) && MingxiangBadgeItem.shouldTripleDrop()) {
                TRIPLE_DROP_BLOCKS.add(event.getPos());
            }
            return;
        }

        if (!CurseManager.hasCurseBadge(player)) return;

        applyDurabilityDrain(player);

        ICurse silenceCurse = CurseManager.getCurseByLevel(9);
        if (silenceCurse instanceof CurseSilence) {
            CurseSilence curseSilence = (CurseSilence) silenceCurse;
            // A false result from the silence curse ends handling without canceling the break, and
            // the other curses' onBlockBreak is then never called.
            boolean handled = curseSilence.handleBlockBreak(player, state, event);
            if (!handled) return;
        }

        for (ICurse curse : CurseManager.getAllCurses()) {
            if (curse.shouldApply(player)) {
                // The first active curse that returns false cancels the break, and any curses
                // after it are not consulted.
                if (!curse.onBlockBreak(player)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
    
    /**
     * 判断是否是矿石方块
     */
    private boolean isOreBlock(net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.Block block = state.m_60734_();
        String blockName = BuiltInRegistries.f_256975_.m_7981_(block).m_135815_();
        
        return blockName.contains("ore") || 
               blockName.contains("_ore") ||
               block == net.minecraft.world.level.block.Blocks.f_50722_ ||
               block == net.minecraft.world.level.block.Blocks.f_49998_ ||
               block == net.minecraft.world.level.block.Blocks.f_50331_ ||
               block == net.minecraft.world.level.block.Blocks.f_49997_ ||
               block == net.minecraft.world.level.block.Blocks.f_49996_ ||
               block == net.minecraft.world.level.block.Blocks.f_49995_ ||
               block == net.minecraft.world.level.block.Blocks.f_50173_ ||
               block == net.minecraft.world.level.block.Blocks.f_50059_ ||
               block == net.minecraft.world.level.block.Blocks.f_50089_ ||
               block == net.minecraft.world.level.block.Blocks.f_50264_ ||
               block == net.minecraft.world.level.block.Blocks.f_152469_ ||
               block == net.minecraft.world.level.block.Blocks.f_152468_ ||
               block == net.minecraft.world.level.block.Blocks.f_152467_ ||
               block == net.minecraft.world.level.block.Blocks.f_152473_ ||
               block == net.minecraft.world.level.block.Blocks.f_152472_ ||
               block == net.minecraft.world.level.block.Blocks.f_152474_ ||
               block == net.minecraft.world.level.block.Blocks.f_152479_;
    }
    
    /**
     * 物品实体加入世界：处理矿石三倍掉落，并拦截缄默怨咒标记位置的掉落
     */
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only item entities joining a server-side level are checked against the mark sets.
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ItemEntity)) return;
        ItemEntity itemEntity = (ItemEntity) event.getEntity();
        
        // 防止递归：不处理额外生成的物品
        if (itemEntity.getPersistentData().m_128471_("TripleDropExtra")) {
            // The extra copies spawned below join the level and come back through this handler;
            // this tag stops them from being tripled again.
            return;
        }

        // 不处理标记为方块僵尸掉落的物品
        if (itemEntity.getPersistentData().m_128471_("BlockZombieDrop")) {
            // Items tagged as block-zombie drops are never tripled and never caught by the silence
            // marks.
            return;
        }

        net.minecraft.core.BlockPos pos = itemEntity.m_20183_();

        // 处理三倍掉落
        if (!TRIPLE_DROP_BLOCKS.isEmpty()) {
            for (net.minecraft.core.BlockPos markedPos : TRIPLE_DROP_BLOCKS) {
                // 相邻范围内也算匹配
                if (pos.equals(markedPos) || pos.m_123331_(markedPos) <= 1.0) {
                    ItemStack stack = itemEntity.m_32055_().m_41777_();
                    // 生成2份额外物品
                    for (int i = 0; i < 2; i++) {
                        ItemStack extra = stack.m_41777_();
                        ItemEntity extraEntity = new ItemEntity(
                            event.getLevel(),
                            itemEntity.m_20185_() + (i - 0.5) * 0.5,
                            itemEntity.m_20186_(),
                            itemEntity.m_20189_() + (i - 0.5) * 0.5,
                            extra
                        );
                        extraEntity.getPersistentData().m_128379_("TripleDropExtra", true);
                        extraEntity.m_32060_(); // 立即可拾取
                        event.getLevel().m_7967_(extraEntity);
                    }
                    // The mark is removed after its first matching item, so a block that spawns
                    // several item entities has only the first one tripled. The break right after
                    // the remove keeps the loop from going on over the changed set.
                    TRIPLE_DROP_BLOCKS.remove(markedPos);
                    break;
                }
            }
        }

        // 缄默怨咒 - 拦截方块掉落
        boolean shouldRemove = false;
        net.minecraft.core.BlockPos matchedPos = null;
        
        // Each matching item uses up one silence mark; other marks stay for later items until the
        // next player tick clears them.
        if (!CurseSilence.NO_DROP_BLOCKS.isEmpty()) {
            for (net.minecraft.core.BlockPos markedPos : CurseSilence.NO_DROP_BLOCKS) {
                // 相邻范围内也算匹配
                if (pos.equals(markedPos) || pos.m_123331_(markedPos) <= 1.0) {
                    shouldRemove = true;
                    matchedPos = markedPos;
                    break;
                }
            }
            if (shouldRemove) {
                // 从列表中移除，而不是清空整个列表
                CurseSilence.NO_DROP_BLOCKS.remove(matchedPos);
            }
        }

        // 拦截方块僵尸相关位置的掉落
        if (!shouldRemove && !CurseSilence.ZOMBIE_BLOCKS.isEmpty()) {
            for (net.minecraft.core.BlockPos markedPos : CurseSilence.ZOMBIE_BLOCKS) {
                // 相邻范围内也算匹配
                if (pos.equals(markedPos) || pos.m_123331_(markedPos) <= 1.0) {
                    shouldRemove = true;
                    matchedPos = markedPos;
                    break;
                }
            }
            if (shouldRemove) {
                // 从列表中移除
                CurseSilence.ZOMBIE_BLOCKS.remove(matchedPos);
            }
        }
        
        // 取消并移除被拦截的掉落物
        if (shouldRemove) {
            // The entity is both canceled from joining and discarded, so the stack is removed from
            // the world.
            event.setCanceled(true);
            itemEntity.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
            itemEntity.m_146870_();
            System.out.println("[忆痕·缄默] EntityJoinLevelEvent 兜底拦截掉落: " + matchedPos);
        }
    }
    
    /**
     * 至歌徽记：村民交易价格降为原价的30%（3折，向上取整，至少为1）
     */
    // 记录上次的交易内容哈希，用于检测刷新
    private static final java.util.Map<java.util.UUID, Integer> lastOfferHash = new java.util.HashMap<>();
    
    /**
     * Called every tick from onPlayerTick. It compares a hash of the open merchant's offers with
     * the last hash stored for this player in lastOfferHash, and discounts again only when the
     * hash has changed, which is how a trade refresh is noticed.
     */
    private void checkAndApplyVillagerDiscount(Player player) {
        if (!ZhigeBadgeItem.shouldApply(player)) {
            return;
        }
        
        // The discount works only while the player's open menu (f_36096_) is a MerchantMenu.
        if (!(player.f_36096_ instanceof MerchantMenu)) return;

        MerchantMenu menu = (MerchantMenu) player.f_36096_;
        MerchantOffers offers = menu.m_40075_();
        // Offers that are null or empty leave the stored hash unchanged.
        if (offers == null || offers.isEmpty()) return;

        // 生成当前交易内容的哈希值
        int currentHash = calculateOfferHash(offers);
        
        java.util.UUID playerId = player.m_20148_();
        Integer lastHash = lastOfferHash.get(playerId);
        
        // 如果哈希变化了，说明村民刷新了交易
        if (lastHash == null || lastHash != currentHash) {
            // 清理该玩家所有旧的优惠记录
            String playerIdStr = playerId.toString();
            // On a hash change, every cache key starting with this player's "uuid_" prefix is
            // dropped, so the changed offers can be discounted from scratch.
            discountedOfferCache.removeIf(key -> key.startsWith(playerIdStr + "_"));
            
            // 重新应用优惠
            applyDiscountToMerchant(menu, player);
            // After discounting, the hash of the already discounted offers is stored, so on the
            // next tick the hash matches and no second discount is applied.
            menu.m_38946_();

            // 记录优惠后的哈希，避免已降价的交易被再次折价
            lastOfferHash.put(playerId, calculateOfferHash(offers));
        }
    }

    /**
     * 计算交易内容的哈希值（用于检测村民刷新）
     */
    private int calculateOfferHash(MerchantOffers offers) {
        // Folds each offer into a running hash as hash = 31 × hash + part, for three parts in
        // turn: the result item's registry id string hash, the result count and the costA count.
        // costB is not included, so a change only in costB does not count as a refresh. An offer
        // that throws is skipped and adds nothing.
        int hash = 0;
        for (MerchantOffer offer : offers) {
            try {
                ItemStack result = offer.m_45368_();
                ItemStack costA = offer.m_45352_();
                
                hash = 31 * hash + BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()).toString().hashCode();
                hash = 31 * hash + result.m_41613_();
                hash = 31 * hash + costA.m_41613_();
            } catch (Exception e) {
                // 忽略异常
            }
        }
        return hash;
    }

    /**
     * 打开商人界面事件
     * @param event 打开容器事件
     */
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        Player player = event.getEntity();
        // Client-side opens and players whose Zhige badge does not apply leave the menu untouched.
        if (player.m_9236_().f_46443_) return;
        if (!ZhigeBadgeItem.shouldApply(player))return;

        if (event.getContainer() instanceof MerchantMenu) {
            MerchantMenu menu = (MerchantMenu) event.getContainer();

            // 记录当前交易内容哈希（防止误判）
            MerchantOffers offers = menu.m_40075_();
            if (offers != null && !offers.isEmpty()) {
                // The pre-discount hash is stored at once, so the per-tick check sees no change
                // while the discount waits in the server queue and does not discount on its own
                // first.
                int hash = calculateOfferHash(offers);
                lastOfferHash.put(player.m_20148_(), hash);
            }

            if (player.m_20194_() != null) {
                // The discount is queued with the server's execute rather than applied inside the
                // open event, and it needs a non-null m_20194_.
                player.m_20194_().execute(() -> {
                    applyDiscountToMerchant(menu, player);
                    menu.m_38946_();
                    // 记录优惠后的哈希，避免下一tick再次折价
                    MerchantOffers discounted = menu.m_40075_();
                    if (discounted != null && !discounted.isEmpty()) {
                        // The post-discount hash replaces the one stored at open, for the same
                        // reason as in checkAndApplyVillagerDiscount.
                        lastOfferHash.put(player.m_20148_(), calculateOfferHash(discounted));
                    }
                });
            }
        }
    }

    
    // 优惠记录缓存
    private static final java.util.Set<String> discountedOffers = new java.util.HashSet<>();
    /**
     * Keys are built by generateOfferKey and begin with the player's UUID string, which lets a
     * player's entries be removed by prefix on refresh or logout.
     */
    private static final java.util.Set<String> discountedOfferCache = new java.util.HashSet<>();
    
    /**
     * 应用3折优惠到商人的所有交易（增量更新版本）
     */
    private void applyDiscountToMerchant(MerchantMenu menu, Player player) {
        try {
            MerchantOffers offers = menu.m_40075_();
            // An empty or null offer list returns before any key is built.
            if (offers == null || offers.isEmpty()) return;

            String playerId = player.m_20148_().toString();

            for (int i = 0; i < offers.size(); i++) {
                // An offer is skipped when its key is null (an exception during key building) or
                // already cached, so a trade already discounted for this player is not reduced
                // again.
                MerchantOffer offer = offers.get(i);
                
                // 生成交易的缓存键
                String offerKey = generateOfferKey(offer, playerId);
                
                // 如果已经优惠过，跳过
                if (offerKey == null || discountedOfferCache.contains(offerKey)) {
                    continue;
                }
                
                // 【定死30%】直接乘以0.3，使用ceil向上取整
                // 例如：原价9个 → 9*0.3=2.7 → ceil=3个
                ItemStack costA = offer.m_45352_();
                if (!costA.m_41619_()) {
                    int originalCount = costA.m_41613_();
                    // For example 9 → ceil(2.7) = 3, 5 → ceil(1.5) = 2, and 1 → ceil(0.3) = 1.
                    // Math.max keeps the result at least 1, so a cost never drops to zero.
                    int discountedCount = Math.max(1, (int) Math.ceil(originalCount * 0.3)); // 定死30%
                    costA.m_41764_(discountedCount);
                }

                ItemStack costB = offer.m_45364_();
                if (!costB.m_41619_()) {
                    int originalCount = costB.m_41613_();
                    // costB follows the same rule and is changed only when it is not empty.
                    int discountedCount = Math.max(1, (int) Math.ceil(originalCount * 0.3)); // 定死30%
                    costB.m_41764_(discountedCount);
                }
                
                // 标记该交易已优惠（同时记录优惠后的键）
                discountedOfferCache.add(offerKey);
                // The key is built again after the counts changed, so the cache holds both the
                // original key (costA 9) and the discounted key (costA 3). A later pass that meets
                // the discounted offer finds its key and leaves it alone.
                discountedOfferCache.add(generateOfferKey(offer, playerId));
            }

            // m_38946_ is called on the menu once after all offers have been changed.
            menu.m_38946_();

        } catch (Exception e) {
            // 忽略异常
        }
    }
    
    /**
     * 生成交易的唯一键（基于物品内容，而非对象引用）
     */
    private String generateOfferKey(MerchantOffer offer, String playerId) {
        // The key has the form uuid_costAId_costACount_costB_resultId, where costB is "null" when
        // empty or else costBId_costBCount. It depends on item ids and counts only, not on object
        // identity.
        try {
            ItemStack costA = offer.m_45352_();
            ItemStack costB = offer.m_45364_();
            ItemStack result = offer.m_45368_();
            
            // 生成基于物品ID和数量的哈希键
            return playerId + "_" + 
                   BuiltInRegistries.f_257033_.m_7981_(costA.m_41720_()).toString() + "_" +
                   costA.m_41613_() + "_" +
                   (costB.m_41619_() ? "null" : BuiltInRegistries.f_257033_.m_7981_(costB.m_41720_()).toString() + "_" + costB.m_41613_()) + "_" +
                   BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()).toString();
        } catch (Exception e) {
            // A null key makes applyDiscountToMerchant skip that offer.
            return null;
        }
    }
    
    /**
     * 玩家登出事件 - 清理缓存
     */
    public void onPlayerLoggedOut(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = event.getEntity();

        // 清理该玩家的所有缓存记录
        String playerId = player.m_20148_().toString();
        // Cache and hash cleanup runs for every logging-out player, before the curse-badge check,
        // so discount state never outlives the session.
        discountedOfferCache.removeIf(key -> key.startsWith(playerId + "_"));
        
        // 清理哈希记录
        lastOfferHash.remove(player.m_20148_());

        // Curse logout hooks run only for wearers of a curse badge, and only for curses whose
        // shouldApply passes.
        if (!CurseManager.hasCurseBadge(player)) return;

        // 遍历所有怨咒执行 onPlayerLoggedOut（仅当穿戴怨咒徽章时）
        for (ICurse curse : CurseManager.getAllCurses()) {
            if (curse.shouldApply(player)) {
                curse.onPlayerLoggedOut(player);
            }
        }
    }
    
    /**
     * 生物掉落事件：处理方块僵尸掉落与缄默怨咒的无掉落
     * 注意：这是针对生物死亡的掉落事件，不是玩家死亡
     */
    public void onLivingDrops(net.minecraftforge.event.entity.living.LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Handles three cases in order: BlockZombieEntity deaths, zombies carrying a "BlockToDrop"
        // tag, and player kills under the silence curse.
        if (entity.m_9236_().f_46443_) return;
        
        // 【方块僵尸】方块僵尸死亡时清空默认掉落
        if (entity instanceof com.privitro.apocalypse_ends.entities.BlockZombieEntity) {
            // 取消默认掉落（清空原有掉落）
            if (!event.getDrops().isEmpty()) {
                // A BlockZombieEntity's drop list is cleared, and the return skips all later drop
                // logic for it.
                event.getDrops().clear();
            }
            return;
        }
        
        // 【方块僵尸】普通僵尸死亡时掉落标记的方块
        if (entity instanceof net.minecraft.world.entity.monster.Zombie zombie) {
            var persistentData = zombie.getPersistentData();
            // The block id and the count come from the zombie's persistent data; the drop only
            // happens if the id resolves.
            if (persistentData.m_128441_("BlockToDrop")) {
                String blockId = persistentData.m_128461_("BlockToDrop");
                int count = persistentData.m_128451_("BlockCount");
                
                try {
                    var block = BuiltInRegistries.f_256975_.m_7745_(
                        new net.minecraft.resources.ResourceLocation(blockId)
                    );
                    // The registry lookup result must be non-null and different from f_50016_.
                    // Otherwise nothing is replaced and the code goes on to the player-kill
                    // checks.
                    if (block != null && block != net.minecraft.world.level.block.Blocks.f_50016_) {
                        // 清空原有掉落，改为掉落对应方块
                        net.minecraft.world.item.ItemStack dropStack = new net.minecraft.world.item.ItemStack(block, count);
                        // Existing drops are cleared before the block stack is added, so the
                        // tagged block replaces them rather than adding to them.
                        event.getDrops().clear();
                        event.getDrops().add(new net.minecraft.world.entity.item.ItemEntity(
                            entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), dropStack
                        ));
                        
                        // 主手物品一并掉落，并清空主手
                        var mainHand = zombie.m_21205_();
                        if (!mainHand.m_41619_()) {
                            event.getDrops().add(new net.minecraft.world.entity.item.ItemEntity(
                                entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), mainHand.m_41777_()
                            ));
                            // The main-hand stack is dropped as a copy and the hand then set to
                            // empty, so the stack leaves the zombie only through this drop.
                            zombie.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,
                                net.minecraft.world.item.ItemStack.f_41583_);
                        }
                        System.out.println("[方块僵尸] 100%掉落方块: " + blockId);
                        // After a block drop, the curse logic for the killer is skipped.
                        return;
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        }


        
        DamageSource source = event.getSource();
        // Only a Player in m_7639_ counts as the killer here.
        if (!(source.m_7639_() instanceof Player)) return;
        
        Player player = (Player) source.m_7639_();
        
        // 穿戴明象徽记时不受怨咒影响
        if (MingxiangBadgeItem.shouldApply(player)) {
            // Mingxiang wearers are exempt from every curse effect on mob drops.
            return;
        }
        
        // 检查是否穿戴怨咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }
        
        // 锈蚀怨咒
        ItemStack weapon = player.m_21205_();
        if (!weapon.m_41619_() && weapon.m_41763_()) {
            ICurse rustCurse = CurseManager.getCurseByLevel(5);
            if (rustCurse instanceof CurseRust) {
                CurseRust curseRust = (CurseRust) rustCurse;
            }
        }

        // 缄默怨咒 - 无掉落
        ICurse silenceCurse = CurseManager.getCurseByLevel(9);
        if (silenceCurse instanceof CurseSilence) {
            CurseSilence curseSilence = (CurseSilence) silenceCurse;
            // The silence curse clears the whole drop list when shouldPreventMobDrop passes and
            // messages the killer for each such kill.
            if (curseSilence.shouldPreventMobDrop()) {
                // 取消普通掉落物品（武器、盔甲等）
                event.getDrops().clear();
                player.m_213846_(Component.m_237113_("§7[忆痕·缄默] §8怪物的战利品消散了..."));
            }
        }

    }
    
    /**
     * 击杀生物获得经验事件 - 缄默怨咒：无经验
     */
    public void onLivingExperienceDrop(net.minecraftforge.event.entity.living.LivingExperienceDropEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        
        // Experience is affected only when there is an attacking player.
        if (event.getAttackingPlayer() == null) return;
        Player player = event.getAttackingPlayer();
        
        // 穿戴明象徽记时不受怨咒影响
        if (MingxiangBadgeItem.shouldApply(player)) {
            return;
        }
        
        // 检查是否穿戴怨咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }
        
        // 缄默怨咒 - 无经验
        ICurse silenceCurse = CurseManager.getCurseByLevel(9);
        if (silenceCurse instanceof CurseSilence) {
            CurseSilence curseSilence = (CurseSilence) silenceCurse;
            if (curseSilence.shouldPreventMobDrop()) {
                // Setting the dropped experience to 0 removes it completely, and the killer is
                // told for each kill.
                event.setDroppedExperience(0);
                player.m_213846_(Component.m_237113_("§7[忆痕·缄默] §8怪物的经验消散了..."));
            }
        }
    }
    
    /**
     * 右键点击方块事件
     */
    public void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Right-click handling is limited to the server and to curse-badge wearers.
        if (player.m_9236_().f_46443_) return;
        
        // 检查是否穿戴怨咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }
        
        // 获取方块状态
        // 遍历所有怨咒执行 onRightClickBlock（仅当穿戴怨咒徽章时）
        Object blockState = event.getLevel().m_8055_(event.getPos());
        // The block state from m_8055_ is passed as an Object, so each curse casts it as needed.
        for (ICurse curse : CurseManager.getAllCurses()) {
            if (curse.shouldApply(player)) {
                // The first active curse that returns false cancels the interaction, and the
                // curses after it are skipped.
                if (!curse.onRightClickBlock(player, blockState)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
    
    /**
     * 右键使用物品事件
     */
    public void onRightClickItem(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        
        // 检查是否穿戴怨咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }
        
    }
    
    /**
     * 与实体交互事件
     */
    public void onEntityInteract(net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        
        // 检查是否穿戴怨咒徽记
        if (!CurseManager.hasCurseBadge(player)) {
            return;
        }
        
        // 遍历所有怨咒执行 onEntityInteract（仅当穿戴怨咒徽章时）
        for (ICurse curse : CurseManager.getAllCurses()) {
            // Same veto rule as block clicks: any active curse returning false cancels the entity
            // interaction.
            if (curse.shouldApply(player)) {
                if (!curse.onEntityInteract(player)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
    }
    
    /**
     * 耐久消耗：目前仅做服务端玩家检查
     */
    private void applyDurabilityDrain(Player player) {
        if (player.m_9236_().f_46443_) return;
        
        if (!(player instanceof ServerPlayer)) return;
    }

    
    // ========== 焚涌徽记事件处理 ==========

    /**
     * 玩家攻击伤害事件 - 焚涌徽记核心效果
     * 每次攻击都可能触发焚焰
     */
    public void onFenyongAttack(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // 仅处理玩家作为攻击者的情况
        Player player = null;

        // The player is resolved by precedence: a Player in m_7640_, then the owner of a
        // Projectile in m_7640_, and finally m_7639_ only if nothing was found.
        if (event.getSource().m_7640_() instanceof Player) {
            player = (Player) event.getSource().m_7640_();
        }
        if (event.getSource().m_7640_() instanceof Projectile projectile) {
            if (projectile.m_19749_() instanceof Player) {
                player = (Player) projectile.m_19749_();
            }
        }

        
        if (event.getSource().m_7639_() instanceof Player && player == null) {
            player = (Player) event.getSource().m_7639_();
        }
        
        if (player == null) return;
        
        // 检查是否佩戴焚涌徽记
        if (!FenyongBadgeItem.hasFenyongBadgeInSlots(player)) return;
        
        // 获取目标实体
        LivingEntity target = event.getEntity();
        // A target that is null or fails m_6084_ is skipped, so an effect is never applied to it.
        if (target == null || !target.m_6084_()) return;
        
        // 如果伤害事件已被取消，不再处理
        if (event.isCanceled()) return;
        
        // 尝试触发焚焰
        boolean triggered = FenyongBadgeItem.applyFenyongEffect(player, target, event.getAmount(), event.getSource());
        
        // A successful trigger cancels the whole original hit, so the Fenyong effect takes the
        // place of the normal damage.
        if (triggered) {
            // 触发成功，取消原始伤害
            event.setCanceled(true);
        }
    }

    // ==================== 刚毅徽记事件监听 ====================
    
    /**
     * 刚毅徽记：伤害上限
     */
    public void onGangyiDamageCap(LivingHurtEvent event) {
        // Handles only hits on players wearing the Gangyi badge, and only events that are not yet
        // canceled.
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // 仅处理玩家被攻击的情况
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        
        // 检查是否佩戴刚毅徽记
        if (!GangyiBadgeItem.shouldApply(player)) return;
        
        // 在伤害应用前检查上限
        if (event.isCanceled()) return;
        
        float original = event.getAmount();
        // applyDamageCap returns the amount to use; the event changes only when that value differs
        // from the original.
        float capped = GangyiBadgeItem.applyDamageCap(player, original);
        
        if (capped != original) {
            event.setAmount(capped);
            // 广播受伤实体事件
            if (!player.m_9236_().f_46443_) {
                // m_7605_ with byte 2 is called only when the cap changed the damage.
                player.m_9236_().m_7605_(player, (byte) 2);
            }
        }
    }
    
    // ========== 生命徽记处理 ==========
    
    /**
     * 生命徽记：最大生命值增加
     * 在玩家tick时持续应用生命值加成
     * 
     * @param event 生物Tick事件
     */
    public void onShengmingHealthBoost(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        // Health is boosted only when a Shengming badge is found in the slots, and only on the
        // server.
        if (player.m_9236_().f_46443_) return;
        
        // 检查是否穿戴生命徽记
        if (ShengmingBadgeItem.hasShengmingBadgeInSlots(player)) {
            // 应用生命值加成
            ShengmingBadgeItem.applyHealthBonus(player);
        }
    }
    
    // ========== 逾洛徽记处理 ==========
    
    /**
     * 逾洛徽记：减伤效果
     * 在玩家即将受到伤害时应用减伤
     * 
     * @param event 受伤事件
     */
    public void onYuluoDamageResistance(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // 仅处理玩家被攻击的情况
        if (!(event.getEntity() instanceof Player)) return;
        
        Player player = (Player) event.getEntity();
        
        // 检查是否穿戴逾洛徽记
        if (!YuluoBadgeItem.shouldApply(player)) return;
        
        // 在伤害应用前检查
        if (event.isCanceled()) return;
        
        // 应用减伤
        float resistance = YuluoBadgeItem.getDamageResistance(player);
        // The resistance scales the current amount; for example 10 damage with 0.3 resistance
        // becomes 10 × 0.7 = 7.
        if (resistance > 0) {
            float damage = event.getAmount();
            event.setAmount(damage * (1.0f - resistance));
        }
    }
    
    /**
     * 逾洛徽记：增伤效果
     * 在玩家造成伤害时应用增伤
     * 
     * @param event 受伤事件
     */
    public void onYuluoDamageAmplify(LivingHurtEvent event) {
        // Canceled events are skipped before any attacker is resolved.
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // 检查是否被取消
        if (event.isCanceled()) return;
        
        // 仅处理玩家攻击的情况
        Player player = null;
        
        // 获取玩家（直接攻击者或投射物的主人）
        if (event.getSource().m_7640_() instanceof Player) {
            player = (Player) event.getSource().m_7640_();
        }
        // A projectile owner overrides a Player found in m_7640_, and m_7639_ is used only when
        // neither applied.
        if (event.getSource().m_7640_() instanceof Projectile) {
            Projectile projectile = (Projectile) event.getSource().m_7640_();
            if (projectile.m_19749_() instanceof Player) {
                player = (Player) projectile.m_19749_();
            }
        }
        
        if (event.getSource().m_7639_() instanceof Player && player == null) {
            player = (Player) event.getSource().m_7639_();
        }
        
        if (player == null) return;
        
        // 检查是否穿戴逾洛徽记
        if (!YuluoBadgeItem.shouldApply(player)) return;
        
        // 应用增伤
        float amplify = YuluoBadgeItem.getDamageAmplify(player);
        if (amplify > 0) {
            float damage = event.getAmount();
            // The amplify value scales the current amount; for example 10 with 0.5 becomes 15.
            event.setAmount(damage * (1.0f + amplify));
        }
    }
    
    // ========== 起元徽记处理 ==========
    
    /**
     * 起元徽记：无敌状态
     * 在玩家即将受到伤害时判断是否免疫
     * 
     * @param event 受伤事件
     */
    public void onQiyuanInvincibility(LivingHurtEvent event) {
        // Applies only to non-canceled hits on players wearing the Qiyuan badge, and needs level
        // 12 to be a CurseEnd.
        if (event.getEntity().m_9236_().f_46443_) return;
        
        // 仅处理玩家被攻击的情况
        if (!(event.getEntity() instanceof Player)) return;
        
        // 如果伤害事件已被取消，不再处理
        if (event.isCanceled()) return;
        
        Player player = (Player) event.getEntity();
        
        // 检查是否穿戴起元徽记
        if (!QiyuanBadgeItem.shouldApply(player)) return;
        
        // 获取等级12的怨咒
        ICurse endCurse = CurseManager.getCurseByLevel(12);
        if (!(endCurse instanceof CurseEnd)) return;
        
        CurseEnd curseEnd = (CurseEnd) endCurse;
        
        // 调用受伤害事件处理，触发无敌判定
        boolean wasInvincible = curseEnd.isInvincible(player);
        // isInvincible is read before onPlayerHurt runs, so only the state that held before this
        // hit decides whether it is canceled; any change onPlayerHurt makes affects later hits
        // only.
        curseEnd.onPlayerHurt(player, event.getSource(), event.getAmount());
        
        // 如果处于无敌状态，取消伤害
        if (wasInvincible) {
            // Canceling removes the hit entirely rather than lowering its amount.
            event.setCanceled(true);
        }
    }

}
