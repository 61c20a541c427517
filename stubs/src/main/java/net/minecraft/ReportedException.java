// Stand-in for Minecraft 1.20.1 net.minecraft.ReportedException (no registry serves the host).
package net.minecraft;

public class ReportedException extends RuntimeException {
    private final CrashReport report;
    public ReportedException(CrashReport report) { super(report.m_127511_(), report.m_127524_()); this.report = report; }
    public CrashReport m_134761_() { return report; }
}
