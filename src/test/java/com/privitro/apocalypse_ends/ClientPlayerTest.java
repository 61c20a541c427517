/*
 * Drives sprinting and bow use through Client key and use input and checks the results on the
 * server player. devOnLane gives each test a fresh stone strip 40 blocks further along x, closes
 * any screen and faces Dev along +z. It places Dev there without ticking, so each test ticks at
 * least once before acting.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

import standin.Client;
import standin.Host;

/** 客户端玩家的操作：按键疾跑、拉弓松开，经 Client 的输入走到服务端玩家。 */
class ClientPlayerTest {
    /**
     * GLFW key codes for W and left control.
     */
    private static final int KEY_W = 87, KEY_LEFT_CONTROL = 341;
    /**
     * Static counter, so each call gets a lane the earlier calls have not used.
     */
    private static int lane;

    /** 关闭界面，把 Dev 放到一条新跑道（石头地面，面朝 +z）上。 */
    private static ServerPlayer devOnLane(Host host) {
        Minecraft.m_91087_().m_91152_(null);
        ServerLevel level = host.server.m_129783_();
        // Lanes sit 40 blocks apart along x: the first at 40, the second at 80.
        int x = 40 * ++lane;
        // Lays a 5 by 17 stone floor at y 63 spanning z -2..14, so the dash stays on solid ground.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 14; dz++) level.m_7731_(new BlockPos(x + dx, 63, dz), Blocks.f_50069_.m_49966_(), 3);
        }
        ServerPlayer dev = host.server.m_6846_().m_11255_("Dev");
        dev.m_6034_(x + 0.5, 64, 0.5);
        dev.m_146922_(0.0F);
        dev.m_146926_(0.0F);
        return dev;
    }

    /** 熵之封印：按住 W 再按左 Ctrl 开始疾跑，佩戴者沿视线冲刺约 10 格；松开 W 停止疾跑。 */
    @Test
    void sprintingWithTheEntropySealDashes() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = devOnLane(host);
        CuriosApi.getCuriosInventory(dev).resolve().orElseThrow().getStacksHandler("end").orElseThrow().getStacks()
                .setStackInSlot(0, new ItemStack(ModItems.ENTROPY_SEAL.get()));
        host.tick(2);
        double z = dev.m_20189_();
        Client.pressKey(KEY_W);
        // Tapping control while W is held starts sprinting; the assertion needs no tick in
        // between.
        Client.pressKey(KEY_LEFT_CONTROL);
        Client.releaseKey(KEY_LEFT_CONTROL);
        assertTrue(dev.m_20142_() && Minecraft.m_91087_().f_91074_.m_20142_());
        host.tick(12);
        Client.releaseKey(KEY_W);
        // Releasing W stops sprinting on the server with no tick in between.
        assertFalse(dev.m_20142_());
        // The distance is measured along z, the direction Dev faces.
        assertTrue(dev.m_20189_() - z >= 9.0, "moved " + (dev.m_20189_() - z));
    }

    /** 日弓：右键拉弓 20 刻后松开使用键，箭射中前方的猪灵。 */
    @Test
    void drawingAndReleasingTheSunBowShoots() throws Exception {
        Host host = ModHost.client();
        ServerPlayer dev = devOnLane(host);
        dev.m_150109_().f_35977_ = 0;
        dev.m_150109_().m_6836_(0, new ItemStack(ModItems.SUN_BOW.get()));
        // 16 items in the next hotbar slot as ammunition.
        dev.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 16));
        Piglin target = EntityType.f_20511_.m_20615_(dev.m_9236_());
        // Maximum health and health are raised to 500 and its AI is switched off so it stays in
        // place and survives, and any arrow hit shows as a drop in health.
        target.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        target.m_21153_(500.0F);
        target.m_21557_(true);
        // On the lane's centre line, 4 blocks ahead of Dev.
        target.m_6034_(dev.m_20185_(), 64, 4.5);
        dev.m_9236_().m_7967_(target);
        host.tick();
        Client.useItem(InteractionHand.MAIN_HAND);
        // 20 ticks of drawing before the use key is released.
        host.tick(20);
        Client.releaseUse();
        host.tick(10);
        assertTrue(target.m_21223_() < 500.0F, "health " + target.m_21223_());
    }
}
