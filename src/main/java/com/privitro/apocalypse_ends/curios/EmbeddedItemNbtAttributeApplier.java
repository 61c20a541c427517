/*
 * Turns attribute modifiers stored in the NBT of items embedded in ring holes into modifiers on
 * the wearer, on the server side only. refresh runs on login, on clone and every 20th player tick.
 * It sums the amounts per attribute name and operation across all rings and holes, then sets one
 * modifier per key with an id derived from that key. APPLIED remembers last time's keys per
 * player, so a key that disappears is set to zero, which removes its modifier. setModifier and
 * modifierId are shared with the wooden sword and wood ring appliers.
 */
package com.privitro.apocalypse_ends.curios;

import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 戒指孔位嵌入物的属性：把嵌入物 NBT（AttributeModifiers: AttributeName/Amount/Operation）汇总后加到佩戴者身上
 */
public class EmbeddedItemNbtAttributeApplier {
    /**
     * Maps a player UUID to the "attributeName|operation" keys applied last time. Clearing it on
     * clone and login makes the next refresh start with no previous keys.
     */
    private static final Map<UUID, Set<String>> APPLIED = new ConcurrentHashMap<>();

    public static void onPlayerClone(PlayerEvent.Clone event) {
        APPLIED.remove(event.getEntity().m_20148_());
        refresh(event.getEntity());
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        APPLIED.remove(event.getEntity().m_20148_());
        refresh(event.getEntity());
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player.f_19797_ % 20 == 0) refresh(event.player);
    }

    static UUID modifierId(String kind, String key) {
        // Builds a name-based UUID, so the same kind and key always give the same id and a
        // reapplied modifier replaces the old one instead of stacking.
        return UUID.nameUUIDFromBytes(("apocalypse_ends:" + kind + ":" + key).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 设置一个临时属性修饰（amount 为 0 时移除）
     */
    static void setModifier(Player player, Attribute attribute, UUID id, String name, double amount, AttributeModifier.Operation op) {
        AttributeInstance inst = attribute == null ? null : player.m_21051_(attribute);
        if (inst == null) return;
        AttributeModifier old = inst.m_22111_(id);
        // If the amount and operation are unchanged, the method returns early, so refreshing every
        // second causes no remove-and-add churn.
        if (old != null && old.m_22218_() == amount && old.m_22217_() == op) return;
        if (old != null) inst.m_22120_(id);
        // An amount of 0 leaves the modifier removed.
        if (amount != 0) inst.m_22118_(new AttributeModifier(id, name, amount, op));
    }

    public static void refresh(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        Map<String, Double> sums = new HashMap<>();
        for (ItemStack ring : RingSlotData.getAllRings(player)) {
            for (RingHoleData.HoleEntry e : RingHoleData.getHoleEntries(ring)) {
                // Wooden swords are skipped here because EmbeddedWoodenSwordAttackApplier handles
                // them. Empty holes and holes without a tag are skipped too.
                if (!e.occupied || e.itemTag == null || "minecraft:wooden_sword".equals(e.itemId)) continue;
                // 9 is the NBT list tag type and 10 is the compound type, so only a list of
                // compounds is read.
                if (!e.itemTag.m_128425_("AttributeModifiers", 9)) continue;
                ListTag list = e.itemTag.m_128437_("AttributeModifiers", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag a = list.m_128728_(i);
                    String name = a.m_128461_("AttributeName");
                    // Clamped to 0..2, the three operations, so the values() index in apply cannot
                    // go out of range. An Operation of 5 becomes 2, and -1 becomes 0.
                    int op = Math.max(0, Math.min(2, a.m_128451_("Operation")));
                    if (name.isEmpty() || name.contains("attack_speed")) continue;
                    // Two embeds that each give Amount 2.0 under the same name and operation 0
                    // merge into one key "name|0" with a sum of 4.0.
                    sums.merge(name + "|" + op, a.m_128459_("Amount"), Double::sum);
                }
            }
        }
        Set<String> previous = APPLIED.getOrDefault(player.m_20148_(), new HashSet<>());
        for (String key : previous) {
            // A key present last time but absent now is zeroed, which removes its modifier.
            if (!sums.containsKey(key)) apply(player, key, 0.0);
        }
        sums.forEach((key, amount) -> apply(player, key, amount));
        APPLIED.put(player.m_20148_(), new HashSet<>(sums.keySet()));
    }

    private static void apply(Player player, String key, double amount) {
        // The last '|' separates the operation digit from the attribute name.
        int bar = key.lastIndexOf('|');
        ResourceLocation id = ResourceLocation.m_135820_(key.substring(0, bar));
        // If the name does not parse, the key is skipped. An unknown attribute gives null, and
        // setModifier then ignores it.
        if (id == null) return;
        Attribute attribute = BuiltInRegistries.f_256951_.m_7745_(id);
        AttributeModifier.Operation op = AttributeModifier.Operation.values()[Integer.parseInt(key.substring(bar + 1))];
        setModifier(player, attribute, modifierId("embedded", key), "ring_embedded_" + id.m_135815_(), amount, op);
    }
}
