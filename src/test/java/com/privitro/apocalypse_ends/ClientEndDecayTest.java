/*
 * Runs the end-decay lifecycle from a console command on the client host and reads the client data
 * manager's state at three points: right after the trigger, after one periodic sync, and after the
 * epilogue has run out. The command source is built for Dev with permission level 4, so the
 * command runs as that player. Ticks are counted from a game time aligned to 100, so the checks
 * depend on that alignment and on the durations shown.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.client.EndDecayClientDataManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 终焉侵蚀的同步包（EndDecayIndexSyncPacket）经本进程通道到达客户端数据管理器（客户端宿主，本地玩家 Dev）。 */
class ClientEndDecayTest {
    /** 触发后客户端见到前兆；每 100 刻的周期同步带来侵蚀阶段；尾语结束时的同步让客户端复位。 */
    @Test
    void decayStateReachesTheClientOnTriggerPeriodicallyAndAtTheEnd() throws Exception {
        Host host = ModHost.client();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer dev = host.server.m_6846_().m_11314_().get(0);
        CommandSourceStack source = new CommandSourceStack(m -> { }, dev.m_20182_(), new Vec2(0, 0), level, 4, "Dev",
                Component.m_237113_("Dev"), host.server, dev);
        // Advance until game time is a multiple of 100, so the trigger lands on the sync boundary
        // and the next periodic sync comes exactly 100 ticks later; without this the phase check
        // after tick(100) would fall at an arbitrary point.
        while (level.m_46467_() % 100 != 0) {
            host.tick();
        }
        // Dispatch returns 1 on success. The next checks read client state with no tick in
        // between, so the trigger's sync must already have reached the client manager.
        assertEquals(1, host.server.m_129892_().m_230957_(source, "apocalypsem enddecay trigger 100"));
        assertEquals("前兆阶段", EndDecayClientDataManager.getCurrentPhase());
        assertEquals(100, EndDecayClientDataManager.getDecayDuration());
        assertEquals("异端侵蚀", EndDecayClientDataManager.getDecayEpilogue());
        // The event count is read here rather than assumed to be zero, because the host may
        // already have recorded events; the later check expects exactly one more.
        int events = EndDecayClientDataManager.getDecayEventCount();
        host.tick(100);
        assertEquals("侵蚀阶段", EndDecayClientDataManager.getCurrentPhase());
        assertEquals(1.0, EndDecayClientDataManager.getDecayIndex());
        assertEquals(12, EndDecayClientDataManager.getDecayDuration());
        assertEquals(events + 1, EndDecayClientDataManager.getDecayEventCount());
        // These 24 further ticks run past the end of the decay shown as 12 and past its epilogue,
        // after which the client holds the idle phase text and an empty epilogue.
        host.tick(24);
        assertEquals("无", EndDecayClientDataManager.getCurrentPhase());
        assertTrue(EndDecayClientDataManager.getDecayEpilogue().isEmpty());
    }
}
