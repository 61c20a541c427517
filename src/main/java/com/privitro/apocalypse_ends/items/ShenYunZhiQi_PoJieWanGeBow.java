/*
 * Bow with two forms, selected by a boolean in the stack's tag. In ranged form it behaves as a
 * BowItem, but customArrow marks every arrow with ARROW_TAG. The static onProjectileImpact handler
 * looks for that mark and deals 50 plus 5% of a living target's max health. In melee form, use
 * returns pass so the bow cannot be drawn, and each hit adds 30 plus 3% of max health instead. The
 * item takes no durability damage.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * 神陨之弃·破界万歌：可在远程/近战两种形态间切换（按键发送 ToggleShenYunModePacket）
 * 远程：箭矢无视无敌帧，造成 50+目标最大生命5% 的伤害
 * 近战：命中时追加 30+目标最大生命3% 的伤害，且无法拉弓
 */
public class ShenYunZhiQi_PoJieWanGeBow extends BowItem {

    public static final String MELEE_MODE_TAG = "ShenYunMeleeMode";
    /**
     * Key in the arrow's persistent data that onProjectileImpact checks before adding damage.
     */
    public static final String ARROW_TAG = "shen_yun_arrow";
    public static final float ARROW_BASE_DAMAGE = 50.0F;
    public static final float ARROW_PERCENT_DAMAGE = 0.05F;
    public static final float MELEE_BASE_DAMAGE = 30.0F;
    public static final float MELEE_PERCENT_DAMAGE = 0.03F;

    public ShenYunZhiQi_PoJieWanGeBow(Item.Properties properties) {
        super(properties);
    }

    public static boolean isMeleeMode(ItemStack stack) {
        // A stack without a tag counts as ranged; the null check avoids creating a tag just to
        // read it.
        return stack.m_41783_() != null && stack.m_41783_().m_128471_(MELEE_MODE_TAG);
    }

    public static void setMeleeMode(ItemStack stack, boolean melee) {
        // m_41784_ creates the tag when it is missing, so the write always has somewhere to go.
        stack.m_41784_().m_128379_(MELEE_MODE_TAG, melee);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // The mark is set on the arrow passed in before the superclass hook runs, so the impact
        // handler can recognise it.
        arrow.getPersistentData().m_128379_(ARROW_TAG, true);
        return super.customArrow(arrow);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Melee form returns pass before any bow logic runs, so drawing never starts.
        if (isMeleeMode(stack)) return InteractionResultHolder.m_19098_(stack);
        return super.m_7203_(level, player, hand);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The extra damage applies only in melee form and only when f_46443_ is false.
        if (isMeleeMode(stack) && !attacker.m_9236_().f_46443_) {
            // Clearing f_19802_ before m_6469_ lets this extra hit register even though the normal
            // hit has just landed.
            target.f_19802_ = 0;
            // Example: a target with 200 max health takes 30 + 200 × 0.03 = 36 extra.
            float amount = MELEE_BASE_DAMAGE + target.m_21233_() * MELEE_PERCENT_DAMAGE;
            // A Player attacker gets a damage source built for players; any other attacker gets
            // one built from the attacker itself.
            target.m_6469_(attacker instanceof Player player ? player.m_269291_().m_269075_(player) : attacker.m_269291_().m_269333_(attacker), amount);
        }
        // Returns true in either form.
        return true;
    }

    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Ignores non-arrows, arrows without the mark, and events where f_46443_ is true.
        if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_(ARROW_TAG) || arrow.m_9236_().f_46443_) return;
        // Also ignores arrows whose owner is not a LivingEntity, and hits that are not on a living
        // entity.
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit) || !(hit.m_82443_() instanceof LivingEntity target)) return;
        // An arrow striking its own shooter has the whole event cancelled, so neither the bonus
        // nor the normal impact applies.
        if (target == shooter) {
            event.setCanceled(true);
            return;
        }
        target.f_19802_ = 0;
        // The bonus is dealt inside the event with a source built from the arrow and shooter; a
        // 400-health target takes 50 + 400 × 0.05 = 70 here.
        target.m_6469_(target.m_269291_().m_269418_(arrow, shooter), ARROW_BASE_DAMAGE + target.m_21233_() * ARROW_PERCENT_DAMAGE);
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_(isMeleeMode(stack) ? "§c当前形态：近战" : "§b当前形态：远程"));
        tooltip.add(Component.m_237113_("§7远程：箭矢无视无敌帧，造成 §e50 + 5%最大生命 §7伤害"));
        tooltip.add(Component.m_237113_("§7近战：追加 §e30 + 3%最大生命 §7伤害"));
        tooltip.add(Component.m_237113_("§7按下形态切换键切换形态"));
    }
}
