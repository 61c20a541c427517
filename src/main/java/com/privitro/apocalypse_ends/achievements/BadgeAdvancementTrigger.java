/*
 * Checks server players on living-tick events and passes advancement ids to award when they wear
 * the origin sigil in a Curios slot. register adds onPlayerTick to the Forge event bus. Each check
 * finds the first sigil stack, awards the sigil advancement, then reads the sigil's embedded
 * stacks through BadgeData.getSlots. Each of the twelve badge item classes maps to one index in a
 * flag array. An advancement is awarded per flagged badge, and one more when all twelve flags are
 * set.
 */
package com.privitro.apocalypse_ends.achievements;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.items.badge.BumieBadgeItem;
import com.privitro.apocalypse_ends.items.badge.CanshiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.CuilianBadgeItem;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.items.badge.FenyongBadgeItem;
import com.privitro.apocalypse_ends.items.badge.GangyiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.MingxiangBadgeItem;
import com.privitro.apocalypse_ends.items.badge.QiyuanBadgeItem;
import com.privitro.apocalypse_ends.items.badge.QunshouBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ShengmingBadgeItem;
import com.privitro.apocalypse_ends.items.badge.YanyangBadgeItem;
import com.privitro.apocalypse_ends.items.badge.YuluoBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ZhigeBadgeItem;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class BadgeAdvancementTrigger {
    private static final String MOD_ID = "apocalypse_ends";

    public static final ResourceLocation SIGIL_ORIGIN = new ResourceLocation(MOD_ID, "sigil_origin");
    public static final ResourceLocation ALL_BADGES = new ResourceLocation(MOD_ID, "all_badges_equipped");

    /**
     * The order of these twelve ids matches the hasBadge indices 0 to 11 used in onPlayerTick.
     * Each is awarded with the criterion "equip".
     */
    public static final ResourceLocation FENYONG = new ResourceLocation(MOD_ID, "fenyong_badge_equipped");
    public static final ResourceLocation GANGYI = new ResourceLocation(MOD_ID, "gangyi_badge_equipped");
    public static final ResourceLocation SHENGMING = new ResourceLocation(MOD_ID, "shengming_badge_equipped");
    public static final ResourceLocation ZHIGE = new ResourceLocation(MOD_ID, "zhige_badge_equipped");
    public static final ResourceLocation CUILIAN = new ResourceLocation(MOD_ID, "cuilian_badge_equipped");
    public static final ResourceLocation YULUO = new ResourceLocation(MOD_ID, "yuluo_badge_equipped");
    public static final ResourceLocation YANYANG = new ResourceLocation(MOD_ID, "yanyang_badge_equipped");
    public static final ResourceLocation CANSHI = new ResourceLocation(MOD_ID, "canshi_badge_equipped");
    public static final ResourceLocation MINGXIANG = new ResourceLocation(MOD_ID, "mingxiang_badge_equipped");
    public static final ResourceLocation QUNSHOU = new ResourceLocation(MOD_ID, "qunshou_badge_equipped");
    public static final ResourceLocation BUMIE = new ResourceLocation(MOD_ID, "bumie_badge_equipped");
    public static final ResourceLocation QIYUAN = new ResourceLocation(MOD_ID, "qiyuan_badge_equipped");

    /**
     * Static guard that makes register idempotent for the life of the class; nothing resets it.
     */
    private static boolean registered = false;

    public static void register() {
        // A second listener would run the whole check twice per qualifying tick, so repeat calls
        // return here.
        if (registered) return;
        MinecraftForge.EVENT_BUS.addListener(BadgeAdvancementTrigger::onPlayerTick);
        registered = true;
    }

    public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
        // Any other entity type returns here; the pattern binding gives the ServerPlayer used for
        // awarding.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        // Only check every 10 ticks
        if (player.f_19797_ % 10 != 0) return;

        // Only the first matching stack is used, so extra sigils in other slots add nothing.
        ItemStack originBadge = findOriginBadgeInCurios(player);
        // Without a sigil nothing is awarded, not even for badges, because badges are read only
        // from the sigil's own slots.
        if (originBadge.m_41619_()) return;

        // Award sigil origin
        award(player, SIGIL_ORIGIN, "equip_origin_sigil");

        // Check embedded badges
        List<ItemStack> slots = BadgeData.getSlots(originBadge);
        // Flags only record presence, so two copies of one badge count once toward the twelve.
        boolean[] hasBadge = new boolean[12];
        // The tests are separate ifs rather than else-if, so a stack whose item is an instance of
        // several of these classes sets each matching flag.
        for (ItemStack slot : slots) {
            if (slot.m_41619_()) continue;
            if (slot.m_41720_() instanceof FenyongBadgeItem) hasBadge[0] = true;
            if (slot.m_41720_() instanceof GangyiBadgeItem) hasBadge[1] = true;
            if (slot.m_41720_() instanceof ShengmingBadgeItem) hasBadge[2] = true;
            if (slot.m_41720_() instanceof ZhigeBadgeItem) hasBadge[3] = true;
            if (slot.m_41720_() instanceof CuilianBadgeItem) hasBadge[4] = true;
            if (slot.m_41720_() instanceof YuluoBadgeItem) hasBadge[5] = true;
            if (slot.m_41720_() instanceof YanyangBadgeItem) hasBadge[6] = true;
            if (slot.m_41720_() instanceof CanshiBadgeItem) hasBadge[7] = true;
            if (slot.m_41720_() instanceof MingxiangBadgeItem) hasBadge[8] = true;
            if (slot.m_41720_() instanceof QunshouBadgeItem) hasBadge[9] = true;
            if (slot.m_41720_() instanceof BumieBadgeItem) hasBadge[10] = true;
            if (slot.m_41720_() instanceof QiyuanBadgeItem) hasBadge[11] = true;
        }

        // Award is called on every passing check while the badge stays embedded, not only the
        // first time.
        if (hasBadge[0]) award(player, FENYONG, "equip");
        if (hasBadge[1]) award(player, GANGYI, "equip");
        if (hasBadge[2]) award(player, SHENGMING, "equip");
        if (hasBadge[3]) award(player, ZHIGE, "equip");
        if (hasBadge[4]) award(player, CUILIAN, "equip");
        if (hasBadge[5]) award(player, YULUO, "equip");
        if (hasBadge[6]) award(player, YANYANG, "equip");
        if (hasBadge[7]) award(player, CANSHI, "equip");
        if (hasBadge[8]) award(player, MINGXIANG, "equip");
        if (hasBadge[9]) award(player, QUNSHOU, "equip");
        if (hasBadge[10]) award(player, BUMIE, "equip");
        if (hasBadge[11]) award(player, QIYUAN, "equip");

        boolean all = true;
        // Stops at the first unset flag; with eleven badges embedded and index 4 missing, all
        // becomes false at index 4 and ALL_BADGES is skipped.
        for (boolean b : hasBadge) if (!b) { all = false; break; }
        if (all) award(player, ALL_BADGES, "twelve_curses_reversed");
    }

    /**
     * Looks the id up through the player's m_20194_ and m_129889_ chain and passes the result with
     * the criterion name to m_135988_.
     */
    private static void award(ServerPlayer player, ResourceLocation advId, String criterion) {
        Advancement adv = player.m_20194_().m_129889_().m_136041_(advId);
        // An id that resolves to no advancement is skipped silently, so a missing advancement
        // definition breaks nothing.
        if (adv != null) {
            player.m_8960_().m_135988_(adv, criterion);
        }
    }

    /**
     * Walks every Curios stack handler in the map's iteration order and each slot from index 0,
     * returning the first stack whose item is the sigil class.
     */
    private static ItemStack findOriginBadgeInCurios(Player player) {
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            // A null result is treated the same as no inventory and yields the f_41583_ stack.
            if (optInv == null) return ItemStack.f_41583_;
            Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            // resolve gives an empty Optional when the player has no Curios inventory.
            if (invOpt.isEmpty()) return ItemStack.f_41583_;

            ICuriosItemHandler inv = invOpt.get();
            for (ICurioStacksHandler handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                        return stack;
                    }
                }
            }
        } catch (Exception ignored) {}
        return ItemStack.f_41583_;
    }
}
