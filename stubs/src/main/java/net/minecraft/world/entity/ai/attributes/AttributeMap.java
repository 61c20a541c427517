// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeMap (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.*;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirtyAttributes = new HashSet<>();
    private final AttributeSupplier supplier;
    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    private void onAttributeModified(AttributeInstance i) { if (i.m_22099_().m_22086_()) dirtyAttributes.add(i); }
    public Set<AttributeInstance> m_22145_() { return dirtyAttributes; }
    public Collection<AttributeInstance> m_22170_() { return attributes.values(); }
    public AttributeInstance m_22146_(Attribute a) { return attributes.computeIfAbsent(a, k -> supplier.m_22250_(this::onAttributeModified, k)); }
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22258_(a); }
    public boolean m_22154_(Attribute a, UUID id) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22111_(id) != null : supplier.m_22258_(a) && supplier.m_22250_(null, a).m_22111_(id) != null; }
    private AttributeInstance need(Attribute a) { AttributeInstance i = m_22146_(a); if (i == null) throw new IllegalArgumentException("Can't find attribute " + a); return i; }
    /**
     * Reading a value stores a new instance in this map in this stub; the game reads an attribute
     * with no instance straight from the supplier without storing one.
     */
    public double m_22181_(Attribute a) { return need(a).m_22135_(); }
    public double m_22185_(Attribute a) { return need(a).m_22115_(); }
    public void m_22161_(Multimap<Attribute, AttributeModifier> mods) {
        mods.forEach((a, m) -> { AttributeInstance i = m_22146_(a); if (i != null) { i.m_22130_(m); i.m_22125_(m); } });
    }
    public void m_22178_(Multimap<Attribute, AttributeModifier> mods) {
        mods.asMap().forEach((a, ms) -> { AttributeInstance i = attributes.get(a); if (i != null) ms.forEach(i::m_22130_); });
    }
    public void m_22159_(AttributeMap other) {
        other.attributes.values().forEach(o -> { AttributeInstance i = m_22146_(o.m_22099_()); if (i != null) i.m_22102_(o); });
    }
}
