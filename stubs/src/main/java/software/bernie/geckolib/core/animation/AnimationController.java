// Stand-in for GeckoLib 4 (1.20.1) software.bernie.geckolib.core.animation.AnimationController (no registry serves the host).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Unlike GeckoLib, this stub loads no animation files and moves no bones. Its process method only
 * records the tick, runs the state handler, ends a transition once the elapsed ticks reach its
 * length and steps past wait stages. So a named stage never ends, loop types are ignored, and
 * hasAnimationFinished turns true only after stop.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    protected RawAnimation currentRawAnimation;
    protected RawAnimation.Stage currentStage;
    protected int stageIndex;
    protected boolean needsAnimationReload;
    protected State animationState = State.STOPPED;
    protected double tickOffset;
    protected double lastTick;
    protected double animationSpeed = 1;

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return this.name;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public State getAnimationState() {
        return this.animationState;
    }

    public RawAnimation getCurrentRawAnimation() {
        return this.currentRawAnimation;
    }

    public Animation getCurrentAnimation() {
        return this.currentStage == null ? null : new Animation(this.currentStage.animationName(), this.currentStage.additionalTicks(), this.currentStage.loopType());
    }

    public double getAnimationTick() {
        return (this.lastTick - this.tickOffset) * this.animationSpeed;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    public void forceAnimationReset() {
        this.needsAnimationReload = true;
    }

    public void stop() {
        this.animationState = State.STOPPED;
        this.currentRawAnimation = null;
        this.currentStage = null;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (this.needsAnimationReload || this.animationState == State.STOPPED || !rawAnimation.equals(this.currentRawAnimation)) {
            this.currentRawAnimation = rawAnimation;
            this.stageIndex = 0;
            this.currentStage = rawAnimation.getAnimationStages().get(0);
            this.tickOffset = this.lastTick;
            this.animationState = this.transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
            this.needsAnimationReload = false;
        }
    }

    public boolean hasAnimationFinished() {
        return this.currentRawAnimation != null && this.animationState == State.STOPPED;
    }

    public PlayState process(AnimationState<T> state) {
        this.lastTick = this.animatable.getTick(this.animatable);
        state.withController(this);
        PlayState result = this.stateHandler.handle(state);
        if (result == PlayState.STOP) {
            stop();
            return result;
        }
        double elapsed = getAnimationTick();
        state.animationTick = elapsed;
        if (this.animationState == State.TRANSITIONING && elapsed >= this.transitionLength) {
            this.animationState = State.RUNNING;
            this.tickOffset = this.lastTick;
        }
        if (this.currentStage != null && RawAnimation.Stage.WAIT.equals(this.currentStage.animationName())
                && elapsed >= this.currentStage.additionalTicks() && this.stageIndex + 1 < this.currentRawAnimation.getStageCount()) {
            this.currentStage = this.currentRawAnimation.getAnimationStages().get(++this.stageIndex);
            this.tickOffset = this.lastTick;
        }
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }
}
