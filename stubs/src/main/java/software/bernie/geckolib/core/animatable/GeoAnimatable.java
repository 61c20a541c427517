// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.core.animatable.GeoAnimatable (no registry serves the host).
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();
    double getTick(Object object);
}
