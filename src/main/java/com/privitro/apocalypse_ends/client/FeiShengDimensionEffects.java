/*
 * Registers client-side special effects for the mod dimension fei_sheng_huan_jie, with no clouds,
 * no sky and a fixed blue fog colour scaled by brightness.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Restricted to the client dist on the mod bus, so dedicated servers never load these renderer
 * classes.
 */
@Mod.EventBusSubscriber(modid = "apocalypse_ends", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FeiShengDimensionEffects {
    private FeiShengDimensionEffects() {}

    @SubscribeEvent
    public static void register(RegisterDimensionSpecialEffectsEvent event) {
        event.register(CalleRixMod.modLoc("fei_sheng_huan_jie"), new Effects());
    }

    private static final class Effects extends DimensionSpecialEffects {
        private static final Vec3 BLUE_FOG = new Vec3(0.0, 0.4, 1.0);

        private Effects() {
            // A NaN cloud level disables clouds, as in the vanilla Nether.
            super(Float.NaN, false, DimensionSpecialEffects.SkyType.NONE, false, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 originalColor, float brightness) {
            // The incoming colour is ignored; the scale runs from 0.35 at brightness 0 to 1.0 at
            // brightness 1. For example, brightness 0.5 gives 0.675 and a colour of (0, 0.27,
            // 0.675).
            double scale = 0.35 + 0.65 * brightness;
            return BLUE_FOG.m_82490_(scale);
        }

        @Override
        public boolean m_5781_(int x, int y) {
            return false;
        }
    }
}
