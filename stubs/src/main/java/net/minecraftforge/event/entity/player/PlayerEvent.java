// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.player.PlayerEvent (no registry serves the host).
package net.minecraftforge.event.entity.player;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerEvent extends LivingEvent {
    private final Player player;
    public PlayerEvent(Player player) { super(player); this.player = player; }
    @Override public Player getEntity() { return player; }
    public static class PlayerLoggedInEvent extends PlayerEvent { public PlayerLoggedInEvent(Player p) { super(p); } }
    public static class PlayerLoggedOutEvent extends PlayerEvent { public PlayerLoggedOutEvent(Player p) { super(p); } }
    public static class PlayerRespawnEvent extends PlayerEvent {
        private final boolean endConquered;
        public PlayerRespawnEvent(Player p, boolean endConquered) { super(p); this.endConquered = endConquered; }
        public boolean isEndConquered() { return endConquered; }
    }
    public static class Clone extends PlayerEvent {
        private final Player original; private final boolean wasDeath;
        public Clone(Player newPlayer, Player oldPlayer, boolean wasDeath) { super(newPlayer); original = oldPlayer; this.wasDeath = wasDeath; }
        public Player getOriginal() { return original; }
        public boolean isWasDeath() { return wasDeath; }
    }
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceKey<Level> from, to;
        public PlayerChangedDimensionEvent(Player p, ResourceKey<Level> from, ResourceKey<Level> to) { super(p); this.from = from; this.to = to; }
        public ResourceKey<Level> getFrom() { return from; }
        public ResourceKey<Level> getTo() { return to; }
    }
    public static class ItemPickupEvent extends PlayerEvent {
        private final ItemEntity originalEntity; private final ItemStack stack;
        public ItemPickupEvent(Player p, ItemEntity originalEntity, ItemStack stack) { super(p); this.originalEntity = originalEntity; this.stack = stack; }
        public ItemStack getStack() { return stack; }
        public ItemEntity getOriginalEntity() { return originalEntity; }
    }
    @Cancelable
    public static class BreakSpeed extends PlayerEvent {
        private final BlockState state; private final float originalSpeed; private float newSpeed; private final Optional<BlockPos> pos;
        public BreakSpeed(Player p, BlockState state, float original, BlockPos pos) { super(p); this.state = state; originalSpeed = newSpeed = original; this.pos = Optional.ofNullable(pos); }
        public BlockState getState() { return state; }
        public float getOriginalSpeed() { return originalSpeed; }
        public float getNewSpeed() { return newSpeed; }
        public void setNewSpeed(float s) { newSpeed = s; }
        public Optional<BlockPos> getPosition() { return pos; }
    }
}
