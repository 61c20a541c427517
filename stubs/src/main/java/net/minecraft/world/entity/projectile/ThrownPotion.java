// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrownPotion (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

// A splash: the potion's effects go to every living entity within 4 blocks of the impact.
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, LivingEntity shooter) { super(EntityType.f_20486_, shooter, level); }
    @Override protected Item m_7881_() { return Items.f_42736_; }
    @Override protected float m_7139_() { return 0.05F; }
    @Override public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) return;
        // Every living entity in the box gets each effect at full duration; Minecraft scales the
        // duration by distance and skips entities beyond 4 blocks.
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(4.0, 2.0, 4.0), x -> true))
            for (MobEffectInstance fx : PotionUtils.m_43547_(this.m_7846_())) e.m_7292_(new MobEffectInstance(fx.m_19544_(), fx.m_19557_(), fx.m_19564_()));
        this.m_146870_();
    }
}
