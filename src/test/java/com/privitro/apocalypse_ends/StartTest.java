package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 模组经宿主启动：检查点通过，注册表已填充。 */
class StartTest {
    @Test
    void startConstructsTheModAndPassesItsCheckpoints() throws Exception {
        Host host = ModHost.server();
        host.tick(20);
        String log = ModHost.log();
        assertTrue(log.contains("[C-Standard] checkpoint passed: bootstrap"), log);
        assertTrue(log.contains("[C-Standard] checkpoint passed: forge-mod-entrypoint-complete"), log);
        assertTrue(host.mods.get(0).getClass().getName().equals("dev.callerix.bootstrap.CalleRixBootstrap"));
        assertTrue(BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("apocalypse_ends", "summon")) != null);
        assertTrue(host.server.m_129892_().m_82094_().getRoot().getChild("apocalypsem") != null);
    }
}
