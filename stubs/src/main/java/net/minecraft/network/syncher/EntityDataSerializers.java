// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataSerializers (no registry serves the host).
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    /**
     * Each serializer here only has a name and cannot write or read values, unlike Minecraft's,
     * which encode them into the packet buffer.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.of("byte");
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.of("int");
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.of("float");
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.of("string");
    public static final EntityDataSerializer<Component> f_135031_ = EntityDataSerializer.of("component");
    public static final EntityDataSerializer<Optional<Component>> f_135032_ = EntityDataSerializer.of("optional_component");
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.of("item_stack");
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.of("boolean");
    public static final EntityDataSerializer<BlockPos> f_135038_ = EntityDataSerializer.of("block_pos");
    public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = EntityDataSerializer.of("optional_block_pos");
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.of("optional_uuid");
    public static final EntityDataSerializer<CompoundTag> f_135042_ = EntityDataSerializer.of("compound_tag");
    public static final EntityDataSerializer<Pose> f_135043_ = EntityDataSerializer.of("pose");
    public static final EntityDataSerializer<Long> f_135045_ = EntityDataSerializer.of("long");
}
