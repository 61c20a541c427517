/*
 * A short-lived, unsaved entity that draws a turning ring of particles when f_46443_ is true and,
 * once lifeTime reaches activationTime on the other side, acts on nearby living entities and
 * removes itself. Activation moves each living entity in a 3 × 1 × 3 box 10 blocks up or down,
 * clamped to the level's height bounds, then deals 10 damage. Since nothing is read or written, a
 * reloaded circle starts again at lifeTime 0.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ApocalypseMagicCircleEntity extends Entity {
    /**
     * Counted separately on each side; it drives the ring's rotation and the activation time.
     */
    private int lifeTime = 0;
    private final int activationTime = 10; // 0.5秒后激活

    public ApocalypseMagicCircleEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_8097_() {
        // 无需同步数据
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // 无需读取数据
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // 无需保存数据
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTime++;

        // 客户端：播放魔法阵旋转粒子
        if (this.m_9236_().f_46443_) {
            double radius = 1.5;
            for (int i = 0; i < 8; i++) {
                // Eight points 45 degrees apart, turned by 0.1 radians per tick; at lifeTime 10
                // the whole ring is offset by 1.0 radian.
                double angle = 2 * Math.PI * i / 8 + lifeTime * 0.1;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                this.m_9236_().m_7106_(net.minecraft.core.particles.ParticleTypes.f_123809_, x, this.m_20186_() + 0.1, z, 0, 0, 0);
            }
        }

        // 服务器端：激活时影响生物
        if (!this.m_9236_().f_46443_ && lifeTime >= activationTime) {
            // Runs on the tick lifeTime reaches 10, and because removal follows right after,
            // activation happens once.
            activate();
            this.m_146870_(); // 移除魔法阵
        }
    }

    private void activate() {
        // 筛选周围生物
        AABB aabb = new AABB(this.m_20185_() - 1.5, this.m_20186_() - 0.5, this.m_20189_() - 1.5,
                this.m_20185_() + 1.5, this.m_20186_() + 0.5, this.m_20189_() + 1.5);
        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, aabb);

        Random random = new Random();
        for (LivingEntity entity : entities) {
            // Each entity gets its own coin flip, so neighbours can be sent in opposite
            // directions.
            double newY = entity.m_20186_() + (random.nextBoolean() ? 10 : -10); // 随机向上或向下10格
            // Clamped between m_141937_ and m_151558_; e.g. an entity at y 5 sent down to -5 stays
            // at -5 unless that is past the lower bound.
            newY = Math.max(this.m_9236_().m_141937_(), Math.min(this.m_9236_().m_151558_(), newY)); // 限制Y范围
            entity.m_6021_(entity.m_20185_(), newY, entity.m_20189_()); // 传送
            // Damage is dealt after the move, at the entity's new position.
            entity.m_6469_(this.m_9236_().m_269111_().m_269425_(), 10.0f); // 造成10点魔法伤害
        }
    }

    @Override
    public boolean m_6087_() {
        return false; // 不可被选中
    }

    @Override
    public boolean m_6094_() {
        return false; // 不可被推动
    }
}
