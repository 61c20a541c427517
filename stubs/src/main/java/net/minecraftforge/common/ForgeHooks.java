// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeHooks (no registry serves the host).
package net.minecraftforge.common;

import net.minecraft.world.entity.LivingEntity;

public class ForgeHooks {
    /** Forge's finalizeSpawn path: MobSpawnEvent.FinalizeSpawn, then unless cancelled the mob's finalizeSpawn; true when the event cancels the spawn itself. */
    public static boolean onFinalizeSpawn(net.minecraft.world.entity.Mob mob, net.minecraft.server.level.ServerLevel level, double x, double y, double z, net.minecraft.world.entity.MobSpawnType type, net.minecraft.nbt.CompoundTag tag) {
        net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn event = new net.minecraftforge.event.entity.living.MobSpawnEvent.FinalizeSpawn(mob, level, x, y, z, level.m_6436_(mob.m_20183_()), type, null, tag);
        if (!MinecraftForge.EVENT_BUS.post(event)) mob.m_6518_(level, event.getDifficulty(), event.getSpawnType(), event.getSpawnData(), event.getSpawnTag());
        return event.isSpawnCancelled();
    }

    /** Furnace fuels in ticks of burning, by item id, as the game's furnace counts them. */
    private static final java.util.Map<String, Integer> FUEL = java.util.Map.of("minecraft:coal_block", 16000, "minecraft:blaze_rod", 2400, "minecraft:lava_bucket", 20000,
            "minecraft:coal", 1600, "minecraft:charcoal", 1600, "minecraft:oak_log", 300, "minecraft:oak_planks", 300, "minecraft:wooden_sword", 200, "minecraft:oak_sapling", 100);
    public static int getBurnTime(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.crafting.RecipeType<?> type) {
        return stack.m_41619_() ? 0 : FUEL.getOrDefault(String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())), 0);
    }
    public static void onLivingBreathe(LivingEntity entity, int consumeAirAmount, int refillAirAmount) {
        int air = entity.m_20146_();
        if (air < entity.m_6062_()) entity.m_20301_(Math.min(air + Math.max(refillAirAmount, 0), entity.m_6062_()));
    }
    /** Posts RightClickBlock for a player's click on a block (ServerPlayerGameMode#useItemOn and the client's own click). */
    public static net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock onRightClickBlock(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.core.BlockPos pos, net.minecraft.world.phys.BlockHitResult hit) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
    /** Posts RightClickItem; a cancelled event gives its cancellation result, else null (the use goes on). */
    public static net.minecraft.world.InteractionResult onItemRightClick(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem(player, hand);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : null;
    }
    /** Posts EntityInteract; a cancelled event gives its cancellation result, else null. */
    public static net.minecraft.world.InteractionResult onInteractEntity(net.minecraft.world.entity.player.Player player, net.minecraft.world.entity.Entity target, net.minecraft.world.InteractionHand hand) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(player, hand, target);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : null;
    }
    /** Posts BreakEvent before a player's block break: -1 when cancelled, else the experience to drop. */
    public static int onBlockBreakEvent(net.minecraft.world.level.Level level, net.minecraft.world.level.GameType gameType, net.minecraft.server.level.ServerPlayer player, net.minecraft.core.BlockPos pos) {
        var event = new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player);
        event.setCanceled(gameType == net.minecraft.world.level.GameType.ADVENTURE || gameType == net.minecraft.world.level.GameType.SPECTATOR
                || gameType == net.minecraft.world.level.GameType.CREATIVE && player.m_21205_().m_41720_() instanceof net.minecraft.world.item.SwordItem);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1 : event.getExpToDrop();
    }
    /** The anvil's AnvilUpdateEvent: false when a listener cancelled it or set an output (then taken as the result), true to let the anvil compute its own. */
    public static boolean onAnvilChange(net.minecraft.world.inventory.AnvilMenu menu, net.minecraft.world.item.ItemStack left, net.minecraft.world.item.ItemStack right, net.minecraft.world.Container outputSlot, String name, int baseCost, net.minecraft.world.entity.player.Player player) {
        net.minecraftforge.event.AnvilUpdateEvent event = new net.minecraftforge.event.AnvilUpdateEvent(left, right, name, baseCost, player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (event.getOutput().m_41619_()) return true;
        outputSlot.m_6836_(0, event.getOutput());
        menu.setMaximumCost(event.getCost());
        menu.f_39000_ = event.getMaterialCost();
        return false;
    }
}
