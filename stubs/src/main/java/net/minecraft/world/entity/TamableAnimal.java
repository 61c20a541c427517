// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.TamableAnimal (no registry serves the host).
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    protected static final EntityDataAccessor<Byte> f_21798_ = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135027_);
    protected static final EntityDataAccessor<Optional<UUID>> f_21799_ = SynchedEntityData.m_135353_(TamableAnimal.class, EntityDataSerializers.f_135041_);
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    @Override protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(f_21798_, (byte) 0); this.f_19804_.m_135372_(f_21799_, Optional.empty()); }
    public boolean m_21824_() { return (this.f_19804_.m_135370_(f_21798_) & 4) != 0; }
    public void m_7105_(boolean tame) { byte b = this.f_19804_.m_135370_(f_21798_); this.f_19804_.m_135381_(f_21798_, (byte) (tame ? b | 4 : b & -5)); }
    public UUID m_21805_() { return this.f_19804_.m_135370_(f_21799_).orElse(null); }
    public void m_21816_(UUID id) { this.f_19804_.m_135381_(f_21799_, Optional.ofNullable(id)); }
    /**
     * On a server level this stub looks up any living entity by the owner id, while the game looks
     * the owner up among players only.
     */
    public LivingEntity m_269323_() {
        UUID id = this.m_21805_();
        if (id == null) return null;
        Entity e = this.f_19853_ instanceof ServerLevel sl ? sl.m_8791_(id) : this.f_19853_.m_46003_(id);
        return e instanceof LivingEntity le ? le : null;
    }
    public boolean m_21830_(LivingEntity e) { return e == this.m_269323_(); }
    /**
     * Only Owner is saved and loaded here; the game also writes and reads the Sitting flag.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (this.m_21805_() != null) tag.m_128362_("Owner", this.m_21805_()); }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) { this.m_21816_(tag.m_128342_("Owner")); this.m_7105_(true); }
    }
}
