/*
 * Checks that the mod starts through the host and reports itself healthy. After 20 ticks the
 * captured log must hold a checkpoint line for each of five startup stages and no validation line.
 * The explicit event registrar must report no missing required listeners, and the first entry in
 * host.mods must be the bootstrap class. A "summon" entry must be in a built-in registry and an
 * "apocalypsem" child must hang off the command root. The test then pins the periodic server guard
 * to fire on the 1200th tick it counts.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import dev.callerix.bootstrap.ExplicitEventRegistrar;
import standin.Host;

/** 模组经宿主启动：检查点通过，注册表已填充。 */
class StartTest {
    /** 启动各阶段的检查点依次通过，显式监听表完整，未开启的内置验证不运行；第 1200 刻做周期守护检查。 */
    @Test
    void startConstructsTheModAndPassesItsCheckpoints() throws Exception {
        Host host = ModHost.server();
        // 20 ticks come before the log is read, so checkpoints logged once the server is ticking
        // can appear.
        host.tick(20);
        String log = ModHost.log();
        for (String stage : List.of("bootstrap", "forge-mod-entrypoint-complete", "common-setup", "forge-load-complete", "server-started")) {
            // The stage name is passed as the failure message, so a failure names the missing
            // stage.
            assertTrue(log.contains("[C-Standard] checkpoint passed: " + stage), stage);
        }
        assertEquals(List.of(), ExplicitEventRegistrar.missingRequired());
        // The whole log is the failure message, so any validation output is visible when this
        // fails.
        assertFalse(log.contains("[C-Standard Validation]"), log);
        assertTrue(host.mods.get(0).getClass().getName().equals("dev.callerix.bootstrap.CalleRixBootstrap"));
        assertTrue(BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("apocalypse_ends", "summon")) != null);
        assertTrue(host.server.m_129892_().m_82094_().getRoot().getChild("apocalypsem") != null);

        // 20 + 1179 = 1199 ticks so far: the guard line must be absent. One more tick reaches 1200
        // and it must appear.
        host.tick(1179);
        assertFalse(ModHost.log().contains("[C-Standard] checkpoint passed: periodic-server-guard"));
        host.tick(1);
        assertTrue(ModHost.log().contains("[C-Standard] checkpoint passed: periodic-server-guard"));
    }
}
