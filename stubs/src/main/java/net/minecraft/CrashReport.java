// Stand-in for Minecraft 1.20.1 net.minecraft.CrashReport (no registry serves the host).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String title; private final Throwable exception; private final List<CrashReportCategory> details = new ArrayList<>();
    public CrashReport(String title, Throwable exception) { this.title = title; this.exception = exception; }
    public static CrashReport m_127521_(Throwable t, String title) { return t instanceof ReportedException r ? r.m_134761_() : new CrashReport(title, t); }
    public String m_127511_() { return title; }
    public Throwable m_127524_() { return exception; }
    public CrashReportCategory m_127514_(String name) { CrashReportCategory c = new CrashReportCategory(name); details.add(c); return c; }
    /**
     * Writes only title, exception text and categories; Minecraft's also adds time, stack trace
     * and system details.
     */
    public String m_127526_() {
        StringBuilder sb = new StringBuilder("---- Minecraft Crash Report ----\nDescription: ").append(title).append("\n\n").append(exception).append('\n');
        for (CrashReportCategory c : details) c.m_128168_(sb);
        return sb.toString();
    }
}
