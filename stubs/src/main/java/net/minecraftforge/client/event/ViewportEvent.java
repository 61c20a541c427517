// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.ViewportEvent (no registry serves the host).
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    private final GameRenderer renderer; private final Camera camera; private final double partialTick;
    public ViewportEvent(GameRenderer renderer, Camera camera, double partialTick) { this.renderer = renderer; this.camera = camera; this.partialTick = partialTick; }
    public GameRenderer getRenderer() { return renderer; }
    public Camera getCamera() { return camera; }
    public double getPartialTick() { return partialTick; }
    /**
     * Forge's RenderFog also carries the fog mode, type and shape, and applies changed distances
     * only when the event is cancelled; this stub keeps just the two distances.
     */
    @Cancelable
    public static class RenderFog extends ViewportEvent {
        private float farPlaneDistance, nearPlaneDistance;
        public RenderFog(GameRenderer r, Camera c, double partialTick, float nearPlaneDistance, float farPlaneDistance) { super(r, c, partialTick); this.nearPlaneDistance = nearPlaneDistance; this.farPlaneDistance = farPlaneDistance; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
        public float getNearPlaneDistance() { return nearPlaneDistance; }
        public void setFarPlaneDistance(float d) { farPlaneDistance = d; }
        public void setNearPlaneDistance(float d) { nearPlaneDistance = d; }
        public void scaleFarPlaneDistance(float f) { farPlaneDistance *= f; }
        public void scaleNearPlaneDistance(float f) { nearPlaneDistance *= f; }
    }
    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;
        public ComputeFogColor(GameRenderer r, Camera c, double partialTick, float red, float green, float blue) { super(r, c, partialTick); this.red = red; this.green = green; this.blue = blue; }
        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float v) { red = v; }
        public void setGreen(float v) { green = v; }
        public void setBlue(float v) { blue = v; }
    }
    @Cancelable
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw, pitch, roll;
        public ComputeCameraAngles(GameRenderer r, Camera c, double partialTick, float yaw, float pitch, float roll) { super(r, c, partialTick); this.yaw = yaw; this.pitch = pitch; this.roll = roll; }
        public float getYaw() { return yaw; } public void setYaw(float v) { yaw = v; }
        public float getPitch() { return pitch; } public void setPitch(float v) { pitch = v; }
        public float getRoll() { return roll; } public void setRoll(float v) { roll = v; }
    }
}
