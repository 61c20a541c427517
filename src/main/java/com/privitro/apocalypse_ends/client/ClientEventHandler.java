/*
 * Adds the mod's three command trees to the dispatcher handed over by the command registration
 * event, and provides an empty hook that runs after each player is rendered.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.commands.ApocalypseAgentCommand;
import com.privitro.apocalypse_ends.commands.ApocalypseAmuletCommand;
import com.privitro.apocalypse_ends.commands.EndDecayCommand;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * 客户端（集成服务端）事件：注册模组的三组指令；玩家渲染后的钩子。
 */
public final class ClientEventHandler {
    private ClientEventHandler() {
    }

    /** 玩家模型绘制完成后：本模组不追加绘制。 */
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
    }

    public static void registerCommands(RegisterCommandsEvent event) {
        // All three command classes add their nodes to the same dispatcher taken from the event.
        ApocalypseAmuletCommand.register(event.getDispatcher());
        EndDecayCommand.register(event.getDispatcher());
        ApocalypseAgentCommand.register(event.getDispatcher());
    }
}
