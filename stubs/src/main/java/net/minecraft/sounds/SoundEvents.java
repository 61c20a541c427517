// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (no registry serves the host).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Each event is registered under a location spelled as its own field name, unlike Minecraft,
     * where sound event locations are dotted sound names such as "entity.player.hurt".
     */
    public static final SoundEvent f_11668_ = reg("f_11668_"), f_11696_ = reg("f_11696_"), f_11699_ = reg("f_11699_"), f_11701_ = reg("f_11701_");
    public static final SoundEvent f_11703_ = reg("f_11703_"), f_11704_ = reg("f_11704_"), f_11705_ = reg("f_11705_"), f_11736_ = reg("f_11736_");
    public static final SoundEvent f_11738_ = reg("f_11738_"), f_11739_ = reg("f_11739_"), f_11847_ = reg("f_11847_"), f_11852_ = reg("f_11852_");
    public static final SoundEvent f_11861_ = reg("f_11861_"), f_11862_ = reg("f_11862_"), f_11863_ = reg("f_11863_"), f_11864_ = reg("f_11864_");
    public static final SoundEvent f_11866_ = reg("f_11866_"), f_11867_ = reg("f_11867_"), f_11868_ = reg("f_11868_"), f_11871_ = reg("f_11871_");
    public static final SoundEvent f_11894_ = reg("f_11894_"), f_11896_ = reg("f_11896_"), f_11913_ = reg("f_11913_"), f_11919_ = reg("f_11919_");
    public static final SoundEvent f_11928_ = reg("f_11928_"), f_11932_ = reg("f_11932_"), f_11936_ = reg("f_11936_"), f_11975_ = reg("f_11975_");
    public static final SoundEvent f_12052_ = reg("f_12052_"), f_12089_ = reg("f_12089_"), f_12090_ = reg("f_12090_"), f_12287_ = reg("f_12287_");
    public static final SoundEvent f_12302_ = reg("f_12302_"), f_12308_ = reg("f_12308_"), f_12316_ = reg("f_12316_"), f_12317_ = reg("f_12317_");
    public static final SoundEvent f_12376_ = reg("f_12376_"), f_12382_ = reg("f_12382_"), f_12404_ = reg("f_12404_"), f_12437_ = reg("f_12437_");
    public static final SoundEvent f_12501_ = reg("f_12501_"), f_12502_ = reg("f_12502_"), f_12503_ = reg("f_12503_"), f_12505_ = reg("f_12505_");
    public static final SoundEvent f_12506_ = reg("f_12506_"), f_12509_ = reg("f_12509_"), f_12554_ = reg("f_12554_"), f_12555_ = reg("f_12555_");
    public static final SoundEvent f_12558_ = reg("f_12558_"), f_12563_ = reg("f_12563_"), f_12576_ = reg("f_12576_"), f_12577_ = reg("f_12577_");
    public static final SoundEvent f_12578_ = reg("f_12578_"), f_12579_ = reg("f_12579_"), f_12601_ = reg("f_12601_"), f_12616_ = reg("f_12616_");
    public static final SoundEvent f_215769_ = reg("f_215769_"), f_215771_ = reg("f_215771_");
    public static final SoundEvent f_11676_ = reg("f_11676_"), f_11679_ = reg("f_11679_"), f_11687_ = reg("f_11687_"), f_12473_ = reg("f_12473_"), f_11671_ = reg("f_11671_");
    public static final Holder.Reference<SoundEvent> f_12219_ = holder("f_12219_"), f_12325_ = holder("f_12325_"), f_12377_ = holder("f_12377_"), f_283788_ = holder("f_283788_");
    private static SoundEvent reg(String name) { return holder(name).m_203334_(); }
    private static Holder.Reference<SoundEvent> holder(String name) { SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(name)); return BuiltInRegistries.f_256894_.register(ResourceKey.m_135785_(BuiltInRegistries.f_256894_.m_123023_(), e.m_11660_()), e); }
}
