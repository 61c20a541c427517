/*
 * Adds the enddecay branch under the apocalypsem literal so operators can start, stop, inspect and
 * tune the end decay event, whose state lives in the per-level ApocalypseWorldData. Every executor
 * first requires the source level to be a ServerLevel. Starting and stopping go through shared
 * helpers: executeTriggerDecayWithParams seeds the precursor, duration, epilogue and trigger time,
 * then syncs to players, while executeStopDecayInternal delegates to resetAllDecayStates. The
 * boolean shortcut maps true to a 6000-tick trigger and false to stop.
 */
package com.privitro.apocalypse_ends.commands;

import com.privitro.apocalypse_ends.world.ApocalypseWorldData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * 终焉侵蚀事件控制指令类
 */
public class EndDecayCommand {
    
    /**
     * 注册所有指令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("apocalypsem")
            .requires(source -> source.m_6761_(2)) // 需要OP权限
            .then(Commands.m_82127_("enddecay")
                // 简单开关：/apocalypsem enddecay <true/false>
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                    .executes(EndDecayCommand::executeEndDecaySimple)
                )
                // 触发事件：/apocalypsem enddecay trigger <持续时间>
                .then(Commands.m_82127_("trigger")
                    .then(Commands.m_82129_("duration", IntegerArgumentType.integer(100, 100000))
                        .executes(EndDecayCommand::executeTriggerDecay)
                    )
                )
                // 停止事件：/apocalypsem enddecay stop
                .then(Commands.m_82127_("stop")
                    .executes(EndDecayCommand::executeStopDecay)
                )
                // 查看状态：/apocalypsem enddecay status
                .then(Commands.m_82127_("status")
                    .executes(EndDecayCommand::executeStatus)
                )
                // 设置侵蚀指数：/apocalypsem enddecay setindex <0-100>
                .then(Commands.m_82127_("setindex")
                    .then(Commands.m_82129_("index", IntegerArgumentType.integer(0, 100))
                        .executes(EndDecayCommand::executeSetIndex)
                    )
                )
            )
        );
    }
    
    /**
     * 执行简单开关指令
     */
    private static int executeEndDecaySimple(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        
        // instanceof is also false for null, so a source without a level stops here with an error.
        if (!(source.m_81372_() instanceof ServerLevel)) {
            source.m_81352_(Component.m_237113_("此命令只能在服务端执行"));
            return 0;
        }
        
        ServerLevel serverLevel = source.m_81372_();
        
        // true uses a fixed 6000 ticks, which is 5 minutes at 20 ticks per second; false takes the
        // same path as the stop subcommand.
        if (enabled) {
            // 使用默认参数触发事件：持续5分钟（6000 ticks）
            return executeTriggerDecayWithParams(source, serverLevel, 6000);
        } else {
            // 停止事件
            return executeStopDecayInternal(source, serverLevel);
        }
    }
    
    /**
     * 执行触发终焉侵蚀事件指令
     */
    private static int executeTriggerDecay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // The argument restricts duration to 100..100000 ticks, so this path never passes zero or
        // a negative value to the helper.
        int durationTicks = IntegerArgumentType.getInteger(context, "duration");
        
        if (!(source.m_81372_() instanceof ServerLevel)) {
            source.m_81352_(Component.m_237113_("此命令只能在服务端执行"));
            return 0;
        }
        
        ServerLevel serverLevel = source.m_81372_();
        return executeTriggerDecayWithParams(source, serverLevel, durationTicks);
    }
    
    /**
     * 触发终焉侵蚀事件的核心逻辑
     */
    private static int executeTriggerDecayWithParams(CommandSourceStack source, ServerLevel serverLevel, int durationTicks) {
        ApocalypseWorldData data = ApocalypseWorldData.get(serverLevel);
        
        // 检查是否已经在进行侵蚀事件
        if (data.isDecayActive()) {
            source.m_81352_(Component.m_237113_("§c终焉侵蚀事件已在活跃中！"));
            return 0;
        }
        
        // 计算触发时间（当天开始时刻加上随机偏移）
        long currentTick = serverLevel.m_46468_();
        // Integer division floors to the start of the current 24000-tick day, e.g. tick 50000
        // gives 48000. Adding m_188500_() times 24000 means the trigger time can fall before the
        // current tick, e.g. 48000 plus 1000 gives 49000.
        long dayStart = (currentTick / 24000) * 24000; // 当前天的开始
        long randomOffset = (long)(serverLevel.m_213780_().m_188500_() * 24000); // 随机偏移
        long triggerTime = dayStart + randomOffset;
        
        // The level appears only in the message and log: durationTicks / 12000 + 1, clamped to
        // 1..5. For example, 6000 ticks gives 1, 30000 gives 3, and 60000 or more gives 5.
        int index = Math.min(5, Math.max(1, durationTicks / 12000 + 1)); // 根据持续时间决定等级（1-5级）
        
        // 激活侵蚀事件
        data.setDecayPrecursor(true, serverLevel);
        data.setDecayIndex(0.0, serverLevel); // 从0开始
        data.setDecayEpilogue("异端侵蚀", serverLevel);
        data.setDecayDuration(durationTicks, serverLevel);
        data.setPrecursorDuration(durationTicks / 8, serverLevel); // 前兆阶段占总时长的1/8
        data.setPrecursorDurationOriginal(durationTicks / 8); // 保存原始前兆时长
        data.setDecayTriggerTime(triggerTime, serverLevel);
        data.setEpilogueActive(false, serverLevel); // 重置尾语状态
        
        // 同步数据到客户端
        data.syncToAllPlayers(serverLevel);
        
        // Minutes are ticks divided by 1200, so 6000 ticks shows 5.0; the embedded newlines split
        // the feedback into several chat lines.
        String message = String.format("§a终焉侵蚀事件已触发！\n持续时间: %d ticks (%.1f 分钟)\n侵蚀等级: %d级\n触发时间: %d tick", 
            durationTicks, durationTicks / 1200.0, index, triggerTime);
        source.m_288197_(() -> Component.m_237113_(message), true);
        
        // 记录日志
        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info(
            "终焉侵蚀事件已触发！持续时间: {} ticks ({} 分钟), 等级: {}", 
            durationTicks, String.format("%.1f", durationTicks / 1200.0), index);
        
        return 1;
    }
    
    /**
     * 执行停止侵蚀事件指令
     */
    private static int executeStopDecay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        
        if (!(source.m_81372_() instanceof ServerLevel)) {
            source.m_81352_(Component.m_237113_("此命令只能在服务端执行"));
            return 0;
        }
        
        ServerLevel serverLevel = source.m_81372_();
        return executeStopDecayInternal(source, serverLevel);
    }
    
    /**
     * 停止终焉侵蚀事件的核心逻辑
     */
    private static int executeStopDecayInternal(CommandSourceStack source, ServerLevel serverLevel) {
        ApocalypseWorldData data = ApocalypseWorldData.get(serverLevel);
        
        // 检查是否有活跃的侵蚀事件
        if (!data.isDecayActive()) {
            source.m_81352_(Component.m_237113_("§c没有活跃的终焉侵蚀事件"));
            return 0;
        }
        
        // 使用 resetAllDecayStates 确保所有状态都被重置
        data.resetAllDecayStates(serverLevel);
        
        // Reached only after resetAllDecayStates has run, so the confirmation always follows the
        // reset.
        source.m_288197_(() -> Component.m_237113_("§c终焉侵蚀事件已停止"), true);
        
        // 记录日志
        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info("终焉侵蚀事件已手动停止");
        
        return 1;
    }
    
    /**
     * 执行查看状态指令
     */
    private static int executeStatus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        
        if (!(source.m_81372_() instanceof ServerLevel)) {
            source.m_81352_(Component.m_237113_("此命令只能在服务端执行"));
            return 0;
        }
        
        ServerLevel serverLevel = source.m_81372_();
        ApocalypseWorldData data = ApocalypseWorldData.get(serverLevel);
        
        // The phase is chosen by priority: precursor first, then epilogue, then a positive decay
        // index; otherwise it stays 无, even while the event counts as active.
        String status = data.isDecayActive() ? "§c活跃中" : "§a未激活";
        String phase = "无";
        if (data.isDecayPrecursor()) {
            phase = "§e前兆阶段";
        } else if (data.isEpilogueActive()) {
            phase = "§5尾语阶段";
        } else if (data.getDecayIndex() > 0) {
            phase = "§4侵蚀阶段";
        }
        
        // %.1f%% prints the index followed by a literal percent sign, and an empty epilogue text
        // is shown as 无.
        String message = String.format(
            "§6=== 终焉侵蚀状态 ===\n" +
            "状态: %s\n" +
            "阶段: %s\n" +
            "侵蚀指数: %.1f%%\n" +
            "异端值: %.2f\n" +
            "前兆剩余: %d ticks\n" +
            "侵蚀剩余: %d ticks\n" +
            "尾语剩余: %d ticks\n" +
            "尾语内容: %s",
            status, phase, data.getDecayIndex(), data.getHeresy(),
            data.getPrecursorDuration(), data.getDecayDuration(), data.getEpilogueDuration(),
            data.getDecayEpilogue().isEmpty() ? "无" : data.getDecayEpilogue()
        );
        
        source.m_288197_(() -> Component.m_237113_(message), false);
        
        return 1;
    }
    
    /**
     * 执行设置侵蚀指数指令
     */
    private static int executeSetIndex(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        int index = IntegerArgumentType.getInteger(context, "index");
        
        if (!(source.m_81372_() instanceof ServerLevel)) {
            source.m_81352_(Component.m_237113_("此命令只能在服务端执行"));
            return 0;
        }
        
        ServerLevel serverLevel = source.m_81372_();
        ApocalypseWorldData data = ApocalypseWorldData.get(serverLevel);
        
        // 设置侵蚀指数（测试用）
        double clampedIndex = Math.max(0, Math.min(100, index));
        data.setDecayIndex(clampedIndex, serverLevel);
        
        source.m_288197_(() -> Component.m_237113_(String.format("§a侵蚀指数已设置为: %.1f%%", clampedIndex)), true);
        
        // 记录日志
        com.privitro.apocalypse_ends.CalleRixMod.LOGGER.info("侵蚀指数已设置为: {}", clampedIndex);
        
        return 1;
    }
    
    /**
     * 指令帮助信息
     */
    public static void printHelp(CommandSourceStack source) {
        // Lists all five enddecay forms in one multi-line message, matching the subcommands
        // registered above.
        String help = "§6=== 终焉侵蚀命令帮助 ===\n" +
                     "§e/apocalypsem enddecay <true/false> §7- 开关终焉侵蚀（使用默认参数）\n" +
                     "§e/apocalypsem enddecay trigger <duration> §7- 触发终焉侵蚀（duration: 持续时间ticks）\n" +
                     "§e/apocalypsem enddecay stop §7- 停止终焉侵蚀\n" +
                     "§e/apocalypsem enddecay status §7- 查看终焉侵蚀状态\n" +
                     "§e/apocalypsem enddecay setindex <0-100> §7- 设置侵蚀指数（测试用）\n";
        source.m_288197_(() -> Component.m_237113_(help), false);
    }
}
