/*
 * Holds twelve curse modules and wires a shared CurseEventHandler, along with static handlers from
 * two badge item classes, onto the Forge event bus. Nothing listens until register runs, and a
 * flag makes any repeat call do nothing. The remaining static helpers report whether the curse
 * badge item is worn in a Curios slot, which stack it is, whether badges are suppressed in the
 * current dimension, and whether all badge slots are filled. State is kept in static fields and in
 * the player's persistent data, two of whose keys are read here.
 */
package com.privitro.apocalypse_ends.badges.curse;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseBloodThirst;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseDarkWorld;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseEnd;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseFamine;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseHeavy;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseLonely;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseMisfortune;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseRemnant;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseRust;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseSilence;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseWeaken;
import com.privitro.apocalypse_ends.badges.curse.impl.CurseWound;
import com.privitro.apocalypse_ends.blocks.CanjiePortalBlock;
import com.privitro.apocalypse_ends.items.badge.BumieBadgeItem;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CurseManager {

    /**
     * Tag key names shared as constants; of these, only BADGE_SUPPRESSED_TAG and
     * SHENYIN_BLESSING_TAG are read in this class.
     */
    public static final String CURSE_ACTIVE_TAG = "BadgeCurseActive";
    public static final String CURSE_DEATH_COUNT = "CurseDeathCount";
    public static final String CURSE_LAST_HEALTH = "CurseLastHealth";
    public static final String CURSE_DEATH_LOSS_COUNT = "CurseDeathLossCount";
    public static final String BADGE_SUPPRESSED_TAG = "CanjieBadgeSuppressed";
    public static final String SHENYIN_BLESSING_TAG = "HasShenyinZongzhang";

    /**
     * Shared by all callers and filled once by register; getAllCurses hands out this same list.
     */
    private static final List<ICurse> curses = new ArrayList<>();
    /**
     * Guards against double registration, which would add every curse and every listener twice and
     * so run each handler twice per event.
     */
    private static boolean registered = false;
    private static CurseEventHandler handler = null;

    public static void register() {
        if (registered)
            return;
        // The order here decides which curse getCurseByLevel finds first for a given level.
        curses.add(new CurseWeaken());
        curses.add(new CurseWound());
        curses.add(new CurseBloodThirst());
        curses.add(new CurseMisfortune());
        curses.add(new CurseRust());
        curses.add(new CurseHeavy());
        curses.add(new CurseDarkWorld());
        curses.add(new CurseFamine());
        curses.add(new CurseSilence());
        curses.add(new CurseLonely());
        curses.add(new CurseRemnant());
        curses.add(new CurseEnd());

        handler = new CurseEventHandler();

        // Each listener is a method reference on the one handler instance, and its event type
        // comes from the referenced method's parameter.
        MinecraftForge.EVENT_BUS.addListener(handler::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(handler::onLivingHurt);
        MinecraftForge.EVENT_BUS.addListener(handler::onPlayerAttackHurt);
        // Clone listeners run at LOWEST priority, after listeners of every other priority, and the
        // false argument means they skip cancelled events.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, PlayerEvent.Clone.class,
                handler::onPlayerClone);
        // Death is handled at HIGHEST priority, so this listener runs before those registered at
        // lower priorities.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDeathEvent.class,
                handler::onPlayerDeath);
        MinecraftForge.EVENT_BUS.addListener(handler::onPlayerLoggedOut);
        // The true argument means this listener also runs for hurt events that another listener
        // has already cancelled.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, true, LivingHurtEvent.class,
                BumieBadgeItem::onLivingHurt);
        MinecraftForge.EVENT_BUS.addListener(handler::onBlockBreak);
        MinecraftForge.EVENT_BUS.addListener(handler::onEntityJoinLevel);
        MinecraftForge.EVENT_BUS.addListener(handler::onLivingExperienceDrop);
        MinecraftForge.EVENT_BUS.addListener(handler::onContainerOpen);
        MinecraftForge.EVENT_BUS.addListener(handler::onRightClickBlock);
        MinecraftForge.EVENT_BUS.addListener(handler::onRightClickItem);
        MinecraftForge.EVENT_BUS.addListener(handler::onEntityInteract);
        MinecraftForge.EVENT_BUS.addListener(handler::onFenyongAttack);
        MinecraftForge.EVENT_BUS.addListener(handler::onGangyiDamageCap);
        MinecraftForge.EVENT_BUS.addListener(handler::onShengmingHealthBoost);
        MinecraftForge.EVENT_BUS.addListener(handler::onYuluoDamageResistance);
        MinecraftForge.EVENT_BUS.addListener(handler::onYuluoDamageAmplify);
        MinecraftForge.EVENT_BUS.addListener(handler::onQiyuanInvincibility);
        MinecraftForge.EVENT_BUS.addListener(handler::onProjectileImpact);
        MinecraftForge.EVENT_BUS.addListener(handler::onLivingHeal);
        MinecraftForge.EVENT_BUS.addListener(handler::onBlockBreakSpeed);

        // The curse badge item's static listeners are registered here as well, so they fall under
        // the same single-registration guard.
        MinecraftForge.EVENT_BUS.addListener(EmberExtinguishingDivineLightSigilOfOrigin::onPlayerLogin);
        MinecraftForge.EVENT_BUS.addListener(EmberExtinguishingDivineLightSigilOfOrigin::onPlayerRespawn);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, PlayerEvent.Clone.class,
                EmberExtinguishingDivineLightSigilOfOrigin::onPlayerClone);
        // Drops are handled at HIGHEST priority, so this runs before lower-priority drop
        // listeners.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDropsEvent.class,
                EmberExtinguishingDivineLightSigilOfOrigin::onLivingDrops);

        // Set only after every listener has been added.
        registered = true;
        System.out.println("[CurseManager] 十二忆痕之咒已激活（手动注册）");
    }

    public static List<ICurse> getAllCurses() {
        return curses;
    }

    /**
     * Linear search that returns null when no curse has the given level, so callers must check the
     * result.
     */
    public static ICurse getCurseByLevel(int level) {
        for (ICurse curse : curses) {
            if (curse.getLevel() == level)
                return curse;
        }
        return null;
    }

    /**
     * Scans every Curios slot for an item of the curse badge class; any failure in the Curios
     * lookup counts as not worn.
     */
    public static boolean hasCurseBadge(Player player) {
        if (player == null)
            return false;
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv == null)
                return false;
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt.isEmpty())
                return false;
            ICuriosItemHandler inv = invOpt.get();
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same scan as hasCurseBadge, but returns the first matching stack itself, or the empty stack
     * when none is found or the lookup throws.
     */
    public static ItemStack getCurseBadge(Player player) {
        if (player == null)
            return ItemStack.f_41583_;
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv == null)
                return ItemStack.f_41583_;
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt.isEmpty())
                return ItemStack.f_41583_;
            ICuriosItemHandler inv = invOpt.get();
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                        return stack;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ItemStack.f_41583_;
    }

    public static boolean isBadgeSuppressed(Player player) {
        if (player == null)
            return false;
        // The blessing flag overrides everything: a player who has it is never suppressed.
        CompoundTag data = player.getPersistentData();
        if (data.m_128471_(SHENYIN_BLESSING_TAG)) {
            return false;
        }
        // Outside this one dimension the suppression flag is ignored; inside it, the result is
        // exactly the stored flag, which reads false when unset.
        if (player.m_9236_().m_46472_().equals(CanjiePortalBlock.HUN_LUAN_CAN_JIE)) {
            return data.m_128471_(BADGE_SUPPRESSED_TAG);
        }
        return false;
    }

    public static boolean hasAllBadgesEquipped(Player player) {
        // Takes the badge found in Curios, so a player without one gets false.
        ItemStack badge = getCurseBadge(player);
        if (badge.m_41619_())
            return false;
        try {
            // getSlots always returns MAX_SLOTS entries, so count reaches 12 only when every slot
            // holds an item; for example, 11 filled slots give false. Any exception also yields
            // false.
            List<ItemStack> slots = BadgeData.getSlots(badge);
            int count = 0;
            for (ItemStack s : slots)
                if (!s.m_41619_())
                    count++;
            return count >= 12;
        } catch (Exception e) {
            return false;
        }
    }
}
