/*
 * Lets an entity carry an owner, both as a UUID and as a resolved LivingEntity, along with a team
 * name and an isEnemyOfOwner check.
 */
package com.privitro.apocalypse_ends.api;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * “主人”接口，可以通过实现该接口赋予实体归属主人的权力
 */
public interface Ownerable {
    // 设置主人的UUID
    void setOwnerUUID(UUID uuid);

    // 获取主人的UUID
    UUID getOwnerUUID();

    // 获取主人对象（如果有），类型是Minecraft的生物父类LivingEntity
    LivingEntity getOwner();

    // 获取是否有主人
    boolean hasOwner();

    // 设置队伍的名字
    void setTeamName(String name);

    // 获取队伍的名字
    String getTeamName();

    // 获取是否加入了主人的队伍
    boolean joinOwnersTeam();

    boolean isEnemyOfOwner(LivingEntity entity);
}
