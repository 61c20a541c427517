// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.WalkAnimationState (no registry serves the host).
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position, positionO;
    public void m_267771_(float s) { this.speed = s; }
    public void m_267566_(float target, float factor) { this.speedOld = speed; this.speed += (target - speed) * factor; this.positionO = position; this.position += speed; }
    public float m_267731_() { return speed; }
    public float m_267711_(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float m_267756_() { return position; }
    public float m_267590_(float partial) { return positionO + (position - positionO) * partial; }
}
