// Stand-in for TerraBlender terrablender.api.SurfaceRuleManager (no registry serves the host).
package terrablender.api;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.levelgen.SurfaceRules;

public final class SurfaceRuleManager {
    private static final Map<RuleCategory, Map<String, SurfaceRules.RuleSource>> RULES = new EnumMap<>(RuleCategory.class);

    private SurfaceRuleManager() {
    }

    public static synchronized void addSurfaceRules(RuleCategory category, String namespace, SurfaceRules.RuleSource rules) {
        getRules(category).put(namespace, rules);
    }

    public static synchronized Map<String, SurfaceRules.RuleSource> getRules(RuleCategory category) {
        return RULES.computeIfAbsent(category, c -> new LinkedHashMap<>());
    }

    public enum RuleCategory {
        OVERWORLD,
        NETHER
    }
}
