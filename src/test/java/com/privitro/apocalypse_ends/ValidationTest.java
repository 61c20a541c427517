/*
 * Runs the validation harness with its default settings and checks its whole output. The report
 * goes to a fresh temp directory through a system property. The server is ticked one tick at a
 * time until it stops or 1000 ticks pass. The test then reads the JSON report and its notes,
 * ModHost.log() and the entities left in the level. The failures list must match exactly and in
 * order, so a change in the loaded mods, the harness checks or entity behaviour shows up as a
 * failing test.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 内置验证（dev.callerix.validation.CStandardServerValidation）：由系统属性开启，服务端启动后分四阶段检查、写 JSON 报告并停服。 */
class ValidationTest {
    /** 按默认设置（autoStop、每型 2 只、4 个假玩家）跑完四阶段：报告写出各项结果，失败项只来自缺少的模组和模组自身代码，然后服务端停下。 */
    @Test
    void harnessRunsItsFourPhasesWritesTheReportAndHaltsTheServer() throws Exception {
        // A fresh temp directory keeps this report apart from the default path that
        // ValidationOptionsTest deletes and rewrites.
        Path report = Files.createTempDirectory("cstandard").resolve("cstandard-server-validation.json");
        System.setProperty("apocalypse_ends.cstandard.validation", "true");
        System.setProperty("apocalypse_ends.cstandard.validation.report", report.toString());
        Host host = ModHost.server();
        int ticks = 0;
        while (!host.isStopped() && ticks < 1000) { // autoStop 在写完报告后停服，停服后不再推进
            host.tick();
            ticks++;
        }
        // The server must stop after exactly 335 ticks. The 1000 cap only ends the loop if it
        // never stops.
        assertEquals(40 + 120 + 95 + 80, ticks);
        assertTrue(host.server.isHalted());
        JsonObject r = JsonParser.parseString(Files.readString(report)).getAsJsonObject();
        assertEquals(1, r.get("schema").getAsInt());
        assertFalse(r.get("passed").getAsBoolean());
        // assertEquals on two lists compares their order as well as their entries.
        assertEquals(List.of(
                "required red-team mod was not loaded: goety", // 宿主没有这三个模组
                "required red-team mod was not loaded: goety_revelation",
                "required red-team mod was not loaded: ending_library",
                // 模组自身：本末起源（ben_mo_origin）生成 100 刻后杀死 128 格内所有非玩家生物，堕落骑士随之消失
                "fallen_knight missing before animation authority checks",
                // 模组自身：CelestialStrategistAutomatonAttackGoal.HORIZONTAL_SLASH_HIT_TICKS[2] = 45，不小于 35
                "celestial strategist facing/sword-aura keyframe alignment failed",
                // 模组自身：SPAWNED 中第一只 Zombie 是同样被本末起源杀死的模组僵尸，不是原版对照
                "fake-player sourced control damage did not reduce zombie health: before=0.0 after=0.0"),
                r.getAsJsonArray("failures").asList().stream().map(JsonElement::getAsString).toList());
        // 阶段一：假玩家、每个 apocalypse_ends 生物类型各 2 只、24 只原版僵尸对照
        assertEquals(4, r.get("fakePlayersSpawned").getAsInt());
        // With 2 copies per type by default, spawned must be 2 × attempted, every type must count
        // 2, and at least 10 types must be attempted.
        assertEquals(24, r.get("vanillaControlsSpawned").getAsInt());
        int types = r.get("livingTypesAttempted").getAsInt();
        JsonObject counts = r.getAsJsonObject("spawnCounts");
        assertTrue(types >= 10);
        assertEquals(2 * types, r.get("livingEntitiesSpawned").getAsInt());
        assertEquals(types, counts.size());
        counts.entrySet().forEach(e -> assertEquals(2, e.getValue().getAsInt(), e.getKey()));
        // These four ids must be among the attempted types, including the ones the phase checks
        // below rely on.
        for (String id : List.of("sun_apostle", "entity_303", "fallen_knight", "celestial_strategist_automaton")) {
            assertTrue(counts.has("apocalypse_ends:" + id), id);
        }
        // 阶段二、三：303 追击与衍生体、天策自动机动画、音效、太阳神使护盾
        for (String check : List.of("entity303TargetAccepted", "entity303TargetHeld", "entity303Moved", "derive303Spawned",
                "derive303InheritedTarget", "entity303FamilyAllied", "entity303RejectedDeriveTarget",
                "derive303RejectedSourceTarget", "entity303FamilyMeleeRejected", "celestialExactAnimationKeysPassed",
                "celestialAnimationSequenceAdvanced", "celestialActionFacingSynced", "poJieWanGeSoundEventsRegistered")) {
            assertTrue(r.get(check).getAsBoolean(), check);
        }
        // Both flags stay false, matching the keyframe failure and the missing fallen_knight entry
        // in the failures list.
        assertFalse(r.get("celestialSlashReleaseAligned").getAsBoolean());
        assertFalse(r.get("fallenKnightStandUpCompleted").getAsBoolean());
        assertTrue(r.get("entity303DistanceAfter").getAsDouble() < r.get("entity303DistanceBefore").getAsDouble());
        // The shield must read 40 before the attack and less than 40 after it.
        assertEquals(40.0, r.get("shieldBeforeAttack").getAsDouble());
        assertTrue(r.get("shieldAfterAttack").getAsDouble() < 40.0);
        // 阶段四：稳定性与守护检查通过；收尾移除假玩家
        String notes = r.getAsJsonArray("notes").toString();
        assertTrue(notes.contains("sun_apostle NBT roundtrip preserved true=250 shield=40"), notes);
        assertTrue(notes.contains("registration repair and periodic-server-guard checkpoint passed"), notes);
        assertTrue(ModHost.log().contains("[C-Standard] checkpoint passed: periodic-server-guard"));
        // count=6 equals the six entries expected in the failures list.
        assertTrue(ModHost.log().contains("[C-Standard Validation] FAIL count=6"));
        // No FakePlayer may remain in the level from m_129783_ once the harness has finished.
        for (Entity e : host.server.m_129783_().m_8583_()) {
            assertFalse(e instanceof FakePlayer, e.toString());
        }
        host.stop();
    }
}
