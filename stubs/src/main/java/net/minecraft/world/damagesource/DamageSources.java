// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources (no registry serves the host).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Needs no registry access and builds a new source on every call. Minecraft's constructor
     * takes the registries and reuses one instance for each source made without entities.
     */
    public DamageSources() {}
    private DamageSource source(ResourceKey<DamageType> k) { return new DamageSource(k); }
    private DamageSource source(ResourceKey<DamageType> k, Entity e) { return new DamageSource(k, e); }
    private DamageSource source(ResourceKey<DamageType> k, Entity direct, Entity causing) { return new DamageSource(k, direct, causing); }
    public DamageSource m_269264_() { return source(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return source(DamageTypes.f_268724_); }
    public DamageSource m_269425_() { return source(DamageTypes.f_268515_); }
    public DamageSource m_269104_(Entity direct, Entity causing) { return source(DamageTypes.f_268530_, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, player); }
    public DamageSource m_269418_(Entity arrow, Entity owner) { return source(DamageTypes.f_268739_, arrow, owner); }
    public DamageSource m_269390_(Entity thrown, Entity owner) { return source(DamageTypes.THROWN, thrown, owner); }
    public DamageSource m_269299_(Entity projectile, LivingEntity owner) { return source(DamageTypes.f_268534_, projectile, owner); }
    /**
     * Always uses the explosion type, whereas Minecraft picks player_explosion when both entities
     * are given.
     */
    public DamageSource m_269036_(Entity direct, Entity causing) { return source(DamageTypes.f_268565_, direct, causing); }
    public DamageSource m_269383_(Entity skull, Entity owner) { return source(DamageTypes.WITHER_SKULL, skull, owner); }
    public DamageSource m_269374_(Entity e) { return source(DamageTypes.THORNS, e); }
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource m_269387_() { return source(DamageTypes.f_268631_); }
    public DamageSource m_269549_() { return source(DamageTypes.f_268468_); }
    public DamageSource m_269233_() { return source(DamageTypes.f_268546_); }
    public DamageSource m_269318_() { return source(DamageTypes.f_268671_); }
    public DamageSource m_269341_() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
    public DamageSource m_287287_() { return source(DamageTypes.OUT_OF_BORDER); }
    public DamageSource wither() { return source(DamageTypes.WITHER); }
}
