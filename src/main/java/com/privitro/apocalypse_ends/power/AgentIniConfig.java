/*
 * Loads key/value settings from an INI-style file into one map keyed "section.key", creating the
 * file from the built-in defaults when it is absent. reload() parses DEFAULTS first and then the
 * file on top, so a key missing from the file keeps its default and a failed read leaves only the
 * defaults. Every typed getter goes through getString and falls back to the caller's default when
 * a key is absent or fails to parse. get() lazily builds one shared instance on DEFAULT_PATH,
 * while the public constructor lets another path be loaded as a separate instance.
 */
package com.privitro.apocalypse_ends.power;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Agent 配置：读取 config/apocalypse_ends-agent.ini（不存在时写入默认值），/apocalypse reload 重新读取
 */
public class AgentIniConfig {
    public static final Path DEFAULT_PATH = Paths.get("config", "apocalypse_ends-agent.ini");
    /**
     * Parsed on every reload before the file and also written verbatim as a new file's contents,
     * so a freshly created file matches the defaults exactly; lines starting with ';' are skipped
     * as comments.
     */
    private static final String DEFAULTS = String.join("\n",
            "; 灾厄终途 Agent 配置（修改后执行 /apocalypse reload）",
            "[agent]",
            "; 总开关：本末起源的保护/复活逻辑",
            "enabled = true",
            "; 直接读写实体数据的“原生”操作（宿主无 Java Agent / Unsafe 时以普通 Java 实现）",
            "native_enabled = true",
            "unsafe_interceptor = false",
            "scan_interval_ms = 1000",
            "attack_range = 128.0",
            "",
            "[lists]",
            "; 逗号分隔",
            "whitelist_classes = net.minecraft.server.level.ServerPlayer",
            "banned_commands = kill, ban",
            "protected_entities = apocalypse_ends:ben_mo_origin",
            "");
    /**
     * Created on the first get() call and guarded by the class lock taken by the synchronized
     * get().
     */
    private static AgentIniConfig instance;

    private final Path path;
    /**
     * Keys are lower-cased "section.key" and values are trimmed but keep their case; a later put
     * for the same key replaces the value in place, which is how file entries override defaults.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public AgentIniConfig(Path path) {
        this.path = path;
        // Loading runs inside the constructor, so a new instance is usable at once and may create
        // the file as a side effect.
        reload();
    }

    public static synchronized AgentIniConfig get() {
        if (instance == null) instance = new AgentIniConfig(DEFAULT_PATH);
        return instance;
    }

    public Path getPath() {
        return path;
    }

    /**
     * 重新读取文件；文件不存在时先写入默认配置
     */
    public synchronized void reload() {
        // Clearing first means a key deleted from the file does not survive a reload unless it
        // also exists in DEFAULTS.
        values.clear();
        parse(DEFAULTS);
        try {
            if (!Files.exists(path)) {
                // A bare file name has no parent, so directory creation is skipped instead of
                // being called with null.
                if (path.getParent() != null) Files.createDirectories(path.getParent());
                Files.writeString(path, DEFAULTS, StandardCharsets.UTF_8);
            }
            parse(Files.readString(path, StandardCharsets.UTF_8));
        } catch (IOException e) {
            CalleRixMod.LOGGER.warn("[Agent] 读取配置失败，使用默认值: {}", e.toString());
        }
    }

    private void parse(String text) {
        String section = "";
        // \R matches any line break, so files with \r\n endings parse the same as \n ones.
        for (String raw : text.split("\\R")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                // E.g. "[ Lists ]" becomes section "lists"; keys that appear before any header get
                // an empty section and are stored as ".key".
                section = line.substring(1, line.length() - 1).trim().toLowerCase();
                continue;
            }
            int eq = line.indexOf('=');
            // eq <= 0 drops lines with no '=' and lines that start with '=' (empty key); only the
            // first '=' splits, so in section x the line "a = b=c" stores x.a -> "b=c".
            if (eq <= 0) continue;
            values.put(section + "." + line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
        }
    }

    public synchronized String getString(String key, String def) {
        return values.getOrDefault(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        String v = getString(key, null);
        // Any value other than true, yes, on (case-insensitive) or exactly 1 is false, including
        // typos; only an absent key returns def.
        return v == null ? def : v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
    }

    public long getLong(String key, long def) {
        try {
            // An absent key parses String.valueOf(def) back to def, and a malformed value such as
            // "1s" throws and also returns def.
            return Long.parseLong(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key, double def) {
        try {
            return Double.parseDouble(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public List<String> getList(String key) {
        List<String> out = new ArrayList<>();
        // Blank entries are dropped, so "kill, , ban" yields [kill, ban]; an absent key gives an
        // empty list.
        for (String s : getString(key, "").split(",")) if (!s.isBlank()) out.add(s.trim());
        return out;
    }

    public boolean isEnabled() {
        return getBoolean("agent.enabled", true);
    }

    public boolean isNativeEnabled() {
        return getBoolean("agent.native_enabled", true);
    }

    public boolean isUnsafeInterceptorEnabled() {
        return getBoolean("agent.unsafe_interceptor", false);
    }

    public long getScanIntervalMs() {
        // Negative values are floored to zero, e.g. -5 returns 0.
        return Math.max(0L, getLong("agent.scan_interval_ms", 1000L));
    }

    public double getAttackRange() {
        return getDouble("agent.attack_range", 128.0);
    }

    public List<String> getWhitelistClasses() {
        return getList("lists.whitelist_classes");
    }

    public List<String> getBannedCommands() {
        return getList("lists.banned_commands");
    }

    public List<String> getProtectedEntities() {
        return getList("lists.protected_entities");
    }
}
