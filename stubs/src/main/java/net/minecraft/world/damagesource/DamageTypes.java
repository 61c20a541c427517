// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageTypes (no registry serves the host).
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    /**
     * Filled by static code when the class loads, with every built-in type at 0.1 exhaustion,
     * whereas Minecraft loads types and tags from data packs.
     */
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new LinkedHashMap<>();
    static final Map<String, Set<String>> TAGS = new HashMap<>();
    public static final ResourceKey<DamageType> f_268434_ = key("hot_floor", "hotFloor");
    public static final ResourceKey<DamageType> f_268450_ = key("fall", "fall");
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack", "player");
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire", "onFire");
    public static final ResourceKey<DamageType> f_268515_ = key("magic", "magic");
    public static final ResourceKey<DamageType> f_268530_ = key("indirect_magic", "indirectMagic");
    public static final ResourceKey<DamageType> f_268534_ = key("mob_projectile", "mob");
    public static final ResourceKey<DamageType> f_268546_ = key("lava", "lava");
    public static final ResourceKey<DamageType> f_268565_ = key("explosion", "explosion");
    public static final ResourceKey<DamageType> f_268631_ = key("in_fire", "inFire");
    public static final ResourceKey<DamageType> f_268671_ = key("in_wall", "inWall");
    public static final ResourceKey<DamageType> f_268714_ = key("trident", "trident");
    public static final ResourceKey<DamageType> f_268724_ = key("generic_kill", "genericKill");
    public static final ResourceKey<DamageType> f_268739_ = key("arrow", "arrow");
    static final ResourceKey<DamageType> GENERIC = key("generic", "generic"), MOB_ATTACK = key("mob_attack", "mob"),
        THROWN = key("thrown", "thrown"), LIGHTNING_BOLT = key("lightning_bolt", "lightningBolt"), OUT_OF_BORDER = key("outside_border", "outsideBorder"),
        FELL_OUT_OF_WORLD = key("fell_out_of_world", "outOfWorld"), THORNS = key("thorns", "thorns"), WITHER = key("wither", "wither"),
        FIREBALL = key("fireball", "fireball"), DROWN = key("drown", "drown"), STARVE = key("starve", "starve"), FREEZE = key("freeze", "freeze"),
        SONIC_BOOM = key("sonic_boom", "sonic_boom"), DRAGON_BREATH = key("dragon_breath", "dragonBreath"), WITHER_SKULL = key("wither_skull", "witherSkull");
    static {
        // Each tag holds only the type names listed here, fewer than Minecraft's tags. Types added
        // later join a tag only through addToTag.
        tag("is_fire", "in_fire", "on_fire", "lava", "hot_floor", "fireball");
        tag("is_projectile", "arrow", "trident", "mob_projectile", "fireball", "thrown", "wither_skull");
        tag("is_explosion", "explosion", "fireball", "wither_skull");
        tag("is_lightning", "lightning_bolt");
        tag("is_fall", "fall");
        tag("is_drowning", "drown");
        tag("is_freezing", "freeze");
        tag("bypasses_invulnerability", "fell_out_of_world", "generic_kill");
        tag("bypasses_resistance", "fell_out_of_world", "generic_kill");
        tag("bypasses_effects", "starve");
        tag("bypasses_enchantments", "sonic_boom");
        tag("bypasses_armor", "on_fire", "in_wall", "drown", "starve", "fall", "fell_out_of_world", "generic_kill", "magic", "indirect_magic",
            "wither", "dragon_breath", "freeze", "sonic_boom", "outside_border");
        tag("witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");
        tag("avoids_guardian_thorns", "magic", "thorns", "explosion");
        tag("always_most_significant_fall", "fell_out_of_world");
        tag("no_impact", "drown");
    }
    private static ResourceKey<DamageType> key(String name, String msgId) {
        ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
        TYPES.put(k, new DamageType(msgId, 0.1F));
        return k;
    }
    private static void tag(String tag, String... types) { TAGS.put(tag, new HashSet<>(Arrays.asList(types))); }
    public static void registerType(ResourceKey<DamageType> key, DamageType type) { TYPES.put(key, type); }
    /**
     * Existing sources see tag changes because DamageSource checks tags on each call. registerType
     * only affects sources created after it.
     */
    public static void addToTag(String tagPath, ResourceKey<DamageType> key) { TAGS.computeIfAbsent(tagPath, k -> new HashSet<>()).add(key.m_135782_().m_135815_()); }
    static boolean inTag(String tagPath, ResourceKey<DamageType> key) { Set<String> s = TAGS.get(tagPath); return s != null && s.contains(key.m_135782_().m_135815_()); }
}
