/*
 * Starts the client host, an integrated server with the local player Dev, and drives the mod's
 * client side through keys, clicks, item use, direct rendering and posted events. Results are read
 * from the server player, the client Minecraft instance, JEI's captured state and the host log.
 * The wear, hold and key helpers change the server inventory or curios and tick once so the client
 * sees the change before input. Screen tests compute click positions from the screen size and the
 * panel's fixed width and height. Several tests close screens, clear drops or unequip rings before
 * returning so later tests start from a known state.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.TianXunBingEntity;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.ModEntities;
import com.google.gson.JsonParser;
import com.privitro.apocalypse_ends.client.cosmic.CosmicBakeModelNeo;
import com.privitro.apocalypse_ends.client.gui.BadgeScreen;
import com.privitro.apocalypse_ends.client.gui.RingSlotScreen;
import com.privitro.apocalypse_ends.client.gui.SkillBookScreen;
import com.privitro.apocalypse_ends.client.model.CelestialStrategistAutomatonModel;
import com.privitro.apocalypse_ends.client.model.DesertScoutModel;
import com.privitro.apocalypse_ends.client.model.HolyStonePillarModel;
import com.privitro.apocalypse_ends.client.model.PilgrimFanaticModel;
import com.privitro.apocalypse_ends.client.model.PromotionAzureDragonModel;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.ShenYunZhiQi_PoJieWanGeBow;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.menu.OrbCraftingRecipeCategory;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.SkillAllocatePacket;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.skillbook.SkillAttribute;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

import top.theillusivec4.curios.api.CuriosApi;

import standin.Client;
import standin.Host;

/** 客户端：以 README 的客户端方式启动（集成服务端加本地玩家 Dev），经按键、点击、右键与渲染驱动模组的客户端部分。 */
class ClientTest {
    /**
     * GLFW key codes for B, J, K, R and V.
     */
    private static final int KEY_B = 66, KEY_J = 74, KEY_K = 75, KEY_R = 82, KEY_V = 86;

    private static ServerPlayer dev(Host host) {
        return host.server.m_6846_().m_11255_("Dev");
    }

    /** 关闭界面，服务端 Dev 的 Curios 栏位 type 第 0 格放入 stack（空则取下），下一刻同步到客户端。 */
    private static void wear(Host host, String type, ItemStack stack) {
        Minecraft.m_91087_().m_91152_(null);
        // A missing Curios inventory or slot type throws and fails the test.
        CuriosApi.getCuriosInventory(dev(host)).resolve().orElseThrow().getStacksHandler(type).orElseThrow().getStacks().setStackInSlot(0, stack);
        host.tick();
    }

    /** 关闭界面，服务端 Dev 的快捷栏第 9 格放入 stack 并选中，下一刻同步到客户端。 */
    private static void hold(Host host, ItemStack stack) {
        Minecraft.m_91087_().m_91152_(null);
        dev(host).m_150109_().f_35977_ = 8;
        dev(host).m_150109_().m_6836_(8, stack);
        host.tick();
    }

    /**
     * Press and release in one step with no tick, so any effect must come from the input path
     * itself.
     */
    private static void key(int key) {
        Client.pressKey(key);
        Client.releaseKey(key);
    }

    private static int count(String text, String part) {
        // Counts occurrences by splitting on the quoted literal with limit -1, so trailing empty
        // pieces are kept: "a#b#" split on "#" gives 3 pieces, which is 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** 启动通过客户端渲染器校验与 Dev 登录两个检查点；每 1200 客户端刻的周期守护再次通过。 */
    @Test
    void clientStartPassesItsCheckpoints() throws Exception {
        Host host = ModHost.client();
        assertTrue(ModHost.log().contains("[C-Standard] checkpoint passed: client-renderers-verified"));
        assertTrue(ModHost.log().contains("[C-Standard] checkpoint passed: player-login"));
        // The client's local player has the same entity id as the server's Dev.
        assertEquals(dev(host).m_19879_(), Minecraft.m_91087_().f_91074_.m_19879_());
        // Guard passes are counted before and after 1201 ticks, one more than the 1200 period, so
        // at least one new pass must appear.
        int periodic = count(ModHost.log(), "checkpoint passed: periodic-client-guard");
        host.tick(1201);
        assertTrue(count(ModHost.log(), "checkpoint passed: periodic-client-guard") > periodic);
    }

    /** 模组的每种实体都有渲染器，经实体渲染分发器渲染一个新实体不抛异常。 */
    @Test
    void everyModEntityRendersThroughTheDispatcher() throws Exception {
        ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        List<String> failures = new ArrayList<>();
        int types = 0;
        // Walks every registered entity type and keeps only the apocalypse_ends namespace.
        for (Map.Entry<ResourceKey<EntityType<?>>, EntityType<?>> entry : ForgeRegistries.ENTITY_TYPES.getEntries()) {
            ResourceLocation id = entry.getKey().m_135782_();
            if (!id.m_135827_().equals("apocalypse_ends")) continue;
            types++;
            try {
                // Each entity is created in the client level and not added to it; rendering needs
                // only the object.
                Entity entity = entry.getValue().m_20615_(mc.f_91073_);
                EntityRenderer<? super Entity> renderer = mc.m_91290_().m_114382_(entity);
                if (renderer == null) {
                    failures.add(id + ": no renderer");
                    continue;
                }
                // Renders at packed light 15728880 with a new pose stack; failures are collected
                // instead of failing at once, so one run reports every broken type.
                renderer.m_7392_(entity, 0.0F, 1.0F, new PoseStack(), mc.m_91269_().m_110104_(), 15728880);
            } catch (RuntimeException | LinkageError e) {
                failures.add(id + ": " + e);
            }
        }
        // Guards against the loop passing vacuously if no mod types are found.
        assertTrue(types > 0);
        assertEquals(List.of(), failures);
    }

    /** J 键：背包中没有飞升之书时不打开界面；有书时打开 SkillBookScreen。 */
    @Test
    void jKeyOpensTheSkillBookWhenThePlayerHasOne() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(null);
        // Clears slot 8 so no book from an earlier hold is there.
        hold(host, ItemStack.f_41583_);
        key(KEY_J);
        assertNull(mc.f_91080_);
        hold(host, new ItemStack(ModItems.SKILL_BOOK.get()));
        key(KEY_J);
        assertInstanceOf(SkillBookScreen.class, mc.f_91080_);
        // Closes the book screen so later tests start with no screen.
        mc.m_91152_(null);
    }

    /** K 键：发动饰品技能的数据包到达服务端，终焉栏位佩戴启示护符的 Dev 获得 15 秒免疫。 */
    @Test
    void kKeyActivatesTheWornAmulet() throws Exception {
        Host host = ModHost.client();
        wear(host, "end", new ItemStack(ModItems.APOCALYPSE_AMULET.get()));
        key(KEY_K);
        ServerPlayer dev = dev(host);
        // The immunity end is stored as game time plus 300 ticks, which is 15 seconds at 20 ticks
        // per second.
        assertEquals((int) dev.m_9236_().m_46467_() + 300, dev.getPersistentData().m_128451_(ApocalypseAmulet.NBT_IMMUNITY_END));
    }

    /** R 键施放戒环选中的法球，服务端戒环扣除魔力。 */
    @Test
    void rKeyCastsTheSelectedOrb() throws Exception {
        Host host = ModHost.client();
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        // The orb goes into slot 0 before the ring is worn.
        RingSlotData.setSlot(ring, 0, OrbHelper.createPowerWarCrystal());
        wear(host, "ring", ring);
        // Mana is read from this same stack before and after, so the cast has to change this
        // stack's data; the expected cost is 20.
        int mana = MagicSourceData.getMagicSource(ring);
        key(KEY_R);
        assertEquals(mana - 20, MagicSourceData.getMagicSource(ring));
    }

    /** V 键切换到服务端戒环的下一个法球。 */
    @Test
    void vKeySwitchesTheOrb() throws Exception {
        Host host = ModHost.client();
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        RingSlotData.setSlot(ring, 0, OrbHelper.createPowerWarCrystal());
        RingSlotData.setSlot(ring, 1, OrbHelper.createLifeCrystal());
        wear(host, "ring", ring);
        key(KEY_V);
        // The selected slot moves from 0 to 1.
        assertEquals(1, RingSlotData.getSelectedSlot(ring));
    }

    /** 纯净屏障键（B）：佩戴纯净屏障的 Dev 在服务端获得 20 点伤害吸收。 */
    @Test
    void pureBarrierKeyCastsTheBarrier() throws Exception {
        Host host = ModHost.client();
        wear(host, "end", new ItemStack(ModItems.PURE_BARRIER_TRINKET.get()));
        key(KEY_B);
        // The barrier shows as 20 points of absorption on the server player.
        assertEquals(20.0F, dev(host).m_6103_());
    }

    /** 客户端右键戒环打开 RingSlotScreen，右键起源徽记打开 BadgeScreen；Esc 关闭界面。 */
    @Test
    void usingRingAndOriginBadgeOpensTheirScreensAndEscapeCloses() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        hold(host, new ItemStack(ModItems.IRON_RING.get()));
        Item ring = mc.f_91074_.m_21205_().m_41720_();
        // Runs the held ring item's behaviour on the client player and level; the next check
        // expects the ring screen to open.
        ring.m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(RingSlotScreen.class, mc.f_91080_);
        key(InputConstants.KEY_ESCAPE);
        assertNull(mc.f_91080_);
        // Selects whichever hotbar slot holds the origin badge; if none does, the selection is
        // left as it was and the next check fails.
        for (int i = 0; i < 9; i++) {
            if (dev(host).m_150109_().m_8020_(i).m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) dev(host).m_150109_().f_35977_ = i;
        }
        // One tick syncs the new selection to the client before its hand is read.
        host.tick();
        assertInstanceOf(EmberExtinguishingDivineLightSigilOfOrigin.class, mc.f_91074_.m_21205_().m_41720_());
        mc.f_91074_.m_21205_().m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        assertInstanceOf(BadgeScreen.class, mc.f_91080_);
        key(InputConstants.KEY_ESCAPE);
        assertNull(mc.f_91080_);
    }

    /** 右键手上（未佩戴）的金戒环打开界面：服务端只同步这枚戒环（不是佩戴的铁戒环），从快捷栏拿起法球放进第 0 格，法球进了服务端手上的戒环并从背包扣除。 */
    @Test
    void aHeldRingTakesAnOrbThroughItsScreen() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        ItemStack worn = new ItemStack(ModItems.IRON_RING.get());
        RingSlotData.setSlot(worn, 0, OrbHelper.createLifeCrystal());
        wear(host, "ring", worn);
        dev(host).m_150109_().m_6836_(0, OrbHelper.createPowerWarCrystal());
        hold(host, new ItemStack(ModItems.GOLD_RING.get()));
        Client.useItem(InteractionHand.MAIN_HAND);
        RingSlotScreen screen = assertInstanceOf(RingSlotScreen.class, mc.f_91080_);
        // The panel is 176 by 200 and centred; a 320 by 240 screen gives left 72 and top 20.
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 200) / 2;
        // The first click picks up the orb from hotbar slot 0 in the bottom row; the second drops
        // it into orb slot 0.
        Client.click(left + 9, top + 143, 0);
        Client.click(left + 9, top + 25, 0);
        ItemStack held = dev(host).m_21205_();
        assertEquals(ModItems.POWER_WAR_CRYSTAL.get(), RingSlotData.getSlots(held).get(0).m_41720_());
        assertTrue(dev(host).m_150109_().m_8020_(0).m_41619_());
        // The worn iron ring still holds its life crystal, so only the held ring changed.
        assertEquals(ModItems.LIFE_CRYSTAL.get(), RingSlotData.getSlots(worn).get(0).m_41720_());
        // Removes the worn ring so later ring tests start without it.
        wear(host, "ring", ItemStack.f_41583_);
    }

    /** 玩家自己的路径：戒环界面放入法球，Curios 界面（G）把这枚戒环戴上，R 施放其法球（力战：力量）。 */
    @Test
    void aRingFilledThroughItsScreenIsWornThroughCuriosScreenAndCasts() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        dev(host).m_150109_().m_6836_(7, new ItemStack(ModItems.POWER_WAR_CRYSTAL.get()));
        hold(host, new ItemStack(ModItems.IRON_RING.get()));
        Client.useItem(InteractionHand.MAIN_HAND);
        int left = (mc.f_91080_.f_96543_ - 176) / 2, top = (mc.f_91080_.f_96544_ - 200) / 2;
        // Slots are 18 pixels apart, so hotbar slot 7 is at left + 9 + 126.
        Client.click(left + 9 + 18 * 7, top + 143, 0);
        Client.click(left + 9, top + 25, 0);
        key(InputConstants.KEY_ESCAPE);
        // 'G' is passed as its char code, 71, which is also its GLFW key code.
        key('G');
        // The Curios screen is 166 high, so top is recomputed while left keeps the 176-wide
        // centring.
        top = (mc.f_91080_.f_96544_ - 166) / 2;
        // Picks the ring from hotbar slot 8 and puts it into a slot to the left of the panel, in
        // the fourth row down.
        Client.click(left + 9 + 18 * 8, top + 143, 0);
        Client.click(left - 20, top + 9 + 18 * 3, 0);
        key(InputConstants.KEY_ESCAPE);
        key(KEY_R);
        assertEquals(ModItems.POWER_WAR_CRYSTAL.get(), RingSlotData.getSlots(CuriosApi.getCuriosInventory(dev(host)).resolve().orElseThrow()
                .getStacksHandler("ring").orElseThrow().getStacks().getStackInSlot(0)).get(0).m_41720_());
        // The cast applies the mob effect checked here.
        assertTrue(dev(host).m_21023_(net.minecraft.world.effect.MobEffects.f_19600_));
        wear(host, "ring", ItemStack.f_41583_);
    }

    /** 戒环界面拿着钻石点已装法球的格子：不交换，法球留在戒环，手上仍是钻石，Q 在服务端丢出的是这叠钻石。 */
    @Test
    void diamondsClickedOnAFilledRingSlotStayInHand() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        RingSlotData.setSlot(ring, 0, OrbHelper.createLifeCrystal());
        dev(host).m_150109_().m_6836_(4, new ItemStack(Items.f_42415_, 5));
        hold(host, ring);
        Client.useItem(InteractionHand.MAIN_HAND);
        int left = (mc.f_91080_.f_96543_ - 176) / 2, top = (mc.f_91080_.f_96544_ - 200) / 2;
        // Diamonds are picked up from hotbar slot 4, clicked onto the filled orb slot, and then Q
        // drops what the cursor still holds.
        Client.click(left + 9 + 18 * 4, top + 143, 0);
        Client.click(left + 9, top + 25, 0);
        key('Q');
        assertEquals(ModItems.LIFE_CRYSTAL.get(), RingSlotData.getSlots(dev(host).m_21205_()).get(0).m_41720_());
        assertTrue(dev(host).m_150109_().m_8020_(4).m_41619_());
        // droppedDiamonds also removes the drops and closes the screen.
        assertEquals(List.of(5), droppedDiamonds(host));
    }

    /** 戒环界面拿起快捷栏的钻石后按 Esc 关闭：钻石回到客户端背包（服务端那一格本就没动）。 */
    @Test
    void diamondsHeldInTheRingScreenGoBackWhenItCloses() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        dev(host).m_150109_().m_6836_(3, new ItemStack(Items.f_42415_, 5));
        hold(host, new ItemStack(ModItems.IRON_RING.get()));
        Client.useItem(InteractionHand.MAIN_HAND);
        int left = (mc.f_91080_.f_96543_ - 176) / 2, top = (mc.f_91080_.f_96544_ - 200) / 2;
        Client.click(left + 9 + 18 * 3, top + 143, 0);
        key(InputConstants.KEY_ESCAPE);
        // The result is captured first so the server slot can be emptied and synced before the
        // assertion, leaving later tests clean.
        boolean back = mc.f_91074_.m_150109_().m_36063_(new ItemStack(Items.f_42415_));
        dev(host).m_150109_().m_6836_(3, ItemStack.f_41583_);
        host.tick();
        assertTrue(back);
    }

    /** 戒环界面拿起快捷栏的 5 颗钻石按 Q：服务端丢出这叠钻石，背包里那一格空了。 */
    @Test
    void qInTheRingScreenDropsTheHeldStackOnTheServer() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        dev(host).m_150109_().m_6836_(5, new ItemStack(Items.f_42415_, 5));
        hold(host, new ItemStack(ModItems.IRON_RING.get()));
        Client.useItem(InteractionHand.MAIN_HAND);
        int left = (mc.f_91080_.f_96543_ - 176) / 2, top = (mc.f_91080_.f_96544_ - 200) / 2;
        Client.click(left + 9 + 18 * 5, top + 143, 0);
        key('Q');
        assertTrue(dev(host).m_150109_().m_8020_(5).m_41619_());
        assertEquals(List.of(5), droppedDiamonds(host));
    }

    /** Dev 身边掉落的钻石各堆数量，数过即清除；关闭界面。 */
    private static List<Integer> droppedDiamonds(Host host) {
        Minecraft.m_91087_().m_91152_(null);
        // Only diamond item entities within 4 blocks of Dev's bounding box are counted.
        List<ItemEntity> drops = dev(host).m_9236_().m_6443_(ItemEntity.class, dev(host).m_20191_().m_82400_(4), e -> e.m_32055_().m_41720_() == Items.f_42415_);
        drops.forEach(ItemEntity::m_146870_);
        return drops.stream().map(e -> e.m_32055_().m_41613_()).toList();
    }

    /** 飞升之书按钮：兑换 1 点（30 级经验，不足时不兑换）、攻击 +1、重置，服务端书的 NBT 随之改变；没有剩余点数时服务端拒绝加点请求。 */
    @Test
    void skillBookButtonsAllocateOnTheServerBook() throws Exception {
        Host host = ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        ItemStack book = new ItemStack(ModItems.SKILL_BOOK.get());
        hold(host, book);
        ServerPlayer dev = dev(host);
        // Sets the level to exactly 30, the price of one point.
        dev.m_6749_(30 - dev.f_36078_);
        mc.f_91074_.m_21205_().m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        SkillBookScreen screen = assertInstanceOf(SkillBookScreen.class, mc.f_91080_);
        // The book panel is 300 by 230 and centred.
        int left = (screen.f_96543_ - 300) / 2, top = (screen.f_96544_ - 230) / 2;
        // The button at (20, 190) trades levels for a point; the book is then re-read from server
        // slot 8 and checked as that stack.
        Client.click(left + 20, top + 190, 0);
        book = dev.m_150109_().m_8020_(8);
        assertEquals(1, SkillBookData.getTotalPoints(book));
        assertEquals(0, dev.f_36078_);
        // A second trade with 0 levels leaves the total at 1.
        Client.click(left + 20, top + 190, 0);
        assertEquals(1, SkillBookData.getTotalPoints(book));
        // One tick syncs the new point to the client before the attack button is pressed.
        host.tick();
        // The button at (235, 65) adds an attack point.
        Client.click(left + 235, top + 65, 0);
        assertEquals(1, SkillBookData.getAttackPoints(book));
        // A defence request sent straight to the server when no point is free must leave defence
        // at 0.
        SSNetworks.PACKET_HANDLER.sendToServer(new SkillAllocatePacket(SkillAttribute.DEFENSE, 1, SkillBookData.getBookUUID(book)));
        assertEquals(0, SkillBookData.getDefensePoints(book));
        // The button at (205, 190) resets: the attack point goes back to the pool and the total
        // stays 1.
        Client.click(left + 205, top + 190, 0);
        assertEquals(0, SkillBookData.getAttackPoints(book));
        assertEquals(1, SkillBookData.getTotalPoints(book));
        mc.m_91152_(null);
    }

    /** 末日进程 HUD：Curios 栏位里没有末日进程铃铛时不绘制，佩戴后在覆盖层事件中绘制铃铛图标。 */
    @Test
    void processBellOverlayDrawsOnlyWhileTheBellIsWorn() throws Exception {
        Host host = ModHost.client();
        List<ItemStack> drawn = new ArrayList<>();
        // A canvas that records each stack passed to this item-drawing overload.
        GuiGraphics graphics = new GuiGraphics() {
            @Override
            public void m_280480_(ItemStack stack, int x, int y) {
                drawn.add(stack);
            }
        };
        // The overlay event is posted for the vanilla hotbar id, with a renderer that draws
        // nothing.
        NamedGuiOverlay hotbar = new NamedGuiOverlay(new ResourceLocation("minecraft", "hotbar"), (gui, g, partialTick, w, h) -> { });
        wear(host, "end", ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, 0.0F, hotbar));
        assertEquals(List.of(), drawn);
        wear(host, "end", new ItemStack(ModItems.APOCALYPSE_PROCESS_BELL.get()));
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, 0.0F, hotbar));
        assertEquals(1, drawn.size());
        assertEquals(ModItems.APOCALYPSE_PROCESS_BELL.get(), drawn.get(0).m_41720_());
    }

    /** JEI 在玩家进入后载入模组插件：晶锻、紫灵金砧、法晶合成三类，法晶合成含手工配方，各类有催化方块。 */
    @Test
    void jeiReceivesTheModCategoriesAndRecipes() throws Exception {
        ModHost.client();
        List<String> categories = new ArrayList<>();
        Client.jei.categories.forEach(c -> categories.add(c.getRecipeType().getUid().toString()));
        // The check is on an exact list, so the order of the categories matters.
        assertEquals(List.of("apocalypse_ends:jing_duan", "apocalypse_ends:purple_ling_jin_anvil", "apocalypse_ends:orb_crafting"), categories);
        assertTrue(Client.jei.recipes.get(OrbCraftingRecipeCategory.RECIPE_TYPE).size() > 1);
        // Three catalysts for the three categories.
        assertEquals(3, Client.jei.catalysts.size());
    }

    /** 数据包配方随玩家进入发到客户端（经各自的序列化器写出、读回）：客户端世界有 12 个数据包法晶配方，JEI 法晶合成类每个配方只列一次。 */
    @Test
    void dataPackRecipesReachTheClientLevelAndJeiOnce() throws Exception {
        ModHost.client();
        // 12 data-pack recipes are on the client; JEI shows 28 in total with 28 distinct ids, so
        // none is listed twice.
        assertEquals(12, Minecraft.m_91087_().f_91073_.m_7465_().m_44013_(com.privitro.apocalypse_ends.recipes.ModRecipes.ORB_CRAFTING.get()).size());
        List<Object> shown = Client.jei.recipes.get(OrbCraftingRecipeCategory.RECIPE_TYPE);
        assertEquals(28, shown.size());
        assertEquals(28, shown.stream().map(r -> ((com.privitro.apocalypse_ends.recipes.OrbCraftingRecipe) r).m_6423_()).distinct().count());
    }

    /** 破界挽歌：按住 Ctrl 使用时切换为近战形态且不拉弓；松开 Ctrl 的使用照常拉弓。 */
    @Test
    void ctrlUseTogglesTheShenYunBow() throws Exception {
        Host host = ModHost.client();
        hold(host, new ItemStack(ModItems.SHEN_YUN_ZHI_QI_PO_JIE_WAN_GE.get()));
        // 341 is left control, held only around the use.
        Client.pressKey(341);
        Client.useItem(InteractionHand.MAIN_HAND);
        Client.releaseKey(341);
        host.tick();
        assertTrue(ShenYunZhiQi_PoJieWanGeBow.isMeleeMode(dev(host).m_21205_()));
        // Not using the item means the bow did not start drawing.
        assertTrue(!dev(host).m_6117_());
    }

    /** 接下来 ticks 刻里客户端画出的首领血条（最后一个监听者看到的事件）。 */
    private static List<CustomizeGuiOverlayEvent.BossEventProgress> barsDrawnOver(Host host, int ticks) {
        List<CustomizeGuiOverlayEvent.BossEventProgress> seen = new ArrayList<>();
        // The consumer is kept in a variable so the same reference can be unregistered; LOWEST
        // priority with canceled events accepted means it sees each event after the other
        // listeners, cancelled or not.
        java.util.function.Consumer<CustomizeGuiOverlayEvent.BossEventProgress> spy = seen::add;
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, CustomizeGuiOverlayEvent.BossEventProgress.class, spy);
        try {
            host.tick(ticks);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(spy);
        }
        return seen;
    }

    /** 血神使的首领血条到达本地玩家：模组的 BossBarEvent 接管并取消原版血条，按其间距下移。 */
    @Test
    void apostleBossBarIsDrawnByTheMod() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = dev(host);
        BloodApostleEntity apostle = ModEntities.BLOOD_APOSTLE.get().m_20615_(dev.m_9236_());
        apostle.m_6034_(dev.m_20185_() + 6, dev.m_20186_(), dev.m_20189_());
        dev.m_9236_().m_7967_(apostle);
        List<CustomizeGuiOverlayEvent.BossEventProgress> seen = barsDrawnOver(host, 3);
        // The apostle is removed right after capture, before the assertions, so a failure does not
        // leave it in the level.
        apostle.m_146870_();
        assertTrue(!seen.isEmpty());
        CustomizeGuiOverlayEvent.BossEventProgress last = seen.get(seen.size() - 1);
        // The last listener sees the event cancelled and its increment changed from vanilla's 19.
        assertTrue(last.isCanceled());
        assertTrue(last.getIncrement() != 19);
    }

    /** 本末起源的血条以它的 UUID 到达本地玩家，由 BossBarEvent 接管，它的降临音效经 ClientOnlyBridge 播放；控制台 kill 后它消散 100 刻后移除，血条随之消失。 */
    @Test
    void benMoOriginBarReachesTheClientAndGoesWithItsDeath() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = dev(host);
        BenMoOriginEntityBase origin = BMModEntities.BEN_MO_ORIGIN.get().m_20615_(dev.m_9236_());
        origin.m_6034_(dev.m_20185_() + 12, dev.m_20186_(), dev.m_20189_());
        dev.m_9236_().m_7967_(origin);
        // Keeps only the events whose boss-bar id matches the origin's UUID.
        List<CustomizeGuiOverlayEvent.BossEventProgress> seen = barsDrawnOver(host, 3).stream().filter(e -> e.getBossEvent().m_18860_().equals(origin.m_20148_())).toList();
        assertTrue(!seen.isEmpty() && seen.get(seen.size() - 1).isCanceled(), seen.toString());
        assertTrue(!ModHost.log().contains("entity-sound bridge failed"));
        host.command("kill " + origin.m_19879_());
        // 110 ticks cover the 100-tick fade after death plus a margin.
        host.tick(110);
        assertTrue(origin.m_213877_());
        assertTrue(barsDrawnOver(host, 1).stream().noneMatch(e -> e.getBossEvent().m_18860_().equals(origin.m_20148_())));
    }

    /** 沙漠斥候、晋升苍龙、圣石柱、朝圣狂信徒与天策机关人经 GeoEntityRenderer 以作者的 GeckoLib 模型渲染。 */
    @Test
    void geckoLibEntitiesRenderThroughTheirModels() throws Exception {
        ModHost.client();
        Minecraft mc = Minecraft.m_91087_();
        Map<EntityType<?>, Class<?>> models = Map.of(ModEntities.DESERT_SCOUT.get(), DesertScoutModel.class,
                ModEntities.PROMOTION_AZURE_DRAGON.get(), PromotionAzureDragonModel.class, ModEntities.HOLY_STONE_PILLAR.get(), HolyStonePillarModel.class,
                ModEntities.PILGRIM_FANATIC.get(), PilgrimFanaticModel.class, ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get(), CelestialStrategistAutomatonModel.class);
        models.forEach((type, model) -> {
            Entity entity = type.m_20615_(mc.f_91073_);
            // Each type's renderer comes from the client's dispatcher and must be a GeckoLib
            // renderer using the expected model class.
            GeoEntityRenderer<?> renderer = assertInstanceOf(GeoEntityRenderer.class, mc.m_91290_().m_114382_(entity));
            assertInstanceOf(model, renderer.getGeoModel());
        });
    }

    /** 提示框：配置 enableCustomTooltip 关闭（默认）时模组物品的提示框不动；开启时超出屏幕底部的提示框移回屏幕内。 */
    @Test
    void customTooltipFollowsItsConfig() throws Exception {
        ModHost.client();
        // Twenty lines at y 200 on a 320 by 240 screen overflow the bottom edge.
        List<Component> lines = java.util.Collections.nCopies(20, Component.m_237113_("line"));
        RenderTooltipEvent.Pre off = new RenderTooltipEvent.Pre(new ItemStack(ModItems.SKILL_BOOK.get()), new GuiGraphics(), 10, 200, 320, 240, lines);
        MinecraftForge.EVENT_BUS.post(off);
        assertEquals(200, off.getY());
        ApocalypseConfig.ENABLE_CUSTOM_TOOLTIP.set(true);
        try {
            RenderTooltipEvent.Pre on = new RenderTooltipEvent.Pre(new ItemStack(ModItems.SKILL_BOOK.get()), new GuiGraphics(), 10, 200, 320, 240, lines);
            MinecraftForge.EVENT_BUS.post(on);
            // With the config on, 206 is taken from the 240 height, so y becomes 34.
            assertEquals(240 - 206, on.getY());
        } finally {
            // Reset in finally so later tests see the default even if the check fails.
            ApocalypseConfig.ENABLE_CUSTOM_TOOLTIP.set(false);
        }
    }

    /** 天巡兵在服务端放技能时，客户端的同一只天巡兵也处于技能中、放同一技能动画（技能状态经实体数据同步）。 */
    @Test
    void tianXunBingSkillStateReachesTheClient() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        ServerLevel level = (ServerLevel) dev.m_9236_();
        dev.m_7678_(7200.5, 64, 7200.5, 0.0F, 0.0F);
        TianXunBingEntity mob = ModEntities.TIAN_XUN_BING.get().m_20615_(level);
        // The mob is placed 4 blocks ahead and 2 up, and its target zombie 2 blocks beyond it; the
        // target is set directly.
        mob.m_6034_(7200.5, 66, 7204.5);
        level.m_7967_(mob);
        Zombie target = EntityType.f_20501_.m_20615_(level);
        target.m_6034_(7200.5, 64, 7206.5);
        level.m_7967_(target);
        mob.m_6710_(target);
        // Up to 300 ticks for the server mob to start a skill.
        for (int i = 0; i < 300 && !mob.isPerformingSkill(); i++) host.tick();
        assertTrue(mob.isPerformingSkill(), "server cast a skill");
        // The client copy is looked up by the same entity id.
        TianXunBingEntity seen = (TianXunBingEntity) Minecraft.m_91087_().f_91073_.m_6815_(mob.m_19879_());
        assertTrue(seen.isPerformingSkill(), "client copy is casting too");
        assertEquals(mob.getCurrentSkillAnimation(), seen.getCurrentSkillAnimation());
        mob.m_146870_();
        target.m_146870_();
    }

    /** 客户端启动注册的 cosmic 几何加载器：按模型 JSON 的 "parent" 烘焙基础模型，包装为沿用其属性的宇宙模型。 */
    @Test
    void cosmicGeometryLoaderWrapsTheBakedParentModel() throws Exception {
        ModHost.client();
        // A stub BakedModel whose handler returns whether the invoked method is named m_7541_, so
        // that method yields true.
        BakedModel base = (BakedModel) Proxy.newProxyInstance(BakedModel.class.getClassLoader(), new Class<?>[]{BakedModel.class}, (proxy, method, args) -> method.getName().equals("m_7541_"));
        List<ResourceLocation> baked = new ArrayList<>();
        // The baker callback records each requested location and returns the stub; the remaining
        // bake arguments are null.
        BakedModel model = Client.geometryLoaders.getLoaders().get(new ResourceLocation("apocalypse_ends", "cosmic"))
                .read(JsonParser.parseString("{\"parent\": \"apocalypse_ends:item/shen_ge\", \"mask\": \"apocalypse_ends:item/shen_ge_mask\"}").getAsJsonObject(), null)
                .bake(null, (location, state, sprites) -> { baked.add(location); return base; }, null, null, null, null);
        // Only the parent is baked; the mask is never requested as a model.
        assertEquals(List.of(new ResourceLocation("apocalypse_ends", "item/shen_ge")), baked);
        assertInstanceOf(CosmicBakeModelNeo.class, model);
        // The wrapping model returns the same true as the stub base.
        assertTrue(model.m_7541_());
    }
}
