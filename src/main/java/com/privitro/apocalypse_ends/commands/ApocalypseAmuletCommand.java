/*
 * Lets an operator set, add, remove or raise by a percentage the origin source power stored in a
 * player's amulet attributes, and registers the originpower and help branches under the
 * apocalypsem literal. The self form and the named-target form each resolve a player, then both
 * pass into executeOriginPower. That method checks that the amulet is equipped, computes the new
 * value, writes it back through ApocalypseAmuletAttributes and reports the change, including any
 * crossing of the 15000 threshold. PLAYER_SUGGESTIONS supplies online player names for the target
 * argument. EndDecayCommand also registers apocalypsem, and Brigadier merges the two trees under
 * one literal.
 */
package com.privitro.apocalypse_ends.commands;

import com.privitro.apocalypse_ends.items.ApocalypseAmulet;
import com.privitro.apocalypse_ends.items.ApocalypseAmuletAttributes;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * 启示护符管理指令类
 */
public class ApocalypseAmuletCommand {
    // 玩家名补全提供者
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (context, builder) -> {
        // Names are collected only when the source level is a ServerLevel with a non-null
        // m_7654_() result; otherwise the builder completes with no suggestions.
        List<String> suggestions = new ArrayList<>();

        // 确保在服务端环境
        if (context.getSource().m_81372_() instanceof net.minecraft.server.level.ServerLevel) {
            net.minecraft.server.level.ServerLevel level = context.getSource().m_81372_();
            if (level.m_7654_() != null) {
                suggestions.addAll(level.m_7654_().m_6846_().m_11314_().stream()
                    .map(player -> player.m_7755_().getString())
                    .collect(Collectors.toList()));
            }
        }

        suggestions.forEach(builder::suggest);
        return builder.buildFuture();
    };

    /**
     * 注册所有指令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("apocalypsem")
                .requires(source -> source.m_6761_(2))

                // originpower指令
                .then(Commands.m_82127_("originpower")
                    // 自用模式：/apocalypsem originpower <操作> <数值>
                    .then(Commands.m_82129_("operation", StringArgumentType.string())
                        .suggests((context, builder) -> {
                            // These are only suggestions: any string parses, and an unknown
                            // operation is rejected later by the default case in
                            // executeOriginPower.
                            builder.suggest("set");
                            builder.suggest("add");
                            builder.suggest("remove");
                            builder.suggest("addpercent"); // 百分比提升
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100000))
                            .executes(ApocalypseAmuletCommand::executeOriginPowerSelf)
                        )
                    )
                    // 指定玩家：/apocalypsem originpower <玩家名> <操作> <数值>
                    .then(Commands.m_82129_("target", StringArgumentType.string())
                        .suggests(PLAYER_SUGGESTIONS)
                        .then(Commands.m_82129_("operation", StringArgumentType.string())
                            .suggests((context, builder) -> {
                                // Same four suggestions as the self form, so both forms accept the
                                // same operations.
                                builder.suggest("set");
                                builder.suggest("add");
                                builder.suggest("remove");
                                builder.suggest("addpercent"); // 百分比提升
                                return builder.buildFuture();
                            })
                            .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100000))
                                .executes(ApocalypseAmuletCommand::executeOriginPowerTarget)
                            )
                        )
                    )
                )

                // 帮助信息
                .then(Commands.m_82127_("help")
                    .executes(ApocalypseAmuletCommand::showHelp)
                )
        );
    }

    /**
     * 执行自用模式 originpower 指令
     */
    private static int executeOriginPowerSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // value is limited by its argument to 0..100000 before any executor runs.
        String operation = StringArgumentType.getString(context, "operation");
        int value = IntegerArgumentType.getInteger(context, "value");

        // 获取执行者玩家
        net.minecraft.world.entity.Entity entity = source.m_81373_();
        // A console source or non-player entity has no player to act on, so the self form fails
        // with a translated error and returns 0.
        if (!(entity instanceof ServerPlayer)) {
            source.m_81352_(Component.m_237115_("command.apocalypse_ends.amulet.console_not_allowed"));
            return 0;
        }

        ServerPlayer player = (ServerPlayer) entity;
        return executeOriginPower(source, player, operation, value);
    }

    /**
     * 执行指定玩家 originpower 指令
     */
    private static int executeOriginPowerTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String targetName = StringArgumentType.getString(context, "target");
        String operation = StringArgumentType.getString(context, "operation");
        int value = IntegerArgumentType.getInteger(context, "value");

        // 查找目标玩家
        net.minecraft.server.level.ServerLevel level = source.m_81372_();
        // Picks the first online player whose name string equals targetName ignoring case, so
        // "steve" finds "Steve"; with no match the command fails with player_not_found.
        java.util.Optional<ServerPlayer> targetPlayer = level.m_7654_().m_6846_().m_11314_().stream()
            .filter(player -> player.m_7755_().getString().equalsIgnoreCase(targetName))
            .findFirst();

        if (targetPlayer.isEmpty()) {
            source.m_81352_(Component.m_237110_("command.apocalypse_ends.amulet.player_not_found", targetName));
            return 0;
        }

        return executeOriginPower(source, targetPlayer.get(), operation, value);
    }

    /**
     * 执行 originpower 指令的核心逻辑
     */
    private static int executeOriginPower(CommandSourceStack source, Player player, String operation, int value) {
        // 检查玩家是否装备启示护符
        if (!ApocalypseAmulet.hasApocalypseAmuletEquipped(player)) {
            source.m_81352_(Component.m_237115_("command.apocalypse_ends.amulet.not_equipped"));
            return 0;
        }

        // 获取当前起源源石能量
        ApocalypseAmuletAttributes attributes = ApocalypseAmulet.getPlayerAttributes(player);
        // The getter's value is cast to int, so any fraction is dropped both before the arithmetic
        // and in the reported old value.
        int currentPower = (int) attributes.getOriginSourcePower();
        int newPower = currentPower;

        // 执行操作
        switch (operation.toLowerCase()) {
            case "set":
                newPower = value;
                break;
            case "add":
                newPower = currentPower + value;
                break;
            case "remove":
                // remove floors at zero: with 300 power, remove 500 gives 0 rather than -200.
                newPower = Math.max(0, currentPower - value);
                break;
            case "addpercent":
                // 计算提升：当前值 * 百分比 / 100
                int increaseAmount = (int) ((double) currentPower * value / 100.0);
                newPower = (int) Math.min(Integer.MAX_VALUE, (long) currentPower + increaseAmount);
                break;
            default:
                source.m_81352_(Component.m_237110_("command.apocalypse_ends.amulet.invalid_operation", operation));
                return 0;
        }

        // 限制数值范围
        newPower = Math.max(0, newPower);
        attributes.setOriginSourcePower(newPower);

        // 发送成功消息
        int finalNewPower = newPower;
        int finalCurrentPower = currentPower;
        // The translation key is built from the operation name, so each operation needs its own
        // entry whose placeholders match the argument order used below.
        String operationKey = "command.apocalypse_ends.amulet.originpower." + operation.toLowerCase();
        if ("addpercent".equals(operation.toLowerCase())) {
            // For addpercent, value is the percentage and actualIncrease is the power actually
            // added, e.g. 10 and 1500; the other operations pass value and the old and new power
            // in a different order.
            int actualIncrease = finalNewPower - finalCurrentPower;
            source.m_288197_(() -> Component.m_237110_(operationKey,
                value, actualIncrease, player.m_7755_(), finalCurrentPower, finalNewPower), true);
        } else {
            source.m_288197_(() -> Component.m_237110_(operationKey,
                player.m_7755_(), value, finalCurrentPower, finalNewPower), true);
        }

        // 跨越15000阈值时提示模式解锁或锁定
        if (finalCurrentPower < 15000 && finalNewPower >= 15000) {
            source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.mode_unlocked"), false);
        } else if (finalCurrentPower >= 15000 && finalNewPower < 15000) {
            source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.mode_locked"), false);
        }

        return 1;
    }

    /**
     * 显示帮助信息
     */
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        // Each help line is a separate translation key sent in a fixed order; the method always
        // returns 1.
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.title"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.originpower"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.operations"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.addpercent"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.permission"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.example"), false);
        source.m_288197_(() -> Component.m_237115_("command.apocalypse_ends.amulet.help.example_target"), false);

        return 1;
    }
}
