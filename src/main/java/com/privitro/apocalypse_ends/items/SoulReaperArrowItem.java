/*
 * Arrow item whose m_6394_ override ignores the stack and returns a new SoulReaperArrow for the
 * given level and shooter, so every caller of that method receives this entity type.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.SoulReaperArrow;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// 噬魂之箭：射出 SoulReaperArrow（基础伤害20，命中时无视无敌帧）
public class SoulReaperArrowItem extends ArrowItem {
    public SoulReaperArrowItem(Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        return new SoulReaperArrow(level, shooter);
    }
}
