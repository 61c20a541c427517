/*
 * Curios item that grants three attribute modifiers while worn: a 0.2 MULTIPLY_TOTAL on one
 * attribute and flat +10 and +4 on two others. curioTick re-applies them on every server tick, but
 * apply adds a modifier only when its fixed UUID is absent, so repeated ticks do not stack.
 * onUnequip removes the modifiers through the same UUIDs, tying the add and remove steps together.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 本魔神环：攻击力+20%，护甲+10，盔甲韧性+4
 */
public class BenMoShenHuan extends Item implements ICurioItem {

    /**
     * Each UUID must stay fixed, because both the presence check and the removal look modifiers up
     * by these ids.
     */
    private static final UUID ATTACK_UUID = UUID.fromString("6b7e1d2a-9c4f-4a3e-8d21-5f0c3b9a7e11");
    private static final UUID ARMOR_UUID = UUID.fromString("6b7e1d2a-9c4f-4a3e-8d21-5f0c3b9a7e12");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("6b7e1d2a-9c4f-4a3e-8d21-5f0c3b9a7e13");

    public BenMoShenHuan(Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * A null instance means the entity lacks the attribute and nothing happens. Adding when the
     * modifier is present, or removing when it is absent, also does nothing.
     */
    private static void apply(LivingEntity entity, Attribute attribute, UUID id, String name, double amount, AttributeModifier.Operation op, boolean add) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) return;
        boolean present = instance.m_22111_(id) != null;
        if (add && !present) instance.m_22118_(new AttributeModifier(id, name, amount, op));
        else if (!add && present) instance.m_22120_(id);
    }

    private static void applyAll(LivingEntity entity, boolean add) {
        // MULTIPLY_TOTAL 0.2 multiplies the final value by 1.2, so a total of 10 becomes 12.
        apply(entity, Attributes.f_22281_, ATTACK_UUID, "benmo_shen_huan_attack", 0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL, add);
        // ADDITION adds to the base value before multipliers are applied: +10 here and +4 on the
        // next line.
        apply(entity, Attributes.f_22284_, ARMOR_UUID, "benmo_shen_huan_armor", 10.0D, AttributeModifier.Operation.ADDITION, add);
        apply(entity, Attributes.f_22285_, TOUGHNESS_UUID, "benmo_shen_huan_toughness", 4.0D, AttributeModifier.Operation.ADDITION, add);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Runs on the server every tick while worn; the presence check in apply keeps repeated
        // calls from stacking.
        if (!slotContext.entity().m_9236_().f_46443_) applyAll(slotContext.entity(), true);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // Removes all three modifiers by UUID when the item leaves its slot, on the server only.
        if (!slotContext.entity().m_9236_().f_46443_) applyAll(slotContext.entity(), false);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.benmo_shen_huan.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("§9+20% 攻击伤害"));
        tooltip.add(Component.m_237113_("§9+10 护甲  +4 盔甲韧性"));
    }
}
