package com.privitro.apocalypse_ends.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.EntityAccess;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntitySection;
import net.minecraft.world.level.entity.TransientEntitySectionManager;

/**
 * 客户端实体回调：受保护实体的移动/移除不会把它从客户端实体存储中摘掉（只记录所在区段）
 */
public class CEntityCallback<T extends EntityAccess> implements EntityInLevelCallback {
    private final TransientEntitySectionManager<T> manager;
    private final T entity;
    private long sectionKey;
    private EntitySection<T> section;

    public CEntityCallback(TransientEntitySectionManager<T> manager, T entity, long sectionKey, EntitySection<T> section) {
        this.manager = manager;
        this.entity = entity;
        this.sectionKey = sectionKey;
        this.section = section;
    }

    @Override
    public void m_156793_() {
        if (entity instanceof Entity e) {
            long key = net.minecraft.core.SectionPos.m_175568_(e.m_20183_());
            if (key != sectionKey) sectionKey = key;
        }
    }

    @Override
    public void m_142472_(Entity.RemovalReason reason) {
        if (entity instanceof Entity e && e.m_6084_()) return;
        section = null;
    }

    public long getSectionKey() {
        return sectionKey;
    }

    public TransientEntitySectionManager<T> getManager() {
        return manager;
    }

    public EntitySection<T> getSection() {
        return section;
    }
}
