/*
 * Caps each hurt amount on the server for entities classed as final echelon: non-players whose
 * class lies in the mod's entities package and whose simple name contains "Apostle". Any larger
 * hit is lowered to the configured cap.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.config.ApocalypseConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * 终阶使徒伤害上限：任何单次伤害不超过配置的使徒最大伤害
 */
public class FinalEchelonDamageHandler {

    public static boolean isFinalEchelon(LivingEntity entity) {
        // Matching is by class name, so moving or renaming a class changes whether it is capped.
        return !(entity instanceof Player) && entity.getClass().getName().startsWith("com.privitro.apocalypse_ends.entities.")
                && entity.getClass().getSimpleName().contains("Apostle");
    }

    public static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || !isFinalEchelon(target)) return;
        float cap;
        try {
            cap = (float) ApocalypseConfig.getApostleMaxDamageCap();
        } catch (Exception e) {
            // Fallback cap of 15 when reading the config throws any Exception.
            cap = 15.0F;
        }
        // This step only lowers amounts: 40 with a cap of 15 becomes 15, while 10 stays 10.
        if (event.getAmount() > cap) event.setAmount(cap);
    }
}
