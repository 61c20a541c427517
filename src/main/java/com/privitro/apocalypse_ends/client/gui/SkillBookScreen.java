/*
 * Client-side panel that shows a skill book's attack, defense and magic points against a
 * per-player cap, and turns button clicks into SkillAllocatePacket requests to the server.
 * refreshData reads the point values from the held book stack into fields. It also repairs a total
 * above the cap, or allocations above the total. Clicks never change those fields directly: new
 * values arrive when updateBookData or refreshFromServer sets needsRefresh, and the next m_88315_
 * call rereads the book and rebuilds the buttons before drawing. Drawing and buttons share one
 * origin, left and top, computed in m_7856_.
 */
package com.privitro.apocalypse_ends.client.gui;

import com.privitro.apocalypse_ends.client.shader.LiquidGlass;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.SkillAllocatePacket;
import com.privitro.apocalypse_ends.skillbook.SkillAttribute;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public class SkillBookScreen extends Screen {

    /**
     * Fixed panel size; left and top centre this box, and every button and bar offset is measured
     * from that corner.
     */
    private static final int GUI_WIDTH = 300;
    private static final int GUI_HEIGHT = 230;

    /**
     * Not final because updateBookData swaps in a newer stack; refreshData, sendAllocate and the
     * button handlers all read this field, so the UUID sent with requests comes from the stack
     * stored last.
     */
    private ItemStack book;
    private final Player player;
    /**
     * Top-left corner of the panel, set in m_7856_ before any button is placed.
     */
    private int left, top;

    // 数据
    private int attackPoints, defensePoints, magicPoints;
    /**
     * Cached by refreshData; remainingPoints is totalPoints minus the three allocations and is
     * never left negative after a refresh.
     */
    private int totalPoints, remainingPoints, maxPoints;
    private int experienceLevel; // 从玩家实时获取
    /**
     * Raised by refreshFromServer or updateBookData and consumed at the start of the next m_88315_
     * call, so the reread happens on the render path rather than in the caller.
     */
    private boolean needsRefresh = false;

    public SkillBookScreen(ItemStack book, Player player) {
        super(Component.m_237113_("飞升之书"));
        this.book = book.m_41777_(); // 复制一份
        this.player = player;
        // Filled once here so the fields hold book values even before m_7856_ runs.
        refreshData();
    }

    /**
     * Only sets the flag; the book field is not replaced, so the reread uses the stack already
     * held.
     */
    public void refreshFromServer() {
        needsRefresh = true;
    }

    /**
     * Runs m_169413_ then m_7856_, the same pair m_88315_ uses after a refresh; m_7856_ recomputes
     * the layout and adds the six buttons again.
     */
    public void m_232761_() {
        // 清空控件后重新初始化
        this.m_169413_();
        this.m_7856_();
    }

    /** 从 book 读取数据并刷新 UI 显示和实时等级 */
    private void refreshData() {
        // An empty stack leaves every field at its previous value (zeros on the first call), so
        // the screen keeps showing the old numbers instead of failing.
        if (book.m_41619_()) {
            System.out.println("[SkillBookScreen] book 为空，无法刷新");
            return;
        }

        this.attackPoints = SkillBookData.getAttackPoints(book);
        this.defensePoints = SkillBookData.getDefensePoints(book);
        this.magicPoints = SkillBookData.getMagicPoints(book);
        this.totalPoints = SkillBookData.getTotalPoints(book);
        // The cap comes from the player, not the book, so it can change between refreshes while
        // the book data stays the same.
        this.maxPoints = SkillBookData.getMaxPoints(player);

        // 🔧 强制修正：如果总点数超过上限，设为上限
        if (totalPoints > maxPoints) {
            System.out.println("[技能书] ⚠️ 总点数 " + totalPoints + " 超过上限 " + maxPoints + "，强制修正");
            totalPoints = maxPoints;
            SkillBookData.setTotalPoints(book, maxPoints);
        }

        // 计算剩余点数
        int allocated = attackPoints + defensePoints + magicPoints;
        // Example: attack 5, defense 4 and magic 3 against a total of 10 give remaining -2.
        this.remainingPoints = totalPoints - allocated;
        if (remainingPoints < 0) {
            System.out.println("[技能书] ⚠️ 剩余点数 " + remainingPoints + " 为负数，强制修正");
            // 从各项中削减
            while (remainingPoints < 0 && attackPoints > 0) {
                attackPoints--;
                remainingPoints++;
            }
            while (remainingPoints < 0 && defensePoints > 0) {
                defensePoints--;
                remainingPoints++;
            }
            while (remainingPoints < 0 && magicPoints > 0) {
                magicPoints--;
                remainingPoints++;
            }
            // Reached only if all three allocations are already zero while the balance is still
            // negative; the floor keeps the display and the button checks from seeing a negative
            // balance.
            if (remainingPoints < 0) remainingPoints = 0;

            // Written back into the stored stack only when a correction happened.
            SkillBookData.setAttackPoints(book, attackPoints);
            SkillBookData.setDefensePoints(book, defensePoints);
            SkillBookData.setMagicPoints(book, magicPoints);
        }

        // 实时获取玩家经验等级
        this.experienceLevel = player.f_36078_;

        System.out.println("[技能书] 刷新: 攻击=" + attackPoints + ", 防御=" + defensePoints +
                ", 魔法=" + magicPoints + ", 总点数=" + totalPoints +
                ", 剩余=" + remainingPoints + ", 上限=" + maxPoints);
    }

    /** 更新数据并标记需要刷新 */
    public void updateBookData(ItemStack newBook) {
        // An empty replacement is ignored, keeping the current book and scheduling no refresh.
        if (newBook.m_41619_()) return;
        this.book = newBook.m_41777_();
        this.needsRefresh = true;
        System.out.println("[SkillBookScreen] updateBookData 被调用");
    }

    /**
     * Sends one request with the attribute, the signed delta and the book UUID; the screen's own
     * fields stay untouched until a later refresh.
     */
    private void sendAllocate(SkillAttribute attribute, int delta) {
        String uuid = SkillBookData.getBookUUID(book);

        SSNetworks.PACKET_HANDLER.send(
                PacketDistributor.SERVER.noArg(),
                new SkillAllocatePacket(attribute, delta, uuid)
        );
        System.out.println("[技能书] 发送请求: " + attribute.name + " " + delta);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        // Centres the panel; for example, f_96543_ 854 and f_96544_ 480 give left 277 and top 125,
        // and integer division drops odd remainders.
        this.left = (this.f_96543_ - GUI_WIDTH) / 2;
        this.top = (this.f_96544_ - GUI_HEIGHT) / 2;

        // Run again here because m_7856_ is also reached after a refresh, and the button handlers
        // below read these fields.
        refreshData();

        // ===== 关闭按钮 =====
        this.m_142416_(Button.m_253074_(Component.m_237113_("✕"), b -> this.m_7379_())
                .m_252987_(left + GUI_WIDTH - 26, top + 4, 20, 20)
                .m_253136_());

        // ===== 底部按钮 =====
        // "兑换1点" 按钮 - 放在底部左侧
        this.m_142416_(Button.m_253074_(Component.m_237113_("§6兑换 1点"), b -> {
            // Sends delta 0 on ATTACK with the book UUID; no local level check is made before
            // sending.
            String uuid = SkillBookData.getBookUUID(book);
            System.out.println("[技能书] 点击兑换，UUID=" + uuid + ", 经验等级=" + experienceLevel);

            SSNetworks.PACKET_HANDLER.send(
                    PacketDistributor.SERVER.noArg(),
                    new SkillAllocatePacket(SkillAttribute.ATTACK, 0, uuid)
            );
        }).m_252987_(left + 15, top + 185, 80, 20).m_253136_());

        // "重置" 按钮 - 放在底部右侧
        this.m_142416_(Button.m_253074_(Component.m_237113_("§c重置"), b -> {
            String uuid = SkillBookData.getBookUUID(book);
            System.out.println("[技能书] 点击重置，UUID=" + uuid);

            // Sends delta -999 on ATTACK with the book UUID directly rather than through
            // sendAllocate, so sendAllocate's log line is not printed.
            SSNetworks.PACKET_HANDLER.send(
                    PacketDistributor.SERVER.noArg(),
                    new SkillAllocatePacket(SkillAttribute.ATTACK, -999, uuid)
            );
        }).m_252987_(left + 200, top + 185, 60, 20).m_253136_());

        // ===== 加点按钮 =====
        int btnY = top + 62;

        // 攻击 + 按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
            // The handler reads the fields at click time, so it sees the values from the last
            // refresh. It sends only when points remain and attack is below the cap; otherwise it
            // logs the first failing condition and sends nothing.
            if (remainingPoints > 0 && attackPoints < maxPoints) {
                sendAllocate(SkillAttribute.ATTACK, 1);
            } else if (remainingPoints <= 0) {
                System.out.println("[技能书] ⚠️ 剩余点数不足: " + remainingPoints);
            } else if (attackPoints >= maxPoints) {
                System.out.println("[技能书] ⚠️ 攻击已达上限: " + maxPoints);
            }
        }).m_252987_(left + 230, btnY, 24, 18).m_253136_());

        // 防御 + 按钮
        btnY = top + 100;
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
            // Same gate as the attack button, checked against defensePoints.
            if (remainingPoints > 0 && defensePoints < maxPoints) {
                sendAllocate(SkillAttribute.DEFENSE, 1);
            } else if (remainingPoints <= 0) {
                System.out.println("[技能书] ⚠️ 剩余点数不足: " + remainingPoints);
            } else if (defensePoints >= maxPoints) {
                System.out.println("[技能书] ⚠️ 防御已达上限: " + maxPoints);
            }
        }).m_252987_(left + 230, btnY, 24, 18).m_253136_());

        // 魔法 + 按钮
        btnY = top + 138;
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"), b -> {
            // Same gate as the attack button, checked against magicPoints.
            if (remainingPoints > 0 && magicPoints < maxPoints) {
                sendAllocate(SkillAttribute.MAGIC, 1);
            } else if (remainingPoints <= 0) {
                System.out.println("[技能书] ⚠️ 剩余点数不足: " + remainingPoints);
            } else if (magicPoints >= maxPoints) {
                System.out.println("[技能书] ⚠️ 魔法已达上限: " + maxPoints);
            }
        }).m_252987_(left + 230, btnY, 24, 18).m_253136_());
    }

    /** 计算某等级所需的总经验值（Minecraft公式） */
    private int getExpForLevel(int level) {
        if (level <= 16) {
            return level * level + 6 * level;
        } else if (level <= 31) {
            return (int) (level * level * 2.5 - 40.5 * level + 360);
        } else {
            return (int) (level * level * 4.5 - 162.5 * level + 2220);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Handled before any drawing, so this frame already shows the reread values and the
        // rebuilt buttons.
        if (needsRefresh) {
            needsRefresh = false;
            refreshData();
            this.m_169413_();
            this.m_7856_();
        }

        // 背景变暗
        this.m_280273_(guiGraphics);

        // 绘制液态玻璃背景
        LiquidGlass.drawGlass(guiGraphics, left, top, GUI_WIDTH, GUI_HEIGHT, 8f, 0.85f);

        // 绘制外边框
        drawOuterBorder(guiGraphics);

        // 标题
        guiGraphics.m_280488_(this.f_96547_,
                "§6✦ 飞升之书", left + 15, top + 8, 0xFFFFD700);

        // 剩余点数（右上角）
        String remainingStr = "§7剩余: §e" + remainingPoints;
        // Right-aligned: the text's measured width is subtracted so its right edge sits 15 pixels
        // inside the panel edge.
        int remWidth = this.f_96547_.m_92895_(remainingStr);
        guiGraphics.m_280488_(this.f_96547_, remainingStr,
                left + GUI_WIDTH - 15 - remWidth, top + 8, 0xFFFFFF);

        // ===== 经验区域 (y=32) =====

        // 经验等级（左侧）
        String expStr = "§7经验等级: §e" + experienceLevel + " §7(消耗30级兑换1点)";
        guiGraphics.m_280488_(this.f_96547_, expStr, left + 15, top + 32, 0xFFFFFF);

        // 总点数（右侧）
        String totalStr = "§7总点数: §e" + totalPoints;
        int totalWidth = this.f_96547_.m_92895_(totalStr);
        guiGraphics.m_280488_(this.f_96547_, totalStr,
                left + GUI_WIDTH - 15 - totalWidth, top + 32, 0xFFFFFF);

        // ===== 属性区域 =====
        int rowY = top + 55;
        int barX = left + 70;
        int barW = 155;
        int barH = 20;

        // 攻击
        guiGraphics.m_280488_(this.f_96547_, "⚔️ 攻击", left + 15, rowY + 4, 0xFF4444);
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + barH, 0x88000000);
        // Fill ratio against the cap. Math.max avoids dividing by zero when maxPoints is 0, and
        // the Math.min below stops the fill running past the bar when points exceed the cap.
        // Example: 50 of 100 gives 0.5 × 155 = 77 pixels.
        float atkProgress = (float) attackPoints / Math.max(1, maxPoints);
        int atkFillW = (int) (atkProgress * barW);
        guiGraphics.m_280509_(barX, rowY, barX + Math.min(atkFillW, barW), rowY + barH, 0xFFCC4444);
        // 绘制外框
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + 1, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY + barH - 1, barX + barW, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY, barX + 1, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX + barW - 1, rowY, barX + barW, rowY + barH, 0xFFFFFFFF);
        // The percentage is the point count scaled by 0.01 and then by 100, truncated to an int.
        String atkInfo = attackPoints + "/" + maxPoints + " (+" + (int) (attackPoints * 0.01f * 100) + "%)";
        guiGraphics.m_280488_(this.f_96547_, atkInfo, barX + barW + 8, rowY + 4, 0xFFFFFF);

        // 防御
        rowY = top + 93;
        guiGraphics.m_280488_(this.f_96547_, "🛡️ 防御", left + 15, rowY + 4, 0x44FF44);
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + barH, 0x88000000);
        float defProgress = (float) defensePoints / Math.max(1, maxPoints);
        int defFillW = (int) (defProgress * barW);
        guiGraphics.m_280509_(barX, rowY, barX + Math.min(defFillW, barW), rowY + barH, 0xFF44CC44);
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + 1, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY + barH - 1, barX + barW, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY, barX + 1, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX + barW - 1, rowY, barX + barW, rowY + barH, 0xFFFFFFFF);
        String defInfo = defensePoints + "/" + maxPoints + " (+" + (int) (defensePoints * 0.01f * 100) + "%)";
        guiGraphics.m_280488_(this.f_96547_, defInfo, barX + barW + 8, rowY + 4, 0xFFFFFF);

        // 魔法
        rowY = top + 131;
        guiGraphics.m_280488_(this.f_96547_, "✨ 魔法", left + 15, rowY + 4, 0x4444FF);
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + barH, 0x88000000);
        float magProgress = (float) magicPoints / Math.max(1, maxPoints);
        int magFillW = (int) (magProgress * barW);
        guiGraphics.m_280509_(barX, rowY, barX + Math.min(magFillW, barW), rowY + barH, 0xFF4444CC);
        guiGraphics.m_280509_(barX, rowY, barX + barW, rowY + 1, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY + barH - 1, barX + barW, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX, rowY, barX + 1, rowY + barH, 0xFFFFFFFF);
        guiGraphics.m_280509_(barX + barW - 1, rowY, barX + barW, rowY + barH, 0xFFFFFFFF);
        String magInfo = magicPoints + "/" + maxPoints + " (+" + (int) (magicPoints * 0.01f * 100) + "%)";
        guiGraphics.m_280488_(this.f_96547_, magInfo, barX + barW + 8, rowY + 4, 0xFFFFFF);

        // 上限提示 (底部)
        String maxHint = SkillBookData.hasOriginBadge(player) ?
                "§a起源徽记已佩戴，上限 " + maxPoints :
                "§8未佩戴起源徽记，上限 " + maxPoints + " (佩戴后提升至300)";
        guiGraphics.m_280488_(this.f_96547_, maxHint, left + 15, top + GUI_HEIGHT - 14, 0x888888);

        // Called last so the buttons are drawn on top of the panel.
        super.m_88315_(guiGraphics, pMouseX, pMouseY, pPartialTick);
    }

    /** 绘制双层外边框 */
    private void drawOuterBorder(GuiGraphics g) {
        int gold = 0xFFD4AF37;
        int glow = 0x44D4AF37;

        // 发光层
        int glowL = left + 1;
        int glowT = top + 1;
        int glowR = left + GUI_WIDTH - 1;
        int glowB = top + GUI_HEIGHT - 1;
        g.m_280509_(glowL - 2, glowT - 2, glowR + 2, glowT - 1, glow);
        g.m_280509_(glowL - 2, glowB + 1, glowR + 2, glowB + 2, glow);
        g.m_280509_(glowL - 2, glowT - 1, glowL - 1, glowB + 1, glow);
        g.m_280509_(glowR + 1, glowT - 1, glowR + 2, glowB + 1, glow);

        // 金色边框
        g.m_280509_(glowL, glowT, glowR, glowT + 1, gold);
        g.m_280509_(glowL, glowB - 1, glowR, glowB, gold);
        g.m_280509_(glowL, glowT, glowL + 1, glowB, gold);
        g.m_280509_(glowR - 1, glowT, glowR, glowB, gold);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
