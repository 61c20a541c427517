/*
 * Drives the end-decay event through the mod's command tree as the player Dev, then checks the
 * level's ApocalypseWorldData as the server ticks. The world data and the Dev player live on
 * across tests on the shared host. For that reason start() creates Dev only once and resets every
 * decay state before each test. run() sends feedback text into messages in the order the commands
 * ran, and tests read it by index. near() gathers entities of chosen types around Dev, for the
 * lord and mob checks.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.world.ApocalypseWorldData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** 终焉侵蚀：/apocalypsem enddecay 指令、世界数据与随刻推进的 前兆→侵蚀→尾语 流程、朝圣教主与侵蚀怪物的生成。 */
class EndDecayTest {
    /**
     * This is an instance field, and JUnit's default lifecycle builds a fresh test instance per
     * method. So index 0 is always the first feedback of the current test.
     */
    private final List<String> messages = new ArrayList<>();
    private Host host;
    private ServerLevel level;
    /**
     * Static so the one player joins the shared server only once. Every later test reuses it for
     * command sources and the near() box.
     */
    private static ServerPlayer dev;
    private ApocalypseWorldData data;

    @BeforeEach
    void start() throws Exception {
        host = ModHost.server();
        level = host.server.m_129783_();
        if (dev == null) {
            dev = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Dev"));
            host.server.m_6846_().placeNewPlayer(dev);
        }
        data = ApocalypseWorldData.get(level);
        // The reset is needed because the world data outlives each test. Without it, an event left
        // active by an earlier test would make trigger refuse with "already active".
        data.resetAllDecayStates(level);
        host.tick();
    }

    /** 由玩家 Dev 以给定权限等级执行指令，收集反馈文本。 */
    private int run(int permission, String command) {
        // The permission argument becomes the source's permission level. Refusal tests pass 1, and
        // successful runs pass 2.
        CommandSourceStack source = new CommandSourceStack(message -> messages.add(message.getString()), dev.m_20182_(), new Vec2(0, 0),
                level, permission, "Dev", dev.m_7755_(), host.server, dev);
        // Returns the command's integer result. These tests treat 1 as success and 0 as refusal.
        return host.server.m_129892_().m_230957_(source, command);
    }

    private List<Entity> near(EntityType<?>... types) {
        List<EntityType<?>> wanted = List.of(types);
        // Searches a box around Dev's block position grown by 64 in each direction. Only entities
        // whose type is in the requested list are kept.
        return level.m_6249_(null, new AABB(dev.m_20183_()).m_82400_(64), e -> wanted.contains(e.m_6095_()));
    }

    /** trigger 在执行者所在维度写入前兆状态：前兆占 1/8，尾语名“异端侵蚀”，触发时刻落在当天内。 */
    @Test
    void triggerStartsThePrecursorOnTheCommandsLevel() {
        // Rounds the level's time value down to a multiple of 24000. For example, 30500 gives
        // 24000, so the trigger time must lie in [24000, 48000).
        long dayStart = level.m_46468_() / 24000 * 24000;
        assertEquals(1, run(2, "apocalypsem enddecay trigger 800"));
        assertTrue(data.isDecayPrecursor());
        assertEquals(0.0, data.getDecayIndex());
        assertEquals(800, data.getDecayDuration());
        // The precursor takes one eighth of the duration: 800 / 8 = 100.
        assertEquals(100, data.getPrecursorDuration());
        assertEquals(100, data.getPrecursorDurationOriginal());
        assertEquals("异端侵蚀", data.getDecayEpilogue());
        assertTrue(data.getDecayTriggerTime() >= dayStart && data.getDecayTriggerTime() < dayStart + 24000);
        // 800 ticks over 1200 ticks per minute is 0.666…, which the message shows as 0.7.
        assertTrue(messages.get(0).startsWith("§a终焉侵蚀事件已触发！\n持续时间: 800 ticks (0.7 分钟)\n侵蚀等级: 1级"), messages.get(0));
    }

    /** setindex 设定侵蚀指数；status 报告状态、阶段、指数与剩余时间。 */
    @Test
    void setIndexSetsTheIndexAndStatusReportsThePhase() {
        run(2, "apocalypsem enddecay trigger 800");
        assertEquals(1, run(2, "apocalypsem enddecay setindex 40"));
        assertEquals(40.0, data.getDecayIndex());
        assertEquals("§a侵蚀指数已设置为: 40.0%", messages.get(1));
        assertEquals(1, run(2, "apocalypsem enddecay status"));
        assertTrue(messages.get(2).contains("状态: §c活跃中\n阶段: §e前兆阶段\n侵蚀指数: 40.0%"), messages.get(2));
        // Precursor remaining is still the full 100 because run() does not tick the server between
        // trigger and status.
        assertTrue(messages.get(2).contains("前兆剩余: 100 ticks\n侵蚀剩余: 800 ticks\n尾语剩余: 0 ticks\n尾语内容: 异端侵蚀"), messages.get(2));
    }

    /** stop 与 enddecay false 清空全部状态；enddecay true 以 6000 刻触发。 */
    @Test
    void stopAndTheBooleanSwitchEndOrStartTheEvent() {
        run(2, "apocalypsem enddecay trigger 800");
        assertEquals(1, run(2, "apocalypsem enddecay stop"));
        assertFalse(data.isDecayActive());
        assertEquals(0, data.getDecayDuration());
        assertEquals("", data.getDecayEpilogue());
        assertEquals("§c终焉侵蚀事件已停止", messages.get(1));
        assertEquals(1, run(2, "apocalypsem enddecay true"));
        assertEquals(6000, data.getDecayDuration());
        // The same one-eighth rule: 6000 / 8 = 750.
        assertEquals(750, data.getPrecursorDuration());
        assertEquals(1, run(2, "apocalypsem enddecay false"));
        assertFalse(data.isDecayActive());
    }

    /** 拒绝：活跃中再次触发、无事件时停止、时长越界、权限不足；状态不变。 */
    @Test
    void refusesDoubleTriggerStopWhenIdleOutOfRangeDurationAndNonOperators() {
        assertEquals(0, run(2, "apocalypsem enddecay stop"));
        // 99 is refused as out of range, while the tick tests show that trigger 100 is accepted.
        assertEquals(0, run(2, "apocalypsem enddecay trigger 99"));
        assertEquals(0, run(1, "apocalypsem enddecay trigger 800"));
        assertFalse(data.isDecayActive());
        run(2, "apocalypsem enddecay trigger 800");
        // Refused because an event is already active, not because of range. The duration keeps the
        // first trigger's 800.
        assertEquals(0, run(2, "apocalypsem enddecay trigger 5000"));
        assertEquals(800, data.getDecayDuration());
        assertEquals(0, run(1, "apocalypsem enddecay stop"));
        assertTrue(data.isDecayPrecursor());
        // Index 0 is the feedback of the very first stop, issued while nothing was active.
        assertEquals("§c没有活跃的终焉侵蚀事件", messages.get(0));
        assertTrue(messages.contains("§c终焉侵蚀事件已在活跃中！"), messages.toString());
    }

    /** 随刻推进：前兆 12 刻后进入侵蚀（指数 1，事件次数 +1），100 刻后进入尾语（长度同前兆），尾语结束全部复位。 */
    @Test
    void theServerTicksThePrecursorIntoDecayThenEpilogueThenReset() {
        int events = data.getDecayEventCount();
        run(2, "apocalypsem enddecay trigger 100");
        // 100 / 8 truncates 12.5 to a 12-tick precursor, so after 12 ticks the index has become 1.
        // The event counter has not yet moved.
        host.tick(12);
        assertFalse(data.isDecayPrecursor());
        assertEquals(1.0, data.getDecayIndex());
        assertEquals(events, data.getDecayEventCount());
        // The first decay tick raises the counter and takes the duration from 100 to 99.
        host.tick(1);
        assertEquals(events + 1, data.getDecayEventCount());
        assertEquals(99, data.getDecayDuration());
        // 99 more ticks use up the remaining duration and switch to the epilogue.
        host.tick(99);
        assertTrue(data.isEpilogueActive());
        assertEquals(0.0, data.getDecayIndex());
        // The epilogue length equals the precursor's 12.
        assertEquals(12, data.getEpilogueDuration());
        host.tick(11);
        assertTrue(data.isEpilogueActive());
        // The 12th epilogue tick clears the event, including the epilogue text.
        host.tick(1);
        assertFalse(data.isDecayActive());
        assertEquals("", data.getDecayEpilogue());
    }

    /** 第 10 次侵蚀开始时在玩家附近降临朝圣教主 #1，属性 ×1.1。 */
    @Test
    void theTenthDecayBringsAPilgrimLord() {
        // Starting from 9, the next decay start makes the count 10.
        data.setDecayEventCount(9);
        run(2, "apocalypsem enddecay trigger 100");
        // 13 ticks are the 12-tick precursor plus the first decay tick, the tick on which the
        // counter rises.
        host.tick(13);
        assertEquals(10, data.getDecayEventCount());
        List<Entity> lords = near(ModEntities.PILGRIM_LORD.get());
        assertEquals(1, lords.size());
        PilgrimLordEntity lord = (PilgrimLordEntity) lords.get(0);
        assertEquals("§5§l朝圣教主 §e#1", lord.m_7770_().getString());
        assertEquals(660.0, lord.m_21233_(), 1e-6);
        lord.m_146870_();
    }

    /** 侵蚀期（指数 > 0）才在玩家周围生成灵魂收割者/掠夺者/飞升幻翼；前兆期不生成。 */
    @Test
    void decayMobsSpawnAroundPlayersOnlyOnceTheIndexRises() {
        EntityType<?>[] mobs = {ModEntities.SOUL_REAPER.get(), ModEntities.SOUL_REAVER.get(), ModEntities.ASCENDED_PHANTOM.get()};
        // 8000 gives a 1000-tick precursor, so 201 ticks stay inside it with the index still 0.
        run(2, "apocalypsem enddecay trigger 8000");
        host.tick(201);
        assertTrue(near(mobs).isEmpty());
        // Forcing the index to 100 is what allows the mobs to appear during the next 40 ticks.
        run(2, "apocalypsem enddecay setindex 100");
        host.tick(40);
        List<Entity> spawned = near(mobs);
        assertFalse(spawned.isEmpty());
        spawned.forEach(Entity::m_146870_);
    }
}
