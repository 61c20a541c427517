// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.AreaEffectCloud (no registry serves the host).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Imitates the lingering effect cloud: a synced radius, a server tick that resizes and ends the
 * cloud and every fifth tick applies its custom effects to living entities in range, and NBT for
 * its timing fields.
 */
public class AreaEffectCloud extends Entity {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(AreaEffectCloud.class, EntityDataSerializers.f_135029_);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private int duration = 600, waitTime = 20, reapplicationDelay = 20;
    private float radiusPerTick, radiusOnUse;
    private LivingEntity owner;
    private UUID ownerUUID;
    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); this.f_19794_ = true; }
    @Override protected void m_8097_() { this.f_19804_.m_135372_(DATA_RADIUS, 3.0F); }
    public void m_19712_(float r) { if (!this.f_19853_.m_5776_()) this.f_19804_.m_135381_(DATA_RADIUS, Math.max(0.0F, Math.min(32.0F, r))); }
    public float m_19743_() { return this.f_19804_.m_135370_(DATA_RADIUS); }
    public void m_19734_(int d) { this.duration = d; }
    public int m_19748_() { return duration; }
    public void m_19738_(float r) { this.radiusPerTick = r; }
    public void m_19732_(float r) { this.radiusOnUse = r; }
    public void m_19740_(int t) { this.waitTime = t; }
    public void m_19716_(MobEffectInstance e) { effects.add(e); }
    public void m_19718_(LivingEntity o) { this.owner = o; this.ownerUUID = o == null ? null : o.m_20148_(); }
    public LivingEntity m_19749_() {
        if (owner == null && ownerUUID != null && this.f_19853_ instanceof ServerLevel sl && sl.m_8791_(ownerUUID) instanceof LivingEntity le) owner = le;
        return owner;
    }
    @Override public void m_6210_() { double x = m_20185_(), y = m_20186_(), z = m_20189_(); super.m_6210_(); m_6034_(x, y, z); }
    @Override public net.minecraft.world.entity.EntityDimensions m_6972_(Pose pose) { return EntityDimensions.m_20398_(m_19743_() * 2.0F, 0.5F); }
    @Override public void m_7350_(EntityDataAccessor<?> key) { if (DATA_RADIUS.equals(key)) m_6210_(); super.m_7350_(key); }
    @Override public void m_8119_() {
        super.m_8119_();
        if (this.f_19853_.m_5776_()) return;
        if (this.f_19797_ >= waitTime + duration) { m_146870_(); return; }
        if (this.f_19797_ < waitTime) return;
        float r = m_19743_();
        if (radiusPerTick != 0.0F) { r += radiusPerTick; if (r < 0.5F) { m_146870_(); return; } m_19712_(r); }
        if (this.f_19797_ % 5 != 0) return;
        victims.entrySet().removeIf(e -> this.f_19797_ >= e.getValue());
        if (effects.isEmpty()) { victims.clear(); return; }
        for (LivingEntity e : this.f_19853_.m_45976_(LivingEntity.class, m_20191_())) {
            if (victims.containsKey(e) || !e.m_5801_()) continue;
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > r * r) continue;
            victims.put(e, this.f_19797_ + reapplicationDelay);
            for (MobEffectInstance i : effects) {
                if (i.m_19544_().m_8093_()) i.m_19544_().m_19461_(this, m_19749_(), e, i.m_19564_(), 0.5);
                else e.m_147207_(new MobEffectInstance(i), this);
            }
            // Only the radius changes on use here; Minecraft also applies a per-use duration
            // change and discards the cloud once duration drops to zero or less.
            if (radiusOnUse != 0.0F) { r += radiusOnUse; if (r < 0.5F) { m_146870_(); return; } m_19712_(r); }
        }
    }
    /**
     * ReapplicationDelay and the Effects list are neither read nor saved here, unlike Minecraft.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        this.f_19797_ = tag.m_128451_("Age"); this.duration = tag.m_128451_("Duration"); this.waitTime = tag.m_128451_("WaitTime");
        this.radiusPerTick = tag.m_128457_("RadiusPerTick"); this.radiusOnUse = tag.m_128457_("RadiusOnUse");
        m_19712_(tag.m_128457_("Radius"));
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.f_19797_); tag.m_128405_("Duration", duration); tag.m_128405_("WaitTime", waitTime);
        tag.m_128350_("RadiusPerTick", radiusPerTick); tag.m_128350_("RadiusOnUse", radiusOnUse); tag.m_128350_("Radius", m_19743_());
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }
}
