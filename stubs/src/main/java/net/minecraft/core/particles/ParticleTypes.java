// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes (no registry serves the host).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = reg("f_123744_", new SimpleParticleType(false)), f_123745_ = reg("f_123745_", new SimpleParticleType(false)), f_123746_ = reg("f_123746_", new SimpleParticleType(false)), f_123747_ = reg("f_123747_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123748_ = reg("f_123748_", new SimpleParticleType(false)), f_123749_ = reg("f_123749_", new SimpleParticleType(false)), f_123751_ = reg("f_123751_", new SimpleParticleType(false)), f_123755_ = reg("f_123755_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123756_ = reg("f_123756_", new SimpleParticleType(false)), f_123759_ = reg("f_123759_", new SimpleParticleType(false)), f_123760_ = reg("f_123760_", new SimpleParticleType(false)), f_123762_ = reg("f_123762_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123766_ = reg("f_123766_", new SimpleParticleType(false)), f_123767_ = reg("f_123767_", new SimpleParticleType(false)), f_123769_ = reg("f_123769_", new SimpleParticleType(false)), f_123771_ = reg("f_123771_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123784_ = reg("f_123784_", new SimpleParticleType(false)), f_123790_ = reg("f_123790_", new SimpleParticleType(false)), f_123795_ = reg("f_123795_", new SimpleParticleType(false)), f_123796_ = reg("f_123796_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123797_ = reg("f_123797_", new SimpleParticleType(false)), f_123798_ = reg("f_123798_", new SimpleParticleType(false)), f_123799_ = reg("f_123799_", new SimpleParticleType(false)), f_123807_ = reg("f_123807_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123808_ = reg("f_123808_", new SimpleParticleType(false)), f_123809_ = reg("f_123809_", new SimpleParticleType(false)), f_123810_ = reg("f_123810_", new SimpleParticleType(false)), f_123812_ = reg("f_123812_", new SimpleParticleType(false));
    public static final SimpleParticleType f_123813_ = reg("f_123813_", new SimpleParticleType(false)), f_123815_ = reg("f_123815_", new SimpleParticleType(false)), f_175821_ = reg("f_175821_", new SimpleParticleType(false)), f_175827_ = reg("f_175827_", new SimpleParticleType(false));
    public static final SimpleParticleType f_175828_ = reg("f_175828_", new SimpleParticleType(false)), f_175830_ = reg("f_175830_", new SimpleParticleType(false)), f_175833_ = reg("f_175833_", new SimpleParticleType(false)), f_235902_ = reg("f_235902_", new SimpleParticleType(false));
    public static final ParticleType<BlockParticleOption> f_123794_ = reg("f_123794_", new ParticleType<>(false)), f_123814_ = reg("f_123814_", new ParticleType<>(false));
    /**
     * Each type is registered under its field name as the path instead of the game's particle ids,
     * so a lookup by the usual ids finds nothing here.
     */
    private static <T extends ParticleType<?>> T reg(String name, T type) { return Registry.m_122965_(BuiltInRegistries.f_257034_, new ResourceLocation(name), type); }
}
