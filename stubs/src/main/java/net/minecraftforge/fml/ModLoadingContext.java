// Stand-in for Forge 1.20.1 net.minecraftforge.fml.ModLoadingContext (no registry serves the host).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Files configs under one static mod id, not a mod container, calling loadDefaults on each spec at
 * registration.
 */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private static volatile String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();
    public static ModLoadingContext get() { return INSTANCE; }
    public static void setActiveNamespace(String modId) { activeModId = modId; }
    public String getActiveNamespace() { return activeModId; }
    public synchronized void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { add(new ModConfig(type, spec, activeModId)); }
    public synchronized void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { add(new ModConfig(type, spec, activeModId, fileName)); }
    private void add(ModConfig c) { c.getSpec().loadDefaults(); configs.add(c); }
    public synchronized List<ModConfig> getConfigs() { return List.copyOf(configs); }
}
