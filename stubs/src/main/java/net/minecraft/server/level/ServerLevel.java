// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (no registry serves the host).
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Set<Long> forcedChunks = new HashSet<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { this(server, dimension, 0L); }
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) { super(dimension, false); this.server = server; this.seed = seed; }
    private static final Map<MinecraftServer, Scoreboard> SCOREBOARDS = new WeakHashMap<>();
    @Override public MinecraftServer m_7654_() { return server; }
    @Override public Scoreboard m_6188_() { synchronized (SCOREBOARDS) { return server == null ? super.m_6188_() : SCOREBOARDS.computeIfAbsent(server, s -> new Scoreboard()); } }
    public ServerLevel m_6018_() { return this; }
    public long m_7328_() { return seed; }
    public Entity m_8791_(UUID id) { return getEntityByUuid(id); }
    public Iterable<Entity> m_8583_() { return allEntities(); }
    @Override public List<ServerPlayer> m_6907_() { return m_8795_(p -> true); }
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> l = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (e instanceof ServerPlayer p && !p.m_213877_() && filter.test(p)) l.add(p);
        return l;
    }
    public void m_8834_(ServerPlayer player) { m_7967_(player); }
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); removeEntity(player); }
    public boolean m_8602_(int cx, int cz, boolean forced) { long k = ((long) cx << 32) | (cz & 0xFFFFFFFFL); return forced ? forcedChunks.add(k) : forcedChunks.remove(k); }
    public Set<Long> forcedChunks() { return forcedChunks; }
    public LevelChunk m_6325_(int cx, int cz) { return chunks.computeIfAbsent(((long) cx << 32) | (cz & 0xFFFFFFFFL), k -> new LevelChunk(this, cx, cz)); }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureTemplateManager m_215082_() { return templates; }
    /**
     * The y comes from the heightmap at the spawn column in this stub, while Minecraft returns the
     * stored spawn y.
     */
    public BlockPos m_220360_() { return new BlockPos(levelData.spawnX, m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, levelData.spawnX, levelData.spawnZ), levelData.spawnZ); }
    public void m_8615_(long time) { levelData.dayTime = time; }
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        levelData.clearWeatherTime = clearTime; levelData.rainTime = rainTime; levelData.thunderTime = rainTime;
        levelData.raining = raining; levelData.thundering = thundering;
    }
    /**
     * No particle packets are sent in this stub, and every player in the level is counted;
     * Minecraft counts only the players close enough to be sent them.
     */
    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return m_6907_().size(); }
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T p, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return player.m_9236_() == this && player.m_20275_(x, y, z) < (force ? 512 * 512 : 32 * 32); }

    public void m_8793_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        levelData.gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) levelData.dayTime++;
        if (gameRules.m_46207_(GameRules.f_46150_)) tickWeather();
        for (Entity e : allEntities()) {
            if (!e.m_213877_()) { e.f_19797_++; e.m_8119_(); }
            if (e.m_213877_()) removeEntity(e);
        }
        trackEntities();
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) tickBlockEntity(be);
        for (Object[] t : new ArrayList<>(scheduledBlockTicks)) {
            if ((long) t[2] > m_46467_()) continue;
            scheduledBlockTicks.remove(t);
            BlockState st = m_8055_((BlockPos) t[0]);
            if (st.m_60734_() == t[1]) st.m_60734_().m_213897_(st, this, (BlockPos) t[0], f_46441_);
        }
        randomTicks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
    }
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private void trackEntities() {
        List<ServerPlayer> players = m_6907_();
        for (Entity e : allEntities()) seenBy.computeIfAbsent(e, k -> new HashSet<>());
        for (Iterator<Map.Entry<Entity, Set<ServerPlayer>>> it = seenBy.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Set<ServerPlayer>> en = it.next();
            Entity e = en.getKey();
            boolean here = !e.m_213877_() && m_6815_(e.m_19879_()) == e;
            // The range is capped at 10 chunks in this stub; Minecraft caps tracking range by the
            // server's view distance instead.
            double r = Math.min(e.m_6095_().m_20681_(), 10) * 16.0;
            for (ServerPlayer p : players) {
                if (p == e) continue;
                double dx = p.m_20185_() - e.m_20185_(), dz = p.m_20189_() - e.m_20189_();
                boolean in = here && dx * dx + dz * dz <= r * r;
                if (in ? en.getValue().add(p) : en.getValue().remove(p)) { if (in) e.m_6457_(p); else e.m_6452_(p); }
            }
            en.getValue().removeIf(p -> { if (players.contains(p)) return false; e.m_6452_(p); return true; });
            if (!here) it.remove();
        }
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        if (be.m_58901_()) return;
        BlockState st = be.m_58900_();
        if (!(st.m_60734_() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> t = eb.m_142354_(this, st, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (t != null) t.m_155252_(this, be.m_58899_(), st, be);
    }
    private void randomTicks() {
        // Fixed at 3 in this stub, so the randomTickSpeed game rule has no effect; Minecraft reads
        // that rule on each tick.
        int speed = 3;
        for (Map.Entry<Long, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            BlockState st = e.getValue();
            if (!st.m_60734_().isRandomlyTicking(st) || f_46441_.m_188503_(4096) >= speed) continue;
            long k = e.getKey();
            BlockPos pos = new BlockPos((int) (k >> 38), (int) (k << 52 >> 52), (int) (k << 26 >> 38));
            st.m_60734_().m_213898_(st, this, pos, f_46441_);
        }
    }
    private void tickWeather() {
        if (levelData.clearWeatherTime > 0) { levelData.clearWeatherTime--; levelData.raining = false; levelData.thundering = false; return; }
        // In this stub a new spell always lasts 12000 ticks of rain or 3600 of thunder, where
        // Minecraft draws 12000 to 24000 and 3600 to 15600, and a counter already at 0 stays
        // there, where Minecraft starts a new one.
        if (levelData.rainTime > 0 && --levelData.rainTime == 0) { levelData.raining = !levelData.raining; levelData.rainTime = levelData.raining ? 12000 : 12000 + f_46441_.m_188503_(168000); }
        if (levelData.thunderTime > 0 && --levelData.thunderTime == 0) { levelData.thundering = !levelData.thundering; levelData.thunderTime = levelData.thundering ? 3600 : 12000 + f_46441_.m_188503_(168000); }
    }
    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
