// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor (no registry serves the host).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.LevelData;

/**
 * Here m_46791_ is abstract, so every implementer must supply the difficulty, whereas Minecraft
 * gives it a default that reads the level data.
 */
public interface LevelAccessor extends LevelReader, EntityGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moving);
    boolean m_46961_(BlockPos pos, boolean drop);
    boolean m_7967_(Entity e);
    RandomSource m_213780_();
    MinecraftServer m_7654_();
    LevelData m_6106_();
    DifficultyInstance m_6436_(BlockPos pos);
    Difficulty m_46791_();
    void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource src, float vol, float pitch);
    void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz);
    void m_5898_(Player player, int type, BlockPos pos, int data);
    void m_142346_(Entity e, GameEvent ev, BlockPos pos);
}
