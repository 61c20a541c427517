/*
 * Summon item bound to one SummonType, acting only when the level is a ServerLevel. It creates
 * that type's entity and places it by walking down from two blocks above a point three blocks
 * ahead. If the entity is a Mob, it runs m_6518_ with MOB_SUMMONED. It then adds the entity, plays
 * a sound, messages the player and consumes one item unless f_35937_ is set.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 召唤道具：右键在前方3格的地面上召唤对应的神使（翠之印/雷之符文/血咒印记/日冕徽章）
 */
public class SummonItem extends Item {

    /**
     * Each constant pairs a display name with a supplier, so the ModEntities entry is only read
     * when getEntityType is called, not when the enum loads.
     */
    public enum SummonType {
        VERDANT_APOSTLE("翠神使", () -> ModEntities.VERDANT_APOSTLE.get()),
        LIGHTNING_APOSTLE("雷神使", () -> ModEntities.LIGHTNING_APOSTLE.get()),
        BLOOD_APOSTLE("血神使", () -> ModEntities.BLOOD_APOSTLE.get()),
        SUN_APOSTLE("日神使", () -> ModEntities.SUN_APOSTLE.get());

        public final String displayName;
        private final Supplier<EntityType<?>> type;

        SummonType(String displayName, Supplier<EntityType<?>> type) {
            this.displayName = displayName;
            this.type = type;
        }

        public EntityType<?> getEntityType() {
            return type.get();
        }
    }

    private final SummonType summonType;

    public SummonItem(Item.Properties properties, SummonType summonType) {
        super(properties);
        this.summonType = summonType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On a level that is not a ServerLevel it returns success without spawning anything or
        // consuming the item.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19090_(stack);
        Entity entity = summonType.getEntityType().m_20615_(level);
        // If m_20615_ yields null the use fails and nothing is consumed.
        if (entity == null) return InteractionResultHolder.m_19100_(stack);
        Vec3 look = player.m_20154_();
        // Only the look vector's x and z are used, so pitch shortens the reach. Example: a player
        // at (10, 64, 10) facing +x starts the search at (13, 66, 10).
        BlockPos pos = BlockPos.m_274561_(player.m_20185_() + look.f_82479_ * 3.0, player.m_20186_() + 2.0, player.m_20189_() + look.f_82481_ * 3.0);
        // Steps down while m_46859_ holds for pos; the m_141937_ bound stops the loop at the
        // level's lower limit.
        while (pos.m_123342_() > level.m_141937_() && level.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        // Moves back up one block so the entity stands on top of the block where the loop stopped.
        // If the start was already solid there is no descent, and it appears one block above that
        // start.
        pos = pos.m_7494_();
        // Adding 0.5 to x and z centres the entity in the block column.
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        if (entity instanceof Mob mob) {
            mob.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
        }
        level.m_7967_(entity);
        level.m_6263_(null, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, SoundEvents.f_11739_, SoundSource.HOSTILE, 1.0F, 0.6F);
        player.m_5661_(Component.m_237113_("§c" + summonType.displayName + " 已被召唤！"), true);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7右键召唤 §c" + summonType.displayName));
    }
}
