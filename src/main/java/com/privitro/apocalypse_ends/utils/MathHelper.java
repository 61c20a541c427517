/*
 * Converts between seconds and ticks at 20 per second: 3 s becomes 60 ticks, and 30 ticks become
 * 1.5 s.
 */
package com.privitro.apocalypse_ends.utils;

public class MathHelper {
    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    public static float ticksToSeconds(int ticks) {
        return ticks / 20.0F;
    }
}
