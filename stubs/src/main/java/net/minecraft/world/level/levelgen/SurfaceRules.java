// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.SurfaceRules (no registry serves the host).
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class SurfaceRules {
    public interface ConditionSource {}
    public interface RuleSource {}
    public record StoneDepthCheck(int offset, boolean addSurfaceDepth, boolean ceiling) implements ConditionSource {}
    public record NotCondition(ConditionSource target) implements ConditionSource {}
    public record BiomeConditionSource(List<ResourceKey<Biome>> biomes) implements ConditionSource {}
    public record BlockRuleSource(BlockState resultState) implements RuleSource {}
    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {}
    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {}
    public static final ConditionSource f_189375_ = new StoneDepthCheck(0, false, false), f_189376_ = new StoneDepthCheck(0, true, false);
    /**
     * Negating a NotCondition unwraps it to its target here, while Minecraft always wraps the
     * given condition in a new not.
     */
    public static ConditionSource m_189392_(ConditionSource c) { return c instanceof NotCondition n ? n.target() : new NotCondition(c); }
    @SafeVarargs public static ConditionSource m_189416_(ResourceKey<Biome>... biomes) { return new BiomeConditionSource(List.of(biomes)); }
    public static RuleSource m_189390_(BlockState s) { return new BlockRuleSource(s); }
    public static RuleSource m_189394_(ConditionSource c, RuleSource r) { return new TestRuleSource(c, r); }
    public static RuleSource m_198272_(RuleSource... rules) {
        if (rules.length == 0) throw new IllegalArgumentException("Need at least 1 rule for a sequence");
        return new SequenceRuleSource(List.of(rules));
    }
}
