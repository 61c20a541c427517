// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.AbstractSkeleton (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32166_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }
    protected AbstractArrow m_7932_(ItemStack arrowStack, float power) { return ProjectileUtil.m_37300_(this, arrowStack, power); }
    /**
     * Fires an empty arrow stack with no sound and a fixed inaccuracy of 2. The game uses 14 minus
     * 4 per difficulty level.
     */
    @Override public void m_6504_(LivingEntity target, float power) {
        AbstractArrow arrow = m_7932_(ItemStack.f_41583_, power);
        double dx = target.m_20185_() - this.m_20185_(), dz = target.m_20189_() - this.m_20189_();
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        arrow.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F, 2.0F);
        this.m_9236_().m_7967_(arrow);
    }
}
