// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.core.animation.Animation (no registry serves the host).
package software.bernie.geckolib.core.animation;

public record Animation(String name, double length, LoopType loopType) {
    public enum LoopType {
        DEFAULT,
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP
    }
}
