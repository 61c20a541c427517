/*
 * Forge entry point for apocalypse_ends: runs ProtectionRuntime.bootstrap, constructs the mod
 * instance, then records a checkpoint, in that order.
 */
package dev.callerix.bootstrap;

import com.privitro.apocalypse_ends.CalleRixMod;

import dev.callerix.protection.ProtectionRuntime;

import net.minecraftforge.fml.common.Mod;

@Mod("apocalypse_ends")
public final class CalleRixBootstrap {
  /**
   * Held only so the constructed mod instance stays referenced by the entry point.
   */
  private final CalleRixMod delegate;

  public CalleRixBootstrap() {
    ProtectionRuntime.bootstrap();
    delegate = new CalleRixMod();
    ProtectionRuntime.checkpoint("forge-mod-entrypoint-complete");
  }
}
