/*
 * Throwable item: each use plays a sound, launches one PilgrimSnowballEntity along the holder's
 * look vector, and removes one item from the stack unless the f_35937_ flag is set.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.PilgrimSnowballEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// 朝圣雪球：右键投出 PilgrimSnowballEntity
public class PilgrimSnowballItem extends Item {
    public PilgrimSnowballItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The sound call sits before the f_46443_ check, so it runs on whichever side handles the
        // use.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.4F);
        // The entity is only created and added when f_46443_ is false; m_6686_ gets the look
        // vector with speed 1.5 and inaccuracy 1.0.
        if (!level.f_46443_) {
            PilgrimSnowballEntity snowball = new PilgrimSnowballEntity(level, player);
            Vec3 look = player.m_20154_();
            snowball.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5F, 1.0F);
            level.m_7967_(snowball);
        }
        // The stack is shrunk outside the side check, so both sides reduce their own copy.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
