// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.core.animatable.instance.InstancedAnimatableInstanceCache (no registry serves the host).
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class InstancedAnimatableInstanceCache extends AnimatableInstanceCache {
    protected AnimatableManager<?> manager;

    public InstancedAnimatableInstanceCache(GeoAnimatable animatable) {
        super(animatable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (this.manager == null) this.manager = new AnimatableManager<>(this.animatable);
        return (AnimatableManager<T>) this.manager;
    }
}
