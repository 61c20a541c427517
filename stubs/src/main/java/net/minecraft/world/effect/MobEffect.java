// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffect (no registry serves the host).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory m_19483_() { return category; }
    public int m_19484_() { return color; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    public boolean m_8093_() { return false; }
    /**
     * Always false in this stub, so plain effects never tick; only the Ticking and Instant
     * subclasses in MobEffects override it.
     */
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(LivingEntity entity, int amplifier) {}
    /**
     * Empty in this stub, whereas Minecraft's default falls back to a normal effect tick.
     */
    public void m_19461_(net.minecraft.world.entity.Entity source, net.minecraft.world.entity.Entity indirect, LivingEntity target, int amplifier, double health) {}
    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }
    public Component m_19482_() { return Component.m_237115_(m_19481_()); }
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }
    public Map<Attribute, AttributeModifier> m_19485_() { return attributeModifiers; }
    public double m_7048_(int amplifier, AttributeModifier m) { return m.m_22218_() * (amplifier + 1); }
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> { AttributeInstance i = map.m_22146_(a); if (i != null) i.m_22130_(m); });
    }
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) { i.m_22130_(m); i.m_22118_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_())); }
        });
    }
    public String toString() { return m_19481_(); }
}
