/*
 * Binds the pure barrier key and sends a PureBarrierCastPacket to the server for each press the
 * mapping reports while f_91074_ is set. RegisterHandler must run on the key-mapping registration
 * event before KeyInputHandler can see any presses.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.PureBarrierCastPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

/**
 * 纯净屏障按键（默认 B）：按下后请求服务端展开屏障。
 */
public final class PureBarrierKeybindHandler {
    public static final KeyMapping PURE_BARRIER = new KeyMapping("key.apocalypse_ends.pure_barrier", 66, KeyBindings.CATEGORY);

    private PureBarrierKeybindHandler() {
    }

    public static final class RegisterHandler {
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(PURE_BARRIER);
        }
    }

    public static final class KeyInputHandler {
        public static void onKeyInput(InputEvent.Key event) {
            // The loop below sends one packet for each true result of m_90859_, so repeated true
            // results in one input event each produce their own packet.
            if (Minecraft.m_91087_().f_91074_ == null) return;
            while (PURE_BARRIER.m_90859_()) PacketHandler.sendToServer(new PureBarrierCastPacket());
        }
    }
}
