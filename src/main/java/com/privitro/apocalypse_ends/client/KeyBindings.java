/*
 * Registers five client key mappings and turns their presses into actions: opening the skill book
 * screen locally or sending packets for the server to act on. onKeyRegister must run first so the
 * mappings exist; each key input event then drains every mapping's pending clicks in a fixed
 * order. The only client-side lookup is findSkillBook, which searches Curios slots and then the
 * main inventory.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.client.gui.SkillBookScreen;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.packets.AmuletActivateImmunityPacket;
import com.privitro.apocalypse_ends.network.packets.EntropySealDashPacket;
import com.privitro.apocalypse_ends.network.packets.GodfallCarapaceCastPacket;
import com.privitro.apocalypse_ends.network.packets.OrbCastPacket;
import com.privitro.apocalypse_ends.network.packets.OrbSwitchPacket;
import com.privitro.apocalypse_ends.network.packets.VoidslayerBandCastPacket;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 模组按键：J 打开飞升之书，K 发动饰品技能（护符免疫、弑墟、神陨甲壳），R 施放戒环法球，V 切换法球，左 Ctrl 熵印冲刺。
 */
public final class KeyBindings {
    public static final String CATEGORY = "key.categories.apocalypse_ends";
    /**
     * Default codes are GLFW key codes, matching the keys named in the class comment.
     */
    public static final KeyMapping OPEN_SKILL_BOOK = new KeyMapping("key.apocalypse_ends.open_skill_book", 74, CATEGORY);
    public static final KeyMapping TRINKET_SKILL = new KeyMapping("key.apocalypse_ends.trinket_skill", 75, CATEGORY);
    public static final KeyMapping CAST_ORB = new KeyMapping("key.apocalypse_ends.cast_orb", 82, CATEGORY);
    public static final KeyMapping SWITCH_ORB = new KeyMapping("key.apocalypse_ends.switch_orb", 86, CATEGORY);
    public static final KeyMapping ENTROPY_DASH = new KeyMapping("key.apocalypse_ends.entropy_dash", 341, CATEGORY);

    private KeyBindings() {
    }

    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SKILL_BOOK);
        event.register(TRINKET_SKILL);
        event.register(CAST_ORB);
        event.register(SWITCH_ORB);
        event.register(ENTROPY_DASH);
    }

    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Returning here leaves every mapping's pending clicks unconsumed, so they can still fire
        // on a later event once both checks pass.
        if (player == null || mc.f_91080_ != null) return;
        // Each loop repeats until the mapping reports no more clicks, so two presses between
        // events open the screen twice or send two packets.
        while (OPEN_SKILL_BOOK.m_90859_()) {
            ItemStack book = findSkillBook(player);
            // With no book found, the click is still consumed and nothing opens.
            if (!book.m_41619_()) mc.m_91152_(new SkillBookScreen(book, player));
        }
        while (TRINKET_SKILL.m_90859_()) {
            // 服务端各自检查是否佩戴对应饰品
            PacketHandler.sendToServer(new AmuletActivateImmunityPacket());
            PacketHandler.sendToServer(new VoidslayerBandCastPacket());
            PacketHandler.sendToServer(new GodfallCarapaceCastPacket());
        }
        while (CAST_ORB.m_90859_()) PacketHandler.sendToServer(new OrbCastPacket());
        while (SWITCH_ORB.m_90859_()) PacketHandler.sendToServer(new OrbSwitchPacket(1));
        while (ENTROPY_DASH.m_90859_()) PacketHandler.sendToServer(new EntropySealDashPacket());
    }

    /** 专精栏优先，其次背包 */
    private static ItemStack findSkillBook(LocalPlayer player) {
        // If the Curios inventory is absent or holds no SkillBookItem, the chain falls back to the
        // empty stack and the main inventory list is scanned in order, returning the first match.
        ItemStack curio = CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof SkillBookItem))
                .map(result -> result.stack()).orElse(ItemStack.f_41583_);
        if (!curio.m_41619_()) return curio;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof SkillBookItem) return stack;
        }
        // Returns the empty stack rather than null, the same fallback the Curios lookup uses, so
        // the caller only needs its emptiness check.
        return ItemStack.f_41583_;
    }
}
