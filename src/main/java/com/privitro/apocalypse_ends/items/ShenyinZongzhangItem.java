/*
 * Single-use item that sets CurseManager.SHENYIN_BLESSING_TAG to true in the player's persistent
 * data. A player who already has the flag gets a message and a fail result, and keeps the item.
 * The first successful use broadcasts a message and consumes one item unless f_35937_ is set.
 * m_5812_ returns true for every stack.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.badges.curse.CurseManager;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 神印总章：右键使用后永久获得神印庇护，进入混乱残界时徽记效果不再被压制（跨重生保留）
 */
public class ShenyinZongzhangItem extends Item {

    public ShenyinZongzhangItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The flag check runs before any side test; only the chat message is limited to the side
        // where f_46443_ is false.
        if (player.getPersistentData().m_128471_(CurseManager.SHENYIN_BLESSING_TAG)) {
            if (!level.f_46443_) player.m_5661_(Component.m_237113_("§7你已获得神印庇护"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!level.f_46443_) {
            player.getPersistentData().m_128379_(CurseManager.SHENYIN_BLESSING_TAG, true);
            player.m_213846_(Component.m_237113_("§6§l五神印归一，残界之力再也无法压制你的徽记！"));
            // Unlike the check above, shrinking happens only on the side that grants the flag.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6集齐五神印铸成的总章"));
        tooltip.add(Component.m_237113_("§7右键使用：永久获得神印庇护，徽记效果在残界不再被压制"));
    }
}
