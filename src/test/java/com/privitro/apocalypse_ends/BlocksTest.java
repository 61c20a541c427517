/*
 * Exercises the mod's blocks end to end against a running server obtained from ModHost: each test
 * places a block, joins a recording player, drives a right-click or server ticks, and checks
 * messages, inventory, block states and spawned entities. The Probe player keeps every chat and
 * action-bar text in order, so tests can assert on the last or second-to-last message. join, use
 * and count are shared helpers: join places a Probe at a block centre, use right-clicks a block
 * from above with the main-hand stack, and count sums an item across the inventory. Tests take
 * separate x ranges so blocks and dropped items from one test stay out of another test's search
 * boxes.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.blocks.BicuiCaoBlock;
import com.privitro.apocalypse_ends.blocks.BenMoAnvilBlockEntity;
import com.privitro.apocalypse_ends.blocks.CanjiePortalBlock;
import com.privitro.apocalypse_ends.blocks.CangBaiFurnaceBlock;
import com.privitro.apocalypse_ends.blocks.NianZhuBlockEntity;
import com.privitro.apocalypse_ends.blocks.entity.CangBaiFurnaceBlockEntity;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.recipes.ModRecipes;
import com.privitro.apocalypse_ends.rings.RingHoleData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** 方块：封印之锁、残界传送门、苍白熔炉、念烛连战、近身与 Boss 刷怪笼、钻孔机穿孔、铁砧镶嵌、树苗与草、晶锻台。 */
class BlocksTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /** 记录收到的聊天与动作栏消息的玩家。 */
    static final class Probe extends ServerPlayer {
        /**
         * Messages are appended in arrival order; several tests index from the end, so one extra
         * trailing message would shift what they compare.
         */
        final List<String> said = new ArrayList<>();

        Probe(Host host, String name) {
            super(host.server, host.server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        }

        /**
         * Both overrides record the text and then call the superclass, so the message still goes
         * through the normal send path.
         */
        @Override
        public void m_213846_(Component msg) {
            said.add(msg.getString());
            super.m_213846_(msg);
        }

        @Override
        public void m_5661_(Component msg, boolean actionBar) {
            said.add(msg.getString());
            super.m_5661_(msg, actionBar);
        }
    }

    /**
     * Centres the player on block (x, z) at y 64 before it is placed on the server; the tests put
     * blocks at y 64 a few blocks away along x.
     */
    private static Probe join(Host host, String name, int x, int z) {
        Probe p = new Probe(host, name);
        p.m_6034_(x + 0.5, 64, z + 0.5);
        host.server.m_6846_().placeNewPlayer(p);
        return p;
    }

    /**
     * Builds a hit on the centre of the block's top face and passes the current main-hand stack,
     * so whatever the test put in the main hand is what gets used.
     */
    private static InteractionResult use(ServerLevel level, BlockPos pos, Probe p) {
        return p.f_8941_.m_7179_(p, level, p.m_21120_(MAIN), MAIN, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /**
     * Adds up the sizes of every matching stack, so 62 diamonds in one slot plus 2 in another
     * count as 64.
     */
    private static int count(Probe p, Item item) {
        int n = 0;
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_41720_() == item) n += s.m_41613_();
        return n;
    }

    /** 封印之锁：手持 3 个锁右键换得神印并移除锁方块；不足 3 个只提示。 */
    @Test
    void lockBlockTradesThreeLocksForTheShenyin() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "locker", 100, 0);
        BlockPos pos = new BlockPos(102, 64, 0);
        Block lock = ModBlocks.BICUI_LOCK_BLOCK.get();
        level.m_7731_(pos, lock.m_49966_(), 3);
        // Two locks is one short of the three required: the click passes, a warning is sent, and
        // the lock block stays.
        p.m_21008_(MAIN, new ItemStack(ModItems.BICUI_LOCK.get(), 2));
        assertEquals(InteractionResult.PASS, use(level, pos, p));
        assertTrue(p.said.contains("§c需要3个锁才能激活"), p.said.toString());
        assertSame(lock, level.m_8055_(pos).m_60734_());
        // With 4 locks the trade takes exactly 3, which the next assertions check as 1 left in
        // hand, one shenyin received and the block turned to air.
        p.m_21120_(MAIN).m_41764_(4);
        assertEquals(InteractionResult.SUCCESS, use(level, pos, p));
        assertEquals(1, p.m_21120_(MAIN).m_41613_());
        assertEquals(1, count(p, ModItems.BICUI_SHENYIN.get()));
        assertTrue(level.m_8055_(pos).m_60795_());
    }

    /** 残界核心：框架不全时提示失败并保留钥印；补全框架后填满 3×4 传送门、消耗钥印；拆核心清除传送门。 */
    @Test
    void portalCoreChecksTheFrameAndOpensThePortal() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "builder", 200, 4);
        BlockState stone = ModBlocks.CANJIE_FEISHENG_SHI.get().m_49966_();
        Block portal = ModBlocks.CANJIE_PORTAL.get();
        BlockPos core = new BlockPos(200, 64, 0);
        level.m_7731_(core, ModBlocks.CANJIE_FEISHENG_HEXIN.get().m_49966_(), 3);
        // Builds only the two side pillars at dx = -2 and +2 for dy 0..4; the top row is missing,
        // so the frame check must fail.
        for (int dy = 0; dy <= 4; dy++) {
            level.m_7731_(core.m_7918_(-2, dy, 0), stone, 3);
            level.m_7731_(core.m_7918_(2, dy, 0), stone, 3);
        }
        // Two key seals, so the later success can be seen to use exactly one (2 -> 1) while the
        // failed attempt uses none.
        p.m_21008_(MAIN, new ItemStack(ModItems.CANJIE_KEYIN.get(), 2));
        use(level, core, p);
        // The failure text is second to last, so the core sends one more message after it;
        // checking the last entry would miss the failure line.
        assertTrue(p.said.get(p.said.size() - 2).startsWith("§c✗ 框架检测失败"), p.said.toString());
        assertEquals(2, p.m_21120_(MAIN).m_41613_());
        assertTrue(level.m_8055_(core.m_7494_()).m_60795_());
        // Closing the top row at dy = 5 completes a frame whose inside spans dx -1..1 and dy 1..4,
        // the 3×4 area checked below.
        for (int dx = -2; dx <= 2; dx++) level.m_7731_(core.m_7918_(dx, 5, 0), stone, 3);
        use(level, core, p);
        assertTrue(p.said.get(p.said.size() - 1).startsWith("§6✓ 残界传送门已激活"), p.said.toString());
        assertEquals(1, p.m_21120_(MAIN).m_41613_());
        for (int dy = 1; dy <= 4; dy++)
            for (int dx = -1; dx <= 1; dx++) assertSame(portal, level.m_8055_(core.m_7918_(dx, dy, 0)).m_60734_());
        // The frame row at dy = 5 must stay frame stone, so the fill stops at the inside.
        assertFalse(level.m_8055_(core.m_7918_(0, 5, 0)).m_60713_(portal));
        // Replacing the core with air must take down the portal; only the centre column is checked
        // here.
        level.m_7731_(core, Blocks.f_50016_.m_49966_(), 3);
        for (int dy = 1; dy <= 4; dy++) assertTrue(level.m_8055_(core.m_7918_(0, dy, 0)).m_60795_());
    }

    /** 残界传送门：生存玩家无诅咒徽记或徽记未满 12 槽被弹回并受伤；满足后前往混乱残界，冷却后可返回主世界。 */
    @Test
    void portalGateBouncesTheUnworthyAndCarriesTheBadgeBearer() throws Exception {
        Host host = ModHost.server();
        ServerLevel overworld = host.server.m_129783_();
        Probe p = join(host, "pilgrim", 300, 0);
        BlockPos at = new BlockPos(300, 64, 0);
        overworld.m_7731_(at, ModBlocks.CANJIE_PORTAL.get().m_49966_(), 3);
        CanjiePortalBlock portal = (CanjiePortalBlock) ModBlocks.CANJIE_PORTAL.get();
        // First contact with no badge: the player should be refused with the exact message and
        // thrown upward.
        portal.m_7892_(overworld.m_8055_(at), overworld, at, p);
        assertEquals("§c汝等渺小的凡躯，怎敢妄图直面上界神力", p.said.get(p.said.size() - 1));
        // Exactly 0.5 upward velocity and a position two blocks above the portal block show the
        // bounce and the teleport up both happened.
        assertEquals(0.5, p.m_20184_().f_82480_, 1e-9);
        assertEquals(at.m_7494_().m_7494_(), p.m_20183_(), "bounced 2 blocks up");
        assertTrue(p.m_21223_() < p.m_21233_());
        assertSame(overworld, p.m_9236_());

        // The badge goes into curios slot 0 of the "badge" group; a fresh badge has empty inner
        // slots, so it is not yet enough.
        ItemStack badge = new ItemStack(ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get());
        CuriosApi.getCuriosInventory(p).resolve().orElseThrow().getStacksHandler("badge").orElseThrow().getStacks().setStackInSlot(0, badge);
        p.said.clear();
        portal.m_7892_(overworld.m_8055_(at), overworld, at, p);
        // Exactly one message after clearing, which is the refusal; there is no second message and
        // no dimension change.
        assertEquals(1, p.said.size(), "badge with empty slots must still bounce: " + p.said);
        assertSame(overworld, p.m_9236_());

        // All 12 inner slots are filled, which meets the requirement; 60 ticks then pass before
        // the next contact, the same length the later assertion gives for the cooldown.
        for (int i = 0; i < 12; i++) BadgeData.setSlot(badge, i, new ItemStack(Items.f_42415_));
        host.tick(60);
        portal.m_7892_(overworld.m_8055_(at), overworld, at, p);
        ServerLevel canjie = host.server.m_129880_(CanjiePortalBlock.HUN_LUAN_CAN_JIE);
        assertSame(canjie, p.m_9236_());
        // The suppression flag set on arrival in the other dimension is cleared again on return,
        // as the last assertion checks.
        assertTrue(p.getPersistentData().m_128471_("CanjieBadgeSuppressed"));
        assertTrue(p.said.contains("§6徽记替你承受了神力，§c诅咒再临..."), p.said.toString());
        BlockPos landed = p.m_20183_();
        // The arrival point must itself be a portal block, so the player can step back through at
        // once.
        assertTrue(canjie.m_8055_(landed).m_60713_(portal), "a portal frame is built at the landing point");

        // Stepping in right after arrival does nothing while the 60-tick cooldown runs; 61 ticks
        // later the same contact sends the player back.
        portal.m_7892_(canjie.m_8055_(landed), canjie, landed, p);
        assertSame(canjie, p.m_9236_(), "cooldown of 60 ticks");
        host.tick(61);
        portal.m_7892_(canjie.m_8055_(landed), canjie, landed, p);
        assertSame(overworld, p.m_9236_());
        // The return lands on the exact block the player first entered from.
        assertEquals(at, p.m_20183_(), "returns to the portal it entered by, not world spawn");
        assertFalse(p.getPersistentData().m_128471_("CanjieBadgeSuppressed"));
    }

    /** 苍白熔炉：右键打开熔炉界面；放入原料与燃料后由方块实体按熔炼配方烧出产物并点亮；拆掉时掉落内容物。 */
    @Test
    void cangBaiFurnaceOpensItsMenuAndSmelts() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "smelter", 400, 2);
        BlockPos pos = new BlockPos(400, 64, 0);
        level.m_7731_(pos, ModBlocks.CANG_BAI_FURNACE.get().m_49966_(), 3);
        use(level, pos, p);
        assertInstanceOf(FurnaceMenu.class, p.f_36096_);
        // Registers a smelting recipe at runtime with a cook time of 10 ticks, so 11 ticks of
        // server time are enough for one item.
        level.m_7465_().add(new SmeltingRecipe(new ResourceLocation("test", "iron_sword_to_nugget"), "",
                Ingredient.m_43929_(Items.f_42383_), new ItemStack(Items.f_42749_), 0.1F, 10));
        CangBaiFurnaceBlockEntity furnace = (CangBaiFurnaceBlockEntity) level.m_7702_(pos);
        // Two inputs and two fuel items, so one smelt leaves one of each; that shows a single
        // cycle used one fuel and one input.
        furnace.m_6836_(CangBaiFurnaceBlockEntity.SLOT_INPUT, new ItemStack(Items.f_42383_, 2));
        furnace.m_6836_(CangBaiFurnaceBlockEntity.SLOT_FUEL, new ItemStack(Items.f_42585_, 2));
        host.tick(11);
        assertEquals(Items.f_42749_, furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_RESULT).m_41720_());
        assertEquals(1, furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_INPUT).m_41613_());
        assertEquals(1, furnace.m_8020_(CangBaiFurnaceBlockEntity.SLOT_FUEL).m_41613_());
        assertTrue(level.m_8055_(pos).m_61143_(CangBaiFurnaceBlock.LIT));
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        // Three item entities after the break: the result, the remaining input and the remaining
        // fuel, each dropped as its own stack.
        assertEquals(3, level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> true).size(), "contents dropped on break");
    }

    /** 念烛连战：右键开启，四轮共 3+6+12+24 名带力量、锁定玩家的信徒，全部清除后掉落神格，念烛回到空闲、可再次激活。 */
    @Test
    void nianZhuArenaRunsFourWavesAndDropsTheShenge() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "champion", 500, 3);
        // Creative mode is set before the click and stays on for the whole arena run.
        p.m_143403_(GameType.CREATIVE);
        BlockPos pos = new BlockPos(500, 64, 0);
        level.m_7731_(pos, ModBlocks.BICUI_NIAN_ZHU.get().m_49966_(), 3);
        use(level, pos, p);
        assertTrue(p.said.contains("§6⚔ 连战开始！第 1 轮：召唤 3 只信徒"), p.said.toString());
        // Believers and the drop are searched within 30 blocks of the block on each side.
        AABB arena = new AABB(pos).m_82400_(30);
        int seen = 0;
        boolean checked = false;
        List<ItemEntity> drops = List.of();
        // Stops at the first tick a shenge item appears, or after 3000 ticks; an empty drop list
        // then fails the assertions below.
        for (int t = 0; t < 3000 && drops.isEmpty(); t++) {
            host.tick();
            for (LivingEntity b : level.m_6443_(LivingEntity.class, arena, e -> e.m_6095_() == ModEntities.VERDANT_BELIEVER.get())) {
                // Only the first believer found has its effect and target checked; the rest are
                // only counted.
                if (!checked) {
                    assertTrue(b.m_21023_(MobEffects.f_19600_));
                    assertSame(p, ((Mob) b).m_5448_());
                    checked = true;
                }
                // Each believer is counted and then cleared in the same tick, so none is counted
                // twice and the next wave can start; 3 + 6 + 12 + 24 gives the 45 expected.
                seen++;
                b.m_146870_();
            }
            drops = level.m_6443_(ItemEntity.class, arena, e -> e.m_32055_().m_41720_() == ModItems.BICUI_SHENGE.get());
        }
        assertEquals(45, seen);
        assertEquals(1, drops.size());
        // One more tick lets the block entity return to idle after the drop appears.
        host.tick();
        assertFalse(((NianZhuBlockEntity) level.m_7702_(pos)).isActive(), "idle again after the victory");
    }

    /** 念烛规则：进行中再次右键只提示；绑定玩家下线后连战复位。 */
    @Test
    void nianZhuRefusesASecondStartAndResetsWhenThePlayerLeaves() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "quitter", 600, 3);
        BlockPos pos = new BlockPos(600, 64, 0);
        level.m_7731_(pos, ModBlocks.ZITING_NIAN_ZHU.get().m_49966_(), 3);
        use(level, pos, p);
        // The second click comes while the first run is active and must only produce the refusal
        // as the latest message.
        use(level, pos, p);
        assertEquals("§c连战进行中！无法再次激活。", p.said.get(p.said.size() - 1));
        NianZhuBlockEntity be = (NianZhuBlockEntity) level.m_7702_(pos);
        assertTrue(be.isActive());
        // Removing the bound player from the server and running one tick must be enough to reset
        // the run.
        host.server.m_6846_().m_11286_(p);
        host.tick();
        assertFalse(be.isActive());
    }

    /** 近身刷怪笼：创造模式不触发；生存玩家进入 10 格内时生成兽影并移除刷怪笼。 */
    @Test
    void proximitySpawnerReleasesItsMobForSurvivalPlayers() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "wanderer", 700, 0);
        // The player is 5 blocks from the spawner, inside its 10-block range, but creative, so 40
        // ticks must pass with the spawner intact.
        p.m_143403_(GameType.CREATIVE);
        BlockPos pos = new BlockPos(705, 64, 0);
        level.m_7731_(pos, ModBlocks.BEAST_FLY_SPAWNER.get().m_49966_(), 3);
        AABB around = new AABB(pos).m_82400_(3);
        host.tick(40);
        assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.BEAST_FLY_SPAWNER.get()));
        // Switching the same player to survival is the only change; within 20 ticks the spawner
        // turns to air and releases one mob.
        p.m_143403_(GameType.SURVIVAL);
        host.tick(20);
        assertTrue(level.m_8055_(pos).m_60795_());
        // The mob is looked for within 3 blocks of the spawner's position.
        assertEquals(1, level.m_45976_(ShouYingEntity.class, around).size());
    }

    /** Boss 刷怪笼：放下后每秒检测，10 格内出现生存玩家时移除自身并生成天策机甲。 */
    @Test
    void bossSpawnerWakesWhenASurvivalPlayerComesNear() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BlockPos pos = new BlockPos(750, 64, 0);
        level.m_7731_(pos, ModBlocks.CELESTIAL_STRATEGIST_AUTOMATON_SPAWNER.get().m_49966_(), 3);
        // No player is nearby yet, so 40 ticks leave the spawner in place.
        host.tick(40);
        assertTrue(level.m_8055_(pos).m_60713_(ModBlocks.CELESTIAL_STRATEGIST_AUTOMATON_SPAWNER.get()));
        // Joins a survival player 6 blocks away, inside the 10-block range.
        join(host, "intruder", 756, 0);
        // 21 ticks covers one full 20-tick check interval plus one tick.
        host.tick(21);
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(1, level.m_6443_(LivingEntity.class, new AABB(pos).m_82400_(3),
                e -> e.m_6095_() == ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get()).size());
    }

    /** 钻孔机：主手圣凿、副手铁戒右键必定打出空孔并损耗凿；木戒拒绝穿孔；木凿失手则戒指永久锁定、再试被拒。 */
    @Test
    void punchMachinePiercesARingWithTheChisel() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "piercer", 800, 2);
        BlockPos pos = new BlockPos(800, 64, 0);
        level.m_7731_(pos, ModBlocks.ZUANKONGJ.get().m_49966_(), 3);
        ItemStack zao = new ItemStack(ModItems.HOLY_ZAO.get());
        ItemStack ring = new ItemStack(ModItems.IRON_RING.get());
        // Chisel in the main hand and the ring in the off hand.
        p.m_21008_(MAIN, zao);
        p.m_21008_(InteractionHand.OFF_HAND, ring);
        assertEquals(InteractionResult.SUCCESS, use(level, pos, p));
        // One hole punched, and the chisel's damage went from 0 to 1.
        assertEquals(1, RingHoleData.getHoleCount(ring));
        assertEquals(1, zao.m_41773_());
        ItemStack wood = new ItemStack(ModItems.WOOD_RING.get());
        // A wooden ring is refused: damage stays at 1 and the ring is not marked as failed.
        p.m_21008_(InteractionHand.OFF_HAND, wood);
        use(level, pos, p);
        assertEquals(1, zao.m_41773_());
        assertFalse(RingHoleData.isPierceFailed(wood));

        // A wood chisel can fail; the loop tries up to 30 fresh iron rings and keeps the first one
        // marked failed, which stays in the off hand when the loop ends.
        ItemStack woodZao = new ItemStack(ModItems.WOOD_ZAO.get());
        p.m_21008_(MAIN, woodZao);
        ItemStack failed = null;
        for (int i = 0; i < 30 && failed == null; i++) {
            ItemStack r = new ItemStack(ModItems.IRON_RING.get());
            p.m_21008_(InteractionHand.OFF_HAND, r);
            use(level, pos, p);
            if (RingHoleData.isPierceFailed(r)) failed = r;
        }
        // A failed ring has zero holes as well as the failed mark.
        assertTrue(failed != null && RingHoleData.getHoleCount(failed) == 0, "a failed piercing locks the ring");
        int used = woodZao.m_41773_();
        // Using the locked ring again must leave the chisel's damage unchanged, so no wear and no
        // hole.
        use(level, pos, p);
        assertEquals(used, woodZao.m_41773_(), "a locked ring is refused");
        assertEquals(0, RingHoleData.getHoleCount(failed));
    }

    /** 铁砧镶嵌：右键铁砧打开铁砧界面，木戒放左、守恒之星放右时给出嵌入它并带创造飞行能力的木戒（5 级、1 个材料），经验不足取不出；本魔铁砧右键同样嵌入。 */
    @Test
    void anvilEmbedsTheItemIntoAWoodRing() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // The Probe is built here by hand so the stone ring can be put in its main hand before it
        // joins; it is kept for the second anvil at the end.
        Probe p = new Probe(host, "smith");
        p.m_6034_(900.5, 64, 2.5);
        ItemStack stoneRing = new ItemStack(ModItems.STONE_RING.get());
        p.m_21008_(MAIN, stoneRing);
        host.server.m_6846_().placeNewPlayer(p);
        host.tick();
        BlockPos anvilPos = new BlockPos(902, 64, 0);
        level.m_7731_(anvilPos, Blocks.f_50322_.m_49966_(), 3);
        use(level, anvilPos, p);
        // The vanilla anvil must open its normal menu, and slot 0, 1 and 2 are read as left, right
        // and output.
        AnvilMenu anvil = assertInstanceOf(AnvilMenu.class, p.f_36096_);
        anvil.m_38853_(0).m_5852_(new ItemStack(ModItems.WOOD_RING.get()));
        // Two stars on the right, so the single-star cost can be checked after taking the output.
        anvil.m_38853_(1).m_5852_(new ItemStack(ModItems.STAR_OF_CONSERVATION.get(), 2));
        ItemStack out = anvil.m_38853_(2).m_7993_();
        assertTrue(!out.m_41619_(), "anvil output");
        assertEquals("apocalypse_ends:star_of_conservation", RingHoleData.getHoleEntries(out).get(0).itemId);
        assertEquals(0, RingHoleData.getFreeHoleCount(out));
        assertEquals("creative_flight", out.m_41783_().m_128437_("SpecialAbilities", 10).m_128728_(0).m_128461_("type"));
        // The cost is 5 levels.
        assertEquals(5, anvil.m_39028_());
        // Taking the output with 0 levels gives an empty stack, and the inputs stay in place.
        assertTrue(anvil.m_7648_(p, 2).m_41619_(), "too few levels to take it");
        // 6 levels against a cost of 5 leave 1, which the next checks confirm together with 1 star
        // left and an empty left slot.
        p.m_6749_(6);
        assertSame(ModItems.WOOD_RING.get(), anvil.m_7648_(p, 2).m_41720_());
        assertEquals(1, p.f_36078_);
        assertEquals(1, anvil.m_38853_(1).m_7993_().m_41613_(), "one star used");
        assertTrue(anvil.m_38853_(0).m_7993_().m_41619_());
        p.m_6915_();

        BlockPos pos = new BlockPos(900, 64, 0);
        level.m_7731_(pos, ModBlocks.BENMO_ANVIL.get().m_49966_(), 3);
        // First click with the stone ring in hand puts it on the custom anvil, leaving the hand
        // empty.
        use(level, pos, p);
        assertTrue(p.m_21120_(MAIN).m_41619_(), "the ring is on the anvil");
        // Two diamonds: one is embedded, so 1 stays in hand.
        p.m_21008_(MAIN, new ItemStack(Items.f_42415_, 2));
        use(level, pos, p);
        assertEquals(1, p.m_21120_(MAIN).m_41613_());
        ItemStack onAnvil = ((BenMoAnvilBlockEntity) level.m_7702_(pos)).getRing();
        assertEquals("minecraft:diamond", RingHoleData.getHoleEntries(onAnvil).get(0).itemId);
        // After the diamond is embedded in the first entry, the ring still has 2 free holes.
        assertEquals(2, RingHoleData.getFreeHoleCount(onAnvil));
    }

    /** 树苗与草：碧翠树苗可种在碧翠苔岩上、骨粉推进生长阶段，血色树苗放不到朝圣石上；碧翠草只长在苔岩上，右键骨粉（消耗一个）或随机刻长大一次。 */
    @Test
    void saplingsAndGrassGrowOnTheirSoil() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        BlockPos soil = new BlockPos(1000, 63, 0);
        level.m_7731_(soil, ModBlocks.BICUI_TAI_YAN.get().m_49966_(), 3);
        BlockPos at = soil.m_7494_();
        SaplingBlock sapling = (SaplingBlock) ModBlocks.BICUI_SAPLING.get();
        // The sapling is accepted on bicui moss rock placed just below it.
        assertTrue(sapling.m_7898_(sapling.m_49966_(), level, at));
        level.m_7731_(at, sapling.m_49966_(), 3);
        // One bone-meal style growth step moves the stage property from 0 to 1.
        sapling.m_214148_(level, level.m_213780_(), at, level.m_8055_(at));
        assertEquals(1, level.m_8055_(at).m_61143_(SaplingBlock.f_55973_));

        BicuiCaoBlock cao = (BicuiCaoBlock) ModBlocks.BICUI_CAO.get();
        // With nothing placed at this spot, the grass is refused, as the assertion message says.
        assertFalse(cao.m_7898_(cao.m_49966_(), level, new BlockPos(1002, 64, 0)), "not on grass");
        BlockPos soil2 = new BlockPos(1004, 63, 0);
        level.m_7731_(soil2, ModBlocks.BICUI_TAI_YAN.get().m_49966_(), 3);
        BlockPos grass = soil2.m_7494_();
        assertTrue(cao.m_7898_(cao.m_49966_(), level, grass));
        level.m_7731_(grass, cao.m_49966_(), 3);
        Probe p = join(host, "gardener", 1004, 3);
        p.m_21008_(MAIN, new ItemStack(Items.f_42499_, 2));
        // Bone meal on young grass returns CONSUME, raises the age to 1 and uses one of the two
        // items.
        assertEquals(InteractionResult.CONSUME, use(level, grass, p));
        assertEquals(1, level.m_8055_(grass).m_61143_(BicuiCaoBlock.AGE));
        assertEquals(1, p.m_21120_(MAIN).m_41613_());
        // Once at age 1 a second click passes, and the remaining bone meal is not used.
        assertEquals(InteractionResult.PASS, use(level, grass, p), "grown grass takes no more bone meal");
        BlockPos wild = new BlockPos(1006, 64, 0);
        level.m_7731_(new BlockPos(1006, 63, 0), ModBlocks.BICUI_TAI_YAN.get().m_49966_(), 3);
        level.m_7731_(wild, cao.m_49966_(), 3);
        // Random ticks are called directly up to 300 times until the age changes; reaching age 1
        // within those tries is what is asserted.
        for (int i = 0; i < 300 && level.m_8055_(wild).m_61143_(BicuiCaoBlock.AGE) == 0; i++)
            cao.m_213898_(level.m_8055_(wild), level, wild, level.m_213780_());
        assertEquals(1, level.m_8055_(wild).m_61143_(BicuiCaoBlock.AGE));

        // 血色树苗只放得下在它能存活的地方：朝圣石上不放，血色苔岩上放下
        BlockPos stone = new BlockPos(1008, 63, 0), moss = new BlockPos(1010, 63, 0);
        level.m_7731_(stone, ModBlocks.PILGRIM_STONE.get().m_49966_(), 3);
        level.m_7731_(moss, ModBlocks.XUE_SE_TAI_YAN.get().m_49966_(), 3);
        p.m_21008_(MAIN, new ItemStack(ModBlocks.XUE_SE_SAPLING_ITEM.get(), 2));
        // Clicking the top of the pilgrim stone must place nothing above it, while the same item
        // does place on the red moss rock.
        use(level, stone, p);
        assertTrue(level.m_8055_(stone.m_7494_()).m_60795_());
        use(level, moss, p);
        assertTrue(level.m_8055_(moss.m_7494_()).m_60713_(ModBlocks.XUE_SE_SAPLING.get()));
    }

    /** 紫灵金砧：依次放入底材与附加材料，手持紫灵金锤右键按配方锻出成品，空手右键取回成品；不符配方只提示。 */
    @Test
    void purpleLingJinAnvilForgesBaseAndAddition() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "hammerer", 1200, 2);
        BlockPos pos = new BlockPos(1200, 64, 0);
        level.m_7731_(pos, ModBlocks.PURPLE_LING_JIN_ANVIL.get().m_49966_(), 3);
        // Registers a runtime recipe from JSON: iron sword as base, nether star as addition,
        // netherite sword as result.
        level.m_7465_().add(ModRecipes.PURPLE_LING_JIN_ANVIL_SERIALIZER.get().m_6729_(new ResourceLocation("test", "sword_and_star"),
                JsonParser.parseString("{\"base\":{\"item\":\"minecraft:iron_sword\"},\"addition\":{\"item\":\"minecraft:nether_star\"},"
                        + "\"result\":{\"item\":\"minecraft:netherite_sword\"}}").getAsJsonObject()));
        ItemStack hammer = new ItemStack(ModItems.PURPLE_LING_JIN_HAMMER.get());
        p.m_21008_(MAIN, hammer);
        // Hammer on an empty anvil gives the no-recipe message and forges nothing.
        use(level, pos, p);
        assertEquals("§c材料不符合任何紫灵金砧配方", p.said.get(p.said.size() - 1));
        // Items go in one at a time, base first, then addition; each click takes the held item, as
        // the empty hand afterwards shows.
        p.m_21008_(MAIN, new ItemStack(Items.f_42383_));
        use(level, pos, p);
        p.m_21008_(MAIN, new ItemStack(Items.f_42686_));
        use(level, pos, p);
        assertTrue(p.m_21120_(MAIN).m_41619_());
        // The same hammer stack is used again to forge once both materials are on the anvil; the
        // message shows the result's translation key.
        p.m_21008_(MAIN, hammer);
        use(level, pos, p);
        assertEquals("§d锻造成功：item.minecraft.netherite_sword", p.said.get(p.said.size() - 1));
        // An empty hand takes the finished item back into the inventory.
        p.m_21008_(MAIN, ItemStack.f_41583_);
        use(level, pos, p);
        assertEquals(1, count(p, Items.f_42393_));
    }

    /** 晶锻台：手持配方材料右键按晶锻配方换出成品；无配方的物品提示无法晶锻。 */
    @Test
    void jingDuanTableForgesByItsRecipes() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        Probe p = join(host, "forger", 1100, 2);
        BlockPos pos = new BlockPos(1100, 64, 0);
        level.m_7731_(pos, ModBlocks.JING_DUAN_TAI.get().m_49966_(), 3);
        // Recipe needs 2 gold per craft; holding 3 leaves 1 and gives 1 diamond.
        level.m_7465_().add(ModRecipes.JING_DUAN_SERIALIZER.get().m_6729_(new ResourceLocation("test", "gold_to_diamond"),
                JsonParser.parseString("{\"ingredient\":{\"item\":\"minecraft:gold_ingot\"},\"count\":2,\"result\":{\"item\":\"minecraft:diamond\"}}").getAsJsonObject()));
        p.m_21008_(MAIN, new ItemStack(Items.f_42417_, 3));
        use(level, pos, p);
        assertEquals(1, p.m_21120_(MAIN).m_41613_());
        assertEquals(1, count(p, Items.f_42415_));
        // An item with no matching recipe only gets the refusal message.
        p.m_21008_(MAIN, new ItemStack(Items.f_42585_));
        use(level, pos, p);
        assertEquals("§c该物品无法晶锻", p.said.get(p.said.size() - 1));

        // 背包只放得下 4 个成品中的 2 个：放不下的掉在地上，总数恰为 4，不多出
        level.m_7465_().add(ModRecipes.JING_DUAN_SERIALIZER.get().m_6729_(new ResourceLocation("test", "emerald_to_diamonds"),
                JsonParser.parseString("{\"ingredient\":{\"item\":\"minecraft:emerald\"},\"result\":{\"item\":\"minecraft:diamond\",\"count\":4}}").getAsJsonObject()));
        // Fills slots 1 to 35 with full stacks; slot 0 is left for the emeralds held in the main
        // hand.
        for (int i = 1; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42401_, 64));
        // Slot 1 is then overwritten with 62 diamonds, leaving room for exactly 2 more of the 4
        // produced.
        p.m_150109_().m_6836_(1, new ItemStack(Items.f_42415_, 62));
        // Two emeralds: after one is used, the remaining one still occupies the held slot, so it
        // offers no room.
        p.m_21008_(MAIN, new ItemStack(Items.f_42616_, 2));
        use(level, pos, p);
        int dropped = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(5), e -> e.m_32055_().m_41720_() == Items.f_42415_)
                .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        // Stored plus dropped must equal 62 + 4 = 66: 2 fit into slot 1 and 2 lie on the ground.
        assertEquals(62 + 4, count(p, Items.f_42415_) + dropped, "dropped " + dropped);
    }
}
