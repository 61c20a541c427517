/*
 * Block entity holding the anvil's single ring. The ring is saved under the Ring tag when
 * non-empty and read back on load, becoming empty when the tag is absent.
 */
package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 本魔铁砧方块实体：保存放在砧上的戒指
 */
public class BenMoAnvilBlockEntity extends BlockEntity {

    /**
     * Holds the empty stack rather than null when no ring is present.
     */
    private ItemStack ring = ItemStack.f_41583_;

    public BenMoAnvilBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.BENMO_ANVIL.get(), pos, state);
    }

    /**
     * Returns the live stack, so changes made to it are not marked for saving unless setRing is
     * called afterwards.
     */
    public ItemStack getRing() { return ring; }

    public void setRing(ItemStack ring) {
        this.ring = ring;
        // Marks the block entity changed so the new ring gets saved.
        m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!ring.m_41619_()) tag.m_128365_("Ring", ring.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ring = tag.m_128441_("Ring") ? ItemStack.m_41712_(tag.m_128469_("Ring")) : ItemStack.f_41583_;
    }
}
