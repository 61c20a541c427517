// Stand-in for Forge 1.20.1 net.minecraftforge.eventbus.api.Event (no registry serves the host).
package net.minecraftforge.eventbus.api;

/**
 * Unlike Forge's Event, this stub has no phase, so nothing records which priority a post is
 * running.
 */
public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }
    private boolean canceled;
    private Result result = Result.DEFAULT;
    public Event() {}
    public boolean isCancelable() { return marked(getClass(), Cancelable.class); }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        canceled = cancel;
    }
    public boolean hasResult() { return marked(getClass(), HasResult.class); }
    public Result getResult() { return result; }
    public void setResult(Result value) { result = value; }
    private static boolean marked(Class<?> c, Class<? extends java.lang.annotation.Annotation> a) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) if (c.isAnnotationPresent(a)) return true;
        return false;
    }
}
