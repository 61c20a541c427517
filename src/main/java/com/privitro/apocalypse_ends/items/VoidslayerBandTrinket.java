/*
 * Defines a Curios band that raises attack damage by 50 percent while worn and carries a timed
 * skill that the server casts through tryCast. tryCast checks that the band is worn and off
 * cooldown. It then stamps active-until and cooldown-end game times into the player's persistent
 * data, starts a matching item cooldown and tells VoidslayerBandDamageHandler the player is
 * active. isActive and isOnCooldown compare the current game time against those stamps, so the
 * state lives in the player's data, not in the item stack.
 */
package com.privitro.apocalypse_ends.items;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.privitro.apocalypse_ends.events.VoidslayerBandDamageHandler;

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

public class VoidslayerBandTrinket extends Item implements ICurioItem
{
    private static final UUID END_SLOT_MOD_UUID = UUID.fromString("5e1e7c0c-bc6b-4f74-9db0-6d1f1a7d2c41");
    private static final AttributeModifier END_DUMMY_MOD = new AttributeModifier(
            END_SLOT_MOD_UUID,
            "apocalypse_ends_end_slot_dummy_voidslayer_band",
            0.0D,
            AttributeModifier.Operation.ADDITION);

    private static final UUID ATTACK_DAMAGE_MULT_UUID = UUID.fromString("c2c0c3f0-4c7f-4e8f-9d0b-1a6d0b8bd2ad");
    /**
     * MULTIPLY_TOTAL 0.5 scales the final value by 1.5 after additions: 10 attack damage becomes
     * 15.
     */
    private static final AttributeModifier ATTACK_DAMAGE_MULT_50 = new AttributeModifier(
            ATTACK_DAMAGE_MULT_UUID,
            "voidslayer_band_attack_mult_50",
            0.5D,
            AttributeModifier.Operation.MULTIPLY_TOTAL);

    public static final String NBT_COOLDOWN_END = "apocalypse_ends_voidslayer_band_cooldown_end";
    public static final String NBT_ACTIVE_UNTIL = "apocalypse_ends_voidslayer_band_active_until";

    /**
     * 800 ticks (40 s) active and 1400 ticks (70 s) of cooldown, both counted from the cast, so 30
     * s pass between the end of the effect and the next possible cast.
     */
    public static final int ACTIVE_TICKS = 20 * 40;
    public static final int COOLDOWN_TICKS = 20 * 70;

    public static final String REGISTRY_NAME = "voidslayer_band";

    public VoidslayerBandTrinket(Properties properties)
    {
        super(properties.m_41487_(1));
    }

    /**
     * Any slot of any Curios type holding this band counts; a null player, a missing inventory or
     * any Throwable gives false.
     */
    private static boolean hasEquippedBand(ServerPlayer player)
    {
        if (player == null) return false;

        try
        {
            String END_SLOT_TYPE = "end";

            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            java.util.Optional<ICuriosItemHandler> invOpt = optInv.resolve();
            if (invOpt == null || invOpt.isEmpty()) return false;

            ICuriosItemHandler inv = invOpt.get();

            return inv.getCurios().values().stream().anyMatch(handler -> {
                for (int i = 0; i < handler.getSlots(); i++)
                {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (stack != null && !stack.m_41619_() && stack.m_41720_() == ModItems.VOIDS_SLAYER_BAND_TRINKET.get())
                    {
                        return true;
                    }
                }
                return false;
            });
        }
        catch (Throwable t)
        {
            return false;
        }
    }

    public static boolean isOnCooldown(ServerPlayer player)
    {
        // A null player counts as on cooldown. A missing key reads as 0, so a player who never
        // cast is off cooldown.
        if (player == null) return true;
        long end = player.getPersistentData().m_128454_(NBT_COOLDOWN_END);
        return player.m_9236_().m_46467_() < end;
    }

    /**
     * Order matters: the equip check runs first, then the cooldown check, and both timestamps are
     * written before VoidslayerBandDamageHandler.setActive runs.
     */
    public static void tryCast(ServerPlayer player)
    {
        if (player == null) return;
        if (!hasEquippedBand(player))
        {
            // A missing band only logs to standard output; the player gets no message.
            System.out.println("[VoidslayerBandTrinket] K pressed but player has NO voislayer band in end slot type. player=" + player.m_7755_().getString());
            return;
        }
        if (isOnCooldown(player))
        {
            System.out.println("[VoidslayerBandTrinket] K pressed but player is on cooldown. player=" + player.m_7755_().getString());
            long end = player.getPersistentData().m_128454_(NBT_COOLDOWN_END);
            long remainTicks = Math.max(0L, end - player.m_9236_().m_46467_());
            // Adding 19 before dividing rounds up: 21 ticks left shows 2 s, 20 ticks shows 1 s,
            // and 1 tick shows 1 s.
            long remainSeconds = (remainTicks + 19L) / 20L;
            player.m_5661_(Component.m_237113_("§c弑墟·Voidslayer 冷却中：" + remainSeconds + " 秒"), true);
            return;
        }

        long now = player.m_9236_().m_46467_();
        // Both stamps use the same now: with now = 1000, the skill is active until 1800 and the
        // cooldown ends at 2400.
        player.getPersistentData().m_128356_(NBT_ACTIVE_UNTIL, now + ACTIVE_TICKS);
        player.getPersistentData().m_128356_(NBT_COOLDOWN_END, now + COOLDOWN_TICKS);

        // This item cooldown runs alongside the NBT stamp, but isOnCooldown reads only the stamp.
        player.m_36335_().m_41524_(ModItems.VOIDS_SLAYER_BAND_TRINKET.get(), COOLDOWN_TICKS);

        VoidslayerBandDamageHandler.setActive(player);

        player.m_5661_(Component.m_237113_("§a已发动 弑墟·Voidslayer"), true);
    }

    public static boolean isActive(ServerPlayer player)
    {
        if (player == null) return false;
        long until = player.getPersistentData().m_128454_(NBT_ACTIVE_UNTIL);
        // The comparison is strict: when now equals until the skill is no longer active, and a
        // player with no stamp reads 0 and is inactive.
        return player.m_9236_().m_46467_() < until;
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {}

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack)
    {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack)
    {
        return true;
    }

    @Override
    public java.util.List<Component> getSlotsTooltip(java.util.List<Component> tooltip, ItemStack stack)
    {
        tooltip.add(Component.m_237113_("佩戴位：终焉"));
        return tooltip;
    }

    /**
     * Every slot gets the same modifiers, ignoring slotContext and uuid; the dummy modifier adds
     * 0.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack)
    {
        HashMultimap<Attribute, AttributeModifier> multimap = HashMultimap.create();
        multimap.put(Attributes.f_22284_, END_DUMMY_MOD);
        multimap.put(Attributes.f_22281_, ATTACK_DAMAGE_MULT_50);
        return multimap;
    }

    @Override
    public Rarity m_41460_(ItemStack stack)
    {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag)
    {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.voidslayer_band.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        // The tooltip shows the description, a blank line, two detail lines, then a literal hint
        // naming the K key.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("item.apocalypse_ends.voidslayer_band.tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.apocalypse_ends.voidslayer_band.tooltip2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("§7按下 §e§lK §7发动技能"));
    }
}
