package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;

@EventBusSubscriber(modid = "apocalypse_ends", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FeiShengDimensionEffects {
    private FeiShengDimensionEffects() {}

    @SubscribeEvent
    public static void register(RegisterDimensionSpecialEffectsEvent event) {
        event.register(CalleRixMod.modLoc("fei_sheng_huan_jie"), new Effects());
    }

    private static final class Effects extends DimensionSpecialEffects {
        private static final Vec3 BLUE_FOG = new Vec3(0.0, 0.4, 1.0);

        private Effects() {
            super(Float.NaN, false, DimensionSpecialEffects.SkyType.NONE, false, false);
        }

        @Override
        public Vec3 getBrightnessDependentFogColor(Vec3 originalColor, float brightness) {
            double scale = 0.35 + 0.65 * brightness;
            return BLUE_FOG.scale(scale);
        }

        @Override
        public boolean isFoggyAt(int x, int y) {
            return false;
        }
    }
}
