/*
 * Draws this mod's own boss health bars in place of the vanilla boss-bar overlay on the client.
 * renderBossBar handles each boss progress event: it prunes the shared BOSS_BARS map, filters the
 * event by name fragments, and resolves it to a live Mob, first from the map and then by a search
 * within 100 blocks of the local player. It then cancels the vanilla drawing and calls drawBar.
 * drawBar turns health into a 0–1 fraction, a fill width and a scrolling texture offset, then
 * picks a drawing routine by elite status, entity type or boss name. BOSS_BARS is an
 * insertion-ordered map of entity id to Mob, with no locking, kept up to date by addBossBar,
 * removeBossBar, removeBarsForEntity and cleanupInvalidBars.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.ApocalypseCreature;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleShadeEntity;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntity;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.CelestialStrategistAutomatonEntity;
import com.privitro.apocalypse_ends.entities.DisasterPotionWitchKingEntity;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.entities.PhantomApostleEntity;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.privitro.apocalypse_ends.entities.PromotionAzureDragonEntity;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;

/**
 * Client-only class with static members alone; the only mutable state is the BOSS_BARS map, shared
 * by every method that registers, prunes or looks up bosses.
 */
@OnlyIn(Dist.CLIENT)
public class BossBarEvent {

    /**
     * Default frame, drawn 200x16 from a 256x256 sheet; drawBarByName and the creature frame
     * lookup fall back to it when nothing more specific matches.
     */
    public static final ResourceLocation TEXTURE_APOSTLE = new ResourceLocation("apocalypse_ends", "textures/gui/boss_bar.png");
    /**
     * Default fill strip; it has the same path as TEXTURE_APOSTLE_BAR_1, but the generic routines
     * sample it as a 182x8 texture while drawApostleBar declares it as 364x64.
     */
    public static final ResourceLocation TEXTURE_APOSTLE_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/apostle_health_bar.png");
    /**
     * Overlay that drawApostleBar and drawHurtEffect sample when an ApostleEntity has f_20916_ of
     * at least 5.
     */
    public static final ResourceLocation TEXTURE_APOSTLE_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/boss_bar_hurt.png");
    public static final ResourceLocation TEXTURE_APOSTLE_BAR_1 = new ResourceLocation("apocalypse_ends", "textures/gui/apostle_health_bar.png");
    /**
     * Broken-will frame and body pair, chosen by type in the creature lookups and by the "broken",
     * "apostle_shade" or escaped fragments in drawBarByName.
     */
    public static final ResourceLocation TEXTURE_BROKEN_WILL_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/broken_will_bar_frame.png");
    public static final ResourceLocation TEXTURE_BROKEN_WILL_BODY = new ResourceLocation("apocalypse_ends", "textures/gui/broken_will_bar_body.png");
    public static final ResourceLocation TEXTURE_PILGRIM_LORD_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/pilgrim_lord_bar.png");
    public static final ResourceLocation TEXTURE_PILGRIM_LORD_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/pilgrim_lord_bar_fill.png");
    /**
     * Frame and fill for the celestial strategist; the fill is drawn only when the computed width
     * is above zero.
     */
    public static final ResourceLocation TEXTURE_CELESTIAL_STRATEGIST_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/celestial_bar.png");
    public static final ResourceLocation TEXTURE_CELESTIAL_STRATEGIST_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/celestial_fill.png");
    public static final ResourceLocation TEXTURE_PRESERVER_WITHER_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/holy_wither_bar.png");
    public static final ResourceLocation TEXTURE_PRESERVER_WITHER_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/holy_wither_bar_fill.png");
    /**
     * Phantom set of frame, scrolling fill and hurt overlay, used as a trio by
     * drawPhantomApostleBar.
     */
    public static final ResourceLocation TEXTURE_PHANTOM_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/shader_boss_bar.png");
    public static final ResourceLocation TEXTURE_PHANTOM_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/shaderbarfull.png");
    public static final ResourceLocation TEXTURE_PHANTOM_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/shader_boss_bar_hurt.png");
    /**
     * Dragon frame and fill, reached only through the type lookups, because drawBarByName has no
     * name branch for them.
     */
    public static final ResourceLocation TEXTURE_PROMOTION_AZURE_DRAGON_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/dragon_holy_health_bar.png");
    public static final ResourceLocation TEXTURE_PROMOTION_AZURE_DRAGON_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/dragon_bar_fill.png");
    public static final ResourceLocation TEXTURE_APOSTLE_TERMINATOR_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/boss_bar_apostle.png");
    /**
     * Shares the default apostle fill, so a terminator's fill looks like an apostle's and only the
     * frame tells them apart.
     */
    public static final ResourceLocation TEXTURE_APOSTLE_TERMINATOR_FILL = TEXTURE_APOSTLE_FILL;
    /**
     * Silent-ritemaster set; drawSiyiBar swaps the fill for the hurt texture instead of drawing it
     * as an overlay.
     */
    public static final ResourceLocation TEXTURE_SIYI_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/siyi.png");
    public static final ResourceLocation TEXTURE_SIYI_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/eeee.png");
    public static final ResourceLocation TEXTURE_SIYI_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/enterhurt.png");
    
    /**
     * Verdant and lightning sets, each a frame, a scrolling fill and a hurt overlay sampled from a
     * 256x256 sheet.
     */
    public static final ResourceLocation TEXTURE_VERDANT_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/green_boss_bar.png");
    public static final ResourceLocation TEXTURE_VERDANT_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/green_full.png");
    public static final ResourceLocation TEXTURE_VERDANT_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/green_boss_bar_hurt.png");
    public static final ResourceLocation TEXTURE_LIGHTNING_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/light_bossbar.png");
    public static final ResourceLocation TEXTURE_LIGHTNING_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/light_full.png");
    public static final ResourceLocation TEXTURE_LIGHTNING_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/light_hurt.png");
    
    /**
     * Elite pair, used by drawEliteBar (where the fill is sampled as a 298x22 sheet) and, by name,
     * for fallen-knight bosses in drawBarByName.
     */
    public static final ResourceLocation TEXTURE_ELITE_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/elite_bar_frame.png");
    public static final ResourceLocation TEXTURE_ELITE_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/elite_bar_fill.png");

    /**
     * Same frame path as the terminator, so the two bars differ only in fill; this fill is a .jpg
     * and therefore has no alpha channel.
     */
    public static final ResourceLocation TEXTURE_BEN_MO_ORIGIN_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/boss_bar_apostle.png");
    public static final ResourceLocation TEXTURE_BEN_MO_ORIGIN_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/origin_fill.jpg");

    /**
     * Blood set, drawn as a trio by drawBloodApostleBar.
     */
    public static final ResourceLocation TEXTURE_BLOOD_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/blood_bar.png");
    public static final ResourceLocation TEXTURE_BLOOD_FILL = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/blood_full.png");
    public static final ResourceLocation TEXTURE_BLOOD_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/greenst/blood_hurt.png");

    /**
     * Sun set with two fills: the "true" strip and a "shield" strip that drawSunApostleBar draws
     * over it while shield health is above zero.
     */
    public static final ResourceLocation TEXTURE_SUN_FRAME = new ResourceLocation("apocalypse_ends", "textures/gui/sunapostle/sunbar.png");
    public static final ResourceLocation TEXTURE_SUN_FILL_TRUE = new ResourceLocation("apocalypse_ends", "textures/gui/sunapostle/sunfullone.png");
    public static final ResourceLocation TEXTURE_SUN_FILL_SHIELD = new ResourceLocation("apocalypse_ends", "textures/gui/sunapostle/sunfulltwo.png");
    public static final ResourceLocation TEXTURE_SUN_HURT = new ResourceLocation("apocalypse_ends", "textures/gui/sunapostle/sunhurt.png");

    /**
     * Entity id to boss Mob, in insertion order, so the first key is the oldest entry and
     * addBossBar evicts it when the map is full. It is public and mutable, and renderBossBar, the
     * lookup, the add/remove methods and the cleanup all read or change it.
     */
    public static Map<Integer, Mob> BOSS_BARS = new LinkedHashMap<>();
    /**
     * Cap checked only in addBossBar; renderBossBar's own put does not check it, so the map can
     * grow past five through that path.
     */
    private static final int MAX_BOSS_BARS = 5;
    /**
     * Added to the font line height to give the vertical step between stacked bars, e.g. 12 + 9 =
     * 21 pixels.
     */
    private static final int BAR_SPACING = 12;

    /**
     * Event handler for one vanilla boss bar per call. It cancels the event only after a matching,
     * living mod boss has been found, so any early return leaves the vanilla bar in place. When it
     * does draw, it paints the bar and a centred name and sets the stacking increment for the next
     * bar.
     */
    public static void renderBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {

        // Pruning runs first so that findEntityByBossEvent does not match a removed or dead mob
        // still sitting in the map.
        cleanupInvalidBars();

        Minecraft minecraft = Minecraft.m_91087_();

        // A cheap pre-filter on the event's lower-cased name; events with no listed fragment go
        // straight back to vanilla rendering. A null event also returns here, which is why the
        // later code can use the event without a null check.
        if (!isModBossEntity(event.getBossEvent())) {
            return;
        }

        // Looks in BOSS_BARS first, then falls back to a world search around the player; the
        // result may be null.
        Mob boss = findEntityByBossEvent(event.getBossEvent());

        // Diagnostic logging for one boss family at info level, run on every matching frame,
        // showing the event name, its m_18860_ value and what the lookup returned.
        if (event.getBossEvent() != null) {
            String bossNameDbg = event.getBossEvent().m_18861_().getString();
            if (bossNameDbg != null && (bossNameDbg.toLowerCase().contains("\u517d\u8747") || bossNameDbg.toLowerCase().contains("shouying"))) {
                CalleRixMod.LOGGER.info("[BossBarEvent-\u8c03\u8bd5] \u517d\u8747 BossEvent name='{}' uuid={}", bossNameDbg, event.getBossEvent().m_18860_());
                CalleRixMod.LOGGER.info("[BossBarEvent-\u8c03\u8bd5] \u517d\u8747 findEntityByBossEvent -> {}", boss != null ? boss.getClass().getSimpleName() + ": " + boss.m_5446_().getString() + " id=" + boss.m_19879_() : "null");
            }
        }

        if (boss != null) {
            // A found boss that is removed or reports m_21224_ drops its map entry and returns
            // without cancelling, so vanilla draws this event for the frame.
            if (boss.m_21224_() || boss.m_213877_()) {
                BOSS_BARS.remove(boss.m_19879_());
                return;
            }

            // The name matched, but the Mob may be of an unrelated class (a broad fragment such as
            // "phantom" can match other names); only the classes listed in isModBossEntity(Mob)
            // get the custom bar.
            if (!isModBossEntity(boss)) {
                return;
            }

            // Re-putting an existing key in a LinkedHashMap keeps its original position, so a boss
            // seen every frame does not move to the back of the eviction order.
            BOSS_BARS.put(boss.m_19879_(), boss);
        }

        // A null result exits here, leaving the vanilla bar in place.
        if (boss == null) {
            return;
        }
        if (!isModBossEntity(boss)) {
            return;
        }

        // Cancelling suppresses both the vanilla bar and its title, which is why this method draws
        // the name text itself below.
        event.setCanceled(true);

        // Resets blend, colour, depth test and shader so that leftover render state from other
        // overlays does not tint or hide the textures drawn next.
        resetRenderState();

        int i = minecraft.m_91268_().m_85445_();
        // Offsets the 200-pixel bar so that its midpoint sits at i/2; e.g. i = 480 gives j = 140
        // and a bar spanning 140 to 340.
        int j = i / 2 - 100;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The event's y is used as it stands, so the vertical stacking comes from the increment
        // set at the end of this method.
        drawBar(event.getGuiGraphics(), j, event.getY(), event.getPartialTick(), boss, event.getBossEvent());

        Component component;
        // BenMo-origin bosses show an escaped label plus their bmgethealth value instead of a
        // display name, truncated to an int and floored at zero; e.g. 1234.7 shows 1234 and -5
        // shows 0.
        if (boss instanceof BenMoOriginEntityBase) {
            BenMoOriginEntityBase bm = (BenMoOriginEntityBase) boss;
            int current = (int) Math.max(0.0F, bm.bmgethealth());
            component = Component.m_237113_("\u672c\u672b\u8d77\u6e90 " + current);
        } else {
            // Other bosses use the entity's m_5446_ name rather than the event's title, so a
            // renamed entity shows its own name.
            component = boss != null ? boss.m_5446_() : event.getBossEvent().m_18861_();
        }
        int textWidth = minecraft.f_91062_.m_92852_(component);
        // Centres the text on the same midpoint as the bar; e.g. i = 480 and a text width of 80
        // give x = 240 - 40 = 200.
        int x = i / 2 - textWidth / 2;
        // Text is drawn 9 pixels above the bar's y in white (16777215 is 0xFFFFFF).
        event.getGuiGraphics().m_280430_(minecraft.f_91062_, component, x, event.getY() - 9, 16777215);

        // Once a bar's y reaches a third of m_85446_, the increment is left as the event already
        // has it, so bars past that point keep the default spacing.
        if (event.getY() >= minecraft.m_91268_().m_85446_() / 3) {
            return;
        }
        // With a line height of 9 the next bar is placed 21 pixels lower, leaving room for its
        // name above it.
        event.setIncrement(BAR_SPACING + minecraft.f_91062_.f_92710_);
    }

    /**
     * Matches an event to a registered boss by comparing lower-cased names both ways, then falls
     * back to the pattern search. The first map entry, in insertion order, that passes either test
     * wins, so two registered bosses with similar names resolve to the older one.
     */
    private static Mob findEntityByBossEvent(BossEvent bossEvent) {
        Minecraft mc = Minecraft.m_91087_();
        // Without f_91073_ there is no level to look in, so no entity is returned and the caller
        // leaves the bar to vanilla.
        if (mc.f_91073_ == null) return null;

        String bossName = bossEvent.m_18861_().getString().toLowerCase();
        
        for (Map.Entry<Integer, Mob> entry : BOSS_BARS.entrySet()) {
            Mob entity = entry.getValue();
            // Skips entries that are removed or have no m_9236_, though it does not check
            // m_21224_; renderBossBar checks that after the lookup.
            if (entity != null && !entity.m_213877_() && entity.m_9236_() != null) {
                String entityName = entity.m_5446_().getString().toLowerCase();
                
                // Either the entity name contains the whole event name, or the event name contains
                // the entity name's first space-separated word; e.g. entity "verdant keeper" and
                // event "verdant" match through the first test.
                if (entityName.contains(bossName) || bossName.contains(entityName.split(" ")[0])) {
                    return entity;
                }
            }
        }

        // Reached when no map entry matched; the pattern search queries the world, which costs
        // more per frame than the map scan.
        return findEntityByNamePattern(bossName);
    }

    /**
     * Tries boss families in a fixed order. A family is searched only when the pattern has one of
     * its fragments, and it returns the first entity of its class in range that is neither removed
     * nor m_21224_. A family that matches but finds nobody falls through to the later checks,
     * ending with exact-name passes and then null.
     */
    private static Mob findEntityByNamePattern(String namePattern) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;

        // The box is 200 blocks on each axis, centred on f_91074_'s m_20182_ position; this whole
        // search runs on every frame in which the map lookup fails.
        Vec3 playerPos = mc.f_91074_.m_20182_();
        double searchRange = 100.0;
        AABB searchBox = new AABB(
            playerPos.f_82479_ - searchRange, playerPos.f_82480_ - searchRange, playerPos.f_82481_ - searchRange,
            playerPos.f_82479_ + searchRange, playerPos.f_82480_ + searchRange, playerPos.f_82481_ + searchRange
        );

        // Specific apostle families come before the generic "apostle" block further down, because
        // names such as "lightning_apostle" also contain "apostle" and would otherwise be answered
        // by an ApostleEntity search.
        if (namePattern.contains("lightning_apostle") || namePattern.contains("\u9706\u4e4b\u4f7f\u5f92") || 
            namePattern.contains("\u4e07\u9706\u6267\u4ee4") || namePattern.contains("\u7d2b\u7535\u5f15\u6e21") ||
            namePattern.contains("\u7a79\u96f7\u4f7f\u5f92") || namePattern.contains("\u88c2\u7a7a\u5f15\u9739") ||
            namePattern.contains("\u94a7\u5149\u5fa1\u7535") || namePattern.contains("\u60ca\u96f7\u53f8\u547d") ||
            namePattern.contains("\u82cd\u9704\u638c\u9706") || namePattern.contains("\u5954\u7a79\u9a6d\u96f7") ||
            namePattern.contains("\u7384\u9739\u5b88\u5e8f") || namePattern.contains("\u7535\u5149\u88c1\u51b3") ||
            namePattern.contains("\u9707\u7a7a\u9e23\u94a7") || namePattern.contains("\u70c8\u9706\u5de1\u5929")) {
            for (LightningApostleEntity lightning : mc.f_91073_.m_45976_(LightningApostleEntity.class, searchBox)) {
                if (!lightning.m_213877_() && !lightning.m_21224_()) {
                    return lightning;
                }
            }
        }

        // Sun family: the ASCII id plus a set of escaped title fragments, the same set that
        // isModBossEntity and drawBarByName test.
        if (namePattern.contains("sun_apostle") || namePattern.contains("\u592a\u9633\u795e\u4f7f") ||
            namePattern.contains("\u671d\u66e6\u6267\u5149") || namePattern.contains("\u91d1\u66dc\u53f8\u663c") ||
            namePattern.contains("\u711a\u6697\u5723\u4f7f") || namePattern.contains("\u7a79\u65e5\u5fa1\u8f89") ||
            namePattern.contains("\u4e39\u9633\u6e21\u5384") || namePattern.contains("\u714c\u5929\u5b88\u660e") ||
            namePattern.contains("\u6276\u6851\u5949\u66dc") || namePattern.contains("\u8d64\u66e6\u88c1\u90aa") ||
            namePattern.contains("\u662d\u5929\u5f15\u65e5") || namePattern.contains("\u70c8\u5149\u5de1\u4e16") ||
            namePattern.contains("\u6731\u9633\u6267\u4ee4") || namePattern.contains("\u66e6\u8f89\u6e21\u5c18")) {
            for (SunApostleEntity sunApostle : mc.f_91073_.m_45976_(SunApostleEntity.class, searchBox)) {
                if (!sunApostle.m_213877_() && !sunApostle.m_21224_()) {
                    return sunApostle;
                }
            }
        }

        // Phantom family, matched by "phantom" or two escaped fragments; "phantom" alone is broad,
        // so a non-mod boss with that word only finds something if a PhantomApostleEntity is in
        // range.
        if (namePattern.contains("\u5e7b\u5f71") || namePattern.contains("phantom") || namePattern.contains("\u8ff7\u969c")) {
            for (PhantomApostleEntity phantom : mc.f_91073_.m_45976_(PhantomApostleEntity.class, searchBox)) {
                if (!phantom.m_213877_() && !phantom.m_21224_()) {
                    return phantom;
                }
            }
        }

        // Blood family, matched by the ASCII id or escaped name fragments; the first live
        // BloodApostleEntity in range is returned whichever name actually matched.
        if (namePattern.contains("\u74e6\u52d2\u7559\u65af") || namePattern.contains("\u96f7\u8499\u5fb7") || 
            namePattern.contains("\u6208\u5f17\u96f7") || namePattern.contains("\u9a6c\u8482\u4e9a\u65af") ||
            namePattern.contains("\u585e\u7ef4\u6069") || namePattern.contains("\u52a0\u96f7\u65af") ||
            namePattern.contains("\u7f57\u6587") || namePattern.contains("\u5361\u4f26") ||
            namePattern.contains("\u897f\u5c14\u4e07") || namePattern.contains("\u57c3\u5fb7\u8499") ||
            namePattern.contains("\u74e6\u4f26") || namePattern.contains("\u83ab\u91cc\u5b89") ||
            namePattern.contains("\u745f\u91cc\u5947") || namePattern.contains("\u83b1\u6602") ||
            namePattern.contains("\u5965\u53e4\u65af\u4e01") || namePattern.contains("\u6770\u62c9\u5fb7") ||
            namePattern.contains("\u63d0\u6bd4\u7565") || namePattern.contains("\u4f2f\u7eb3\u5fb7") ||
            namePattern.contains("blood_apostle") || namePattern.contains("\u8840\u4e4b\u4f7f\u5f92")) {
            for (BloodApostleEntity blood : mc.f_91073_.m_45976_(BloodApostleEntity.class, searchBox)) {
                if (!blood.m_213877_() && !blood.m_21224_()) {
                    return blood;
                }
            }
        }

        // Same fragments as the debug logging in renderBossBar.
        if (namePattern.contains("\u517d\u8747") || namePattern.contains("shouying")) {
            for (ShouYingEntity shouying : mc.f_91073_.m_45976_(ShouYingEntity.class, searchBox)) {
                if (!shouying.m_213877_() && !shouying.m_21224_()) {
                    return shouying;
                }
            }
        }

        if (namePattern.contains("lightning_apostle")) {
            for (LightningApostleEntity lightning : mc.f_91073_.m_45976_(LightningApostleEntity.class, searchBox)) {
                if (!lightning.m_213877_() && !lightning.m_21224_()) {
                    return lightning;
                }
            }
        }

        // Shades are tried before the generic apostle block, which would also match
        // "apostle_shade".
        if (namePattern.contains("apostle_shade")) {
            for (ApostleShadeEntity shade : mc.f_91073_.m_45976_(ApostleShadeEntity.class, searchBox)) {
                if (!shade.m_213877_() && !shade.m_21224_()) {
                    return shade;
                }
            }
        }

        // "broken" is a plain English word, so any event title containing it runs this search.
        if (namePattern.contains("broken") || namePattern.contains("\u7834\u788e\u610f\u5fd7") || namePattern.contains("\u67af\u51a5")) {
            for (BrokenWillEntity broken : mc.f_91073_.m_45976_(BrokenWillEntity.class, searchBox)) {
                if (!broken.m_213877_() && !broken.m_21224_()) {
                    return broken;
                }
            }
        }

        // Fallen-knight family, matched by ASCII ids or escaped fragments.
        if (namePattern.contains("fallen") || namePattern.contains("fallen_knight") || 
            namePattern.contains("\u5815\u843d\u9a91\u58eb") || namePattern.contains("\u9668\u5815\u9a91\u58eb") || namePattern.contains("\u6697\u66dc")) {
            for (FallenKnightEntity fallen : mc.f_91073_.m_45976_(FallenKnightEntity.class, searchBox)) {
                if (!fallen.m_213877_() && !fallen.m_21224_()) {
                    return fallen;
                }
            }
        }

        // Pilgrim family, matched by "pilgrim" or one escaped fragment.
        if (namePattern.contains("pilgrim") || namePattern.contains("\u671d\u5723\u6559\u4e3b")) {
            for (PilgrimLordEntity pilgrim : mc.f_91073_.m_45976_(PilgrimLordEntity.class, searchBox)) {
                if (!pilgrim.m_213877_() && !pilgrim.m_21224_()) {
                    return pilgrim;
                }
            }
        }

        // Celestial strategist family, matched by one escaped fragment or its ASCII id.
        if (namePattern.contains("\u5929\u7b56\u4e0a\u68b0") || namePattern.contains("celestial_strategist")) {
            for (CelestialStrategistAutomatonEntity celestial : mc.f_91073_.m_45976_(CelestialStrategistAutomatonEntity.class, searchBox)) {
                if (!celestial.m_213877_() && !celestial.m_21224_()) {
                    return celestial;
                }
            }
        }

        // Silent-ritemaster family, matched by two escaped fragments or two ASCII ids.
        if (namePattern.contains("\u7f04\u9ed8\u53f8\u4eea") || namePattern.contains("\u4e0b\u754c\u4fe1\u4f7f") ||
            namePattern.contains("silent_ritemaster") || namePattern.contains("nether_envoy")) {
            for (SilentRitemasterNetherEnvoyEntity siyi : mc.f_91073_.m_45976_(SilentRitemasterNetherEnvoyEntity.class, searchBox)) {
                if (!siyi.m_213877_() && !siyi.m_21224_()) {
                    return siyi;
                }
            }
        }

        // Searches BenMoOriginEntity only; other BenMoOriginEntityBase types are not looked for
        // here.
        if (namePattern.contains("\u672c\u672b\u8d77\u6e90") || namePattern.contains("ben_mo_origin")) {
            for (BenMoOriginEntity origin : mc.f_91073_.m_45976_(BenMoOriginEntity.class, searchBox)) {
                if (!origin.m_213877_() && !origin.m_21224_()) {
                    return origin;
                }
            }
        }

        // Verdant family, matched by the ASCII id or one escaped fragment.
        if (namePattern.contains("verdant_apostle") || namePattern.contains("\u78a7\u7fe0")) {
            for (VerdantApostleEntity verdant : mc.f_91073_.m_45976_(VerdantApostleEntity.class, searchBox)) {
                if (!verdant.m_213877_() && !verdant.m_21224_()) {
                    return verdant;
                }
            }
        }

        // "witch king" includes a space, so it matches the spaced title form and not the
        // underscored id, which has its own check.
        if (namePattern.contains("\u707e\u917f\u7edf\u5e05") || namePattern.contains("disaster_potion_witch_king") || namePattern.contains("witch king")) {
            for (DisasterPotionWitchKingEntity disaster : mc.f_91073_.m_45976_(DisasterPotionWitchKingEntity.class, searchBox)) {
                if (!disaster.m_213877_() && !disaster.m_21224_()) {
                    return disaster;
                }
            }
        }

        // Catch-all for any remaining name with "apostle" or the escaped fragments: it returns the
        // first live ApostleEntity in range whatever that entity's name is.
        if (namePattern.contains("apostle") || namePattern.contains("\u4f7f\u5f92") || namePattern.contains("\u781a\u7409\u5c14")) {
            for (ApostleEntity apostle : mc.f_91073_.m_45976_(ApostleEntity.class, searchBox)) {
                if (!apostle.m_213877_() && !apostle.m_21224_()) {
                    return apostle;
                }
            }
        }

        // Exact-name passes: the entity's lower-cased m_5446_ text must equal the whole pattern,
        // so partial titles fail here.
        for (ApostleEntity apostle : mc.f_91073_.m_45976_(ApostleEntity.class, searchBox)) {
            if (!apostle.m_213877_() && !apostle.m_21224_() && apostle.m_5446_().getString().toLowerCase().equals(namePattern)) {
                return apostle;
            }
        }

        for (BrokenWillEntity broken : mc.f_91073_.m_45976_(BrokenWillEntity.class, searchBox)) {
            if (!broken.m_213877_() && !broken.m_21224_() && broken.m_5446_().getString().toLowerCase().equals(namePattern)) {
                return broken;
            }
        }

        for (FallenKnightEntity fallen : mc.f_91073_.m_45976_(FallenKnightEntity.class, searchBox)) {
            if (!fallen.m_213877_() && !fallen.m_21224_() && fallen.m_5446_().getString().toLowerCase().equals(namePattern)) {
                return fallen;
            }
        }

        for (PilgrimLordEntity pilgrim : mc.f_91073_.m_45976_(PilgrimLordEntity.class, searchBox)) {
            if (!pilgrim.m_213877_() && !pilgrim.m_21224_() && pilgrim.m_5446_().getString().toLowerCase().equals(namePattern)) {
                return pilgrim;
            }
        }

        // No match: renderBossBar sees null and the vanilla bar is drawn.
        return null;
    }

    @Deprecated
    private static <T extends Mob> T findEntityByUUID(UUID targetUuid, Class<T> entityClass) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return null;
        
        // Infinite bounds make the query cover every loaded entity of the class in the client
        // level.
        AABB infiniteAABB = new AABB(
            Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY
        );

        // Returns the first entity of the class; the UUID is not compared
        for (T entity : mc.f_91073_.m_45976_(entityClass, infiniteAABB)) {
            return entity;
        }
        return null;
    }

    /**
     * Name-based gate: true if the lower-cased title contains any listed fragment. The ASCII
     * fragments are lower case, so they match whatever the title's case; e.g. "Verdant Warden"
     * becomes "verdant warden" and passes on "verdant". A null event returns false.
     */
    private static boolean isModBossEntity(BossEvent bossEvent) {
        if (bossEvent == null) return false;
        
        String bossName = bossEvent.m_18861_().getString().toLowerCase();
        
        return bossName.contains("apostle") ||               
               bossName.contains("broken") ||                
               bossName.contains("fallen") ||                
               bossName.contains("fallen_knight") ||        
               bossName.contains("\u5815\u843d\u9a91\u58eb") ||            
               bossName.contains("\u9668\u5815\u9a91\u58eb") ||            
               bossName.contains("\u7834\u788e\u610f\u5fd7") ||            
               bossName.contains("\u4f7f\u5f92") ||                
               bossName.contains("\u781a\u7409\u5c14") ||              
               bossName.contains("\u5e7d\u5195") ||                
               bossName.contains("\u5723\u6108") ||                
               bossName.contains("\u51a5\u6bd2") ||                
               bossName.contains("\u67af\u51a5") ||                
               bossName.contains("\u6697\u66dc") ||                
               bossName.contains("\u9893\u5f31") ||                
               bossName.contains("\u70bd\u7130") ||                
               bossName.contains("\u9965\u9991") ||                
               bossName.contains("\u6ede\u5bd2") ||                
               bossName.contains("\u75be\u884c") ||                
               bossName.contains("\u575a\u5fa1") ||                
               bossName.contains("\u8680\u9aa8") ||               
               bossName.contains("sun_apostle") ||           
               bossName.contains("\u592a\u9633\u795e\u4f7f") ||               
               bossName.contains("\u671d\u66e6\u6267\u5149") ||               
               bossName.contains("\u91d1\u66dc\u53f8\u663c") ||               
               bossName.contains("\u711a\u6697\u5723\u4f7f") ||               
               bossName.contains("\u7a79\u65e5\u5fa1\u8f89") ||               
               bossName.contains("\u4e39\u9633\u6e21\u5384") ||               
               bossName.contains("\u714c\u5929\u5b88\u660e") ||               
               bossName.contains("\u6276\u6851\u5949\u66dc") ||               
               bossName.contains("\u8d64\u66e6\u88c1\u90aa") ||               
               bossName.contains("\u662d\u5929\u5f15\u65e5") ||               
               bossName.contains("\u70c8\u5149\u5de1\u4e16") ||               
               bossName.contains("\u6731\u9633\u6267\u4ee4") ||               
               bossName.contains("\u66e6\u8f89\u6e21\u5c18") ||               
               bossName.contains("lightning_apostle") ||     
               bossName.contains("\u9706\u4e4b\u4f7f\u5f92") ||               
               bossName.contains("\u83b1\u6602\u7eb3\u5fb7") ||               
               bossName.contains("\u745f\u5170\u8fea\u5c14") ||               
               bossName.contains("\u52a0\u96f7\u65af") ||               
               bossName.contains("\u6258\u5c14\u66fc") ||               
               bossName.contains("\u57c3\u5229\u5965\u7279") ||               
               bossName.contains("\u5361\u4f26") ||               
               bossName.contains("\u96f7\u8499\u5fb7") ||               
               bossName.contains("\u585e\u7f2a\u5c14") ||               
               bossName.contains("\u74e6\u4f26\u4e01") ||               
               bossName.contains("\u897f\u5965\u591a") ||               
               bossName.contains("\u6731\u5229\u53f6\u65af") ||               
               bossName.contains("\u5965\u5fb7\u91cc\u5947") ||               
               bossName.contains("\u4f0a\u83b1\u4e9a\u65af") ||               
               bossName.contains("\u79d1\u6797") ||               
               bossName.contains("\u7f57\u5fb7\u91cc\u514b") ||               
               bossName.contains("\u6587\u68ee\u7279") ||               
               bossName.contains("\u6770\u52d2\u5fb7") ||               
               bossName.contains("\u9a6c\u5e93\u65af") ||               
               bossName.contains("\u4e07\u9706\u6267\u4ee4") ||               
               bossName.contains("\u7d2b\u7535\u5f15\u6e21") ||               
               bossName.contains("\u7a79\u96f7\u4f7f\u5f92") ||               
               bossName.contains("\u88c2\u7a7a\u5f15\u9739") ||               
               bossName.contains("\u94a7\u5149\u5fa1\u7535") ||               
               bossName.contains("\u60ca\u96f7\u53f8\u547d") ||               
               bossName.contains("\u82cd\u9704\u638c\u9706") ||               
               bossName.contains("\u5954\u7a79\u9a6d\u96f7") ||               
               bossName.contains("\u7384\u9739\u5b88\u5e8f") ||               
               bossName.contains("\u7535\u5149\u88c1\u51b3") ||               
               bossName.contains("\u9707\u7a7a\u9e23\u94a7") ||               
               bossName.contains("\u70c8\u9706\u5de1\u5929") ||               
               bossName.contains("\u74e6\u52d2\u7559\u65af") ||               
               bossName.contains("\u96f7\u8499\u5fb7") ||               
               bossName.contains("\u6208\u5f17\u96f7") ||               
               bossName.contains("\u9a6c\u8482\u4e9a\u65af") ||               
               bossName.contains("\u585e\u7ef4\u6069") ||               
               bossName.contains("\u52a0\u96f7\u65af") ||               
               bossName.contains("\u7f57\u6587") ||               
               bossName.contains("\u5361\u4f26") ||               
               bossName.contains("\u897f\u5c14\u4e07") ||               
               bossName.contains("\u57c3\u5fb7\u8499") ||               
               bossName.contains("\u74e6\u4f26") ||               
               bossName.contains("\u83ab\u91cc\u5b89") ||               
               bossName.contains("\u745f\u91cc\u5947") ||               
               bossName.contains("\u83b1\u6602") ||               
               bossName.contains("\u5965\u53e4\u65af\u4e01") ||               
               bossName.contains("\u6770\u62c9\u5fb7") ||               
               bossName.contains("\u63d0\u6bd4\u7565") ||               
               bossName.contains("\u4f2f\u7eb3\u5fb7") ||               
               bossName.contains("\u7329\u7ea2\u6267\u8a93") ||               
               bossName.contains("\u8840\u88d4\u4f7f\u5f92") ||               
               bossName.contains("\u8165\u5203\u88c1\u7f6a") ||               
               bossName.contains("\u8d64\u7eb9\u5b88\u9b42") ||               
               bossName.contains("\u6ce3\u8840\u5de1\u72e9") ||               
               bossName.contains("\u4ea1\u8840\u5f15\u6e21") ||               
               bossName.contains("\u6731\u7eb9\u53f8\u5211") ||               
               bossName.contains("\u8840\u5951\u5fa1\u7075") ||               
               bossName.contains("\u8d64\u6f6e\u6267\u4ee4") ||               
               bossName.contains("\u6b8b\u8840\u536b\u9053") ||               
               bossName.contains("\u8840\u70ec\u88c1\u51b3") ||               
               bossName.contains("\u6bb7\u7ea2\u5b88\u5e8f") ||               
               bossName.contains("blood_apostle") ||         
               bossName.contains("\u8840\u4e4b\u4f7f\u5f92") ||               
               bossName.contains("verdant") ||               
               bossName.contains("\u78a7\u7fe0") ||               
               bossName.contains("\u9752\u6a3e") ||               
               bossName.contains("\u82cd\u82d3") ||               
               bossName.contains("\u7fe0\u73e9") ||               
               bossName.contains("\u679d\u7948") ||               
               bossName.contains("\u677e\u664f") ||               
               bossName.contains("\u82d4\u53d9") ||               
               bossName.contains("\u673d\u8335") ||               
               bossName.contains("\u68d8\u5f25") ||               
               bossName.contains("\u70ec\u829c") ||               
               bossName.contains("\u829c\u6749") ||               
               bossName.contains("\u9752\u68d8") ||               
               bossName.contains("\u7075\u829c") ||               
               bossName.contains("\u7fe0\u884d") ||               
               bossName.contains("\u68a7\u7948") ||               
               bossName.contains("\u85ff\u5c18") ||               
               bossName.contains("\u9752\u67d8") ||               
               bossName.contains("\u82d4\u70ec") ||               
               bossName.contains("\u6797\u72e9") ||               
               bossName.contains("\u7fe0\u6797\u5b88\u8a93") ||               
               bossName.contains("\u9752\u82d4\u62a4\u9053") ||               
               bossName.contains("\u4e07\u679d\u5de1\u536b") ||               
               bossName.contains("\u78a7\u836b\u627f\u7075") ||               
               bossName.contains("\u68d8\u5203\u88c1\u8352") ||               
               bossName.contains("\u82cd\u829c\u65ad\u6d4a") ||               
               bossName.contains("\u67af\u7fe0\u6267\u5211") ||               
               bossName.contains("\u85e4\u9501\u90aa\u79fd") ||               
               bossName.contains("\u751f\u7fe0\u4f7f\u5f92") ||               
               bossName.contains("\u5343\u6728\u8046\u8c15") ||               
               bossName.contains("\u78a7\u843d\u627f\u82bd") ||               
               bossName.contains("\u4e07\u7075\u5f52\u836b") ||               
               bossName.contains("pilgrim") ||                
               bossName.contains("\u671d\u5723\u6559\u4e3b") ||              
               bossName.contains("\u5929\u7b56\u4e0a\u68b0") ||              
               bossName.contains("celestial_strategist") ||   
               bossName.contains("\u517d\u8747") ||                
               bossName.contains("shouying") ||              
               bossName.contains("\u672c\u672b\u8d77\u6e90") ||            
               bossName.contains("ben_mo_origin") ||        
               bossName.contains("preserver_wither") ||      
               bossName.contains("\u5b88\u6052\u8005") ||              
               bossName.contains("holy_warden") ||           
               bossName.contains("\u5929\u8def\u5b88\u95e8\u5458") ||             
               bossName.contains("\u7f04\u9ed8\u53f8\u4eea") ||             
               bossName.contains("\u4e0b\u754c\u4fe1\u4f7f") ||             
               bossName.contains("silent_ritemaster") ||   
               bossName.contains("nether_envoy") ||         
               bossName.contains("witch king") ||         
               bossName.contains("\u707e\u917f\u7edf\u5e05") ||               
               bossName.contains("phantom") ||             
               bossName.contains("\u5e7b\u5f71") ||             
               bossName.contains("\u8ff7\u969c") ||               
               bossName.contains("disaster_potion_witch_king"); 
    }
    
    /**
     * Type-based gate over nineteen entity classes; subclasses pass too through instanceof.
     * addBossBar, renderBossBar and drawBar all rely on it, so a new boss class must be added here
     * to get a custom bar.
     */
    private static boolean isModBossEntity(Mob entity) {
        if (entity == null) {
            return false;
        }
        return entity instanceof ApostleEntity ||
               entity instanceof ApostleShadeEntity ||
               entity instanceof ApostleTerminatorEntity ||
               entity instanceof BrokenWillEntity ||
               entity instanceof FallenKnightEntity ||
               entity instanceof PilgrimLordEntity ||
               entity instanceof CelestialStrategistAutomatonEntity ||
               entity instanceof BenMoOriginEntity ||
               entity instanceof HolyWardenEntity ||
               entity instanceof PreserverWitherEntity ||
               entity instanceof PromotionAzureDragonEntity ||
               entity instanceof SilentRitemasterNetherEnvoyEntity ||
               entity instanceof DisasterPotionWitchKingEntity ||
               entity instanceof ShouYingEntity ||
               entity instanceof VerdantApostleEntity ||
               entity instanceof LightningApostleEntity ||
               entity instanceof SunApostleEntity ||
               entity instanceof BloodApostleEntity ||
               entity instanceof PhantomApostleEntity;
    }

    /**
     * Sets the state the textured draws need: alpha blending with the default function, a white
     * shader colour, depth testing and the GameRenderer::m_172817_ shader, which the draw routines
     * set again before blitting.
     */
    private static void resetRenderState() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172817_);
    }

    /**
     * Works out the health fraction, fill width and scroll offset, then hands them to one of the
     * drawing routines. The health source is chosen in order: BenMo base health, the terminator's
     * client progress, the silent ritemaster's bmGetHealth, the event's m_142717_, then the
     * entity's m_21223_ over m_21233_.
     */
    private static void drawBar(GuiGraphics guiGraphics, int pX, int pY, float partialTicks, Mob pEntity, BossEvent bossEvent) {
        int barWidth = 200;

        float percent;
        if (pEntity instanceof BenMoOriginEntityBase) {
            BenMoOriginEntityBase bm = (BenMoOriginEntityBase) pEntity;
            // Uses the entity's own bmgethealth rather than the event progress, so the bar follows
            // the value that renderBossBar also prints in the label.
            percent = bm.bmgethealth() / bm.m_21233_();
        } else if (pEntity instanceof ApostleTerminatorEntity) {
            ApostleTerminatorEntity term = (ApostleTerminatorEntity) pEntity;
            percent = term.getClientHealthProgress();
        } else if (pEntity instanceof SilentRitemasterNetherEnvoyEntity) {
            SilentRitemasterNetherEnvoyEntity siyi = (SilentRitemasterNetherEnvoyEntity) pEntity;
            percent = siyi.bmGetHealth() / siyi.m_21233_();
        } else if (bossEvent != null) {
            percent = bossEvent.m_142717_();
        } else if (pEntity != null) {
            percent = pEntity.m_21223_() / pEntity.m_21233_();
        } else {
            percent = 1.0F;
        }

        
        // Clamps into 0..1; e.g. 1.3 becomes 1.0. A NaN from a zero m_21233_ passes through
        // Math.min and Math.max unchanged, and the int cast below then turns it into a width of 0,
        // so no fill is drawn.
        percent = Math.max(0.0F, Math.min(1.0F, percent));

        
        // The fill is 182 pixels at most (the 200-pixel frame minus 18); e.g. percent 0.5 gives 91
        // and 0.999 gives 181.
        int i = (int) (percent * (float) (barWidth - 18));

        // Insets the fill 9 pixels from the left and 4 from the top, so it sits inside the 200x16
        // frame.
        int pX2 = pX + 9;
        int pY2 = pY + 4;

        // Scroll offset from f_91074_'s f_19797_ plus the partial tick, cast to int before the
        // modulo 182; e.g. 250 + 0.4 gives 250, then 250 % 182 = 68. With no f_91074_ only the
        // partial tick counts, giving 0.
        int offset = (int)((Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_) + partialTicks) % (barWidth - 18);

        // The fill scrolls faster at low health
        if (percent <= 0.25F) {
            
            // Triple speed at or below a quarter of health; e.g. (250 + 0.4) * 3 = 751.2 gives
            // 751, and 751 % 182 = 23.
            offset = (int)(((Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_) + partialTicks) * 3.0F) % (barWidth - 18);
        } else if (percent <= 0.5F) {
            
            // Double speed at or below half; e.g. 500.8 gives 500, and 500 % 182 = 136.
            offset = (int)(((Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_) + partialTicks) * 2.0F) % (barWidth - 18);
        }
        

        if (pEntity != null) {
            // Elite status is checked first, so an elite mod boss gets the plain elite bar, not
            // its themed one.
            if (pEntity instanceof ApocalypseCreature && ((ApocalypseCreature) pEntity).isElite()) {
                drawEliteBar(guiGraphics, pX, pY, pEntity);
            } else if (isModBossEntity(pEntity)) {
                drawApocalypseCreatureBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            } else {
                if (bossEvent != null) {
                    drawBarByName(guiGraphics, pX, pY, pX2, pY2, i, offset, bossEvent, percent);
                } else {
                    drawEliteBar(guiGraphics, pX, pY, pEntity);
                }
            }
        } else {
            if (bossEvent != null) {
                drawBarByName(guiGraphics, pX, pY, pX2, pY2, i, offset, bossEvent, percent);
            } else {
                drawEliteBar(guiGraphics, pX, pY, pEntity);
            }
        }
    }
    
    
    /**
     * Picks frame and fill textures by testing the lower-cased event title against fragment lists,
     * then draws the scrolled fill and the frame over it. It works without an entity, so it has no
     * hurt overlay.
     */
    private static void drawBarByName(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, BossEvent bossEvent, float percent) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        
        String bossName = bossEvent.m_18861_().getString().toLowerCase();
        ResourceLocation fillTexture;
        ResourceLocation frameTexture;
        
        
        if (bossName.contains("verdant") || bossName.contains("\u78a7\u7fe0") || bossName.contains("\u9752\u6a3e") ||
            bossName.contains("\u82cd\u82d3") || bossName.contains("\u7fe0\u73e9") || bossName.contains("\u679d\u7948") ||
            bossName.contains("\u677e\u664f") || bossName.contains("\u82d4\u53d9") || bossName.contains("\u673d\u8335") ||
            bossName.contains("\u68d8\u5f25") || bossName.contains("\u70ec\u829c") || bossName.contains("\u829c\u6749") ||
            bossName.contains("\u9752\u68d8") || bossName.contains("\u7075\u829c") || bossName.contains("\u7fe0\u884d") ||
            bossName.contains("\u68a7\u7948") || bossName.contains("\u85ff\u5c18") || bossName.contains("\u9752\u67d8") ||
            bossName.contains("\u82d4\u70ec") || bossName.contains("\u6797\u72e9") || bossName.contains("\u7fe0\u6797\u5b88\u8a93") ||
            bossName.contains("\u9752\u82d4\u62a4\u9053") || bossName.contains("\u4e07\u679d\u5de1\u536b") || bossName.contains("\u78a7\u836b\u627f\u7075") ||
            bossName.contains("\u68d8\u5203\u88c1\u8352") || bossName.contains("\u82cd\u829c\u65ad\u6d4a") || bossName.contains("\u67af\u7fe0\u6267\u5211") ||
            bossName.contains("\u85e4\u9501\u90aa\u79fd") || bossName.contains("\u751f\u7fe0\u4f7f\u5f92") || bossName.contains("\u5343\u6728\u8046\u8c15") ||
            bossName.contains("\u78a7\u843d\u627f\u82bd") || bossName.contains("\u4e07\u7075\u5f52\u836b")) {
            frameTexture = TEXTURE_VERDANT_FRAME;
            fillTexture = TEXTURE_VERDANT_FILL;
        }
        
        if (bossName.contains("\u74e6\u52d2\u7559\u65af") || bossName.contains("\u96f7\u8499\u5fb7") || 
            bossName.contains("\u6208\u5f17\u96f7") || bossName.contains("\u9a6c\u8482\u4e9a\u65af") ||
            bossName.contains("\u585e\u7ef4\u6069") || bossName.contains("\u52a0\u96f7\u65af") ||
            bossName.contains("\u7f57\u6587") || bossName.contains("\u5361\u4f26") ||
            bossName.contains("\u897f\u5c14\u4e07") || bossName.contains("\u57c3\u5fb7\u8499") ||
            bossName.contains("\u74e6\u4f26") || bossName.contains("\u83ab\u91cc\u5b89") ||
            bossName.contains("\u745f\u91cc\u5947") || bossName.contains("\u83b1\u6602") ||
            bossName.contains("\u5965\u53e4\u65af\u4e01") || bossName.contains("\u6770\u62c9\u5fb7") ||
            bossName.contains("\u63d0\u6bd4\u7565") || bossName.contains("\u4f2f\u7eb3\u5fb7") ||
            bossName.contains("\u7329\u7ea2\u6267\u8a93") || bossName.contains("\u8840\u88d4\u4f7f\u5f92") ||
            bossName.contains("\u8165\u5203\u88c1\u7f6a") || bossName.contains("\u8d64\u7eb9\u5b88\u9b42") ||
            bossName.contains("\u6ce3\u8840\u5de1\u72e9") || bossName.contains("\u4ea1\u8840\u5f15\u6e21") ||
            bossName.contains("\u6731\u7eb9\u53f8\u5211") || bossName.contains("\u8840\u5951\u5fa1\u7075") ||
            bossName.contains("\u8d64\u6f6e\u6267\u4ee4") || bossName.contains("\u6b8b\u8840\u536b\u9053") ||
            bossName.contains("\u8840\u70ec\u88c1\u51b3") || bossName.contains("\u6bb7\u7ea2\u5b88\u5e8f") ||
            bossName.contains("blood_apostle") || bossName.contains("\u8840\u4e4b\u4f7f\u5f92")) {
            frameTexture = TEXTURE_BLOOD_FRAME;
            fillTexture = TEXTURE_BLOOD_FILL;
        }
        
        // Ordered if/else chain: the first branch whose fragments match wins; e.g. a title
        // containing both "fallen" and "broken" gets the elite textures.
        if (bossName.contains("fallen") || bossName.contains("fallen_knight") || 
            bossName.contains("\u5815\u843d\u9a91\u58eb") || bossName.contains("\u9668\u5815\u9a91\u58eb") || bossName.contains("\u6697\u66dc")) {
            frameTexture = TEXTURE_ELITE_FRAME;
            fillTexture = TEXTURE_ELITE_FILL;
        } else if (bossName.contains("broken") || bossName.contains("\u7834\u788e\u610f\u5fd7") || 
                    bossName.contains("\u67af\u51a5") || bossName.contains("apostle_shade")) {
            frameTexture = TEXTURE_BROKEN_WILL_FRAME;
            fillTexture = TEXTURE_BROKEN_WILL_BODY;
        } else if (bossName.contains("sun_apostle") || bossName.contains("\u592a\u9633\u795e\u4f7f") ||
                    bossName.contains("\u671d\u66e6\u6267\u5149") || bossName.contains("\u91d1\u66dc\u53f8\u663c") ||
                    bossName.contains("\u711a\u6697\u5723\u4f7f") || bossName.contains("\u7a79\u65e5\u5fa1\u8f89") ||
                    bossName.contains("\u4e39\u9633\u6e21\u5384") || bossName.contains("\u714c\u5929\u5b88\u660e") ||
                    bossName.contains("\u6276\u6851\u5949\u66dc") || bossName.contains("\u8d64\u66e6\u88c1\u90aa") ||
                    bossName.contains("\u662d\u5929\u5f15\u65e5") || bossName.contains("\u70c8\u5149\u5de1\u4e16") ||
                    bossName.contains("\u6731\u9633\u6267\u4ee4") || bossName.contains("\u66e6\u8f89\u6e21\u5c18")) {
            frameTexture = TEXTURE_SUN_FRAME;
            fillTexture = TEXTURE_SUN_FILL_TRUE;
        } else if (bossName.contains("pilgrim") || bossName.contains("\u671d\u5723\u6559\u4e3b")) {
            frameTexture = TEXTURE_PILGRIM_LORD_FRAME;
            fillTexture = TEXTURE_PILGRIM_LORD_FILL;
        } else if (bossName.contains("\u5929\u7b56\u4e0a\u68b0") || bossName.contains("celestial_strategist")) {
            frameTexture = TEXTURE_CELESTIAL_STRATEGIST_FRAME;
            fillTexture = TEXTURE_CELESTIAL_STRATEGIST_FILL;
        } else if (bossName.contains("\u517d\u8747") || bossName.contains("shouying")) {
            // These locations are built anew on each call, and each call logs at info level, so
            // this logs on every frame while such a bar is shown.
            frameTexture = new ResourceLocation("apocalypse_ends", "textures/gui/c_bar.png");
            fillTexture = new ResourceLocation("apocalypse_ends", "textures/gui/www.png");
            CalleRixMod.LOGGER.info("[BossBarEvent] \u8fdb\u5165\u517d\u8747\u6e32\u67d3\u5206\u652f bossName='{}' percent={}",
                bossEvent != null ? bossEvent.m_18861_().getString() : "null", percent);
        } else if (bossName.contains("\u672c\u672b\u8d77\u6e90") || bossName.contains("apostle_terminator") || bossName.contains("\u4f7f\u5f92\u7ec8\u7ed3")) {
            frameTexture = TEXTURE_APOSTLE_TERMINATOR_FRAME;
            fillTexture = TEXTURE_APOSTLE_TERMINATOR_FILL;
        } else if (bossName.contains("preserver_wither") || bossName.contains("\u5b88\u6052\u8005")) {
            frameTexture = TEXTURE_PRESERVER_WITHER_FRAME;
            fillTexture = TEXTURE_PRESERVER_WITHER_FILL;
        }else if (bossName.contains("\u672c\u672b\u8d77\u6e90") || bossName.contains("ben_mo_origin")) {
            frameTexture = TEXTURE_BEN_MO_ORIGIN_FRAME;
            fillTexture = TEXTURE_BEN_MO_ORIGIN_FILL;
        } else if (bossName.contains("holy_warden") || bossName.contains("\u5929\u8def\u5b88\u95e8\u5458")) {
            frameTexture = new ResourceLocation("apocalypse_ends", "textures/gui/holy_warden_bar.png");
            fillTexture = new ResourceLocation("apocalypse_ends", "textures/gui/holy_warden_fill.png");
        } else if (bossName.contains("\u7f04\u9ed8\u53f8\u4eea") || bossName.contains("\u4e0b\u754c\u4fe1\u4f7f") || bossName.contains("silent_ritemaster") || bossName.contains("nether_envoy")) {
            frameTexture = TEXTURE_SIYI_FRAME;
            fillTexture = TEXTURE_SIYI_FILL;
        } else {
            // Default textures for any title that no branch claimed.
            frameTexture = TEXTURE_APOSTLE;
            fillTexture = TEXTURE_APOSTLE_FILL;
        }

        
        // Skipped at zero width; the fill is drawn 8 rows high from a 182x8 strip starting at u =
        // offset, which makes the texture appear to slide as time passes.
        if (i > 0 && fillTexture != null) {
            RenderSystem.setShaderTexture(0, fillTexture);
            guiGraphics.m_280163_(fillTexture, pX2, pY2, offset, 0, i, 8, 182, 8);
        }

        // Frame drawn last so that its edges cover the ends of the fill strip.
        if (frameTexture != null) {
            RenderSystem.setShaderTexture(0, frameTexture);
            // The top-left 200x16 region of a 256x256 sheet.
            guiGraphics.m_280163_(frameTexture, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
        }
    }
    
    
    @Deprecated
    private static void drawApocalypseCreatureBarByColor(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, BossEvent bossEvent, float percent) {
        
        // Ignores nothing and adds nothing: every argument is passed on unchanged.
        drawBarByName(guiGraphics, pX, pY, pX2, pY2, i, offset, bossEvent, percent);
    }

    /**
     * Dispatches registered boss types to their themed routines, each of which returns early.
     * Types with no routine of their own get a generic fill and frame from the texture lookups,
     * plus a jittered hurt overlay when f_20916_ is at least 5.
     */
    private static void drawApocalypseCreatureBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        if (pEntity instanceof SilentRitemasterNetherEnvoyEntity) {
            SilentRitemasterNetherEnvoyEntity siyi = (SilentRitemasterNetherEnvoyEntity) pEntity;
            // Replaces the width with the ritemaster's own health without drawBar's clamp; e.g.
            // 150 of 200 gives 0.75, and 0.75 * 182 gives 136 pixels.
            percent = siyi.bmGetHealth() / siyi.m_21233_();
            int barRenderWidth = 182;
            i = (int) (percent * barRenderWidth);
        }

        ResourceLocation fillTexture;
        ResourceLocation frameTexture;

        RenderSystem.setShader(GameRenderer::m_172817_);

        // Phantom is tested before the ApostleEntity branch, so a phantom gets its own textures
        // even if it is also an ApostleEntity.
        if (pEntity instanceof PhantomApostleEntity) {
            drawPhantomApostleBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        if (pEntity instanceof ApostleEntity || pEntity instanceof ApostleShadeEntity) {
            drawApostleBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        // The sun bar is drawn by a separate renderer that gets only the entity and position; the
        // width and offset computed here are not used for it.
        if (pEntity instanceof SunApostleEntity) {
            SunApostleEntity sunApostle = (SunApostleEntity) pEntity;
            SunApostleBarRenderer.draw(sunApostle, guiGraphics, pX, pY);
            return;
        }

        // The witch-king bar ignores the textures and offset and draws plain colour rectangles
        // from the fraction alone.
        if (pEntity instanceof DisasterPotionWitchKingEntity) {
            drawQBar(guiGraphics, pX, pY, pEntity, percent);
            return;
        }

        if (pEntity instanceof LightningApostleEntity) {
            drawLightningApostleBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        if (pEntity instanceof VerdantApostleEntity) {
            drawVerdantApostleBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        if (pEntity instanceof SilentRitemasterNetherEnvoyEntity) {
            drawSiyiBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        if (pEntity instanceof BloodApostleEntity) {
            drawBloodApostleBar(guiGraphics, pX, pY, pX2, pY2, i, offset, pEntity, percent);
            return;
        }

        // Generic path: fill and frame come from the type lookups, both of which fall back to the
        // apostle textures.
        if (i > 0) {
            fillTexture = getCreatureFillTexture(pEntity);
            if (fillTexture != null) {
                RenderSystem.setShaderTexture(0, fillTexture);
                guiGraphics.m_280163_(fillTexture, pX2, pY2, offset, 0, i, 8, 182, 8);
            }
        }

        frameTexture = getCreatureFrameTexture(pEntity);
        if (frameTexture != null) {
            RenderSystem.setShaderTexture(0, frameTexture);
            guiGraphics.m_280163_(frameTexture, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
        }

        // drawHurtEffect draws only for types that getCreatureHurtTexture maps to a texture; for
        // other types it returns without drawing.
        if (pEntity != null && pEntity.f_20916_ >= 5) {
            drawHurtEffect(guiGraphics, pX2, pY2, i, pEntity);
        }
    }

    /**
     * Scrolled lightning fill, then, while f_20916_ is at least 5, a hurt strip whose u and v come
     * from two m_217043_().m_188503_ draws bounded by f_20916_. The frame goes on last. The
     * starting values 0 and 36 are overwritten before they are used.
     */
    private static void drawLightningApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        int shake = 0;
        int damage = 36;

        if (i > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_LIGHTNING_FILL);
            guiGraphics.m_280163_(TEXTURE_LIGHTNING_FILL, pX2, pY2, offset, 0, i, 8, 182, 8);

            if (pEntity.f_20916_ >= 5) {
                // u and v offsets into the 256x256 hurt sheet, so which part of it is shown
                // depends on these two draws.
                shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
                damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

                RenderSystem.setShaderTexture(0, TEXTURE_LIGHTNING_HURT);
                guiGraphics.m_280163_(TEXTURE_LIGHTNING_HURT, pX2, pY2, shake, damage, i, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_LIGHTNING_FRAME);
        guiGraphics.m_280163_(TEXTURE_LIGHTNING_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Same layering as the lightning bar using the phantom textures: scrolled fill, then the hurt
     * strip sampled at u/v from the two draws, then the frame.
     */
    private static void drawPhantomApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        int shake = 0;
        int damage = 36;

        if (i > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_PHANTOM_FILL);
            guiGraphics.m_280163_(TEXTURE_PHANTOM_FILL, pX2, pY2, offset, 0, i, 8, 182, 8);

            if (pEntity.f_20916_ >= 5) {
                shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
                damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

                RenderSystem.setShaderTexture(0, TEXTURE_PHANTOM_HURT);
                guiGraphics.m_280163_(TEXTURE_PHANTOM_HURT, pX2, pY2, shake, damage, i, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_PHANTOM_FRAME);
        guiGraphics.m_280163_(TEXTURE_PHANTOM_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Verdant version of the same layering; the hurt overlay is drawn only while some fill is
     * visible, because it sits inside the width check.
     */
    private static void drawVerdantApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        int shake = 0;
        int damage = 36;

        if (i > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_VERDANT_FILL);
            guiGraphics.m_280163_(TEXTURE_VERDANT_FILL, pX2, pY2, offset, 0, i, 8, 182, 8);

            if (pEntity.f_20916_ >= 5) {
                shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
                damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

                RenderSystem.setShaderTexture(0, TEXTURE_VERDANT_HURT);
                guiGraphics.m_280163_(TEXTURE_VERDANT_HURT, pX2, pY2, shake, damage, i, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_VERDANT_FRAME);
        guiGraphics.m_280163_(TEXTURE_VERDANT_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Blood version of the same layering; when the fill width is 0 only the frame is drawn.
     */
    private static void drawBloodApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        int shake = 0;
        int damage = 36;

        if (i > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_BLOOD_FILL);
            guiGraphics.m_280163_(TEXTURE_BLOOD_FILL, pX2, pY2, offset, 0, i, 8, 182, 8);

            if (pEntity.f_20916_ >= 5) {
                shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
                damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

                RenderSystem.setShaderTexture(0, TEXTURE_BLOOD_HURT);
                guiGraphics.m_280163_(TEXTURE_BLOOD_HURT, pX2, pY2, shake, damage, i, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_BLOOD_FRAME);
        guiGraphics.m_280163_(TEXTURE_BLOOD_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Apostle bar: the same layering, but the fill is sampled as if it were 364x64, so the 8-row
     * strip reads only the top rows of that larger space and the offset can run up to 181 within
     * its 364-pixel width.
     */
    private static void drawApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        int shake = 0;
        int damage = 36;

        if (i > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_APOSTLE_BAR_1);
            guiGraphics.m_280163_(TEXTURE_APOSTLE_BAR_1, pX2, pY2, offset, 0, i, 8, 364, 64);

            if (pEntity.f_20916_ >= 5) {
                shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
                damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

                RenderSystem.setShaderTexture(0, TEXTURE_APOSTLE_HURT);
                guiGraphics.m_280163_(TEXTURE_APOSTLE_HURT, pX2, pY2, shake, damage, i, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_APOSTLE);
        guiGraphics.m_280163_(TEXTURE_APOSTLE, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Splits the bar between true and shield health, both scaled against the sum of the two
     * maxima. E.g. maxTrue 600 and maxShield 400 give 1000; true 300 becomes 54 pixels and shield
     * 200 becomes 36. A zero sum makes NaN widths, which the int cast turns into 0.
     */
    static void drawSunApostleBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        SunApostleEntity sunApostle = (SunApostleEntity) pEntity;
        float trueHealth = sunApostle.getTrueHealth();
        float shieldHealth = sunApostle.getShieldHealth();
        float maxTrue = sunApostle.getMaxTrueHealth();
        float maxShield = sunApostle.getMaxShieldHealth();
        float totalMax = maxTrue + maxShield;

        int trueWidth = (int) ((trueHealth / totalMax) * 182);
        int shieldWidth = (int) ((shieldHealth / totalMax) * 182);
        // The shield strip is drawn over the true strip's width, not its own, so the 54-pixel
        // example draws the shield texture across those same 54 pixels.
        int coverWidth = trueWidth;

        int shake = 0;
        int damage = 36;

        if (trueWidth > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_SUN_FILL_TRUE);
            guiGraphics.m_280163_(TEXTURE_SUN_FILL_TRUE, pX2, pY2, offset, 0, trueWidth, 8, 182, 8);
        }

        if (shieldHealth > 0 && coverWidth > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_SUN_FILL_SHIELD);
            guiGraphics.m_280163_(TEXTURE_SUN_FILL_SHIELD, pX2, pY2, offset, 0, coverWidth, 8, 182, 8);
        }

        // The hurt strip is moved on screen by shake and damage, rather than sampled at an offset,
        // and uses the shield width while shield remains and the true width otherwise.
        if (pEntity.f_20916_ >= 5) {
            shake = pEntity.m_217043_().m_188503_(pEntity.f_20916_);
            damage = pEntity.m_217043_().m_188503_(pEntity.f_20916_);

            RenderSystem.setShaderTexture(0, TEXTURE_SUN_HURT);
            if (shieldHealth > 0 && shieldWidth > 0) {
                guiGraphics.m_280163_(TEXTURE_SUN_HURT, pX2 + shake, pY2 + damage, 0, 0, shieldWidth, 8, 256, 256);
            } else {
                guiGraphics.m_280163_(TEXTURE_SUN_HURT, pX2 + shake, pY2 + damage, 0, 0, trueWidth, 8, 256, 256);
            }
        }

        RenderSystem.setShaderTexture(0, TEXTURE_SUN_FRAME);
        guiGraphics.m_280163_(TEXTURE_SUN_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Ritemaster bar: while f_20916_ is at least 5 the hurt texture replaces the fill and the
     * scroll stops at u = 0; otherwise the fill scrolls by offset. The frame is drawn afterwards
     * either way.
     */
    private static void drawSiyiBar(GuiGraphics guiGraphics, int pX, int pY, int pX2, int pY2, int i, int offset, Mob pEntity, float percent) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        
        
        if (i > 0) {
            ResourceLocation fillTexture;
            int uOffset = 0;
            
            if (pEntity.f_20916_ >= 5) {
                fillTexture = TEXTURE_SIYI_HURT;
                uOffset = 0;
            } else {
                fillTexture = TEXTURE_SIYI_FILL;
                uOffset = offset;
            }
            
            RenderSystem.setShaderTexture(0, fillTexture);
            guiGraphics.m_280163_(fillTexture, pX2, pY2, uOffset, 0, i, 8, 182, 8);
        }

        RenderSystem.setShaderTexture(0, TEXTURE_SIYI_FRAME);
        guiGraphics.m_280163_(TEXTURE_SIYI_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }

    /**
     * Untextured bar: a 140x8 white rectangle with a red fill on top, inset one pixel at the left
     * and top; e.g. 0.5 gives a 69-pixel fill out of a possible 138.
     */
    private static void drawQBar(GuiGraphics guiGraphics, int pX, int pY, Mob pEntity, float percent) {
        float clamped = Math.max(0.0F, Math.min(1.0F, percent));
        final int frameW = 140;
        final int frameH = 8;
        final int fillWMax = frameW - 2;
        final int fillH = frameH - 1;

        int fillW = (int) (clamped * fillWMax);
        int fillX = pX + 1;
        int fillY = pY + 1;

        // Colours are ARGB ints, so 0xFFFFFFFF is opaque white and 0xFFFF0000 opaque red; the
        // white rectangle acts as the frame behind the fill.
        guiGraphics.m_280509_(pX, pY, pX + frameW, pY + frameH, 0xFFFFFFFF);
        if (fillW > 0) {
            // The fill runs from pY + 1 to pY + 8, which meets the frame's bottom edge, so only
            // the top and left borders show white along the fill.
            guiGraphics.m_280509_(fillX, fillY, fillX + fillW, fillY + fillH, 0xFFFF0000);
        }
    }

    /**
     * Ordered type checks for the fill texture, so a subclass gets the texture of the first class
     * it matches. Null and unknown types get the default apostle fill; the holy-warden and
     * shouying locations are built anew on each call.
     */
    private static ResourceLocation getCreatureFillTexture(Mob entity) {
        if (entity == null) return TEXTURE_APOSTLE_FILL;
        if (entity instanceof PhantomApostleEntity) return TEXTURE_PHANTOM_FILL;
        if (entity instanceof BloodApostleEntity) return TEXTURE_BLOOD_FILL;
        if (entity instanceof SunApostleEntity) return TEXTURE_SUN_FILL_TRUE;
        if (entity instanceof VerdantApostleEntity) return TEXTURE_VERDANT_FILL;
        if (entity instanceof LightningApostleEntity) return TEXTURE_LIGHTNING_FILL;
        if (entity instanceof ApostleTerminatorEntity) return TEXTURE_APOSTLE_TERMINATOR_FILL;
        if (entity instanceof BrokenWillEntity) return TEXTURE_BROKEN_WILL_BODY;
        if (entity instanceof ApostleEntity || entity instanceof ApostleShadeEntity) return TEXTURE_APOSTLE_FILL;
        if (entity instanceof FallenKnightEntity) return TEXTURE_ELITE_FILL;
        if (entity instanceof HolyWardenEntity) return new ResourceLocation("apocalypse_ends", "textures/gui/holy_warden_fill.png");
        if (entity instanceof PreserverWitherEntity) return TEXTURE_PRESERVER_WITHER_FILL;
        if (entity instanceof PromotionAzureDragonEntity) return TEXTURE_PROMOTION_AZURE_DRAGON_FILL;
        if (entity instanceof SilentRitemasterNetherEnvoyEntity) return TEXTURE_SIYI_FILL;
        if (entity instanceof PilgrimLordEntity) return TEXTURE_PILGRIM_LORD_FILL;
        if (entity instanceof CelestialStrategistAutomatonEntity) return TEXTURE_CELESTIAL_STRATEGIST_FILL;
        if (entity instanceof BenMoOriginEntity) return TEXTURE_BEN_MO_ORIGIN_FILL;
        if (entity instanceof ShouYingEntity) return new ResourceLocation("apocalypse_ends", "textures/gui/www.png");
        return TEXTURE_APOSTLE_FILL;
    }

    /**
     * Frame counterpart of the fill lookup, with its own order; e.g. ShouYingEntity is tested
     * before the apostle classes here, while the fill lookup tests it last.
     */
    private static ResourceLocation getCreatureFrameTexture(Mob entity) {
        if (entity == null) return TEXTURE_APOSTLE;
        if (entity instanceof LightningApostleEntity) return TEXTURE_LIGHTNING_FRAME;
        if (entity instanceof SunApostleEntity) return TEXTURE_SUN_FRAME;
        if (entity instanceof PhantomApostleEntity) return TEXTURE_PHANTOM_FRAME;
        if (entity instanceof BloodApostleEntity) return TEXTURE_BLOOD_FRAME;
        if (entity instanceof ApostleTerminatorEntity) return TEXTURE_APOSTLE_TERMINATOR_FRAME;
        if (entity instanceof BrokenWillEntity) return TEXTURE_BROKEN_WILL_FRAME;
        if (entity instanceof ShouYingEntity) return new ResourceLocation("apocalypse_ends", "textures/gui/c_bar.png");
        if (entity instanceof VerdantApostleEntity) return TEXTURE_VERDANT_FRAME;
        if (entity instanceof ApostleEntity || entity instanceof ApostleShadeEntity) return TEXTURE_APOSTLE;
        if (entity instanceof FallenKnightEntity) return TEXTURE_ELITE_FRAME;
        if (entity instanceof HolyWardenEntity) return new ResourceLocation("apocalypse_ends", "textures/gui/holy_warden_bar.png");
        if (entity instanceof PreserverWitherEntity) return TEXTURE_PRESERVER_WITHER_FRAME;
        if (entity instanceof PromotionAzureDragonEntity) return TEXTURE_PROMOTION_AZURE_DRAGON_FRAME;
        if (entity instanceof SilentRitemasterNetherEnvoyEntity) return TEXTURE_SIYI_FRAME;
        if (entity instanceof PilgrimLordEntity) return TEXTURE_PILGRIM_LORD_FRAME;
        if (entity instanceof CelestialStrategistAutomatonEntity) return TEXTURE_CELESTIAL_STRATEGIST_FRAME;
        if (entity instanceof BenMoOriginEntity) return TEXTURE_BEN_MO_ORIGIN_FRAME;
        return TEXTURE_APOSTLE;
    }

    /**
     * Jittered hurt overlay for the generic path: it switches to separate blend factors, picks
     * shake and damage as m_188503_(5) minus 2 (from -2 to 2 for results 0 to 4), and draws the
     * lower half (v = 8) of a 182x16 hurt texture over the fill area.
     */
    private static void drawHurtEffect(GuiGraphics guiGraphics, int pX, int pY, int width, Mob entity) {
        RenderSystem.enableBlend();
        // Colour is blended by source alpha, while the alpha channel takes the source alpha as it
        // is (ONE, ZERO), so the overlay does not keep the destination's alpha.
        RenderSystem.blendFuncSeparate(
            GlStateManager.SourceFactor.SRC_ALPHA, 
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, 
            GlStateManager.SourceFactor.ONE, 
            GlStateManager.DestFactor.ZERO
        );

        int shake = entity.m_217043_().m_188503_(5) - 2;
        int damage = entity.m_217043_().m_188503_(5) - 2;

        ResourceLocation hurtTexture = getCreatureHurtTexture(entity);
        // Returns after the blend function has already been changed, so that blend setting stays
        // in place for whatever is drawn next until something resets it.
        if (hurtTexture == null) return;

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, hurtTexture);
        guiGraphics.m_280163_(hurtTexture, pX + shake, pY + damage, 0.0F, 8.0F, width, 8, 182, 16);

        // Puts the shader colour back to white so that later draws are not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Hurt textures exist only for the types listed; the silent ritemaster gets null on purpose
     * because drawSiyiBar shows damage by swapping its fill. The order matters for subclasses.
     */
    private static ResourceLocation getCreatureHurtTexture(Mob entity) {
        if (entity == null) return null;
        if (entity instanceof VerdantApostleEntity) return TEXTURE_VERDANT_HURT;
        if (entity instanceof BloodApostleEntity) return TEXTURE_BLOOD_HURT;
        if (entity instanceof PhantomApostleEntity) return TEXTURE_PHANTOM_HURT;
        
        if (entity instanceof SunApostleEntity) return TEXTURE_SUN_HURT;
        if (entity instanceof SilentRitemasterNetherEnvoyEntity) return null;
        if (entity instanceof ApostleEntity) return TEXTURE_APOSTLE_HURT;
        if (entity instanceof LightningApostleEntity) return TEXTURE_LIGHTNING_HURT;
        return null;
    }

    /**
     * Plain elite bar: the fraction is clamped and scaled to at most 182 pixels, then drawn as a
     * fill sampled from a 298x22 texture, with an optional red translucent second pass when
     * f_20916_ is at least 5, and the elite frame on top.
     */
    private static void drawEliteBar(GuiGraphics guiGraphics, int pX, int pY, Mob pEntity) {
        final int frameW = 200;
        final int fillH = 8;
        final int fillMaxW = frameW - 18;

        float percent;
        if (pEntity instanceof ApostleTerminatorEntity) {
            ApostleTerminatorEntity term = (ApostleTerminatorEntity) pEntity;
            percent = term.getClientHealthProgress();
        } else if (pEntity instanceof SilentRitemasterNetherEnvoyEntity) {
            SilentRitemasterNetherEnvoyEntity siyi = (SilentRitemasterNetherEnvoyEntity) pEntity;
            percent = siyi.bmGetHealth() / siyi.m_21233_();
        } else {
            // The fraction is health over m_21233_; the Mth.m_14036_ call with bounds 0 and 1
            // below keeps overflow from widening the bar.
            percent = pEntity.m_21223_() / pEntity.m_21233_();
        }

        percent = Mth.m_14036_(percent, 0.0F, 1.0F);
        int fillX = pX + 9;
        int fillY = pY + 4;
        // E.g. percent 0.5 gives 91 pixels; the int clamp keeps the width between 0 and 182.
        int fillW = Mth.m_14045_((int) (percent * fillMaxW), 0, fillMaxW);

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        if (fillW > 0) {
            RenderSystem.setShaderTexture(0, TEXTURE_ELITE_FILL);
            // Tints the fill light blue while m_20147_ is true and m_20145_ is false; the colour
            // is reset to white straight after the draw so the tint does not leak.
            if (pEntity.m_20147_() && !pEntity.m_20145_()) {
                RenderSystem.setShaderColor(0.75F, 0.9F, 1.0F, 1.0F);
            }
            guiGraphics.m_280163_(TEXTURE_ELITE_FILL, fillX, fillY, 0, 0, fillW, fillH, 298, 22);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        if (pEntity.f_20916_ >= 5 && fillW > 0) {
            // The second pass over the same region uses red at alpha 0.55, so with blending on the
            // fill shows through with a reddish cast while f_20916_ is at least 5.
            RenderSystem.setShaderColor(1.0F, 0.35F, 0.35F, 0.55F);
            guiGraphics.m_280163_(TEXTURE_ELITE_FILL, fillX, fillY, 0, 0, fillW, fillH, 298, 22);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        RenderSystem.setShaderTexture(0, TEXTURE_ELITE_FRAME);
        guiGraphics.m_280163_(TEXTURE_ELITE_FRAME, pX, pY, 0, 0, 200, 16, 256, 256);
        // Leaves blending off when done, so the next draw has to enable it again if it needs
        // transparency.
        RenderSystem.disableBlend();
    }

    /**
     * Registers a boss for bar lookup. Id 0, a null mob and non-mod types are refused. When the
     * map already holds five entries the oldest is evicted first; e.g. with ids 10 to 14 present,
     * adding 15 removes 10.
     */
    public static void addBossBar(int entityId, Mob mob) {
        if (entityId == 0 || mob == null) {
            return;
        }
        
        if (!isModBossEntity(mob)) {
            CalleRixMod.LOGGER.debug("\u62d2\u7edd\u6dfb\u52a0\u975e\u6a21\u7ec4Boss\u8840\u6761: {} - {}", entityId, mob.m_7755_().getString());
            return;
        }
        
        // The check runs before the put even when entityId is already a key, so re-adding an
        // existing id to a full map still evicts the oldest entry.
        if (BOSS_BARS.size() >= MAX_BOSS_BARS) {
            Integer oldestKey = BOSS_BARS.keySet().iterator().next();
            if (oldestKey != null) {
                CalleRixMod.LOGGER.debug("\u79fb\u9664\u6700\u65e7Boss\u8840\u6761: {}", oldestKey);
                BOSS_BARS.remove(oldestKey);
            }
        }
        
        // A new id goes to the end of the eviction order; an existing id keeps its place and has
        // its Mob replaced.
        BOSS_BARS.put(entityId, mob);
        if (mob instanceof HolyWardenEntity) {
            CalleRixMod.LOGGER.info("\u3010\u5929\u8def\u5b88\u95e8\u5458\u3011BossBar \u6dfb\u52a0: ID={} HP={}/{}",
                entityId, mob.m_21223_(), mob.m_21233_());
        } else if (mob instanceof ShouYingEntity) {
            CalleRixMod.LOGGER.info("\u3010\u517d\u8747\u3011BossBar \u6dfb\u52a0: ID={} HP={}/{}",
                entityId, mob.m_21223_(), mob.m_21233_());
        } else {
            CalleRixMod.LOGGER.debug("\u6dfb\u52a0\u81ea\u8eab\u6a21\u7ec4Boss\u8840\u6761: {} - {}", entityId, mob.m_7755_().getString());
        }
    }

    /**
     * Unregisters by id; the mob argument is used only to choose the log message, so null is
     * accepted.
     */
    public static void removeBossBar(int entityId, Mob mob) {
        if (entityId == 0) {
            return;
        }

        if (mob instanceof HolyWardenEntity) {
            CalleRixMod.LOGGER.info("\u3010\u5929\u8def\u5b88\u95e8\u5458\u3011BossBar \u79fb\u9664: ID={}", entityId);
        }

        BOSS_BARS.remove(entityId);
        CalleRixMod.LOGGER.debug("\u79fb\u9664\u81ea\u8eab\u6a21\u7ec4Boss\u8840\u6761: {}", entityId);
    }

    /**
     * Id 0 is never registered by addBossBar, so it reports false without a lookup.
     */
    public static boolean hasBossBar(int entityId) {
        return entityId != 0 && BOSS_BARS.containsKey(entityId);
    }

    public static int getBossBarCount() {
        return BOSS_BARS.size();
    }

    /**
     * Removes entries that can no longer be drawn, using the iterator so removal is allowed during
     * the loop. The order of checks is: null, removed or without m_9236_; then health at or below
     * zero; then, for apostles, death-sequence state; then m_21224_.
     */
    public static void cleanupInvalidBars() {
        Iterator<Map.Entry<Integer, Mob>> iterator = BOSS_BARS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Mob> entry = iterator.next();
            Mob mob = entry.getValue();

            if (mob == null || mob.m_213877_() || mob.m_9236_() == null) {
                CalleRixMod.LOGGER.debug("\u6e05\u7406\u65e0\u6548Boss\u8840\u6761: {} - \u5b9e\u4f53: {}",
                    entry.getKey(), mob == null ? "null" : mob.m_7755_().getString());
                iterator.remove();
                continue;
            }

            // Runs before the apostle death-sequence check, so an apostle whose m_21223_ is 0 or
            // less is removed even while its death sequence is active.
            if (mob.m_21223_() <= 0) {
                CalleRixMod.LOGGER.debug("\u6e05\u7406\u65e0\u6548Boss\u8840\u6761\uff08\u8840\u91cf<=0\uff09: {} - \u5b9e\u4f53: {}",
                    entry.getKey(), mob.m_7755_().getString());
                iterator.remove();
                continue;
            }

            // Apostles with an active death sequence keep their entry; once it ends, m_21224_
            // decides whether the entry is removed.
            if (mob instanceof ApostleEntity) {
                ApostleEntity apostle = (ApostleEntity) mob;
                // Keep the bar while the death sequence is playing
                if (apostle.isDeathSequenceActive()) {
                    continue;
                }
                if (apostle.m_21224_()) {
                    CalleRixMod.LOGGER.debug("\u6e05\u7406Apostle Boss\u8840\u6761\uff08\u6b7b\u4ea1\u5e8f\u5217\u7ed3\u675f\uff09: {} - {}",
                        entry.getKey(), mob.m_7755_().getString());
                    iterator.remove();
                    continue;
                }
            } else if (mob.m_21224_()) {
                CalleRixMod.LOGGER.debug("\u6e05\u7406\u65e0\u6548Boss\u8840\u6761: {} - \u5b9e\u4f53: {}",
                    entry.getKey(), mob == null ? "null" : mob.m_7755_().getString());
                iterator.remove();
            }
        }
    }
    
    /**
     * Returns true when a bar should not be shown. An apostle in its death sequence is hidden for
     * its first 10 ticks and shown from then on; e.g. 4 ticks gives true and 12 gives false. Other
     * mobs follow m_21224_.
     */
    public static boolean shouldHideBossBar(Mob mob) {
        if (mob == null || mob.m_213877_() || mob.m_9236_() == null) {
            return true;
        }
        
        if (mob instanceof ApostleEntity) {
            ApostleEntity apostle = (ApostleEntity) mob;
            if (apostle.isDeathSequenceActive()) {
                return apostle.getDeathSequenceTicks() < 10;
            }
            return apostle.m_21224_();
        }
        
        return mob.m_21224_();
    }
    
    /**
     * Compares by reference, so every entry that maps to this exact Mob object is removed, even
     * under different ids, while an equal but different object is left alone.
     */
    public static void removeBarsForEntity(Mob mob) {
        if (mob == null) return;
        
        Iterator<Map.Entry<Integer, Mob>> iterator = BOSS_BARS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Mob> entry = iterator.next();
            if (entry.getValue() == mob) {
                CalleRixMod.LOGGER.debug("\u6e05\u7406\u5b9e\u4f53\u8840\u6761: {} - {}", 
                    entry.getKey(), mob.m_7755_().getString());
                iterator.remove();
            }
        }
    }
}
