// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState (no registry serves the host).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    public static final Codec<BlockState> f_61039_ = Codec.of(BlockState::encode, BlockState::decode);
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
    public Block m_60734_() { return owner; }
    public net.minecraft.world.InteractionResult m_60664_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) { return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.f_60445_; }
    /** The share of the block a player mines in one tick: dig speed over hardness, over 30 with the right tool for drops, else 100. */
    public float m_60625_(net.minecraft.world.entity.player.Player player, BlockGetter level, BlockPos pos) {
        float hardness = m_60800_(level, pos);
        if (hardness == -1.0F) return 0.0F;
        return player.getDigSpeed(this, pos) / hardness / (player.m_36298_(this) ? 30 : 100);
    }
    public boolean m_60710_(net.minecraft.world.level.LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    public boolean m_60834_() { return owner.f_60439_.requiresTool(); }
    public boolean m_60713_(Block b) { return owner == b; }
    public boolean m_204336_(TagKey<Block> tag) { Holder.Reference<Block> h = owner.m_204297_(); return h != null && h.m_203656_(tag); }
    public boolean m_60795_() { return owner.isAirBlock(); }
    /**
     * Decided here by air, or by a block with no collision that is not an EntityBlock; Minecraft
     * instead reads a replaceable flag set in the block's properties.
     */
    public boolean m_247087_() { return m_60795_() || !owner.f_60443_ && !(owner instanceof EntityBlock); }
    /** The shape entities collide with here: none for air, else the block's collision shape. */
    public net.minecraft.world.phys.shapes.VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60795_() ? net.minecraft.world.phys.shapes.Shapes.m_83040_() : owner.m_5939_(this, level, pos, net.minecraft.world.phys.shapes.CollisionContext.m_82749_());
    }
    /**
     * Only collision and air decide this here, unlike Minecraft, which uses the state's solid flag
     * and also excludes cobwebs and bamboo saplings.
     */
    public boolean m_280296_() { return owner.f_60443_ && !m_60795_(); }
    /**
     * The position and face are ignored here, unlike Minecraft, which tests whether that face of
     * the shape gives full support.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction dir) { return m_280296_(); }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_280296_() && owner.f_60439_.canOcclude; }
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new java.util.LinkedHashMap<>(values);
        m.put(p, value);
        return owner.m_49965_().lookup(m);
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object encode(BlockState s) {
        Map<String, Object> m = new LinkedHashMap<>(), props = new LinkedHashMap<>();
        m.put("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(s.owner)));
        for (Map.Entry<Property<?>, Comparable<?>> e : s.values.entrySet()) props.put(e.getKey().m_61708_(), ((Property) e.getKey()).m_6940_(e.getValue()));
        if (!props.isEmpty()) m.put("Properties", props);
        return m;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState decode(Object data) {
        Map<String, Object> m = (Map<String, Object>) data;
        Block b = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation((String) m.get("Name")));
        if (b == null) throw new IllegalArgumentException("Unknown block " + m.get("Name"));
        BlockState st = b.m_49966_();
        Map<String, Object> props = (Map<String, Object>) m.getOrDefault("Properties", Map.of());
        for (Map.Entry<String, Object> e : props.entrySet()) {
            Property p = b.m_49965_().m_61081_(e.getKey());
            if (p != null) { java.util.Optional v = p.m_6215_(String.valueOf(e.getValue())); if (v.isPresent()) st = st.m_61124_(p, (Comparable) v.get()); }
        }
        return st;
    }
    @Override public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + e.getValue().toString().toLowerCase()).collect(Collectors.joining(",", "[", "]")));
    }
}
