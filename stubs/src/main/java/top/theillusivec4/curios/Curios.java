// Stand-in for Curios (1.20.1) top.theillusivec4.curios.Curios, the Curios mod object: ticks equipped curios each living tick, drops them with the death loot, copies them to a cloned player and registers its command.
package top.theillusivec4.curios;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import top.theillusivec4.curios.common.capability.CurioInventory;
import top.theillusivec4.curios.server.command.CuriosCommand;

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
        // Curios loads before the mods that depend on it, so its listeners come ahead of theirs at the same priority; HIGH keeps that order here, where it is built after them.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, Curios::onLivingDrops);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, Curios::onPlayerClone);
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> CuriosCommand.register(event.getDispatcher()));
    }

    /** Worn curios drop with the death loot (a player keeps them under keepInventory; spectators drop nothing). */
    private static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_5833_() || entity instanceof Player && entity.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        CurioInventory.existing(entity).ifPresent(curios -> curios.getCurios().values().forEach(handler -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                if (stack.m_41619_()) continue;
                handler.getStacks().setStackInSlot(i, ItemStack.f_41583_);
                ItemEntity item = new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20188_() - 0.3, entity.m_20189_(), stack);
                item.m_32010_(40);
                event.getDrops().add(item);
            }
        }));
    }

    /** The new player of a respawn or a return from the End gets the old player's curios (what death left in them). */
    private static void onPlayerClone(PlayerEvent.Clone event) {
        CurioInventory.existing(event.getOriginal()).ifPresent(old -> old.getCurios().forEach((id, handler) ->
                CurioInventory.of(event.getEntity()).getStacksHandler(id).ifPresent(fresh -> {
                    for (int i = 0; i < Math.min(handler.getSlots(), fresh.getSlots()); i++) {
                        fresh.getStacks().setStackInSlot(i, handler.getStacks().getStackInSlot(i).m_41777_());
                    }
                })));
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        CurioInventory.existing(event.getEntity()).ifPresent(CurioInventory::tick);
    }
}
