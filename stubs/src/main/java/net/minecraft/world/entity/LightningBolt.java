// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LightningBolt (no registry serves the host).
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;

public class LightningBolt extends Entity {
    private int life = 2;
    public long f_20859_;
    private int flashes;
    private boolean visualOnly;
    private ServerPlayer cause;
    private float damage = 5.0F;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.f_20859_ = this.f_19796_.m_188503_(Integer.MAX_VALUE);
        this.flashes = this.f_19796_.m_188503_(3) + 1;
    }
    public void m_20874_(boolean v) { this.visualOnly = v; }
    public void m_20879_(ServerPlayer p) { this.cause = p; }
    public ServerPlayer m_20870_() { return cause; }
    public float getDamage() { return damage; }
    public void setDamage(float d) { this.damage = d; }
    @Override public void m_8119_() {
        super.m_8119_();
        this.life--;
        if (life < 0) {
            if (flashes == 0) m_146870_();
            else if (life < -f_19796_.m_188503_(10)) { flashes--; life = 1; f_20859_ = f_19796_.m_188503_(Integer.MAX_VALUE); }
        }
        if (life >= 0 && !f_19853_.m_5776_() && !visualOnly) {
            // Entities from 6 below to 6 above are hit; Minecraft's box spans 3 below to 9 above,
            // and its tick also lights fires and plays thunder, which this never does.
            List<Entity> hit = f_19853_.m_6249_(this, m_20191_().m_82377_(3.0, 6.0, 3.0), Entity::m_6084_);
            for (Entity e : hit) if (!MinecraftForge.EVENT_BUS.post(new EntityStruckByLightningEvent(e, this))) e.m_8038_((net.minecraft.server.level.ServerLevel) f_19853_, this);
        }
    }
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
