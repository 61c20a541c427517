// Stand-in for Curios (1.20.1) top.theillusivec4.curios.Curios, the Curios mod object: ticks equipped curios each living tick.
package top.theillusivec4.curios;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import top.theillusivec4.curios.common.capability.CurioInventory;

public class Curios {
    public static final String MODID = "curios";
    private static boolean installed;

    public Curios() {
        install();
    }

    public static synchronized void install() {
        if (installed) return;
        installed = true;
        MinecraftForge.EVENT_BUS.addListener(Curios::onLivingTick);
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        CurioInventory.existing(event.getEntity()).ifPresent(CurioInventory::tick);
    }
}
