/*
 * Holds the latest end-decay state on the client in static fields that screens read directly.
 * updateAllData overwrites every field together and stores a null epilogue name as an empty
 * string, so getDecayEpilogue never returns null; getCurrentPhase derives a phase label from three
 * of the stored values.
 */
package com.privitro.apocalypse_ends.client;

/**
 * 客户端保存的终末衰变数据：由 EndDecayIndexSyncPacket 同步，供末日进程界面读取。
 */
public final class EndDecayClientDataManager {
    private static double decayIndex;
    private static boolean decayPrecursor;
    private static long precursorDuration;
    private static long decayDuration;
    private static boolean epilogueActive;
    private static long epilogueDuration;
    private static String decayEpilogue = "";
    private static double heresy;
    private static int apocalypseCounter;
    private static int decayEventCount;

    private EndDecayClientDataManager() {
    }

    /**
     * Synchronized on the class so two updates cannot interleave their writes; values are stored
     * as given with no range checks.
     */
    public static synchronized void updateAllData(double index, boolean precursor, long precursorTicks, long duration,
            boolean epilogue, long epilogueTicks, String epilogueName, double heresyValue, int counter, int eventCount) {
        decayIndex = index;
        decayPrecursor = precursor;
        precursorDuration = precursorTicks;
        decayDuration = duration;
        epilogueActive = epilogue;
        epilogueDuration = epilogueTicks;
        decayEpilogue = epilogueName == null ? "" : epilogueName;
        heresy = heresyValue;
        apocalypseCounter = counter;
        decayEventCount = eventCount;
    }

    public static double getDecayIndex() {
        return decayIndex;
    }

    public static boolean isDecayPrecursor() {
        return decayPrecursor;
    }

    public static long getDecayDuration() {
        return decayDuration;
    }

    public static boolean isEpilogueActive() {
        return epilogueActive;
    }

    public static String getDecayEpilogue() {
        return decayEpilogue;
    }

    public static double getHeresy() {
        return heresy;
    }

    public static int getApocalypseCounter() {
        return apocalypseCounter;
    }

    public static int getDecayEventCount() {
        return decayEventCount;
    }

    /** 当前侵蚀阶段（与 /apocalypsem enddecay status 的阶段划分相同）。 */
    public static String getCurrentPhase() {
        // Precursor wins over epilogue, and both win over the index: precursor true with index 40
        // still gives the precursor label, and zero or negative index with no flag gives the none
        // label.
        if (decayPrecursor) return "前兆阶段";
        if (epilogueActive) return "尾语阶段";
        return decayIndex > 0 ? "侵蚀阶段" : "无";
    }
}
