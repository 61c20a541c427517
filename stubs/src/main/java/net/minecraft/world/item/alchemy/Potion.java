// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.Potion (no registry serves the host).
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;
    public Potion(MobEffectInstance... effects) { this(null, effects); }
    public Potion(String name, MobEffectInstance... effects) { this.name = name; this.effects = List.of(effects); }
    public static Potion m_43489_(String id) {
        if (id == null || id.isEmpty() || id.equals("empty") || id.equals("minecraft:empty")) return Potions.f_43598_;
        try { Object init = Potions.f_43598_; Potion p = BuiltInRegistries.f_256980_.m_7745_(new ResourceLocation(id)); return p == null ? Potions.f_43598_ : p; }
        catch (RuntimeException e) { return Potions.f_43598_; }
    }
    public String m_43492_(String prefix) {
        if (name != null) return prefix + name;
        ResourceLocation key = BuiltInRegistries.f_256980_.m_7981_(this);
        return prefix + (key == null ? "empty" : key.m_135815_());
    }
    public List<MobEffectInstance> m_43488_() { return effects; }
    /**
     * True here for any potion that has an effect, whereas Minecraft returns true only when one of
     * its effects is instantaneous.
     */
    public boolean m_43491_() { return !effects.isEmpty(); }
}
