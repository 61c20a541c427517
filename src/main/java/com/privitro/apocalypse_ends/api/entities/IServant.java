/*
 * Adds follow, wander, stay and guard modes on top of IOwned. servantTick runs the owned step
 * first and then moves the Mob. When the Mob is not following and has a guard position, it paths
 * back to that position. Otherwise, unless it is staying or wandering, it paths toward its owner.
 * The default setGuardPos discards the position, so guarding only works when an implementer stores
 * it.
 */
package com.privitro.apocalypse_ends.api.entities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public interface IServant extends IOwned{
    boolean isFollowing();
    boolean isWandering();
    boolean isStaying();
    boolean isGuarding();
    default boolean isGuardingArea() {
        return this.getGuardPos() != null;
    }
    @Nullable
    BlockPos getGuardPos();
    default void setGuardPos(@Nullable BlockPos pos){}
    default Vec3 getGuardVec() {
        BlockPos pos = this.getGuardPos();
        return pos != null ? Vec3.m_82539_(pos) : null;
    }
    default void servantTick() {
        this.ownedTick();
        if (this instanceof Mob self) {
            if (!this.isFollowing() && this.isGuardingArea()) {
                if (this.isGuardingArea()) {
                    Vec3 vec3d = this.getGuardVec();
                    if (vec3d != null && self.m_20238_(vec3d) > 64.0) {
                        self.m_21573_().m_26519_(vec3d.f_82479_, vec3d.f_82480_, vec3d.f_82481_, 1.0D);
                    }
                }
            } else if (!this.isStaying() && !this.isWandering()) {
                LivingEntity owner = this.getTrueOwner();
                // Needs a distance above 256.0 and a tick counter f_19797_ that is a multiple of
                // 100, so at most one path request per 100 counts, for example at 0, 100 and 200.
                if (owner != null && self.m_20280_(owner) > 256.0 && self.f_19797_ % 100 == 0) {
                    self.m_21573_().m_5624_(owner, 1.0D);
                }
            }
        }
    }
    default void setFollowing() {
    }
    default void setWandering() {
        // Clearing the guard position is what takes the servant out of the guard branch of
        // servantTick.
        this.setGuardPos(null);
    }
    default void setStaying() {
        this.setGuardPos(null);
    }
    default void setGuarding(BlockPos pos) {
        this.setGuardPos(pos);
    }
}
