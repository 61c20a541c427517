// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.EntityType (no registry serves the host).
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, Set<EntityType<?>>> TAGS = new HashMap<>();
    /**
     * None of these types sets a client tracking range or update interval, so all keep the
     * builder's 5 and 3; Minecraft gives nearly every type here its own values.
     */
    public static final EntityType<LightningBolt> f_20465_ = reg("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20716_().m_20699_(0.0F, 0.0F));
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = reg("zombie", Builder.<net.minecraft.world.entity.monster.Zombie>m_20704_(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.monster.WitherSkeleton> f_20497_ = reg("wither_skeleton", Builder.<net.minecraft.world.entity.monster.WitherSkeleton>m_20704_(net.minecraft.world.entity.monster.WitherSkeleton::new, MobCategory.MONSTER).m_20719_().m_20699_(0.7F, 2.4F));
    public static final EntityType<net.minecraft.world.entity.boss.wither.WitherBoss> f_20496_ = reg("wither", Builder.<net.minecraft.world.entity.boss.wither.WitherBoss>m_20704_(net.minecraft.world.entity.boss.wither.WitherBoss::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F));
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> f_20565_ = reg("ender_dragon", Builder.<net.minecraft.world.entity.boss.enderdragon.EnderDragon>m_20704_(net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, MobCategory.MONSTER).m_20719_().m_20699_(16.0F, 8.0F));
    public static final EntityType<net.minecraft.world.entity.monster.Silverfish> f_20523_ = reg("silverfish", Builder.<net.minecraft.world.entity.monster.Silverfish>m_20704_(net.minecraft.world.entity.monster.Silverfish::new, MobCategory.MONSTER).m_20699_(0.4F, 0.3F));
    public static final EntityType<net.minecraft.world.entity.monster.Skeleton> f_20524_ = reg("skeleton", Builder.<net.minecraft.world.entity.monster.Skeleton>m_20704_(net.minecraft.world.entity.monster.Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<net.minecraft.world.entity.monster.piglin.Piglin> f_20511_ = reg("piglin", Builder.<net.minecraft.world.entity.monster.piglin.Piglin>m_20704_(net.minecraft.world.entity.monster.piglin.Piglin::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = reg("arrow", Builder.<net.minecraft.world.entity.projectile.Arrow>m_20704_(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = reg("item", Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> f_20570_ = reg("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<net.minecraft.world.entity.projectile.LargeFireball> f_20463_ = reg("fireball", Builder.<net.minecraft.world.entity.projectile.LargeFireball>m_20704_(net.minecraft.world.entity.projectile.LargeFireball::new, MobCategory.MISC).m_20699_(1.0F, 1.0F));
    public static final EntityType<net.minecraft.world.entity.projectile.SmallFireball> f_20527_ = reg("small_fireball", Builder.<net.minecraft.world.entity.projectile.SmallFireball>m_20704_(net.minecraft.world.entity.projectile.SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final EntityType<net.minecraft.world.entity.projectile.DragonFireball> f_20476_ = reg("dragon_fireball", Builder.<net.minecraft.world.entity.projectile.DragonFireball>m_20704_(net.minecraft.world.entity.projectile.DragonFireball::new, MobCategory.MISC).m_20699_(1.0F, 1.0F));
    public static final EntityType<net.minecraft.world.entity.projectile.WitherSkull> f_20498_ = reg("wither_skull", Builder.<net.minecraft.world.entity.projectile.WitherSkull>m_20704_(net.minecraft.world.entity.projectile.WitherSkull::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> f_20477_ = reg("snowball", Builder.<net.minecraft.world.entity.projectile.Snowball>m_20704_(net.minecraft.world.entity.projectile.Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.projectile.ThrownPotion> f_20486_ = reg("potion", Builder.<net.minecraft.world.entity.projectile.ThrownPotion>m_20704_(net.minecraft.world.entity.projectile.ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.projectile.ShulkerBullet> f_20522_ = reg("shulker_bullet", Builder.<net.minecraft.world.entity.projectile.ShulkerBullet>m_20704_(net.minecraft.world.entity.projectile.ShulkerBullet::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    /**
     * Minecraft marks the player type as never saved, with tracking range 32 and update interval
     * 2; here it saves and keeps the defaults.
     */
    public static final EntityType<Player> f_20532_ = reg("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize, summon, fireImmune;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange, updateInterval;
    private String descriptionId;

    private static <T extends Entity> EntityType<T> reg(String id, Builder<T> b) { return Registry.m_122961_(BuiltInRegistries.f_256780_, id, b.m_20712_(id)); }

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune, EntityDimensions dims, int range, int interval) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon; this.fireImmune = fireImmune;
        this.dimensions = dims; this.clientTrackingRange = range; this.updateInterval = interval;
    }
    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.f_256780_.m_7981_(type); }
    /**
     * Minecraft returns null here when the level lacks the type's required feature flags; this
     * stub always calls the factory.
     */
    public T m_20615_(Level level) { return factory.create(this, level); }
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType spawnType, boolean alignToBottom, boolean invertY) {
        // The stack's custom name and entity data are never applied to the entity, as Minecraft
        // does with a consumer built from the stack.
        CompoundTag tag = stack != null && !stack.m_41619_() ? stack.m_41783_() : null;
        return m_262455_(level, tag, null, pos, spawnType, alignToBottom, invertY);
    }
    /** Spawning as the game does (spawn eggs, EntityType#spawn): a mob's finalizeSpawn goes through Forge's MobSpawnEvent.FinalizeSpawn (cancelled: not finalized; spawn cancelled: not added). */
    public T m_262455_(ServerLevel level, CompoundTag tag, Consumer<T> consumer, BlockPos pos, MobSpawnType spawnType, boolean alignToBottom, boolean invertY) {
        T e = m_20615_(level);
        if (e == null) return null;
        // alignToBottom adds a fixed 1.0 and invertY is ignored; Minecraft works out the offset
        // from the collision shapes at the spot.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + (alignToBottom ? 1.0 : 0.0), pos.m_123343_() + 0.5, e.m_217043_().m_188501_() * 360.0F, 0.0F);
        if (e instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_(); mob.f_20883_ = mob.m_146908_();
            if (net.minecraftforge.common.ForgeHooks.onFinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), spawnType, tag == null ? null : tag.m_128469_("EntityTag"))) return null;
        }
        if (consumer != null) consumer.accept(e);
        // Unlike Minecraft, passengers are not added with the entity and a mob plays no ambient
        // sound on spawning.
        level.m_7967_(e);
        return e;
    }
    /**
     * Membership comes only from addToTag, a map Minecraft lacks, where entity type tags load from
     * data packs.
     */
    public boolean m_204039_(TagKey<EntityType<?>> tag) { Set<EntityType<?>> s = TAGS.get(tag.f_203868_()); return s != null && s.contains(this); }
    public static void addToTag(ResourceLocation tag, EntityType<?> type) { TAGS.computeIfAbsent(tag, k -> new HashSet<>()).add(type); }
    public boolean m_20584_() { return serialize; }
    public boolean m_20672_() { return fireImmune; }
    public boolean m_20654_() { return summon; }
    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public int m_20681_() { return clientTrackingRange; }
    public int m_20682_() { return updateInterval; }
    public String m_20675_() {
        // Minecraft gives entity.unregistered_sadface here and turns slashes in the path into
        // dots.
        if (descriptionId == null) { ResourceLocation id = m_20613_(this); descriptionId = id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_(); }
        return descriptionId;
    }
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, summon = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.m_20398_(0.6F, 1.8F);
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>((t, l) -> null, category); }
        public Builder<T> m_20699_(float w, float h) { this.dimensions = EntityDimensions.m_20398_(w, h); return this; }
        public Builder<T> m_20698_() { this.summon = false; return this; }
        public Builder<T> m_20716_() { this.serialize = false; return this; }
        public Builder<T> m_20719_() { this.fireImmune = true; return this; }
        public Builder<T> m_20702_(int range) { this.clientTrackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, serialize, summon, fireImmune, dimensions, clientTrackingRange, updateInterval); }
    }
}
