// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.entity.EntityInLevelCallback (no registry serves the host).
package net.minecraft.world.level.entity;

import net.minecraft.world.entity.Entity;

public interface EntityInLevelCallback {
    EntityInLevelCallback f_156799_ = new EntityInLevelCallback() {
        public void m_156793_() {}
        public void m_142472_(Entity.RemovalReason reason) {}
    };
    void m_156793_();
    void m_142472_(Entity.RemovalReason reason);
}
