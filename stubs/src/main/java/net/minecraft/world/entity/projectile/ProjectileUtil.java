// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ProjectileUtil (no registry serves the host).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}
    public static HitResult m_278158_(Entity e, Predicate<Entity> canHit) {
        Vec3 from = e.m_20182_(), motion = e.m_20184_(), to = from.m_82549_(motion);
        HitResult hit = clipBlocks(e.m_9236_(), from, to);
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult eh = m_37304_(e.m_9236_(), e, from, to, e.m_20191_().m_82369_(motion).m_82400_(1.0), canHit);
        return eh != null ? eh : hit;
    }
    public static EntityHitResult m_37304_(Level level, Entity e, Vec3 from, Vec3 to, AABB area, Predicate<Entity> canHit) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity other : level.m_6249_(e, area, canHit)) {
            AABB box = other.m_20191_().m_82400_(0.3);
            Optional<Vec3> clip = box.m_82371_(from, to);
            Vec3 p = box.m_82390_(from) ? from : clip.orElse(null);
            if (p == null) continue;
            double d = from.m_82557_(p);
            if (d < best) { best = d; found = other; at = p; }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }
    static HitResult clipBlocks(Level level, Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        double len = d.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(len * 5));
        BlockPos prev = BlockPos.m_274446_(from);
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(p);
            if (pos.equals(prev)) continue;
            // Any non-air block stops the path as a full cube, at the last sample before it, while
            // Minecraft traces block collision shapes to the exact crossing.
            if (!level.m_8055_(pos).m_60795_()) {
                Direction face = pos.m_123342_() != prev.m_123342_() ? (pos.m_123342_() > prev.m_123342_() ? Direction.DOWN : Direction.UP)
                    : pos.m_123341_() != prev.m_123341_() ? (pos.m_123341_() > prev.m_123341_() ? Direction.WEST : Direction.EAST)
                    : (pos.m_123343_() > prev.m_123343_() ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(from.m_82549_(d.m_82490_((double) (i - 1) / steps)), face, pos, false);
            }
            prev = pos;
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack stack, float power) {
        // The stack is ignored, so this always makes a plain arrow with power times two added to
        // its damage, while Minecraft builds the arrow from the stack's item.
        Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
        arrow.m_36781_(arrow.m_36789_() + power * 2.0F);
        return arrow;
    }
    public static InteractionHand m_37297_(LivingEntity e, Item item) {
        return e.m_21205_().m_150930_(item) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }
}
