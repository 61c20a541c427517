// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffects (no registry serves the host).
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = reg(1, "speed", plain(MobEffectCategory.BENEFICIAL, 3402751).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = reg(2, "slowness", plain(MobEffectCategory.HARMFUL, 9154528).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19598_ = reg(3, "haste", plain(MobEffectCategory.BENEFICIAL, 14270531).m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = reg(4, "mining_fatigue", plain(MobEffectCategory.HARMFUL, 4866583).m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = reg(5, "strength", plain(MobEffectCategory.BENEFICIAL, 16762624).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, Operation.ADDITION));
    public static final MobEffect f_19601_ = reg(6, "instant_health", new Instant(MobEffectCategory.BENEFICIAL, 16262179, true));
    public static final MobEffect f_19602_ = reg(7, "instant_damage", new Instant(MobEffectCategory.HARMFUL, 11101546, false));
    public static final MobEffect f_19603_ = reg(8, "jump_boost", plain(MobEffectCategory.BENEFICIAL, 16646020));
    public static final MobEffect f_19604_ = reg(9, "nausea", plain(MobEffectCategory.HARMFUL, 5578058));
    public static final MobEffect f_19605_ = reg(10, "regeneration", new Ticking(MobEffectCategory.BENEFICIAL, 13458603, 50, (e, a) -> { if (e.m_21223_() < e.m_21233_()) e.m_5634_(1.0F); }));
    public static final MobEffect f_19606_ = reg(11, "resistance", plain(MobEffectCategory.BENEFICIAL, 9520880));
    public static final MobEffect f_19607_ = reg(12, "fire_resistance", plain(MobEffectCategory.BENEFICIAL, 16750848));
    public static final MobEffect f_19608_ = reg(13, "water_breathing", plain(MobEffectCategory.BENEFICIAL, 10017472));
    public static final MobEffect f_19609_ = reg(14, "invisibility", plain(MobEffectCategory.BENEFICIAL, 16185078));
    public static final MobEffect f_19610_ = reg(15, "blindness", plain(MobEffectCategory.HARMFUL, 2039587));
    public static final MobEffect f_19611_ = reg(16, "night_vision", plain(MobEffectCategory.BENEFICIAL, 12779366));
    /**
     * Hunger and saturation are plain effects in this stub, so neither touches food data as they
     * do in Minecraft.
     */
    public static final MobEffect f_19612_ = reg(17, "hunger", plain(MobEffectCategory.HARMFUL, 5797459));
    public static final MobEffect f_19613_ = reg(18, "weakness", plain(MobEffectCategory.HARMFUL, 4738376).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, Operation.ADDITION));
    public static final MobEffect f_19614_ = reg(19, "poison", new Ticking(MobEffectCategory.HARMFUL, 8889187, 25, (e, a) -> { if (e.m_21223_() > 1.0F) e.m_6469_(e.m_269291_().m_269425_(), 1.0F); }));
    public static final MobEffect f_19615_ = reg(20, "wither", new Ticking(MobEffectCategory.HARMFUL, 7561558, 40, (e, a) -> e.m_6469_(e.m_269291_().wither(), 1.0F)));
    public static final MobEffect f_19616_ = reg(21, "health_boost", new HealthBoost(MobEffectCategory.BENEFICIAL, 16284963).m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, Operation.ADDITION));
    public static final MobEffect f_19617_ = reg(22, "absorption", new Absorption(MobEffectCategory.BENEFICIAL, 2445989));
    public static final MobEffect f_19618_ = reg(23, "saturation", plain(MobEffectCategory.BENEFICIAL, 16262179));
    public static final MobEffect f_19619_ = reg(24, "glowing", plain(MobEffectCategory.NEUTRAL, 9740385));
    public static final MobEffect f_19620_ = reg(25, "levitation", plain(MobEffectCategory.HARMFUL, 13565951));
    public static final MobEffect f_19621_ = reg(26, "luck", plain(MobEffectCategory.BENEFICIAL, 5882118).m_19472_(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, Operation.ADDITION));
    public static final MobEffect f_19590_ = reg(27, "unluck", plain(MobEffectCategory.HARMFUL, 12624973).m_19472_(Attributes.f_22286_, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0, Operation.ADDITION));
    public static final MobEffect f_19591_ = reg(28, "slow_falling", plain(MobEffectCategory.BENEFICIAL, 15978425));
    public static final MobEffect f_19592_ = reg(29, "conduit_power", plain(MobEffectCategory.BENEFICIAL, 1950417));
    public static final MobEffect f_19593_ = reg(30, "dolphins_grace", plain(MobEffectCategory.BENEFICIAL, 8954814));
    public static final MobEffect f_19594_ = reg(31, "bad_omen", plain(MobEffectCategory.NEUTRAL, 745784));
    public static final MobEffect f_19595_ = reg(32, "hero_of_the_village", plain(MobEffectCategory.BENEFICIAL, 4521796));
    public static final MobEffect f_216964_ = reg(33, "darkness", plain(MobEffectCategory.HARMFUL, 2956072));

    /**
     * The numeric id is ignored, and each effect is registered by name only. Minecraft registers
     * the numeric id as well.
     */
    private static MobEffect reg(int id, String name, MobEffect e) { return Registry.m_122961_(BuiltInRegistries.f_256974_, name, e); }
    private static MobEffect plain(MobEffectCategory c, int color) { return new MobEffect(c, color); }

    interface Tick { void apply(LivingEntity e, int amplifier); }
    static class Ticking extends MobEffect {
        private final int interval; private final Tick tick;
        Ticking(MobEffectCategory c, int color, int interval, Tick tick) { super(c, color); this.interval = interval; this.tick = tick; }
        @Override public boolean m_6584_(int duration, int amplifier) { int k = interval >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity e, int amplifier) { tick.apply(e, amplifier); }
    }
    static class Instant extends MobEffect {
        private final boolean heal;
        Instant(MobEffectCategory c, int color, boolean heal) { super(c, color); this.heal = heal; }
        @Override public boolean m_8093_() { return true; }
        @Override public boolean m_6584_(int duration, int amplifier) { return duration >= 1; }
        /**
         * Ignores the health factor and the source entities. Minecraft scales the amount by the
         * health factor and credits the damage to those entities.
         */
        @Override public void m_19461_(net.minecraft.world.entity.Entity src, net.minecraft.world.entity.Entity indirect, LivingEntity e, int amplifier, double health) { m_6742_(e, amplifier); }
        /**
         * Does not invert for undead, whereas Minecraft swaps healing and harm for entities that
         * invert them.
         */
        @Override public void m_6742_(LivingEntity e, int amplifier) {
            if (heal) e.m_5634_((float) Math.max(4 << amplifier, 0)); else e.m_6469_(e.m_269291_().m_269425_(), (float) (6 << amplifier));
        }
    }
    static class HealthBoost extends MobEffect {
        HealthBoost(MobEffectCategory c, int color) { super(c, color); }
        @Override public void m_6386_(LivingEntity e, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            super.m_6386_(e, map, amplifier);
            if (e.m_21223_() > e.m_21233_()) e.m_21153_(e.m_21233_());
        }
    }
    static class Absorption extends MobEffect {
        Absorption(MobEffectCategory c, int color) { super(c, color); }
        @Override public void m_6385_(LivingEntity e, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            e.m_7911_(e.m_6103_() + (float) (4 * (amplifier + 1))); super.m_6385_(e, map, amplifier);
        }
        @Override public void m_6386_(LivingEntity e, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            e.m_7911_(Math.max(0.0F, e.m_6103_() - (float) (4 * (amplifier + 1)))); super.m_6386_(e, map, amplifier);
        }
    }
}
