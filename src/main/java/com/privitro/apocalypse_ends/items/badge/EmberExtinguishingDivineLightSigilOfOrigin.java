/*
 * Curio item that holds the sub-badge slots and is kept across death. On death, onLivingDrops
 * moves the origin stack out of the drops into a persistent-data backup. When the keep-inventory
 * flag is set, it also moves every other drop into a saved list. onPlayerClone carries that list
 * from the dead player to the new one. onPlayerRespawn then returns the backup to the first badge
 * curio slot, the inventory or the ground, and gives back the saved items. onPlayerLogin runs the
 * same backup restore and initialises the stack CurseManager.getCurseBadge returns. The handlers
 * rely on the order drops, clone, respawn.
 */
package com.privitro.apocalypse_ends.items.badge;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.badges.curse.ICurse;
import com.privitro.apocalypse_ends.network.ClientPacketHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 烬灭神光·起源之印 - 十二忆痕之咒的载体
 * 佩戴于饰品栏 badge 槽位即承受十二重诅咒；环形槽位可嵌入副徽记逆反对应诅咒
 * 死亡时不会掉落（保存到玩家NBT，重生/登录时放回饰品栏）
 */
public class EmberExtinguishingDivineLightSigilOfOrigin extends Item implements ICurioItem {

    /**
     * Curio slot identifier looked up by badgeHandler; the restore only ever uses index 0 of it.
     */
    public static final String BADGE_SLOT = "badge";
    public static final String BACKUP_TAG = "OriginBadge";
    /**
     * Key for the saved drop list. onLivingDrops writes it on the dead player, and onPlayerClone
     * moves it to the new one.
     */
    public static final String KEPT_ITEMS_TAG = "BumieKeptItems";

    public EmberExtinguishingDivineLightSigilOfOrigin(Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Runs BadgeData.initBadge on every curio tick while the badge is worn.
        BadgeData.initBadge(stack);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public List<Component> getSlotsTooltip(List<Component> tooltip, ItemStack stack) {
        tooltip.add(Component.m_237113_("佩戴位：徽记"));
        return tooltip;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6§l✦ 烬灭神光·起源之印"));
        tooltip.add(Component.m_237113_("§7佩戴后承受十二重忆痕之咒").m_130940_(ChatFormatting.GRAY));
        // Counts the non-empty slots, then names each slot holding a sub-badge, then lists every
        // curse from CurseManager.
        int filled = 0;
        List<ItemStack> slots = BadgeData.getSlots(stack);
        for (ItemStack s : slots) if (!s.m_41619_()) filled++;
        tooltip.add(Component.m_237113_("§e◆ 已嵌入副徽记: §f" + filled + " / " + BadgeData.MAX_SLOTS));
        for (ItemStack s : slots) {
            if (s.m_41720_() instanceof SubBadgeItem sub) tooltip.add(Component.m_237113_("  §a✔ " + sub.getSubBadgeName()));
        }
        for (ICurse curse : CurseManager.getAllCurses()) {
            tooltip.add(Component.m_237113_("  §c✘ 第 " + curse.getLevel() + " 重 · " + curse.getName()));
        }
        tooltip.add(Component.m_237113_("§8死亡时不会掉落"));
    }

    private static Optional<ICurioStacksHandler> badgeHandler(Player player) {
        try {
            // Any exception from the Curios lookup is swallowed and treated as a missing handler,
            // so the caller falls back to the inventory path.
            Optional<ICuriosItemHandler> inv = CuriosApi.getCuriosInventory(player).resolve();
            if (inv.isPresent()) return inv.get().getStacksHandler(BADGE_SLOT);
        } catch (Exception ignored) {
        }
        return Optional.empty();
    }

    /**
     * 把NBT备份中的起源徽记放回饰品栏（槽位为空时），放不回则放入背包
     */
    private static void restoreFromBackup(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(BACKUP_TAG)) return;
        ItemStack badge = ItemStack.m_41712_(data.m_128469_(BACKUP_TAG));
        // The key is removed before placement, so a backup is restored only once, even if it
        // deserialises to an empty stack.
        data.m_128473_(BACKUP_TAG);
        if (badge.m_41619_()) return;
        Optional<ICurioStacksHandler> handler = badgeHandler(player);
        // Only slot 0 is used, and only when it is empty. An occupied slot or a missing handler
        // sends the badge to the inventory, and when that add reports failure, the stack goes to
        // m_36176_.
        if (handler.isPresent() && handler.get().getStacks().getStackInSlot(0).m_41619_()) {
            handler.get().getStacks().setStackInSlot(0, badge);
            System.out.println("[起源徽记] 已从 NBT 恢复到饰品栏");
        } else if (!player.m_150109_().m_36054_(badge)) {
            player.m_36176_(badge, false);
        }
    }

    /**
     * 不灭徽记保存的物品放回新玩家背包
     */
    private static void restoreKeptItems(ServerPlayer player, CompoundTag from) {
        if (!from.m_128441_(KEPT_ITEMS_TAG)) return;
        // Type 10 is the NBT compound type, matching how onLivingDrops wrote each entry. The key
        // is removed first so the items are returned only once.
        ListTag list = from.m_128437_(KEPT_ITEMS_TAG, 10);
        from.m_128473_(KEPT_ITEMS_TAG);
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        restoreFromBackup(player);
        ItemStack badge = CurseManager.getCurseBadge(player);
        // Initialisation is skipped when getCurseBadge returns an empty stack.
        if (!badge.m_41619_()) BadgeData.initBadge(badge);
    }

    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        restoreFromBackup(player);
        // The backup is restored first, so when its curio slot is occupied it takes inventory
        // space before the kept items.
        restoreKeptItems(player, player.getPersistentData());
    }

    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only death clones move the list. The copy goes to the new player and the old entry is
        // removed, so the items cannot be restored twice.
        if (!event.isWasDeath()) return;
        CompoundTag old = event.getOriginal().getPersistentData();
        if (old.m_128441_(KEPT_ITEMS_TAG)) {
            player.getPersistentData().m_128365_(KEPT_ITEMS_TAG, old.m_128437_(KEPT_ITEMS_TAG, 10).m_6426_());
            old.m_128473_(KEPT_ITEMS_TAG);
        }
    }

    /**
     * 玩家死亡掉落：起源徽记永不掉落；不灭徽记生效时整个物品栏保留到重生
     */
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag data = player.getPersistentData();
        // Same key as BumieBadgeItem.KEEP_INVENTORY_TAG, written earlier by applyKeepInventory.
        boolean keepAll = data.m_128471_("BumieKeepInventory");
        ListTag kept = new ListTag();
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next().m_32055_();
            // Only the first origin stack is backed up, and only while no backup is pending. Any
            // further origin stack is handled like other drops.
            if (stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin && !data.m_128441_(BACKUP_TAG)) {
                CompoundTag nbt = new CompoundTag();
                stack.m_41739_(nbt);
                data.m_128365_(BACKUP_TAG, nbt);
                it.remove();
            } else if (keepAll) {
                CompoundTag nbt = new CompoundTag();
                stack.m_41739_(nbt);
                kept.add(nbt);
                it.remove();
            }
        }
        // A non-empty list replaces whatever was stored under the key; an empty one leaves it
        // untouched.
        if (!kept.isEmpty()) data.m_128365_(KEPT_ITEMS_TAG, kept);
    }

    /** 右键：客户端打开起源徽记界面 */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The badge screen opens only on the client side; the server side returns the other result
        // without acting.
        if (level.f_46443_) {
            ClientPacketHandler.openBadge(stack);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
}
