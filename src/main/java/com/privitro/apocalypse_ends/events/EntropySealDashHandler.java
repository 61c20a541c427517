/*
 * Runs a server-side dash for each player, driven by an on/off flag and the m_20142_ state the
 * code treats as sprint. While the flag is on and the trinket is equipped, a change of m_20142_
 * from false to true plans a dash. The plan steps along the look direction from the eye position
 * in up to 10 one-block ray clips, stops 0.1 short of any hit, and converts the target to foot
 * height. Later ticks move the player up to 1.2 blocks toward that target until it is reached, a
 * solid block is met, or the tick budget ends, zeroing velocity each step. Removing the trinket
 * turns the flag off and drops any dash.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.EntropySealTrinket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * 熵之封印冲刺技能处理器
 */
public class EntropySealDashHandler {

    private static final int DASH_BLOCKS = 10;
    private static final double DASH_SPEED = 1.2; // 每tick移动距离（方块）

    /**
     * The flag is set only through setActive. Entries are set to false, never removed.
     */
    private static final Map<UUID, Boolean> ACTIVE = new HashMap<>();
    /**
     * Holds the previous m_20142_ value for edge detection. It is not updated while a dash runs,
     * so it still reads true afterwards, and holding the key does not start a second dash.
     */
    private static final Map<UUID, Boolean> WAS_CTRL_PRESSED = new HashMap<>();
    private static final Map<UUID, DashState> DASH_STATE = new HashMap<>();

    private static class DashState {
        Vec3 direction;
        Vec3 targetPos;
        int ticksRemaining;

        DashState(Vec3 direction, Vec3 targetPos, int ticksRemaining) {
            this.direction = direction;
            this.targetPos = targetPos;
            this.ticksRemaining = ticksRemaining;
        }
    }

    public static boolean isActive(ServerPlayer player) {
        return ACTIVE.getOrDefault(player.m_20148_(), false);
    }

    public static void setActive(ServerPlayer player, boolean active) {
        if (player == null) return;
        ACTIVE.put(player.m_20148_(), active);
        if (!active) {
            DASH_STATE.remove(player.m_20148_());
        }
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;

        if (!EntropySealTrinket.hasEquippedEntropySeal(sp)) {
            if (isActive(sp)) setActive(sp, false);
            return;
        }

        // While the flag is off, even the previous key state is left unchanged.
        if (!isActive(sp)) return;

        UUID playerUUID = sp.m_20148_();

        // 如果有活跃的冲刺状态，执行冲刺逻辑
        DashState dashState = DASH_STATE.get(playerUUID);
        if (dashState != null) {
            handleDashTick(sp, dashState);
            // Returning here skips the key check, so no new dash can start until the current one
            // ends.
            return;
        }

        // 以疾跑状态（CTRL）作为触发键
        boolean ctrlPressed = sp.m_20142_();
        boolean wasPressed = WAS_CTRL_PRESSED.getOrDefault(playerUUID, false);

        // 检测 CTRL 按下
        if (ctrlPressed && !wasPressed) {
            startDash(sp);
        }

        WAS_CTRL_PRESSED.put(playerUUID, ctrlPressed);
    }

    private static void startDash(ServerPlayer sp) {
        Level level = sp.m_9236_();
        Vec3 start = sp.m_20299_(1.0F);
        Vec3 look = sp.m_20154_().m_82541_();

        // 逐格检测视线方向，计算目标位置
        Vec3 from = start;
        Vec3 to = sp.m_20182_();

        for (int i = 0; i < DASH_BLOCKS; i++) {
            // Step i+1 lies i+1 blocks from the eye, and each clip runs from the previous
            // endpoint, so the first blocking surface along the ray is found.
            Vec3 next = start.m_82549_(look.m_82490_(1.0F * (i + 1)));
            ClipContext ctx = new ClipContext(from, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp);
            BlockHitResult hit = level.m_45547_(ctx);

            if (hit.m_6662_() != HitResult.Type.MISS) {
                to = hit.m_82450_();
                // The endpoint backs off 0.1 along the look direction so the target does not sit
                // on the hit surface.
                to = to.m_82546_(look.m_82490_(0.1));
                break;
            } else {
                to = next;
            }
            from = to;
        }

        // 将视线高度的目标换算为脚部位置，但不低于落点与当前脚部中较低者
        to = new Vec3(to.f_82479_, Math.max(to.f_82480_ - sp.m_20192_(), Math.min(to.f_82480_, sp.m_20186_())), to.f_82481_);

        // 计算冲刺所需时间
        double distance = sp.m_20182_().m_82554_(to);
        // For example, a distance of 10 gives ceil(8.33)=9 ticks. There is at least 1 tick even
        // when the distance is 0.
        int totalTicks = Math.max(1, (int) Math.ceil(distance / DASH_SPEED));

        // 存储冲刺状态
        DASH_STATE.put(sp.m_20148_(), new DashState(look, to, totalTicks));
    }

    private static void handleDashTick(ServerPlayer sp, DashState state) {
        // Running out of the tick budget ends the dash even if the target was not reached.
        if (state.ticksRemaining <= 0) {
            DASH_STATE.remove(sp.m_20148_());
            return;
        }

        // 计算移动向量
        Vec3 currentPos = sp.m_20182_();
        Vec3 toTarget = state.targetPos.m_82546_(currentPos);
        double distanceToTarget = toTarget.m_82553_();

        // 如果已经很接近目标，直接结束
        if (distanceToTarget < 0.1) {
            DASH_STATE.remove(sp.m_20148_());
            return;
        }

        // 每tick移动固定距离
        double moveDistance = Math.min(DASH_SPEED, distanceToTarget);
        Vec3 moveDirection = toTarget.m_82541_();
        Vec3 movement = moveDirection.m_82490_(moveDistance);

        // 计算新位置
        Vec3 newPos = currentPos.m_82549_(movement);

        // 检查新位置是否可通过
        Level level = sp.m_9236_();
        BlockPos targetBlock = BlockPos.m_274446_(newPos);
        // Only the single block containing the new position is tested. If it fails both checks,
        // the dash ends without moving the player.
        boolean blocked = !level.m_8055_(targetBlock).m_60795_() &&
                        !level.m_8055_(targetBlock).m_247087_();

        if (blocked) {
            DASH_STATE.remove(sp.m_20148_());
            return;
        }

        // 移动玩家
        sp.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);

        // 清除速度
        sp.m_20256_(Vec3.f_82478_);

        // 减少剩余tick
        state.ticksRemaining--;
    }
}
