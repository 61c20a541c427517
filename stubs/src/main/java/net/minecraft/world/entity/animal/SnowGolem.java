// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.animal.SnowGolem (no registry serves the host).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

/**
 * Adds no goals, shearing or snow trail, and its throw plays no sound, unlike the game's snow
 * golem.
 */
public class SnowGolem extends AbstractGolem implements RangedAttackMob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_29934_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 4.0).m_22268_(Attributes.f_22279_, 0.2); }
    @Override public void m_6504_(LivingEntity target, float power) {
        Snowball ball = new Snowball(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_(), dz = target.m_20189_() - this.m_20189_();
        double dy = target.m_20188_() - 1.1 - ball.m_20186_();
        ball.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F, 12.0F);
        this.m_9236_().m_7967_(ball);
    }
}
