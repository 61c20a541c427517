/*
 * Runs a one-time bootstrap through CoreStandardControl and offers named checkpoints for each
 * lifecycle stage to call, logging a pass and throwing IllegalStateException when
 * CoreStandardControl.checkpoint returns false.
 */
package dev.callerix.protection;

import com.privitro.apocalypse_ends.CalleRixMod;

import dev.callerix.standard.CoreStandardControl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProtectionRuntime {
    private static final AtomicBoolean BOOTSTRAPPED = new AtomicBoolean(false);

    private ProtectionRuntime() {
    }

    public static void bootstrap() {
        // compareAndSet lets only the first caller through, so later or concurrent calls return at
        // once and the bootstrap checkpoint runs a single time.
        if (!BOOTSTRAPPED.compareAndSet(false, true)) {
            return;
        }
        CoreStandardControl.bootstrapRuntime();
        checkpoint("bootstrap");
    }

    public static void checkpoint(String stage) {
        if (!CoreStandardControl.checkpoint(stage)) {
            throw new IllegalStateException("C-Standard rejected checkpoint " + stage);
        }
        CalleRixMod.LOGGER.info("[C-Standard] checkpoint passed: {}", stage);
    }
}
