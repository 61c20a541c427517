// Stand-in for Minecraft 1.20.1 net.minecraft.CrashReportCategory (no registry serves the host).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final String title; private final Map<String, String> entries = new LinkedHashMap<>();
    public CrashReportCategory(String title) { this.title = title; }
    /**
     * A null value becomes null here; Minecraft writes ~~NULL~~.
     */
    public CrashReportCategory m_128159_(String name, Object value) { entries.put(name, String.valueOf(value)); return this; }
    public void m_128168_(StringBuilder sb) { sb.append("-- ").append(title).append(" --\nDetails:\n"); entries.forEach((k, v) -> sb.append('\t').append(k).append(": ").append(v).append('\n')); }
}
