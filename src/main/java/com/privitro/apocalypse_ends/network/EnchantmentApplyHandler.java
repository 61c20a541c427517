/*
 * Applies enchantments stored on items embedded in ring holes when a ServerPlayer hits another
 * entity. Levels of four enchantment ids are summed across every occupied hole of every ring. The
 * handler then adds flat damage from the totals and sets the target on fire.
 */
package com.privitro.apocalypse_ends.network;

import com.privitro.apocalypse_ends.rings.RingHoleData;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * 戒指孔位中嵌入物的附魔：近战攻击时生效（锋利、亡灵杀手、节肢杀手、火焰附加）
 */
public class EnchantmentApplyHandler {

    public static void onPlayerAttack(LivingHurtEvent event) {
        // m_7640_ and m_7639_ of the source must both be the same ServerPlayer. Damage where the
        // two differ gets no bonus.
        if (!(event.getSource().m_7640_() instanceof ServerPlayer player) || event.getSource().m_7639_() != player) return;
        LivingEntity target = event.getEntity();
        if (target == player) return;
        int sharpness = 0, smite = 0, bane = 0, fire = 0;
        for (ItemStack ring : RingSlotData.getAllRings(player)) {
            for (RingHoleData.HoleEntry e : RingHoleData.getHoleEntries(ring)) {
                // NBT type 9 is a list tag. Entries without an Enchantments list are skipped.
                if (!e.occupied || e.itemTag == null || !e.itemTag.m_128425_("Enchantments", 9)) continue;
                // Type 10 reads the list's elements as compound tags.
                ListTag list = e.itemTag.m_128437_("Enchantments", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag ench = list.m_128728_(i);
                    String id = ench.m_128461_("id");
                    // Negative levels count as 0, and ids that are not one of the four below are
                    // ignored.
                    int lvl = Math.max(0, ench.m_128451_("lvl"));
                    switch (id) {
                        case "minecraft:sharpness" -> sharpness += lvl;
                        case "minecraft:smite" -> smite += lvl;
                        case "minecraft:bane_of_arthropods" -> bane += lvl;
                        case "minecraft:fire_aspect" -> fire += lvl;
                        default -> { }
                    }
                }
            }
        }
        // Sharpness is worked out from the summed level. For example, level 3 gives 0.5 × 3 + 0.5
        // = 2.0, and two items at level 2 each give 4 → 2.5.
        float bonus = sharpness > 0 ? 0.5F * sharpness + 0.5F : 0.0F;
        // Smite and bane each add 2.5 per level, but only when m_6336_ equals the matching MobType
        // constant. The two constants differ, so at most one of them applies.
        if (target.m_6336_() == MobType.f_21641_) bonus += 2.5F * smite;
        if (target.m_6336_() == MobType.f_21642_) bonus += 2.5F * bane;
        // The bonus is added to the amount, not multiplied.
        if (bonus > 0) event.setAmount(event.getAmount() + bonus);
        // m_20254_ receives 4 per summed fire level. For example, level 2 gives 8.
        if (fire > 0) target.m_20254_(4 * fire);
    }
}
