/*
 * Defines an item that, when used on a block, spawns a HolyTornado in the block next to the
 * clicked face. The tornado is centered horizontally in that block and owned by the using player
 * when there is one.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.projectiles.HolyTornado;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

// 圣龙卷不是生物，刷怪蛋直接在点击方块上方生成实体
public class HolyTornadoSpawnEgg extends Item {
    public HolyTornadoSpawnEgg(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client only reports success; the entity is created and added on the server side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        HolyTornado tornado = new HolyTornado(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        Player player = context.m_43723_();
        if (player != null) tornado.setOwner(player);
        level.m_7967_(tornado);
        ItemStack stack = context.m_43722_();
        // The stack shrinks by one unless a creative-mode player used it. When the context has no
        // player, one item is still consumed.
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
