// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (no registry serves the host).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    public boolean f_60443_;
    protected float f_60444_, f_60445_;
    protected boolean f_60446_;
    protected SoundType f_60447_;
    protected final Properties f_60439_;
    protected BlockBehaviour(Properties p) {
        f_60439_ = p; f_60443_ = p.hasCollision; f_60444_ = p.explosionResistance; f_60445_ = p.destroyTime; f_60446_ = p.isRandomlyTicking; f_60447_ = p.soundType;
    }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    /**
     * Does nothing here, unlike Minecraft, which removes the block entity when the block at that
     * position turns into a different block.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {}
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}
    public void m_213897_(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {}
    /**
     * Passes the caller's collision context on to the outline shape, where Minecraft asks the
     * state for its shape with an empty context.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60443_ ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_(); }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public static class Properties {
        boolean hasCollision = true, isRandomlyTicking, canOcclude = true, requiresTool;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        MapColor mapColor = MapColor.f_283808_;
        PushReaction pushReaction = PushReaction.NORMAL;
        java.util.function.ToIntFunction<BlockState> lightEmission = st -> 0;
        boolean noLoot;
        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour b) {
            Properties o = b.f_60439_, p = new Properties();
            p.hasCollision = o.hasCollision; p.isRandomlyTicking = o.isRandomlyTicking; p.canOcclude = o.canOcclude; p.requiresTool = o.requiresTool;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.soundType = o.soundType; p.mapColor = o.mapColor; p.pushReaction = o.pushReaction; p.lightEmission = o.lightEmission; p.noLoot = o.noLoot;
            return p;
        }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; }
        public Properties m_60978_(float s) { return m_60913_(s, s); }
        public Properties m_60918_(SoundType s) { soundType = s; return this; }
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60966_() { return m_60978_(0.0F); }
        public Properties m_222994_() { noLoot = true; return this; }
        public Properties m_60953_(java.util.function.ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties m_60977_() { isRandomlyTicking = true; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_278166_(PushReaction r) { pushReaction = r; return this; }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        public float destroyTime() { return destroyTime; }
        public boolean requiresTool() { return requiresTool; }
        public boolean noLoot() { return noLoot; }
        public PushReaction pushReaction() { return pushReaction; }
    }
}
