/*
 * Runs the validation harness under non-default system properties: autoStop false, 0 entity copies
 * and 99 fake players, all set before ModHost.server() builds the server. It ticks until the
 * report should appear, checks that the report appears on exactly the 335th tick, then runs 200
 * more ticks. Over those ticks the server must keep running and the file must stay unchanged.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 内置验证的其余属性：autoStop=false、份数与假玩家数的上下限、默认报告路径。 */
class ValidationOptionsTest {
    /** autoStop=false 时写完报告服务端继续运行且不再重写报告；份数 0 取 1、假玩家 99 取 16；默认报告写在服务端目录下。 */
    @Test
    void optionsAreClampedAndTheServerKeepsRunningWithoutAutoStop() throws Exception {
        // These properties are never cleared, so they stay set for the rest of the JVM.
        System.setProperty("apocalypse_ends.cstandard.validation", "true");
        System.setProperty("apocalypse_ends.cstandard.validation.autoStop", "false");
        System.setProperty("apocalypse_ends.cstandard.validation.entityCopies", "0");
        System.setProperty("apocalypse_ends.cstandard.validation.fakePlayers", "99");
        Host host = ModHost.server();
        // No report property is set, so the file is looked for in the server directory. Any old
        // copy is deleted first, so the existence checks refer to this run only.
        Path report = host.server.m_6237_().toPath().resolve("cstandard-server-validation.json");
        Files.deleteIfExists(report);
        try {
            // After 40 + 120 + 95 + 79 = 334 ticks there is still no report; the next tick writes
            // it. ValidationTest sees its server stop on that same 335th tick.
            host.tick(40 + 120 + 95 + 79);
            assertFalse(Files.exists(report));
            host.tick(1);
            String written = Files.readString(report);
            host.tick(200);
            assertFalse(host.isStopped());
            assertEquals(written, Files.readString(report));
            JsonObject r = JsonParser.parseString(written).getAsJsonObject();
            // 99 is clamped to 16 fake players and 0 is clamped to 1 copy per type, so spawned
            // equals attempted and every count is 1.
            assertEquals(16, r.get("fakePlayersSpawned").getAsInt());
            assertEquals(r.get("livingTypesAttempted").getAsInt(), r.get("livingEntitiesSpawned").getAsInt());
            r.getAsJsonObject("spawnCounts").entrySet().forEach(e -> assertEquals(1, e.getValue().getAsInt(), e.getKey()));
        } finally {
            Files.deleteIfExists(report);
        }
    }
}
