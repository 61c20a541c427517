/*
 * Finds the ServerPlayer responsible for a LivingDeathEvent and reports the kill once to the
 * FenyongKillTracker singleton. It tries the source's m_7639_ entity first, then the owner of a
 * Projectile or Arrow given by m_7640_. If no player is found, or the victim is itself a player,
 * the event is ignored.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.manager.FenyongKillTracker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class FenyongKillHandler {

    public void onLivingDeath(LivingDeathEvent event) {
        ServerPlayer player = null;

        // 直接攻击：击杀者是玩家
        if (event.getSource().m_7639_() instanceof ServerPlayer) {
            player = (ServerPlayer) event.getSource().m_7639_();
        }

        // 抛射物击杀：通过抛射物的拥有者
        if (player == null && event.getSource().m_7640_() instanceof Projectile) {
            Projectile projectile = (Projectile) event.getSource().m_7640_();
            if (projectile.m_19749_() instanceof ServerPlayer) {
                player = (ServerPlayer) projectile.m_19749_();
            }
        }

        // 特别处理：箭矢
        if (player == null && event.getSource().m_7640_() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getSource().m_7640_();
            if (arrow.m_19749_() instanceof ServerPlayer) {
                player = (ServerPlayer) arrow.m_19749_();
            }
        }

        // 其他一些可能的情况
        if (player == null && event.getSource().m_7639_() instanceof Player) {
            player = (ServerPlayer) event.getSource().m_7639_();
        }

        if (player == null) {
            return;
        }

        // 被击杀者是玩家时不计数
        if (event.getEntity() instanceof Player) {
            return;
        }

        FenyongKillTracker.getInstance().onPlayerKill(player);
    }
}
