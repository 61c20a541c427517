/*
 * Receives the client side of several S2C packets and item right-clicks. It reads Minecraft's
 * singleton client state, updates local items or boss bars, and refreshes or opens screens. The
 * sync methods return quietly when the player is missing or the item stack is empty. A screen is
 * refreshed only when one of the matching type is already open. The open methods always replace
 * the current screen.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.client.BossBarEvent;
import com.privitro.apocalypse_ends.client.gui.BadgeScreen;
import com.privitro.apocalypse_ends.client.gui.RingSlotScreen;
import com.privitro.apocalypse_ends.client.gui.SkillBookScreen;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * S2C 数据包与物品右键的客户端处理（仅客户端加载，避免服务端引用客户端类）
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /** Boss 血条：按实体 ID 加入/移出 BossBarEvent */
    public static void bossBar(int entityId, boolean remove) {
        Minecraft mc = Minecraft.m_91087_();
        // Entity lookup needs a loaded level, so packets that arrive without one are dropped.
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(entityId);
        // Removal works by id even when the entity is no longer loaded or is not a Mob; in that
        // case null is passed for the mob. Adding requires a resolved Mob.
        if (remove) BossBarEvent.removeBossBar(entityId, entity instanceof Mob mob ? mob : null);
        else if (entity instanceof Mob mob) BossBarEvent.addBossBar(entityId, mob);
    }

    /** 徽记全量同步：按 UUID 覆盖本地徽记并刷新界面 */
    public static void syncBadge(ItemStack badge) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // An empty stack carries no UUID to match against, so it is ignored.
        if (player == null || badge.m_41619_()) return;
        // Replaces the local badge that has the same UUID. getBadgeUUID reads that UUID from the
        // incoming stack.
        BadgeData.updateBadgeByUUID(player, BadgeData.getBadgeUUID(badge), badge);
        // Only an open BadgeScreen is refreshed. Otherwise the new data is seen the next time the
        // screen is built.
        if (mc.f_91080_ instanceof BadgeScreen screen) screen.refreshFromServer();
    }

    /** 戒环同步：按 UUID 覆盖本地戒环并刷新界面 */
    public static void syncRing(ItemStack ring) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || ring.m_41619_()) return;
        RingSlotData.updateRingByUUID(player, RingSlotData.getRingUUID(ring), ring);
        if (mc.f_91080_ instanceof RingSlotScreen screen) {
            // Passes the new slots and the selected slot straight to the open screen, so its state
            // follows the server copy.
            screen.forceRefresh(RingSlotData.getSlots(ring), RingSlotData.getSelectedSlot(ring));
        }
    }

    /** 魔法源同步：写入本地同 UUID 戒环 */
    public static void syncMagic(String ringUUID, int magic, int maxMagic) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        ItemStack ring = RingSlotData.findRingByUUID(player, ringUUID);
        // Magic values for a ring that is not found locally are discarded.
        if (ring.m_41619_()) return;
        CompoundTag tag = ring.m_41784_();
        // The maximum is written first, and the current value is clamped against the incoming
        // maximum rather than against the stored one.
        tag.m_128405_("MaxMagicSource", maxMagic);
        // For example, magic 150 with max 100 stores 100, and magic -5 stores 0. A negative max
        // also stores 0.
        tag.m_128405_("MagicSource", Math.max(0, Math.min(magic, maxMagic)));
    }

    /** 技能之书同步：刷新打开中的技能书界面 */
    public static void syncSkillBook(ItemStack book) {
        // If no SkillBookScreen is open, the update is dropped.
        if (Minecraft.m_91087_().f_91080_ instanceof SkillBookScreen screen) screen.updateBookData(book);
    }

    /** 技能之书右键：打开技能面板 */
    public static void openSkillBook(ItemStack book, Player player) {
        // Replaces whatever screen is currently open.
        Minecraft.m_91087_().m_91152_(new SkillBookScreen(book, player));
    }

    /** 戒环右键：打开戒环槽位界面 */
    public static void openRing(ItemStack ring) {
        Minecraft.m_91087_().m_91152_(new RingSlotScreen(ring));
    }

    /** 起源徽记右键：打开徽记界面 */
    public static void openBadge(ItemStack badge) {
        Minecraft.m_91087_().m_91152_(new BadgeScreen(badge));
    }
}
