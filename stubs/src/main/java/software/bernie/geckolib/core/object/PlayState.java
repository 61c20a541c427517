// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.core.object.PlayState (no registry serves the host).
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
