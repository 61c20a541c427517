// Stand-in for Forge 1.20.1 net.minecraftforge.event.entity.ProjectileImpactEvent (no registry serves the host).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
    public enum ImpactResult { DEFAULT, SKIP_ENTITY, STOP_AT_CURRENT, STOP_AT_CURRENT_NO_DAMAGE }
    private final HitResult ray; private final Projectile projectile; private ImpactResult result = ImpactResult.DEFAULT;
    public ProjectileImpactEvent(Projectile projectile, HitResult ray) { super(projectile); this.ray = ray; this.projectile = projectile; }
    public HitResult getRayTraceResult() { return ray; }
    public Projectile getProjectile() { return projectile; }
    public ImpactResult getImpactResult() { return isCanceled() ? ImpactResult.SKIP_ENTITY : result; }
    public void setImpactResult(ImpactResult r) { result = r; }
}
