package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class PilgrimSnowGolemEntity extends SnowGolem implements NeutralMob {

    public PilgrimSnowGolemEntity(EntityType<? extends SnowGolem> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8099_() {
      
        super.m_8099_(); // This will register base goals like LookAtPlayerGoal, etc.

        // Target any living entity that implements Enemy
        
        
        // Add ranged attack goal
        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.25D, 20, 10.0F));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, (target) -> {
            return target instanceof Enemy;
        }));
    }

    @Override
    public void m_6504_(LivingEntity target, float power) {
        // Override to use PilgrimSnowballEntity
        if (this.m_9236_() == null || target == null) return;

        PilgrimSnowballEntity projectile = new PilgrimSnowballEntity(ModEntities.PILGRIM_SNOWBALL.get(), this.m_9236_());
        projectile.m_5602_(this);
        projectile.m_6034_(this.m_20185_(), this.m_20188_(), this.m_20189_());

        // Parabolic trajectory calculation
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        
        // Add vertical arc: The further the target, the higher the arc needs to be.
        double arcFactor = 0.2; 
        double arcHeight = horizontalDistance * arcFactor;

        projectile.m_6686_(dx, dy + arcHeight, dz, 2.5F, 12.0F); // Speed 2.5 with the added arc
        
        this.m_9236_().m_7967_(projectile);
    }


    public static AttributeSupplier.Builder m_29934_() {
        return SnowGolem.m_29934_()
                .m_22268_(Attributes.f_22276_, 15.0D); // Set max health to 15
    }

    // NeutralMob interface methods; anger is not tracked
    @Override
    public int m_6784_() { return 0; }
    @Override
    public void m_7870_(int time) {}
    @Override
    public UUID m_6120_() { return null; }
    @Override
    public void m_6925_(UUID target) {}
    @Override
    public void m_6825_() {}
}
