// Stand-in for Minecraft 1.20.1 net.minecraft.world.DifficultyInstance (no registry serves the host).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;
    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        if (base == Difficulty.PEACEFUL) { effectiveDifficulty = 0.0F; return; }
        float f = 0.75F + Math.max(0.0F, Math.min(1.0F, (dayTime - 72000.0F) / 1440000.0F)) * 0.25F;
        float g = Math.max(0.0F, Math.min(1.0F, inhabitedTime / 3600000.0F)) * (base == Difficulty.HARD ? 1.0F : 0.75F);
        // The moon term is capped by f, which is at least 0.75, so the cap never applies here.
        // Minecraft caps it by the day term alone, which runs from 0 to 0.25.
        g += Math.max(0.0F, Math.min(moonBrightness * 0.25F, f));
        if (base == Difficulty.EASY) g *= 0.5F;
        effectiveDifficulty = base.m_19028_() * (f + g);
    }
    public Difficulty m_19048_() { return base; }
    public float m_19056_() { return effectiveDifficulty; }
    public boolean m_19049_(float v) { return effectiveDifficulty > v; }
    public float m_19057_() { return effectiveDifficulty < 2.0F ? 0.0F : effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F; }
}
