/*
 * A one-way, process-wide switch. checkpoint returns true only after bootstrapRuntime has run, and
 * only for a stage name that is neither null nor empty. Nothing ever resets it.
 */
package dev.callerix.standard;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * C-Standard 运行时控制：bootstrapRuntime() 之后的检查点才会通过。
 */
public final class CoreStandardControl {
    private static final AtomicBoolean RUNTIME = new AtomicBoolean(false);

    private CoreStandardControl() {
    }

    public static void bootstrapRuntime() {
        RUNTIME.set(true);
    }

    public static boolean checkpoint(String stage) {
        return RUNTIME.get() && stage != null && !stage.isEmpty();
    }
}
