/*
 * Lists the mod's achievements as enum constants, each pairing a short id with a title translation
 * key, a description translation key and the registry name of an item used as its icon. The
 * getters do no validation. The title and description getters wrap the stored keys in new chat
 * Components on every call. The icon getter resolves the stored name against the Forge item
 * registry each time it is asked. The keys are stored verbatim rather than built from the id, so
 * an entry's id and keys can drift apart if one is edited alone.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every constant has the same shape. For KILL_BROKEN_WILL the id is kill_broken_will, the title
 * key is advancement.apocalypse_ends.kill_broken_will.title and the icon is
 * apocalypse_ends:broken_will_spawn_egg. Declaration order is the order values() returns them in.
 */
public enum ModAchievements {
    // 击杀破碎意志
    KILL_BROKEN_WILL("kill_broken_will", "advancement.apocalypse_ends.kill_broken_will.title", "advancement.apocalypse_ends.kill_broken_will.description", new ResourceLocation("apocalypse_ends", "broken_will_spawn_egg")),

    // 获取神性碎片
    OBTAIN_DIVINE_FRAGMENT("obtain_divine_fragment", "advancement.apocalypse_ends.obtain_divine_fragment.title", "advancement.apocalypse_ends.obtain_divine_fragment.description", new ResourceLocation("apocalypse_ends", "divine_fragment")),

    // 获取灭绝神光
    OBTAIN_EXTINCTION_DIVINE_LIGHT("obtain_extinction_divine_light", "advancement.apocalypse_ends.obtain_extinction_divine_light.title", "advancement.apocalypse_ends.obtain_extinction_divine_light.description", new ResourceLocation("apocalypse_ends", "extinction_divine_light")),

    // 击杀灭魂者
    KILL_SOUL_REAPER("kill_soul_reaper", "advancement.apocalypse_ends.kill_soul_reaper.title", "advancement.apocalypse_ends.kill_soul_reaper.description", new ResourceLocation("apocalypse_ends", "soul_reaper_spawn_egg")),

    /**
     * Keys follow the same advancement.apocalypse_ends.benmo_terminus pattern as the other
     * entries, and the icon is the apocalypse_ends:benmo_shen_huan item.
     */
    BENMO_TERMINUS("benmo_terminus", "advancement.apocalypse_ends.benmo_terminus.title", "advancement.apocalypse_ends.benmo_terminus.description", new ResourceLocation("apocalypse_ends", "benmo_shen_huan")),

    // 混沌终结
    CHAOS_END("chaos_end", "advancement.apocalypse_ends.chaos_end.title", "advancement.apocalypse_ends.chaos_end.description", new ResourceLocation("apocalypse_ends", "bicui_shenyin")),

    // 碧璀神引
    BICUI_SHENYIN("bicui_shenyin", "advancement.apocalypse_ends.bicui_shenyin.title", "advancement.apocalypse_ends.bicui_shenyin.description", new ResourceLocation("apocalypse_ends", "bicui_shenyin")),

    // 紫汀神引
    ZITING_SHENYIN("ziting_shenyin", "advancement.apocalypse_ends.ziting_shenyin.title", "advancement.apocalypse_ends.ziting_shenyin.description", new ResourceLocation("apocalypse_ends", "ziting_shenyin")),

    // 血神引
    XUE_SHENYIN("xue_shenyin", "advancement.apocalypse_ends.xue_shenyin.title", "advancement.apocalypse_ends.xue_shenyin.description", new ResourceLocation("apocalypse_ends", "xue_shenyin")),

    // 太阳神引
    TAIYANG_SHENYIN("taiyang_shenyin", "advancement.apocalypse_ends.taiyang_shenyin.title", "advancement.apocalypse_ends.taiyang_shenyin.description", new ResourceLocation("apocalypse_ends", "taiyang_shenyin")),

    // 苍白神引
    CANGBAI_SHENYIN("cangbai_shenyin", "advancement.apocalypse_ends.cangbai_shenyin.title", "advancement.apocalypse_ends.cangbai_shenyin.description", new ResourceLocation("apocalypse_ends", "cangbai_shenyin")),

    // 神性成就
    GODHOOD("godhood", "advancement.apocalypse_ends.godhood.title", "advancement.apocalypse_ends.godhood.description", new ResourceLocation("apocalypse_ends", "ascension_scroll")),

    /**
     * Uses the ascension_totem item as its icon, while GODHOOD uses ascension_scroll.
     */
    ASCENSION_FRAUD("ascension_fraud", "advancement.apocalypse_ends.ascension_fraud.title", "advancement.apocalypse_ends.ascension_fraud.description", new ResourceLocation("apocalypse_ends", "ascension_totem")),

    /**
     * The icon is a spawn egg, ben_mo_origin_spawn_egg, so it only resolves if that egg is
     * registered under this exact name.
     */
    TERMINUS_FRAUD("terminus_fraud", "advancement.apocalypse_ends.terminus_fraud.title", "advancement.apocalypse_ends.terminus_fraud.description", new ResourceLocation("apocalypse_ends", "ben_mo_origin_spawn_egg")),

    // 起源印记
    SIGIL_ORIGIN("sigil_origin", "advancement.apocalypse_ends.sigil_origin.title", "advancement.apocalypse_ends.sigil_origin.description", new ResourceLocation("apocalypse_ends", "ember_extinguishing_divine_light_sigil_of_origin")),

    // 佩戴焚涌护符
    FENYONG_BADGE_EQUIPPED("fenyong_badge_equipped", "advancement.apocalypse_ends.fenyong_badge_equipped.title", "advancement.apocalypse_ends.fenyong_badge_equipped.description", new ResourceLocation("apocalypse_ends", "fenyong_badge")),

    // 佩戴刚意护符
    GANGYI_BADGE_EQUIPPED("gangyi_badge_equipped", "advancement.apocalypse_ends.gangyi_badge_equipped.title", "advancement.apocalypse_ends.gangyi_badge_equipped.description", new ResourceLocation("apocalypse_ends", "gangyi_badge")),

    // 佩戴生命护符
    SHENGMING_BADGE_EQUIPPED("shengming_badge_equipped", "advancement.apocalypse_ends.shengming_badge_equipped.title", "advancement.apocalypse_ends.shengming_badge_equipped.description", new ResourceLocation("apocalypse_ends", "shengming_badge")),

    // 佩戴 zhige 护符
    ZHIGE_BADGE_EQUIPPED("zhige_badge_equipped", "advancement.apocalypse_ends.zhige_badge_equipped.title", "advancement.apocalypse_ends.zhige_badge_equipped.description", new ResourceLocation("apocalypse_ends", "zhige_badge")),

    // 佩戴 cuilian 护符
    CUILIAN_BADGE_EQUIPPED("cuilian_badge_equipped", "advancement.apocalypse_ends.cuilian_badge_equipped.title", "advancement.apocalypse_ends.cuilian_badge_equipped.description", new ResourceLocation("apocalypse_ends", "cuilian_badge")),

    // 佩戴羽落护符
    YULUO_BADGE_EQUIPPED("yuluo_badge_equipped", "advancement.apocalypse_ends.yuluo_badge_equipped.title", "advancement.apocalypse_ends.yuluo_badge_equipped.description", new ResourceLocation("apocalypse_ends", "yuluo_badge")),

    // 佩戴 yanyang 护符
    YANYANG_BADGE_EQUIPPED("yanyang_badge_equipped", "advancement.apocalypse_ends.yanyang_badge_equipped.title", "advancement.apocalypse_ends.yanyang_badge_equipped.description", new ResourceLocation("apocalypse_ends", "yanyang_badge")),

    // 佩戴 canshi 护符
    CANSHI_BADGE_EQUIPPED("canshi_badge_equipped", "advancement.apocalypse_ends.canshi_badge_equipped.title", "advancement.apocalypse_ends.canshi_badge_equipped.description", new ResourceLocation("apocalypse_ends", "canshi_badge")),

    // 佩戴 mingxiang 护符
    MINGXIANG_BADGE_EQUIPPED("mingxiang_badge_equipped", "advancement.apocalypse_ends.mingxiang_badge_equipped.title", "advancement.apocalypse_ends.mingxiang_badge_equipped.description", new ResourceLocation("apocalypse_ends", "mingxiang_badge")),

    // 佩戴群首护符
    QUNSHOU_BADGE_EQUIPPED("qunshou_badge_equipped", "advancement.apocalypse_ends.qunshou_badge_equipped.title", "advancement.apocalypse_ends.qunshou_badge_equipped.description", new ResourceLocation("apocalypse_ends", "qunshou_badge")),

    // 佩戴不灭护符
    BUMIE_BADGE_EQUIPPED("bumie_badge_equipped", "advancement.apocalypse_ends.bumie_badge_equipped.title", "advancement.apocalypse_ends.bumie_badge_equipped.description", new ResourceLocation("apocalypse_ends", "bumie_badge")),

    // 佩戴起源护符
    QIYUAN_BADGE_EQUIPPED("qiyuan_badge_equipped", "advancement.apocalypse_ends.qiyuan_badge_equipped.title", "advancement.apocalypse_ends.qiyuan_badge_equipped.description", new ResourceLocation("apocalypse_ends", "qiyuan_badge")),

    // 全部佩戴
    ALL_BADGES_EQUIPPED("all_badges_equipped", "advancement.apocalypse_ends.all_badges_equipped.title", "advancement.apocalypse_ends.all_badges_equipped.description", new ResourceLocation("apocalypse_ends", "ember_extinguishing_divine_light_sigil_of_origin"));

    /**
     * getId returns this unchanged, and nothing in the enum checks it against the keys.
     */
    private final String id;
    /**
     * Translation keys are held as plain strings and only turned into Components when a getter is
     * called.
     */
    private final String titleKey;
    private final String descriptionKey;
    /**
     * Registry name of the icon item. Several constants share one, such as CHAOS_END and
     * BICUI_SHENYIN, so an icon does not identify an achievement.
     */
    private final ResourceLocation icon;

    /**
     * Stores the four values as given, with no null or format checks.
     */
    ModAchievements(String id, String titleKey, String descriptionKey, ResourceLocation icon) {
        this.id = id;
        this.titleKey = titleKey;
        this.descriptionKey = descriptionKey;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a fresh Component from the title key on each call; the text shown comes from the
     * client's language files.
     */
    public Component getTitle() {
        return Component.m_237115_(titleKey);
    }

    /**
     * Mirrors getTitle with the description key, for example
     * advancement.apocalypse_ends.godhood.description for GODHOOD.
     */
    public Component getDescription() {
        return Component.m_237115_(descriptionKey);
    }

    /**
     * Returns the stored name itself, without checking that any item is registered under it.
     */
    public ResourceLocation getIcon() {
        return icon;
    }

    /**
     * Looks the icon name up in the Forge item registry on each call and wraps the item in a new
     * stack of one. It therefore only yields the intended item once the mod's items are
     * registered.
     */
    public ItemStack getIconItemStack() {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(icon));
    }
}
