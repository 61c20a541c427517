/*
 * Defines a Curios trinket that, while worn, adds 20 max health and then raises max health by a
 * further 55 percent, along with a zero-value modifier on a second attribute. Equipping is always
 * allowed and the per-tick hook does nothing. The static hasEquippedXuXin lets server-side code
 * ask whether a player wears this item in any Curios slot.
 */
package com.privitro.apocalypse_ends.items;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class VoidSanctumHeartTrinket extends Item implements ICurioItem {
    private static final UUID END_SLOT_MOD_UUID = UUID.fromString("4f3e9b2a-5d8f-4b1b-9c2a-3c1f6d3a9c1e");
    /**
     * Adds 0 to its attribute, so it changes no value; it only puts an entry for that attribute
     * into the modifier map.
     */
    private static final AttributeModifier END_DUMMY_MOD = new AttributeModifier(
            END_SLOT_MOD_UUID,
            "apocalypse_ends_end_slot_dummy_xuxin",
            0.0D,
            AttributeModifier.Operation.ADDITION);
private static final UUID ADD_HEALTH_UUID = UUID.fromString("9c1b6c4e-7b5a-4b1a-88f1-3d0b6c0f9a11");
private static final UUID MAX_HEALTH_MULT_UUID = UUID.fromString("b5b2d9b1-7a8d-4f0f-bf4a-8f2f0a4d1c22");

/**
 * Fixed UUIDs keep each modifier's identity the same every time the map is built.
 */
private static final AttributeModifier ADD_20_HEALTH = new AttributeModifier(
        ADD_HEALTH_UUID,
        "void_sanctum_heart_add_20",
        20.0D,
        AttributeModifier.Operation.ADDITION);

/**
 * MULTIPLY_TOTAL applies after additions: with base 20 health, 20 + 20 = 40, then 40 * 1.55 = 62.
 */
private static final AttributeModifier MULT_55_MAX_HEALTH = new AttributeModifier(
        MAX_HEALTH_MULT_UUID,
        "void_sanctum_heart_mult_55",
        0.55D,
        AttributeModifier.Operation.MULTIPLY_TOTAL);

    /**
     * At the standard 20 ticks per second, 100 ticks is 5 seconds and 1200 ticks is 60 seconds.
     */
    public static final int ACTIVE_TICKS = 100;
    public static final int COOLDOWN_TICKS = 1200;

    public static final String NBT_COOLDOWN_END = "apocalypse_ends_void_sanctum_heart_cooldown_end";
    public static final String NBT_ACTIVE_UNTIL = "apocalypse_ends_void_sanctum_heart_active_until";
    public static final String NBT_PREV_POS_X = "apocalypse_ends_void_sanctum_heart_prev_pos_x";
    public static final String NBT_PREV_POS_Y = "apocalypse_ends_void_sanctum_heart_prev_pos_y";
    public static final String NBT_PREV_POS_Z = "apocalypse_ends_void_sanctum_heart_prev_pos_z";
    public static final String NBT_PREV_YAW = "apocalypse_ends_void_sanctum_heart_prev_yaw";
    public static final String NBT_PREV_PITCH = "apocalypse_ends_void_sanctum_heart_prev_pitch";

    public VoidSanctumHeartTrinket(Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Returns true as soon as any slot of any Curios slot type holds this item. A null player, an
     * unresolved Curios inventory or any Throwable thrown during the scan all give false.
     */
    public static boolean hasEquippedXuXin(ServerPlayer player) {
        if (player == null) return false;

        try {
            String END_SLOT_TYPE = "end";

            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            java.util.Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt == null || invOpt.isEmpty()) return false;

            ICuriosItemHandler inv = invOpt.get();
            // Walks each handler's slots in order and stops at the first non-empty stack of this
            // item, whatever the slot type is called.
            return inv.getCurios().values().stream().anyMatch(handler -> {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (stack != null && !stack.m_41619_() && stack.m_41720_() == ModItems.VOID_SANCTUM_HEART_TRINKET.get()) {
                        return true;
                    }
                }
                return false;
            });
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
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
    public List<Component> getSlotsTooltip(List<Component> tooltip, ItemStack stack) {
        tooltip.add(Component.m_237113_("佩戴位：终焉"));
        return tooltip;
    }

    /**
     * Ignores slotContext and id, so every slot gets the same three modifiers; HashMultimap keeps
     * both health modifiers under one key because they are distinct entries.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID id, ItemStack stack) {
        HashMultimap<Attribute, AttributeModifier> multimap = HashMultimap.create();
        multimap.put(Attributes.f_22284_, END_DUMMY_MOD);
        multimap.put(Attributes.f_22276_, ADD_20_HEALTH);
        multimap.put(Attributes.f_22276_, MULT_55_MAX_HEALTH);
        return multimap;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.void_sanctum_heart.desc")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // An empty literal line separates the description from the tooltip text.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("item.apocalypse_ends.void_sanctum_heart.tooltip").m_130940_(ChatFormatting.GRAY));
    }
}
