// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (no registry serves the host).
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

// A dropped stack with pickup delay and a 6000-tick lifetime; it does not fall (no physics).
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private float health = 5.0F;
    private UUID thrower;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }
    public ItemStack m_32055_() { return this.item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public void m_32060_() { this.pickupDelay = 0; }
    public void m_32010_(int ticks) { this.pickupDelay = ticks; }
    public void m_32061_() { this.pickupDelay = 32767; }
    public boolean m_32063_() { return this.pickupDelay > 0; }
    public int m_32059_() { return this.age; }
    public void m_32052_(UUID thrower) { this.thrower = thrower; }
    /** A player touches the item on the server: EntityItemPickupEvent (cancellable; ALLOW takes it without the inventory), then what went into the inventory posts PlayerEvent.ItemPickupEvent and an emptied item is gone. */
    @Override public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0) return;
        EntityItemPickupEvent event = new EntityItemPickupEvent(player, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        ItemStack copy = this.item.m_41777_();
        if (event.getResult() == Event.Result.ALLOW || player.m_150109_().m_36054_(this.item)) {
            copy.m_41764_(copy.m_41613_() - this.item.m_41613_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, copy));
            if (this.item.m_41619_()) this.m_146870_();
        }
    }
    /** Damage wears the item's 5 health down; at none it is gone (a lightning strike destroys it). */
    @Override public boolean m_6469_(DamageSource src, float amount) {
        if (this.m_6673_(src)) return false;
        this.m_5834_();
        this.health -= amount;
        if (this.health <= 0.0F) this.m_146870_();
        return true;
    }
    @Override protected void m_8097_() {}
    /**
     * Stacks never merge in this stub, and the 6000-tick limit is fixed. The game's Forge item
     * entity has a per-item lifespan, an expire event and an unlimited age.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (this.item.m_41619_()) { this.m_146870_(); return; }
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        if (!this.m_9236_().f_46443_ && ++this.age >= 6000) this.m_146870_();
    }
    /**
     * Health is not saved, and ints are written where the game writes shorts. The game's Owner and
     * Lifespan tags are also left out.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
        if (this.thrower != null) tag.m_128362_("Thrower", this.thrower);
        if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
    }
    @Override protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) this.pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128403_("Thrower")) this.thrower = tag.m_128342_("Thrower");
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.item.m_41619_()) this.m_146870_();
    }
}
