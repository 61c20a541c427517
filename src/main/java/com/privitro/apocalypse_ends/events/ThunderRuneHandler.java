/*
 * Server-side lightning hook with two cases. A dropped THUNDER_RUNE item entity has the strike
 * cancelled. A player holding the rune in either hand (m_21205_ or m_21206_) has the strike
 * cancelled and receives two 200-tick effects plus a message.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;

/**
 * 雷霆符文：手持者免疫雷击并获得雷之力；掉落的符文不会被雷击摧毁
 */
public class ThunderRuneHandler {

    public static void onLightningStrike(EntityStruckByLightningEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Returns after cancelling, so the item case never falls through to the player check.
        if (event.getEntity() instanceof ItemEntity item && item.m_32055_().m_41720_() == ModItems.THUNDER_RUNE.get()) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof Player player
                && (player.m_21205_().m_41720_() == ModItems.THUNDER_RUNE.get() || player.m_21206_().m_41720_() == ModItems.THUNDER_RUNE.get())) {
            event.setCanceled(true);
            // 200 ticks is ten seconds; amplifier 1 is level two for both effects.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
            player.m_5661_(Component.m_237113_("§e[雷霆符文] 雷霆之力注入你的身体！"), true);
        }
    }
}
