/*
 * Checks per-frame client state against server-side causes. Fog colour and fog distance are read
 * from the host's Client after a tick. Boss-bar textures are captured by posting overlay events to
 * a recording GuiGraphics. The skill book's level line is captured from its render pass, and game
 * mode is checked by whether a thrown snowball is consumed. Each case changes server state, ticks
 * once so it syncs, then reads the client side.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.client.BossBarEvent;
import com.privitro.apocalypse_ends.client.EndDecayClientDataManager;
import com.privitro.apocalypse_ends.client.gui.SkillBookScreen;
import com.privitro.apocalypse_ends.entities.LightningApostleEntity;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import standin.Client;
import standin.Host;

/** 客户端每帧：雾色与雾距（SkyFogRenderer、飞升幻界的维度效果），以及从服务端同步来的受伤闪烁、经验等级与游戏模式。 */
class ClientFrameTest {
    /**
     * Overworld noon fog colour as RGB floats in 0..1; the night and decay expectations are
     * derived from it.
     */
    private static final float[] PLAINS_NOON = {192 / 255F, 216 / 255F, 1.0F};

    private static ServerPlayer dev(Host host) {
        return host.server.m_6846_().m_11255_("Dev");
    }

    /** 把 Dev 所在维度的时间设为 dayTime，走一刻后返回该帧的雾色。 */
    private static float[] fogAt(Host host, long dayTime) {
        ((ServerLevel) dev(host).m_9236_()).m_8615_(dayTime);
        // One tick lets the time change reach the client and lets the frame's fog be computed.
        host.tick();
        // Cloned so the caller keeps this frame's values even if the shared array is written
        // again.
        return Client.fogColor.clone();
    }

    /** 主世界雾色随昼夜变暗；飞升幻界的维度效果给出蓝雾；终焉侵蚀期间雾色向紫色偏半，结束后复原。 */
    @Test
    void fogColourFollowsTheDimensionEffectsAndTheEndDecay() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = dev(host);
        assertArrayEquals(PLAINS_NOON, fogAt(host, 6000), 1e-3F);
        // At dayTime 18000, red and green scale by 0.06 while blue is fixed at 0.09; for example,
        // red 192/255 ≈ 0.753 becomes ≈ 0.045.
        assertArrayEquals(new float[]{PLAINS_NOON[0] * 0.06F, PLAINS_NOON[1] * 0.06F, 0.09F}, fogAt(host, 18000), 1e-3F);

        // Looks up the mod dimension's server level by its registry key so Dev can be teleported
        // there.
        ServerLevel feiSheng = host.server.m_129880_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, CalleRixMod.modLoc("fei_sheng_huan_jie")));
        dev.m_8999_(feiSheng, 0, 64, 0, 0, 0);
        // In this dimension the fog is a fixed blue at noon and a darker blue at night,
        // independent of the plains colour.
        assertArrayEquals(new float[]{0.0F, 0.4F, 1.0F}, fogAt(host, 6000), 1e-3F);
        assertArrayEquals(new float[]{0.0F, 0.14F, 0.35F}, fogAt(host, 18000), 1e-3F);
        // Dev goes back to the main level so the decay check starts from the plains noon colour.
        dev.m_8999_(host.server.m_129783_(), 0, 64, 0, 0, 0);
        assertArrayEquals(PLAINS_NOON, fogAt(host, 6000), 1e-3F);

        host.command("apocalypsem enddecay trigger 100");
        // The loop stops as soon as the client sees a positive decay index; 220 ticks is the upper
        // bound.
        for (int i = 0; i < 220 && EndDecayClientDataManager.getDecayIndex() <= 0; i++) {
            host.tick();
        }
        assertTrue(EndDecayClientDataManager.getDecayIndex() > 0);
        float[] decay = fogAt(host, 6000);
        // Each channel is averaged with the purple target (0.22, 0.07, 0.30); for example, blue
        // becomes (1.0 + 0.30) / 2 = 0.65.
        assertArrayEquals(new float[]{(PLAINS_NOON[0] + 0.22F) / 2, (PLAINS_NOON[1] + 0.07F) / 2, (PLAINS_NOON[2] + 0.30F) / 2}, decay, 1e-3F);
    }

    /** 把玩家看得见的首领血条画到记录贴图的画布上。 */
    private static List<ResourceLocation> drawBossBars(ServerPlayer dev) {
        List<ResourceLocation> drawn = new ArrayList<>();
        // A canvas that records each texture passed to this blit overload instead of drawing it;
        // other draw calls go to the base class.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
                drawn.add(texture);
            }
        };
        for (ServerBossEvent event : ServerBossEvent.shownTo(dev)) {
            // One overlay event per bar shown to Dev, at position 0, 12 with an increment of 19,
            // so the mod's listener chooses the textures it draws.
            MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(graphics, 0.0F, event, 0, 12, 19));
        }
        return drawn;
    }

    /** 雷使徒受伤（每击至多 15 点）：客户端副本同步到受伤时间，血条画出受伤闪烁；打到半血进入二阶段降下使徒之雨，雾距减半。 */
    @Test
    void hurtApostleFlashesItsBarAndItsSecondPhaseDrawsTheFogIn() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = dev(host);
        // The apostle is created 6 blocks east of Dev, and three ticks let it and its bar reach
        // the client.
        LightningApostleEntity apostle = ModEntities.LIGHTNING_APOSTLE.get().m_20615_(dev.m_9236_());
        apostle.m_6034_(dev.m_20185_() + 6, dev.m_20186_(), dev.m_20189_());
        dev.m_9236_().m_7967_(apostle);
        host.tick(3);
        // Before any damage the fog end is 192; the second phase halves it to 96.
        assertEquals(192.0F, Client.fogEnd);
        List<ResourceLocation> calm = drawBossBars(dev);
        assertTrue(calm.contains(BossBarEvent.TEXTURE_LIGHTNING_FRAME), calm.toString());
        assertFalse(calm.contains(BossBarEvent.TEXTURE_LIGHTNING_HURT));

        // The invulnerability timer is cleared before each hit so consecutive hits land without
        // ticking; the loop ends when the second phase starts or after 60 hits.
        for (int i = 0; i < 60 && !apostle.isSecondPhase(); i++) {
            apostle.f_19802_ = 0;
            apostle.m_6469_(dev.m_269291_().m_269425_(), 100.0F);
        }
        assertTrue(apostle.isSecondPhase());
        // One tick syncs the hurt time and the phase to the client copy before the bar and the fog
        // are checked.
        host.tick();
        assertTrue(drawBossBars(dev).contains(BossBarEvent.TEXTURE_LIGHTNING_HURT));
        assertEquals(96.0F, Client.fogEnd);
        // Removes the apostle so it does not stay in the level after this test.
        apostle.m_146870_();
    }

    /** 飞升之书的经验等级一行显示服务端给的等级。 */
    @Test
    void skillBookLevelLineShowsTheServersLevel() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer dev = dev(host);
        // Closes any screen left open so the screen read back below comes from this item use.
        mc.m_91152_(null);
        // Selects hotbar index 7 and puts the book there on the server.
        dev.m_150109_().f_35977_ = 7;
        dev.m_150109_().m_6836_(7, new ItemStack(ModItems.SKILL_BOOK.get()));
        // Adds the difference so the level becomes exactly 45 whatever it was; at 12, for example,
        // it adds 33.
        dev.m_6749_(45 - dev.f_36078_);
        host.tick();
        // Triggers the held item's behaviour on the client player and level; the check that
        // follows expects a SkillBookScreen to be open afterwards.
        mc.f_91074_.m_21205_().m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        SkillBookScreen screen = assertInstanceOf(SkillBookScreen.class, mc.f_91080_);
        List<String> lines = new ArrayList<>();
        // Collects every string drawn by the screen's render pass while still drawing it through
        // the base class.
        screen.m_88315_(new GuiGraphics() {
            @Override
            public int m_280488_(Font font, String text, int x, int y, int color) {
                lines.add(text);
                return super.m_280488_(font, text, x, y, color);
            }
        }, 0, 0, 0.0F);
        mc.m_91152_(null);
        // The expected line keeps its colour codes; it must show the server's 45 and the cost of
        // 30 levels per point.
        assertTrue(lines.contains("§7经验等级: §e45 §7(消耗30级兑换1点)"), lines.toString());
    }

    /** 控制台 gamemode：创造模式下客户端使用朝圣者雪球不消耗，回到生存后消耗。 */
    @Test
    void gameModeReachesTheClientPlayerSoCreativeKeepsTheSnowball() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer dev = dev(host);
        mc.m_91152_(null);
        host.command("gamemode creative");
        dev.m_150109_().f_35977_ = 6;
        dev.m_150109_().m_6836_(6, new ItemStack(ModItems.PILGRIM_SNOWBALL_ITEM.get()));
        host.tick();
        // The client player reports creative only after the tick that syncs the mode.
        assertTrue(mc.f_91074_.m_7500_());
        Client.useItem(InteractionHand.MAIN_HAND);
        // In creative the single snowball is still in the client's hand after the throw.
        assertEquals(1, mc.f_91074_.m_21205_().m_41613_());
        host.command("gamemode survival");
        host.tick();
        assertFalse(mc.f_91074_.m_7500_());
        // In survival the same throw empties the stack on the client and on the server.
        Client.useItem(InteractionHand.MAIN_HAND);
        assertTrue(mc.f_91074_.m_21205_().m_41619_());
        assertTrue(dev.m_21205_().m_41619_());
    }
}
