// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.EntityAttributeCreationEvent (no registry serves the host).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public EntityAttributeCreationEvent() {}
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (DefaultAttributes.m_22301_(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        // This writes straight into DefaultAttributes, while Forge gathers entries in the event's
        // own map.
        DefaultAttributes.put(entity, map);
    }
}
