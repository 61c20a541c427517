/*
 * Pairs one entity's client-side and server-side objects; put files an entity under whichever side
 * its level's m_5776_ reports, replacing any object already there.
 */
package com.privitro.apocalypse_ends.api;

import net.minecraft.world.entity.Entity;

/**
 * 同一实体在客户端与服务端各自的实例。
 */
public class EntityInstance<T extends Entity> {
    public T clientInstance;
    public T serverInstance;

    public void put(T entity) {
        if (entity.m_9236_().m_5776_()) {
            this.clientInstance = entity;
        } else {
            this.serverInstance = entity;
        }
    }
}
