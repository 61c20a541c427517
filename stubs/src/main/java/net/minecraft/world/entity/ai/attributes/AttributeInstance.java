// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeInstance (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double baseValue;
    private boolean dirty = true;
    private double cached;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) { this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { if (v != baseValue) { baseValue = v; setDirty(); } }
    public Set<AttributeModifier> m_22116_(AttributeModifier.Operation op) {
        Set<AttributeModifier> s = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) s.add(m);
        return s;
    }
    public Set<AttributeModifier> m_22122_() { return Collections.unmodifiableSet(new LinkedHashSet<>(modifiers.values())); }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.get(m.m_22209_()) != null; }
    private void addModifier(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        setDirty();
    }
    public void m_22118_(AttributeModifier m) { addModifier(m); permanent.add(m); }
    public void m_22125_(AttributeModifier m) { addModifier(m); }
    /**
     * Removing a modifier that is not applied leaves the cached value in place and fires no
     * callback in this stub; the game marks the instance dirty anyway.
     */
    public void m_22130_(AttributeModifier m) { if (modifiers.remove(m.m_22209_()) != null) { permanent.remove(m); setDirty(); } }
    public void m_22120_(UUID id) { AttributeModifier m = m_22111_(id); if (m != null) m_22130_(m); }
    public boolean m_22127_(UUID id) { AttributeModifier m = m_22111_(id); if (m != null && permanent.contains(m)) { m_22130_(m); return true; } return false; }
    public void m_22132_() { for (AttributeModifier m : new ArrayList<>(modifiers.values())) m_22130_(m); }
    public Set<AttributeModifier> m_22134_() { return Collections.unmodifiableSet(permanent); }
    /**
     * A null callback is skipped in this stub; the game calls it without a check.
     */
    protected void setDirty() { dirty = true; if (onDirty != null) onDirty.accept(this); }
    public double m_22135_() { if (dirty) { cached = calculate(); dirty = false; } return cached; }
    private double calculate() {
        double base = m_22115_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) v += base * m.m_22218_();
        for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue; modifiers.clear(); modifiers.putAll(other.modifiers);
        permanent.clear(); permanent.addAll(other.permanent); setDirty();
    }
}
