/*
 * Sub-badge that also grants its own bonuses on top of the shared sub-badge handling.
 * applySpeedBonus runs on the server and keeps two speed modifiers in step with whether the badge
 * is slotted. It uses the static BOOSTED set of player UUIDs so that it only acts when that state
 * changes. The damage getters return a fraction for the caller to apply, and clearPlayerData drops
 * a player's entry from BOOSTED.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 羽落徽记 - 逆反沉重之咒的附属徽记
 */
public class YuluoBadgeItem extends Item implements SubBadgeItem {

    public static final int CURSE_INDEX = 5;
    /**
     * Fixed UUIDs identify these modifiers, so the lookup and removal calls below find exactly the
     * ones this class added, on any later call.
     */
    private static final UUID MOVE_SPEED_UUID = UUID.fromString("8a1f4e2c-3b7d-4e9a-a5c6-2d9e0f1b3c71");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("8a1f4e2c-3b7d-4e9a-a5c6-2d9e0f1b3c72");
    /**
     * Applied with MULTIPLY_TOTAL, so 0.2 scales the final value by 1.2: a movement speed of 0.1
     * becomes 0.12.
     */
    public static final double SPEED_BONUS = 0.2D;
    public static final float DAMAGE_RESISTANCE = 0.15F;
    public static final float DAMAGE_AMPLIFY = 0.15F;
    // 已施加速度加成的玩家
    private static final Set<UUID> BOOSTED = new HashSet<>();

    public YuluoBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "羽落徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以羽落逆反沉重之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 6 重 · 忆痕·沉重", "怜悯的祝福",
                "移动速度§a+20%",
                "攻击速度§a+20%",
                "受到伤害§a-15%",
                "造成伤害§a+15%");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(Player player) {
        return SubBadgeItem.isSlotted(player, YuluoBadgeItem.class);
    }

    /**
     * 每tick刷新：装有羽落徽记时移速与攻速+20%，卸下后移除
     */
    public static void applySpeedBonus(Player player) {
        // Runs server-side only; client calls return without touching attributes or BOOSTED.
        if (player == null || player.m_9236_().f_46443_) return;
        boolean active = shouldApply(player);
        // Nothing has changed since the last call (slotted and already boosted, or unslotted and
        // not boosted), so the attribute work is skipped.
        if (active == BOOSTED.contains(player.m_20148_())) return;
        AttributeInstance move = player.m_21051_(Attributes.f_22279_);
        AttributeInstance attack = player.m_21051_(Attributes.f_22283_);
        if (active) {
            // Checks for an existing modifier first because vanilla throws when a modifier with
            // the same UUID is added twice.
            if (move != null && move.m_22111_(MOVE_SPEED_UUID) == null)
                move.m_22118_(new AttributeModifier(MOVE_SPEED_UUID, "yuluo_badge_move", SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL));
            if (attack != null && attack.m_22111_(ATTACK_SPEED_UUID) == null)
                attack.m_22118_(new AttributeModifier(ATTACK_SPEED_UUID, "yuluo_badge_attack", SPEED_BONUS, AttributeModifier.Operation.MULTIPLY_TOTAL));
            BOOSTED.add(player.m_20148_());
        } else {
            if (move != null) move.m_22120_(MOVE_SPEED_UUID);
            if (attack != null) attack.m_22120_(ATTACK_SPEED_UUID);
            BOOSTED.remove(player.m_20148_());
        }
    }

    public static float getDamageResistance(Player player) {
        return shouldApply(player) ? DAMAGE_RESISTANCE : 0.0F;
    }

    public static float getDamageAmplify(Player player) {
        return shouldApply(player) ? DAMAGE_AMPLIFY : 0.0F;
    }

    /**
     * BOOSTED is keyed by UUID, not by entity, so a stale entry would make the early return treat
     * a rejoined player as already boosted and never add the modifiers.
     */
    public static void clearPlayerData(UUID playerId) {
        BOOSTED.remove(playerId);
    }
}
