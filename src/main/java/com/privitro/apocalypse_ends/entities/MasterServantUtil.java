/*
 * Static helpers that link owners and servants through UUID strings. An owner stores its servant
 * list under ServantUUIDs and a servant stores its owner under OwnerUUID. owns checks either
 * direction depending on the entity types, and resolveOwner turns a stored string back into a
 * loaded entity.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class MasterServantUtil {

  public static final String OWNER_UUID_NBT = "OwnerUUID";
  public static final String SERVANTS_UUIDS_NBT = "ServantUUIDs";

  /**
   * Returns null for null, empty or unparseable strings; otherwise returns the first living entity
   * with that UUID found in the search box.
   */
  public static LivingEntity resolveOwner(Level level, String ownerUUIDStr) {
    if (ownerUUIDStr == null || ownerUUIDStr.isEmpty()) {
      return null;
    }
    try {
      UUID ownerUUID = UUID.fromString(ownerUUIDStr);

      // Fixed world-space box of ±512 around the origin, so owners farther out are not found.
      AABB searchBox = new AABB(-512, -512, -512, 512, 512, 512);

      List<LivingEntity> candidates = level.m_6443_(
          LivingEntity.class,
          searchBox,
          entity -> entity.m_20148_().equals(ownerUUID));

      return candidates.isEmpty() ? null : candidates.get(0);

    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * The disciple check runs first, so when the owner is a disciple the puppet branch is never
   * reached, even for a puppet.
   */
  public static boolean owns(Entity potentialOwner, LivingEntity potentialOwned) {
    if (potentialOwner instanceof ApocalypseDiscipleEntity) {
      ApocalypseDiscipleEntity disciple = (ApocalypseDiscipleEntity) potentialOwner;
      return disciple.getServantUUIDs().contains(potentialOwned.m_20148_().toString());
    }

    if (potentialOwned instanceof ApocalypsePuppetEntity) {
      ApocalypsePuppetEntity puppet = (ApocalypsePuppetEntity) potentialOwned;
      String ownerUUIDStr = puppet.getOwnerUUID();
      return ownerUUIDStr != null && ownerUUIDStr.equals(potentialOwner.m_20148_().toString());
    }

    return false;
  }

  public static void saveOwnerUUID(CompoundTag nbt, String ownerUUIDStr) {
    // A null UUID writes nothing and leaves any existing key as it is.
    if (ownerUUIDStr != null) {
      nbt.m_128359_(OWNER_UUID_NBT, ownerUUIDStr);
    }
  }

  public static String loadOwnerUUID(CompoundTag nbt) {
    return nbt.m_128461_(OWNER_UUID_NBT);
  }

  public static void saveServantUUIDs(CompoundTag nbt, List<String> servantUUIDs) {
    ListTag list = new ListTag();
    for (String uuidStr : servantUUIDs) {
      list.add(StringTag.m_129297_(uuidStr));
    }
    nbt.m_128365_(SERVANTS_UUIDS_NBT, list);
  }

  public static List<String> loadServantUUIDs(CompoundTag nbt) {
    // 8 is the NBT string tag type, so entries of other types are not read.
    ListTag list = nbt.m_128437_(SERVANTS_UUIDS_NBT, 8);
    // Stream.toList returns an unmodifiable list.
    return list.stream()
        .map(Tag::m_7916_)
        .toList();
  }
}
