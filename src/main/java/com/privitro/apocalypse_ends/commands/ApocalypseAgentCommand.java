/*
 * Registers an operator-gated apocalypse command with two subcommands. The reload subcommand
 * re-reads the INI settings held by the shared AgentIniConfig instance and pushes them into
 * AgentBridge. The status subcommand reads AgentBridge's current values back as colored chat
 * lines, so it shows what was last applied rather than what is on disk until reload runs.
 */
package com.privitro.apocalypse_ends.commands;

import com.privitro.apocalypse_ends.power.AgentBridge;
import com.privitro.apocalypse_ends.power.AgentIniConfig;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * /apocalypse 命令组
 *
 * 命令树：
 * /apocalypse reload  — 重载 ini 配置
 * /apocalypse status  — 显示当前状态摘要
 */
public class ApocalypseAgentCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("apocalypse")
                .requires(src -> src.m_6761_(2))

                // reload
                .then(Commands.m_82127_("reload")
                    .executes(ctx -> {
                        // Order matters: reload must complete before apply, otherwise AgentBridge
                        // would receive the previously loaded values.
                        AgentIniConfig cfg = AgentIniConfig.get();
                        cfg.reload();
                        AgentBridge.apply(cfg);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§aAgent INI reloaded"), true);
                        // Returns 1 as the success count for Brigadier.
                        return 1;
                    })
                )

                // status
                .then(Commands.m_82127_("status")
                    .executes(ctx -> {
                        // Each field is sent as its own line, and list-valued settings are
                        // reported only by their size, so an empty whitelist shows 0.
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§6=== Apocalypse Agent Status ==="), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Enabled: §f" + AgentBridge.isEnabled()), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Unsafe Interceptor: §f" + AgentBridge.isUnsafeInterceptorEnabled()), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Scan Interval: §f" + AgentBridge.getScanIntervalMs() + "ms"), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Attack Range: §f" + AgentBridge.getAttackRange()), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Whitelist Classes: §f" + AgentBridge.getWhitelistClasses().size()), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Banned Commands: §f" + AgentBridge.getBannedCommands().size()), false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7Protected Entities: §f" + AgentBridge.getProtectedEntities().size()), false);
                        return 1;
                    })
                )
        );
    }
}
