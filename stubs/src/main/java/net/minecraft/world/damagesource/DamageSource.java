// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource (no registry serves the host).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing, Vec3 pos) {
        this.key = key;
        DamageType t = DamageTypes.TYPES.get(key);
        // Looks types up in the static DamageTypes map rather than a registry. An unknown key gets
        // a new type named after its path, with 0.1 exhaustion.
        this.type = t != null ? t : new DamageType(key.m_135782_().m_135815_(), 0.1F);
        this.directEntity = direct; this.causingEntity = causing; this.damageSourcePosition = pos;
    }
    public DamageSource(ResourceKey<DamageType> key, Entity direct, Entity causing) { this(key, direct, causing, null); }
    public DamageSource(ResourceKey<DamageType> key, Vec3 pos) { this(key, null, null, pos); }
    public DamageSource(ResourceKey<DamageType> key, Entity entity) { this(key, entity, entity); }
    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null, null); }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public String m_19385_() { return type.f_268677_(); }
    public DamageType type() { return type; }
    public ResourceKey<DamageType> typeKey() { return key; }
    public Vec3 getSourcePosition() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.m_20182_() : null; }
    public boolean m_276093_(ResourceKey<DamageType> k) { return key.equals(k); }
    public boolean m_269533_(TagKey<DamageType> tag) { return isTagged(tag.f_203868_().m_135815_()); }
    public boolean isTagged(String tagPath) { return DamageTypes.inTag(tagPath, key); }
    public String toString() { return "DamageSource (" + type.f_268677_() + ")"; }
}
