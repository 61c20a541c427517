/*
 * Furnace-style block whose block entity holds the items. This class handles facing on placement,
 * opening the menu, dropping contents on removal, ticking and particles. The ticker forwards to
 * the static CangBaiFurnaceBlockEntity.tick, and the menu is the stock FurnaceMenu bound to that
 * same entity and its data access. The menu and the tick therefore share one item store. The LIT
 * property in the block state decides whether particles appear.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.blocks.entity.CangBaiFurnaceBlockEntity;
import com.privitro.apocalypse_ends.blocks.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class CangBaiFurnaceBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public CangBaiFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces NORTH and is unlit. Both properties must be added in the state
        // definition below for this call to work.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is set from context.m_8125_() passed through m_122424_, and a newly placed
        // furnace always starts unlit.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(LIT, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
        // model to draw.
        return RenderShape.MODEL;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop only when the block is replaced by a different block. A state change of
        // this same block, such as LIT flipping, keeps the inventory.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CangBaiFurnaceBlockEntity furnace) {
                Containers.m_19010_(level, pos, furnace.getItems());
                level.m_46717_(pos, this);
            }
            // The inherited removal runs only inside this branch and is skipped for same-block
            // state changes.
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                   InteractionHand hand, BlockHitResult hit) {
        // The menu opens only when level.f_46443_ is false, and the result returned below is built
        // from that same flag.
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof CangBaiFurnaceBlockEntity furnace) {
                player.m_5893_(new MenuProvider() {
                    @Override
                    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
                        // Stock FurnaceMenu with this entity as its container and its
                        // getDataAccess values, so the screen shows this furnace's slots and data.
                        return new FurnaceMenu(containerId, inventory, furnace, furnace.getDataAccess());
                    }

                    @Override
                    public Component m_5446_() {
                        // Menu title as a translation key, resolved from language files rather
                        // than fixed text.
                        return Component.m_237115_("block.apocalypse_ends.cang_bai_furnace");
                    }
                });
            }
        }
        // The result depends only on f_46443_, not on whether a menu opened, so a missing or
        // foreign block entity reports the same result.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        return new CangBaiFurnaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Where f_46443_ is true no ticker is returned, so the furnace logic runs on one side
        // only.
        if (level.f_46443_) {
            return null;
        }
        // m_152132_ is given the expected type CANG_BAI_FURNACE, and the lambda forwards each tick
        // to the static CangBaiFurnaceBlockEntity.tick.
        return m_152132_(type, ModBlockEntities.CANG_BAI_FURNACE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> CangBaiFurnaceBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles appear only while LIT, so an unlit furnace emits nothing.
        if (state.m_61143_(LIT)) {
            double centerX = pos.m_123341_() + 0.5;
            double centerY = pos.m_123342_() + 0.5;
            double centerZ = pos.m_123343_() + 0.5;

            Direction direction = state.m_61143_(FACING);
            Direction opposite = direction.m_122424_();
            // 0.52 places the point just past the face, 0.02 beyond the half block from the
            // center.
            double faceOffset = 0.52;
            double offsetX = random.m_188500_() * 0.6 - 0.3;
            double offsetZ = random.m_188500_() * 0.6 - 0.3;

            // Only axes that the facing does not step along get sideways jitter. For a facing
            // whose m_122429_ is 1 and m_122431_ is 0, x = centerX + 0.52 with no jitter and z =
            // centerZ + offsetZ.
            double x = centerX + direction.m_122429_() * faceOffset + (direction.m_122429_() == 0 ? offsetX : 0.0);
            // Vertical jitter uses the same random * 0.6 - 0.3 pattern as offsetX and offsetZ.
            double y = centerY + random.m_188500_() * 0.6 - 0.3;
            double z = centerZ + direction.m_122431_() * faceOffset + (direction.m_122431_() == 0 ? offsetZ : 0.0);

            // Two particle types are spawned at the same point, both with zero velocity.
            level.m_7106_(ParticleTypes.f_123762_, x, y, z, 0.0, 0.0, 0.0);
            level.m_7106_(ParticleTypes.f_123744_, x, y, z, 0.0, 0.0, 0.0);
        }
    }
}
