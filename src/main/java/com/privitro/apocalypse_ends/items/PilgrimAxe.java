/*
 * Defines a throwable axe limited to stacks of one. Using it on the server launches a
 * ThrownPilgrimAxeEntity that carries a one-item copy of the held stack. The axe starts just below
 * the player's eyes and travels along the look direction, and the item then goes on a 20-tick
 * cooldown. Outside creative mode, the held stack shrinks by one on both the client and the
 * server.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.ThrownPilgrimAxeEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// 朝圣者之斧：朝圣者的武器，右键像朝圣猪灵蛮兵一样掷出
public class PilgrimAxe extends Item {
    public PilgrimAxe() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            ItemStack thrownStack = stack.m_41777_();
            // The copy is set to a count of 1, so the entity carries a single axe whatever happens
            // to the held stack below.
            thrownStack.m_41764_(1);
            ThrownPilgrimAxeEntity axe = new ThrownPilgrimAxeEntity(level, player, thrownStack);
            axe.m_6034_(player.m_20185_(), player.m_20188_() - 0.1D, player.m_20189_());
            Vec3 look = player.m_20154_();
            // The axe is shot with a speed of 1.6 and an inaccuracy of 1.0 along the player's look
            // vector.
            axe.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6F, 1.0F);
            level.m_7967_(axe);
            player.m_36335_().m_41524_(this, 20);
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
