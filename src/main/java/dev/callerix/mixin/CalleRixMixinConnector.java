/*
 * Registers three Mixin configuration files with the Mixin library when this connector is invoked,
 * then prints a confirmation line to standard error.
 */
package dev.callerix.mixin;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

public final class CalleRixMixinConnector implements IMixinConnector {
    @Override
    public void connect() {
        Mixins.addConfiguration("apocalypse_ends.mixins.json");
        Mixins.addConfiguration("apocalypse_ends.protected.mixins.json");
        Mixins.addConfiguration("apocalypse_ends.client.mixins.json");
        System.err.println("[CalleRix C-Standard] explicit Mixin configuration installed");
    }
}
