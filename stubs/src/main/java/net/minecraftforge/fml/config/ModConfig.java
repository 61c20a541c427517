// Stand-in for Forge 1.20.1 net.minecraftforge.fml.config.ModConfig (no registry serves the host).
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Only holds type, spec, mod id and file name; Forge's also loads and saves its file.
 */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;
        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
    private final Type type; private final ForgeConfigSpec spec; private final String modId, fileName;
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) { this.type = type; this.spec = spec; this.modId = modId; this.fileName = fileName; }
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) { this(type, spec, modId, modId + "-" + type.extension() + ".toml"); }
    public Type getType() { return type; }
    public ForgeConfigSpec getSpec() { return spec; }
    public String getModId() { return modId; }
    public String getFileName() { return fileName; }
}
