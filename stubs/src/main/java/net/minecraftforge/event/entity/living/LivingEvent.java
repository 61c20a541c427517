// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.living.LivingEvent (no registry serves the host).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class LivingEvent extends EntityEvent {
    private final LivingEntity livingEntity;
    public LivingEvent(LivingEntity entity) { super(entity); livingEntity = entity; }
    @Override public LivingEntity getEntity() { return livingEntity; }
    @Cancelable
    public static class LivingTickEvent extends LivingEvent { public LivingTickEvent(LivingEntity e) { super(e); } }
    public static class LivingJumpEvent extends LivingEvent { public LivingJumpEvent(LivingEntity e) { super(e); } }
}
