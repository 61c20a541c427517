// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level (no registry serves the host).
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld"), f_46429_ = key("the_nether"), f_46430_ = key("the_end");
    public static final int GROUND_Y = 64;
    public boolean f_46443_;
    public RandomSource f_46441_ = RandomSource.m_216327_();
    protected final ResourceKey<Level> dimension;
    protected final LevelData levelData = new LevelData();
    protected final GameRules gameRules = new GameRules();
    protected final WorldBorder worldBorder = new WorldBorder();
    protected final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    protected final Map<Long, BlockState> blocks = new HashMap<>();
    protected final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected int topSetY = Integer.MIN_VALUE, nextId = 1;
    protected Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;
    private Scoreboard scoreboard;
    private static ResourceKey<Level> key(String id) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)); }

    public final java.util.List<Object[]> scheduledBlockTicks = new java.util.ArrayList<>();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();
    public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) { scheduledBlockTicks.add(new Object[]{pos.m_7949_(), block, m_46467_() + delay}); }
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() { MinecraftServer s = m_7654_(); return s != null ? s.m_129894_() : recipes; }
    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.f_46443_ = clientSide; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public RandomSource m_213780_() { return f_46441_; }
    public MinecraftServer m_7654_() { return null; }
    /**
     * Gives null when no server is set; Minecraft's levels always have a registry access.
     */
    public RegistryAccess m_9598_() { MinecraftServer s = m_7654_(); return s == null ? null : s.m_206579_(); }
    public LevelData m_6106_() { return levelData; }
    public GameRules m_46469_() { return gameRules; }
    public WorldBorder m_6857_() { return worldBorder; }
    public long m_46467_() { return levelData.gameTime; }
    public long m_46468_() { return levelData.dayTime; }
    public boolean m_46471_() { return levelData.raining; }
    public boolean m_46470_() { return levelData.thundering; }
    public Difficulty m_46791_() { return difficulty; }
    /**
     * Uses zero inhabited time and a fixed moon brightness of 0.25; Minecraft reads both from the
     * chunk and the moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(m_46791_(), m_46468_(), 0L, 0.25F); }
    public ProfilerFiller m_46473_() { return ProfilerFiller.f_18554_; }
    public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(); return damageSources; }
    public Scoreboard m_6188_() { if (scoreboard == null) scoreboard = new Scoreboard(); return scoreboard; }
    public boolean m_183599_(Entity e) { return true; }

    public static long packPos(int x, int y, int z) { return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF); }
    protected static long key(BlockPos p) { return packPos(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    protected BlockState groundState(int y) {
        if (y < m_141937_() || y >= GROUND_Y) return Blocks.f_50016_.m_49966_();
        return (y < GROUND_Y - 4 ? Blocks.f_50069_ : y < GROUND_Y - 1 ? Blocks.f_50493_ : Blocks.f_50440_).m_49966_();
    }
    /**
     * Unset places fall back to flat ground: stone below 60, dirt from 60 to 62, grass at 63, air
     * from 64 up and below the minimum height.
     */
    public BlockState m_8055_(BlockPos pos) { BlockState s = blocks.get(key(pos)); return s != null ? s : groundState(pos.m_123342_()); }
    /**
     * The flags are ignored, so no neighbour, shape or client updates happen; in Minecraft the
     * flags choose these.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        long k = key(pos);
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        BlockPos at = pos.m_7949_();
        if (state == groundState(pos.m_123342_())) blocks.remove(k); else blocks.put(k, state);
        if (!state.m_60795_()) topSetY = Math.max(topSetY, pos.m_123342_());
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, at, state, false);
            BlockEntity be = blockEntities.remove(k);
            if (be != null) be.m_7651_();
            if (!f_46443_) state.m_60734_().m_6807_(state, this, at, old, false);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity nbe = eb.m_142194_(at, state);
                if (nbe != null) m_151523_(nbe);
            }
        } else { BlockEntity be = blockEntities.get(k); if (be != null) be.m_155250_(state); }
        return true;
    }
    /** No block above this height: the ground's top and the highest block ever set. */
    public int topBlockY() { return Math.max(GROUND_Y - 1, topSetY); }
    /** The collision boxes of the blocks an area touches (each block's collision shape at its place); above the ground and every set block there are none. */
    public List<AABB> blockCollisions(AABB area) {
        int top = topBlockY(), y0 = (int) Math.floor(area.f_82289_), y1 = Math.min((int) Math.floor(area.f_82292_), top);
        if (y0 > top) return List.of();
        int x0 = (int) Math.floor(area.f_82288_), x1 = (int) Math.floor(area.f_82291_), z0 = (int) Math.floor(area.f_82290_), z1 = (int) Math.floor(area.f_82293_);
        List<AABB> out = new ArrayList<>();
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            for (AABB b : m_8055_(p).m_60812_(this, p).m_83299_()) out.add(b.m_82386_(x, y, z));
        }
        return out;
    }
    /**
     * Always places air; Minecraft leaves the position's fluid in place.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /**
     * The drop flag is ignored and no drops, effects or game event occur, unlike Minecraft.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) { return !m_8055_(pos).m_60795_() && m_7471_(pos, false); }
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    /**
     * Does nothing; Minecraft notifies the six neighbouring blocks.
     */
    public void m_46717_(BlockPos pos, Block block) {}
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(key(pos)); }
    public void m_151523_(BlockEntity be) { be.m_142339_(this); blockEntities.put(key(be.m_58899_()), be); }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }
    /**
     * Types other than the two motion-blocking ones count every non-air block, and fluids never
     * block motion, unlike Minecraft's OCEAN_FLOOR and MOTION_BLOCKING maps.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = Math.max(topSetY, GROUND_Y - 1); y >= m_141937_(); y--) {
            BlockState s = m_8055_(new BlockPos(x, y, z));
            if (s.m_60795_()) continue;
            if (type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES && s.m_60734_() instanceof LeavesBlock) continue;
            if ((type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES) && !s.m_60734_().f_60443_) continue;
            return y + 1;
        }
        return m_141937_();
    }

    public boolean m_7967_(Entity e) {
        if (e.m_213877_()) return false;
        Entity same = entitiesByUuid.get(e.m_20148_());
        if (same != null && same != e && same.m_213877_()) { removeEntity(same); same = null; }
        if (same != null) return false;
        // Ids are given here when missing or taken, counting up from one; Minecraft assigns each
        // entity an id from a global counter when it is built.
        if (e.m_19879_() <= 0 || entitiesById.containsKey(e.m_19879_())) {
            while (entitiesById.containsKey(nextId)) nextId++;
            e.m_20234_(nextId++);
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entitiesById.put(e.m_19879_(), e);
        entitiesByUuid.put(e.m_20148_(), e);
        e.m_141960_(new Callback(e));
        e.onAddedToWorld();
        return true;
    }
    protected void removeEntity(Entity e) {
        if (entitiesById.get(e.m_19879_()) == e) entitiesById.remove(e.m_19879_());
        if (entitiesByUuid.get(e.m_20148_()) == e) {
            entitiesByUuid.remove(e.m_20148_());
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
            e.onRemovedFromWorld();
        }
    }
    protected class Callback implements EntityInLevelCallback {
        private final Entity entity;
        Callback(Entity e) { entity = e; }
        public void m_156793_() {}
        public void m_142472_(Entity.RemovalReason reason) { removeEntity(entity); entity.m_141960_(EntityInLevelCallback.f_156799_); }
    }
    public Entity m_6815_(int id) { return entitiesById.get(id); }
    public Entity getEntityByUuid(UUID id) { return id == null ? null : entitiesByUuid.get(id); }
    public Collection<Entity> allEntities() { return new ArrayList<>(entitiesById.values()); }
    public List<? extends Player> m_6907_() { List<Player> l = new ArrayList<>(); for (Entity e : entitiesById.values()) if (e instanceof Player p) l.add(p); return l; }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && (filter == null || filter.test(e))) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e.m_213877_() || !e.m_20191_().m_82381_(box)) continue;
            T t = test.m_141992_(e);
            if (t != null && (filter == null || filter.test(t))) out.add(t);
        }
        return out;
    }

    /**
     * The mode is ignored and the blast breaks no blocks and plays nothing; Minecraft finalizes it
     * after computing it.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction mode) {
        Explosion ex = new Explosion(this, source, x, y, z, radius);
        ex.m_46061_();
        return ex;
    }
    /**
     * Sounds go nowhere here; Minecraft plays them to nearby players.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource src, float vol, float pitch) {}
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource src, float vol, float pitch) {}
    public void m_6269_(Player player, Entity e, SoundEvent sound, SoundSource src, float vol, float pitch) {}
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_6493_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_5898_(Player player, int type, BlockPos pos, int data) {}
    public void m_6798_(int type, BlockPos pos, int data) {}
    public void m_142346_(Entity e, GameEvent ev, BlockPos pos) {}
    public void m_214171_(GameEvent ev, Vec3 pos, GameEvent.Context ctx) {}
    public void m_7605_(Entity e, byte event) {}
    public void close() {}
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, BLOW }
}
