/*
 * Shows an origin badge's twelve sub-badge slots on a ring, with the player's main inventory grid
 * and hotbar below it, and lets the player move items between them by mouse, holding the moving
 * stack in draggedStack. Clicks go through handleSlotClick or handleShiftClick, which check the
 * badge rules (sub-badges only, one of each kind, a count cap, and no removal of locked entries)
 * before they change anything. Each change is made in three places: the local cachedSlots list,
 * the badge stack itself through BadgeData, and a packet to the server. Rendering reads
 * cachedSlots, which refreshData reloads whenever refreshFromServer has set the dirty flag.
 */
package com.privitro.apocalypse_ends.client.gui;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.client.shader.LiquidGlass;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.network.packets.BadgeSlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.InventorySlotUpdatePacket;
import com.privitro.apocalypse_ends.network.packets.RequestBadgeSyncPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

/**
 * 起源徽记GUI界面
 * - 分离魔力区（12个子徽记槽）和物品栏区
 * - 白色背景 + 金色边框 + 液态玻璃效果
 */
public class BadgeScreen extends Screen {
    // 布局常量
    private static final int SLOT_SIZE = 18;
    /**
     * Size of the glass panel that holds the slot ring. The inventory grid and hotbar are laid out
     * below it, so they are not part of this height.
     */
    private static final int GUI_WIDTH = 280;
    private static final int GUI_HEIGHT = 170;
    /**
     * Radius of the ring, in pixels, from the ring center to the center of each badge slot.
     */
    private static final int CENTER_OFFSET = 60;
    /**
     * Vertical gap between the bottom of the panel and the inventory title line.
     */
    private static final int PLAYER_INV_Y_OFFSET = 30;

    /**
     * Stack that every BadgeData read and write targets, and that each outgoing badge packet
     * carries.
     */
    private final ItemStack badge;
    /**
     * Layout origins are zero until init runs; the drawing and hit-testing helpers all derive
     * their coordinates from these fields.
     */
    private int left;
    private int top;
    private int centerX;
    private int centerY;
    private int invLeft;  // 物品栏X起始位置
    private int invTop;   // 物品栏Y起始位置

    // 拖拽状态
    private ItemStack draggedStack = ItemStack.f_41583_;
    /**
     * Encodes where the held stack came from: a badge slot index as is, or an inventory slot s as
     * -s-1. For example, inventory slot 20 is stored as -21, and removeFromDragSource decodes
     * -(-21)-1 back to 20.
     */
    private int dragSlotIndex = -1; // -1表示未拖拽, >=0表示从徽记槽, 负数表示从物品栏槽(负数=-slotIndex-1)
    /**
     * Set only when the held stack was taken from a badge slot; drawSlot needs it together with
     * dragSlotIndex to hide that slot's item while it follows the cursor.
     */
    private boolean isDraggingBadgeSlot = false;

    /**
     * Dirty flag set by refreshFromServer and consumed at the start of the next render frame, so
     * reloading happens on the render path.
     */
    private boolean needsRefresh = false;
    /**
     * Client-side mirror of the badge's slots, used for drawing, duplicate checks and counting.
     * Every index into it is bounds-checked because its size comes from BadgeData.getSlots.
     */
    private List<ItemStack> cachedSlots = new ArrayList<>();
    /**
     * Index of the highlighted slot from BadgeData; -1 matches no ring index, so nothing is
     * highlighted.
     */
    private int cachedSelected = -1;

    /**
     * The badge is initialized before any slot data is read from it, so later BadgeData calls find
     * its data in place.
     */
    public BadgeScreen(ItemStack badge) {
        super(Component.m_237113_("起源徽记"));
        this.badge = badge;
        BadgeData.initBadge(badge);
    }

    /**
     * Clearing the list right away means that any click arriving before the next frame sees no
     * badge contents.
     */
    public void refreshFromServer() {
        needsRefresh = true;
        cachedSlots.clear();
    }

    /**
     * An empty badge stack is not read, but the dirty flag is still cleared, so the refresh is not
     * retried on every frame.
     */
    private void refreshData() {
        if (!badge.m_41619_()) {
            BadgeData.initBadge(badge);
            cachedSlots = BadgeData.getSlots(badge);
            cachedSelected = BadgeData.getSelectedSlot(badge);
        }
        needsRefresh = false;
    }

    /**
     * 发送徽记槽位更新到服务端
     */
    private void sendSlotUpdateToServer(int slotIndex, ItemStack item) {
        // Without a local player there is no connection to send on, so the update is dropped
        // silently.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        BadgeSlotUpdatePacket packet = new BadgeSlotUpdatePacket(badge, slotIndex, item);
        SSNetworks.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(), packet);
    }

    /**
     * 检查徽记槽中是否已存在相同类型的子徽记
     * @param stack 要检查的子徽记
     * @return 如果已存在相同类型则返回true
     */
    private boolean hasDuplicateSubBadge(ItemStack stack) {
        // Non-sub-badges are never duplicates. The rest are compared only by registry id, so two
        // stacks of the same item with different tags still count as the same kind.
        if (stack.m_41619_()) return false;
        if (!BadgeData.isSubBadge(stack)) return false;

        String itemId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        for (ItemStack slot : cachedSlots) {
            if (slot.m_41619_()) continue;
            String slotItemId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(slot.m_41720_()).toString();
            if (slotItemId.equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取徽记槽中子徽记的数量
     */
    private int getSubBadgeCount() {
        // Only non-empty entries that pass BadgeData.isSubBadge count toward the cap compared with
        // MAX_SLOTS.
        int count = 0;
        for (ItemStack slot : cachedSlots) {
            if (!slot.m_41619_() && BadgeData.isSubBadge(slot)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 检查子徽记是否被永久绑定
     * @param stack 子徽记ItemStack
     * @return 如果被永久绑定则返回true
     */
    private boolean isSubBadgeLocked(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // A stack that has no tag, or a tag without "BadgeLocked" set to true, is treated as
        // unlocked.
        return stack.m_41782_() && stack.m_41783_().m_128471_("BadgeLocked");
    }

    /**
     * 将子徽记永久绑定到起源徽记
     * @param stack 子徽记ItemStack
     */
    private void lockSubBadge(ItemStack stack) {
        if (stack.m_41619_()) return;
        // Writes the flag onto the stack passed in. Callers pass a fresh single-item copy, so the
        // dragged stack stays unmarked.
        stack.m_41784_().m_128379_("BadgeLocked", true);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();

        // 计算总高度: GUI_HEIGHT + 间距 + 个人物品栏(54) + 间隔 + 快捷栏(18)
        int panelHeight = GUI_HEIGHT;
        // Worked example: 170 + 30 + 54 + 18 + 22 = 294 pixels in total, covering the panel, the
        // gap, three grid rows, the hotbar and the spacing.
        int totalHeight = panelHeight + PLAYER_INV_Y_OFFSET + 54 + 18 + 22; // 22是间隔

        // Centers the whole column on screen. For a 480x320 screen, left = (480 - 280) / 2 = 100
        // and top = (320 - 294) / 2 = 13.
        left = (f_96543_ - GUI_WIDTH) / 2;
        top = (f_96544_ - totalHeight) / 2;
        invLeft = left + 15; // 物品栏X偏移
        // The inventory block starts PLAYER_INV_Y_OFFSET below the panel's bottom edge; its slots
        // begin 12 pixels lower still, leaving room for the title.
        invTop = top + GUI_HEIGHT + PLAYER_INV_Y_OFFSET;

        // 圆形布局 - 槽的中心在半径为CENTER_OFFSET的圆上
        centerX = left + GUI_WIDTH / 2;
        // The ring center is the panel center raised by 5 pixels, so in the example above it is
        // (240, 13 + 85 - 5) = (240, 93).
        centerY = top + GUI_HEIGHT / 2 - 5; // 稍微上移给物品栏空间

        // The data is loaded before the first frame from whatever the client's badge stack holds,
        // and the server sync request follows afterwards.
        refreshData();

        // 关闭按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("✕"), button -> {
            // The button goes through the close override below, so a held stack is returned to the
            // inventory before the screen closes.
            this.m_7379_();
        }).m_252987_(left + GUI_WIDTH - 22, top + 4, 18, 18).m_253136_());

        // 请求服务端同步最新数据
        if (Minecraft.m_91087_().f_91074_ != null) {
            // Asks the server for the current badge contents. Until a reply arrives, the screen
            // shows the client's local copy.
            SSNetworks.PACKET_HANDLER.send(
                    PacketDistributor.SERVER.noArg(),
                    new RequestBadgeSyncPacket(badge));
        }
    }

    /**
     * Subtracting half a slot turns the ring point into the slot's top-left corner. Index 3 gives
     * an angle of 0, so x = centerX + 60 - 9.
     */
    private int getSlotX(int index) {
        double angle = getAngle(index);
        return centerX + (int)(CENTER_OFFSET * Math.cos(angle)) - SLOT_SIZE / 2;
    }

    private int getSlotY(int index) {
        double angle = getAngle(index);
        // Index 0 gives an angle of -90 degrees, and sin is -1, so y = centerY - 60 - 9 and slot 0
        // sits at the top of the ring.
        return centerY + (int)(CENTER_OFFSET * Math.sin(angle)) - SLOT_SIZE / 2;
    }

    private double getAngle(int index) {
        // Each index steps 30 degrees clockwise from the top, so twelve indices make a full
        // circle; larger indices would wrap onto the same positions.
        return Math.toRadians(index * 30 - 90);
    }

    private int getPlayerInvX(int col) {
        return invLeft + col * SLOT_SIZE; // 横向排列，无缝隙
    }

    private int getPlayerInvY(int row) {
        // The 12 pixels leave room for the inventory title drawn at invTop.
        return invTop + 12 + row * SLOT_SIZE;
    }
    
    private int getHotbarX(int col) {
        return invLeft + col * SLOT_SIZE; // 横向排列，无缝隙
    }

    private int getHotbarY() {
        // The hotbar sits 4 pixels below the three grid rows, at invTop + 12 + 54 + 4 = invTop +
        // 70, and its label is drawn 10 pixels above that.
        return invTop + 12 + 3 * SLOT_SIZE + 4;
    }

    private boolean isInSlot(double mouseX, double mouseY, int slotX, int slotY) {
        // The right and bottom edges are excluded, so adjacent 18-pixel slots with no gap never
        // both match one point.
        return mouseX >= slotX && mouseX < slotX + SLOT_SIZE &&
               mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A pending refresh is applied before anything is drawn, so the frame never mixes old and
        // new slot data.
        if (needsRefresh) {
            refreshData();
        }

        // Drawing order matters: background, glass panel, border, title, ring slots, icon,
        // inventory, and finally the held stack, so the held stack appears on top.
        this.m_280273_(graphics);

        // Liquid Glass 背景（白色半透明）
        LiquidGlass.drawGlass(graphics, left, top, GUI_WIDTH, GUI_HEIGHT, 8f, 0.85f);

        // 主GUI边框（金色）
        drawOuterBorder(graphics, left, top, GUI_WIDTH, GUI_HEIGHT);

        // 标题
        graphics.m_280488_(this.f_96547_, "§6✦ " + badge.m_41786_().getString(),
                left + 15, top + 6, 0xFFFFD700);

        // 绘制12个魔力槽
        for (int i = 0; i < BadgeData.MAX_SLOTS; i++) {
            // Positions come from BadgeData.MAX_SLOTS iterations of the ring formula; drawSlot
            // draws each slot's contents only when the index exists in cachedSlots.
            int slotX = getSlotX(i);
            int slotY = getSlotY(i);
            // Only one ring slot can match cachedSelected, so at most one slot gets the bright
            // border and halo.
            boolean isSelected = (i == cachedSelected);

            drawSlot(graphics, slotX, slotY, isSelected, i);

            // 序号
            graphics.m_280488_(this.f_96547_, String.valueOf(i + 1),
                    slotX + 5, slotY + SLOT_SIZE, 0x44FFFFFF);
        }

        // 中央徽记图标
        int iconX = centerX - 16;
        int iconY = centerY - 16;
        // Translucent gold square behind the badge's own icon in the ring center.
        graphics.m_280509_(iconX - 1, iconY - 1, iconX + 33, iconY + 33, 0x44FFD700);
        graphics.m_280480_(badge, iconX, iconY);

        // 渲染个人物品栏
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Without a local player the inventory area is skipped entirely, and so is its
        // hit-testing, since mouseClicked returns early.
        if (player != null) {
            Inventory inv = player.m_150109_();
            
            // 物品栏标题
            graphics.m_280488_(this.f_96547_, "§7物品栏", invLeft, invTop, 0x88FFFFFF);
            
            // 主背包 (3行9列)
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    // Grid rows map to inventory indices 9 and up. Row 1, col 2 gives 1 * 9 + 2 +
                    // 9 = 20. The size check stops a row early if the list is shorter.
                    int idx = row * 9 + col + 9;
                    if (idx >= inv.f_35974_.size()) break;
                    int slotX = getPlayerInvX(col);
                    int slotY = getPlayerInvY(row);
                    drawSlot(graphics, slotX, slotY, false, -1);
                    // 跳过正在拖拽的物品栏槽
                    boolean isBeingDragged = (dragSlotIndex == (-idx - 1)) && draggedStack != null && !draggedStack.m_41619_();
                    ItemStack stack = inv.m_8020_(idx);
                    if (!stack.m_41619_() && !isBeingDragged) {
                        graphics.m_280480_(stack, slotX, slotY);
                        graphics.m_280370_(this.f_96547_, stack, slotX, slotY);
                    }
                }
            }
            
            // 快捷栏
            int hotbarY = getHotbarY();
            graphics.m_280488_(this.f_96547_, "§7快捷栏", invLeft, hotbarY - 10, 0x66FFFFFF);
            for (int col = 0; col < 9; col++) {
                int slotX = getHotbarX(col);
                drawSlot(graphics, slotX, hotbarY, false, -1);
                // 跳过正在拖拽的快捷栏槽
                boolean isBeingDragged = (dragSlotIndex == (-999 - col)) && draggedStack != null && !draggedStack.m_41619_();
                // Hotbar column c reads inventory index c, so indices 0 to 8 lie below the grid's
                // 9 to 35.
                ItemStack stack = inv.m_8020_(col);
                if (!stack.m_41619_() && !isBeingDragged) {
                    graphics.m_280480_(stack, slotX, hotbarY);
                    graphics.m_280370_(this.f_96547_, stack, slotX, hotbarY);
                }
            }
        }

        // 拖拽物品 - 只渲染一次，跟随鼠标
        if (draggedStack != null && !draggedStack.m_41619_()) {
            // Offsetting by 8 pixels centers the 16-pixel item image on the cursor.
            graphics.m_280480_(draggedStack, mouseX - 8, mouseY - 8);
            graphics.m_280370_(this.f_96547_, draggedStack, mouseX - 8, mouseY - 8);
        }

        // The inherited render call comes last, so the close button is drawn over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Passing a slotIndex of -1 draws only the frame, which is how the inventory slots use this
     * shared frame.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y, boolean isSelected, int slotIndex) {
        int goldBorder = 0xFFD4AF37;
        int goldBright = 0xFFFFD700;
        int border = isSelected ? goldBright : goldBorder;

        // 边框
        graphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y, border);
        graphics.m_280509_(x - 1, y + SLOT_SIZE, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, border);
        graphics.m_280509_(x - 1, y, x, y + SLOT_SIZE, border);
        graphics.m_280509_(x + SLOT_SIZE, y, x + SLOT_SIZE + 1, y + SLOT_SIZE, border);

        // 内部 - 白色
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + 1, 0x22FFFFFF);
        graphics.m_280509_(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0x22000000);
        graphics.m_280509_(x, y, x + 1, y + SLOT_SIZE, 0x22FFFFFF);
        graphics.m_280509_(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x22000000);

        if (isSelected) {
            // The selected slot gets a second, translucent ring one pixel further out.
            graphics.m_280509_(x - 2, y - 2, x + SLOT_SIZE + 2, y - 1, 0x66FFD700);
            graphics.m_280509_(x - 2, y + SLOT_SIZE + 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 2, 0x66FFD700);
            graphics.m_280509_(x - 2, y - 1, x - 1, y + SLOT_SIZE + 1, 0x66FFD700);
            graphics.m_280509_(x + SLOT_SIZE + 1, y - 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 1, 0x66FFD700);
        }

        // The bounds check handles -1 from the inventory frames and a cachedSlots list that is
        // shorter than the ring.
        if (slotIndex >= 0 && slotIndex < cachedSlots.size()) {
            ItemStack stack = cachedSlots.get(slotIndex);
            if (!stack.m_41619_()) {
                // 跳过正在拖拽的槽位 - 避免重复渲染
                boolean isBeingDragged = (dragSlotIndex == slotIndex) && isDraggingBadgeSlot && draggedStack != null && !draggedStack.m_41619_();
                if (!isBeingDragged) {
                    graphics.m_280480_(stack, x, y);
                    graphics.m_280370_(this.f_96547_, stack, x, y);
                    
                    // 绑定状态显示
                    if (isSubBadgeLocked(stack)) {
                        // 绘制锁定图标背景
                        graphics.m_280509_(x, y + SLOT_SIZE - 4, x + SLOT_SIZE, y + SLOT_SIZE, 0x88FF0000);
                        // 绘制锁定图标
                        graphics.m_280488_(this.f_96547_, "🔒", x + 1, y + SLOT_SIZE - 9, 0xFFFFFF);
                    }
                }
            }
        }
    }

    /**
     * 同步原版物品栏变更到服务端
     */
    private void syncInventoryToServer(int slotIndex, ItemStack stack) {
        if (Minecraft.m_91087_().f_91074_ == null) return;
        // Sends one packet per slot; the Q key handler reuses it with slot -1 for the held stack.
        InventorySlotUpdatePacket packet = new InventorySlotUpdatePacket(slotIndex, stack);
        SSNetworks.PACKET_HANDLER.send(PacketDistributor.SERVER.noArg(), packet);
    }

    /**
     * 同步整个主物品栏到服务端
     */
    private void syncMainInventoryToServer(Inventory inv) {
        // Sends one packet for each entry in the inventory's main item list, used after adding
        // items where the changed slot is not known.
        for (int i = 0; i < inv.f_35974_.size(); i++) {
            syncInventoryToServer(i, inv.m_8020_(i));
        }
    }

    /**
     * 绘制金色边框
     */
    private void drawOuterBorder(GuiGraphics graphics, int x, int y, int w, int h) {
        // The outer frame is one pixel inside the given rectangle, and the glow strip lies one
        // pixel outside that frame.
        int gold = 0xFFD4AF37;
        int goldGlow = 0x44D4AF37;
        int x1 = x + 1;
        int y1 = y + 1;
        int x2 = x + w - 1;
        int y2 = y + h - 1;

        graphics.m_280509_(x1 - 2, y1 - 2, x2 + 2, y1 - 1, goldGlow);
        graphics.m_280509_(x1 - 2, y2 + 1, x2 + 2, y2 + 2, goldGlow);
        graphics.m_280509_(x1 - 2, y1 - 1, x1 - 1, y2 + 1, goldGlow);
        graphics.m_280509_(x2 + 1, y1 - 1, x2 + 2, y2 + 1, goldGlow);

        graphics.m_280509_(x1, y1, x2, y1 + 1, gold);
        graphics.m_280509_(x1, y2 - 1, x2, y2, gold);
        graphics.m_280509_(x1, y1, x1 + 1, y2, gold);
        graphics.m_280509_(x2 - 1, y1, x2, y2, gold);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Hit-testing order is the ring first, then the grid, then the hotbar. The first slot
        // under the cursor decides the result, so a later area is never tested once one matches.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        // 检查魔力槽点击
        for (int i = 0; i < BadgeData.MAX_SLOTS; i++) {
            int slotX = getSlotX(i);
            int slotY = getSlotY(i);

            if (isInSlot(mouseX, mouseY, slotX, slotY)) {
                return handleSlotClick(i, true, button);
            }
        }

        // 检查物品栏点击
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Uses the same row * 9 + col + 9 mapping as rendering, so the slot that was
                // clicked is the slot that was drawn.
                int idx = row * 9 + col + 9;
                int slotX = getPlayerInvX(col);
                int slotY = getPlayerInvY(row);

                if (isInSlot(mouseX, mouseY, slotX, slotY)) {
                    return handleSlotClick(idx, false, button);
                }
            }
        }
        
        // 检查快捷栏点击
        int hotbarY = getHotbarY();
        for (int col = 0; col < 9; col++) {
            int slotX = getHotbarX(col);
            if (isInSlot(mouseX, mouseY, slotX, hotbarY)) {
                // Hotbar column numbers are passed as inventory indices 0 to 8.
                return handleSlotClick(col, false, button);
            }
        }

        // 点击空白区域 - 将拖拽物品放回物品栏
        if (draggedStack != null && !draggedStack.m_41619_()) {
            // A copy is added, and the held stack is cleared only after the inventory has accepted
            // it.
            if (player.m_150109_().m_36054_(draggedStack.m_41777_())) {
                syncMainInventoryToServer(player.m_150109_());
                draggedStack = ItemStack.f_41583_;
                dragSlotIndex = -1;
                isDraggingBadgeSlot = false;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * 处理槽点击: 交换物品、右键半拿/放置一个、Shift快速转移
     * @param slotIndex 槽位索引
     * @param isBadgeSlot 是否是魔力槽(true=魔力槽, false=物品栏)
     * @param button 鼠标按钮
     */
    private boolean handleSlotClick(int slotIndex, boolean isBadgeSlot, int button) {
        // Routes a slot click by button and cursor state: shift with the left button goes to
        // handleShiftClick, left places, swaps or picks up, and right places one, adds one,
        // quick-moves or takes half. Every branch updates cachedSlots, the badge stack and the
        // server together, and resets the drag fields whenever the held stack is used up.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        Inventory inv = player.m_150109_();
        ItemStack clickedStack;
        
        if (isBadgeSlot) {
            // A ring index beyond cachedSlots is treated as an empty slot.
            clickedStack = slotIndex < cachedSlots.size() ? cachedSlots.get(slotIndex) : ItemStack.f_41583_;
        } else {
            clickedStack = inv.m_8020_(slotIndex);
        }

        // 永久绑定检查 - 禁止取出已绑定的子徽记
        if (isBadgeSlot && !clickedStack.m_41619_() && isSubBadgeLocked(clickedStack)) {
            player.m_213846_(Component.m_237113_("§c此子徽记已永久绑定，无法取出！"));
            return false;
        }

        // Shift键 - 快速转移物品
        if (Screen.m_96638_() && button == 0) {
            return handleShiftClick(slotIndex, isBadgeSlot);
        }

        // 左键点击 - 放置或交换
        if (button == 0) {
            if (draggedStack != null && !draggedStack.m_41619_()) {
                // 光标有物品，尝试放置
                if (clickedStack.m_41619_()) {
                    // 空槽，直接放置
                    if (isBadgeSlot) {
                        // Checks run in a fixed order: is it a sub-badge, is it a duplicate kind,
                        // is the cap reached. The first failure tells the player why and changes
                        // nothing.
                        if (!BadgeData.isSubBadge(draggedStack)) {
                            player.m_213846_(Component.m_237113_("§c只能放入子徽记！"));
                            return false;
                        }
                        // 检查是否存在相同类型的子徽记（槽位内重复）
                        if (hasDuplicateSubBadge(draggedStack)) {
                            player.m_213846_(Component.m_237113_("§c该子徽记已存在！每种子徽记只能放入一个！"));
                            return false;
                        }
                        // 检查槽位上限
                        if (getSubBadgeCount() >= BadgeData.MAX_SLOTS) {
                            player.m_213846_(Component.m_237113_("§c徽记槽位已满！"));
                            return false;
                        }
                        // The source is reduced before the new entry is written, so the item is
                        // not counted both in its old place and in the badge.
                        removeFromDragSource(player, inv);
                        // Exactly one item is placed and locked. For a held stack of 3, the slot
                        // gets 1 and 2 remain on the cursor.
                        ItemStack toPlace = draggedStack.m_41777_();
                        toPlace.m_41764_(1);
                        // 永久绑定到起源徽记
                        lockSubBadge(toPlace);
                        if (slotIndex < cachedSlots.size()) {
                            cachedSlots.set(slotIndex, toPlace.m_41777_());
                        }
                        BadgeData.setSlot(badge, slotIndex, toPlace);
                        // 同步到服务端
                        sendSlotUpdateToServer(slotIndex, toPlace);
                        // The held stack loses the placed item; once it is used up, all three drag
                        // fields are reset together.
                        draggedStack.m_41774_(1);
                        if (draggedStack.m_41619_()) {
                            draggedStack = ItemStack.f_41583_;
                            dragSlotIndex = -1;
                            isDraggingBadgeSlot = false;
                        }
                        player.m_213846_(Component.m_237113_("§a子徽记已永久绑定到起源徽记！"));
                        return true;
                    } else {
                        // An empty inventory slot takes the whole held stack, not just one item.
                        removeFromDragSource(player, inv);
                        inv.m_6836_(slotIndex, draggedStack.m_41777_());
                        syncInventoryToServer(slotIndex, draggedStack);
                        draggedStack = ItemStack.f_41583_;
                        dragSlotIndex = -1;
                        isDraggingBadgeSlot = false;
                        return true;
                    }
                } else {
                    // 槽内有物品，交换
                    if (isBadgeSlot) {
                        // 永久绑定检查 - 禁止交换已绑定的子徽记
                        if (isSubBadgeLocked(clickedStack)) {
                            player.m_213846_(Component.m_237113_("§c此子徽记已永久绑定，无法交换！"));
                            return false;
                        }
                        if (!BadgeData.isSubBadge(draggedStack)) {
                            player.m_213846_(Component.m_237113_("§c只能放入子徽记！"));
                            return false;
                        }
                        // 检查是否替换相同类型的子徽记
                        if (hasDuplicateSubBadge(draggedStack)) {
                            String draggedId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(draggedStack.m_41720_()).toString();
                            String clickedId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(clickedStack.m_41720_()).toString();
                            if (!draggedId.equals(clickedId)) {
                                player.m_213846_(Component.m_237113_("§c该子徽记已存在！每种子徽记只能放入一个！"));
                                return false;
                            }
                        }
                    }
                    // The clicked item is copied before the slot is overwritten, so it can become
                    // the new held stack.
                    ItemStack temp = clickedStack.m_41777_();
                    if (isBadgeSlot) {
                        removeFromDragSource(player, inv);
                        ItemStack toPlace = draggedStack.m_41777_();
                        toPlace.m_41764_(1);
                        // 如果是子徽记，绑定到起源徽记
                        if (BadgeData.isSubBadge(toPlace)) {
                            lockSubBadge(toPlace);
                        }
                        if (slotIndex < cachedSlots.size()) {
                            cachedSlots.set(slotIndex, toPlace.m_41777_());
                        }
                        BadgeData.setSlot(badge, slotIndex, toPlace);
                        // 同步到服务端
                        sendSlotUpdateToServer(slotIndex, toPlace);
                    } else {
                        removeFromDragSource(player, inv);
                        inv.m_6836_(slotIndex, draggedStack.m_41777_());
                        // 清空原始位置 - 确保只有一份物品
                        if (dragSlotIndex >= 0) {
                            if (dragSlotIndex < cachedSlots.size()) {
                                cachedSlots.set(dragSlotIndex, ItemStack.f_41583_);
                            }
                            BadgeData.setSlot(badge, dragSlotIndex, ItemStack.f_41583_);
                            // 同步清空到服务端
                            sendSlotUpdateToServer(dragSlotIndex, ItemStack.f_41583_);
                        }
                    }
                    // After a swap the cursor holds the former slot contents.
                    draggedStack = temp;
                    // 来源槽已放入新物品，不再关联来源槽
                    dragSlotIndex = -inv.m_6643_() - 1;
                    // 同步到服务端
                    if (!isBadgeSlot) {
                        syncInventoryToServer(slotIndex, inv.m_8020_(slotIndex));
                    }
                    // The new held stack counts as a badge-slot drag only if it came out of the
                    // ring.
                    isDraggingBadgeSlot = isBadgeSlot;
                    return true;
                }
            } else if (!clickedStack.m_41619_()) {
                // 光标为空，拾取物品
                if (isBadgeSlot) {
                    // 永久绑定检查 - 禁止拾取已绑定的子徽记
                    if (isSubBadgeLocked(clickedStack)) {
                        player.m_213846_(Component.m_237113_("§c此子徽记已永久绑定，无法取出！"));
                        return false;
                    }
                    // The badge slot is cleared locally, on the badge and on the server at once,
                    // and dragSlotIndex remembers the ring index.
                    draggedStack = clickedStack.m_41777_();
                    // 立即从客户端和服务端移除
                    if (slotIndex < cachedSlots.size()) {
                        cachedSlots.set(slotIndex, ItemStack.f_41583_);
                    }
                    BadgeData.setSlot(badge, slotIndex, ItemStack.f_41583_);
                    // 同步到服务端
                    sendSlotUpdateToServer(slotIndex, ItemStack.f_41583_);
                    dragSlotIndex = slotIndex;
                    isDraggingBadgeSlot = true;
                    return true;
                } else {
                    draggedStack = clickedStack.m_41777_();
                    // 物品栏：也需要立即清空，同步到服务端
                    inv.m_6836_(slotIndex, ItemStack.f_41583_);
                    syncInventoryToServer(slotIndex, ItemStack.f_41583_);
                    // 来源槽已清空，不再关联来源槽
                    dragSlotIndex = -inv.m_6643_() - 1;
                    isDraggingBadgeSlot = false;
                    return true;
                }
            }
            return false;
        }

        // 右键点击 - 半拿或放置一个
        if (button == 1) {
            // Right-click follows the same placement rules as left-click but moves single items.
            if (draggedStack != null && !draggedStack.m_41619_()) {
                // 光标有物品
                if (clickedStack.m_41619_()) {
                    // 空槽，由右键放置一个
                    if (isBadgeSlot) {
                        if (!BadgeData.isSubBadge(draggedStack)) {
                            player.m_213846_(Component.m_237113_("§c只能放入子徽记！"));
                            return false;
                        }
                        // 检查是否存在相同类型的子徽记（槽位内重复）
                        if (hasDuplicateSubBadge(draggedStack)) {
                            player.m_213846_(Component.m_237113_("§c该子徽记已存在！每种子徽记只能放入一个！"));
                            return false;
                        }
                        // 检查槽位上限
                        if (getSubBadgeCount() >= BadgeData.MAX_SLOTS) {
                            player.m_213846_(Component.m_237113_("§c徽记槽位已满！"));
                            return false;
                        }
                        // 永久绑定到起源徽记
                        removeFromDragSource(player, inv);
                        ItemStack toPlace = draggedStack.m_41777_();
                        toPlace.m_41764_(1);
                        lockSubBadge(toPlace);
                        if (slotIndex < cachedSlots.size()) {
                            cachedSlots.set(slotIndex, toPlace.m_41777_());
                        }
                        BadgeData.setSlot(badge, slotIndex, toPlace);
                        sendSlotUpdateToServer(slotIndex, toPlace);
                        draggedStack.m_41774_(1);
                        if (draggedStack.m_41619_()) {
                            draggedStack = ItemStack.f_41583_;
                            dragSlotIndex = -1;
                            isDraggingBadgeSlot = false;
                        }
                        player.m_213846_(Component.m_237113_("§a子徽记已永久绑定到起源徽记！"));
                        return true;
                    } else {
                        // Puts one item into an empty inventory slot. For a held 5, the slot gets
                        // 1 and the cursor keeps 4.
                        ItemStack toPlace = draggedStack.m_41777_();
                        toPlace.m_41764_(1);
                        inv.m_6836_(slotIndex, toPlace);
                        syncInventoryToServer(slotIndex, toPlace);
                        draggedStack.m_41774_(1);
                        // Only the drag fields are reset here; the held stack itself is already
                        // used up, so the empty checks elsewhere treat it as nothing.
                        if (draggedStack.m_41619_()) {
                            dragSlotIndex = -1;
                            isDraggingBadgeSlot = false;
                        }
                        return true;
                    }
                } else {
                    // 槽内有物品，同类叠加一个
                    if (ItemStack.m_150942_(clickedStack, draggedStack)) {
                        // Adds at most one item. For a max stack of 64 holding 63, space is 1 and
                        // one item moves; for a full slot, space is 0 and the click returns false.
                        int maxStack = clickedStack.m_41741_();
                        int space = maxStack - clickedStack.m_41613_();
                        if (space > 0) {
                            int toMove = Math.min(space, 1);
                            clickedStack.m_41769_(toMove);
                            draggedStack.m_41774_(toMove);
                            if (isBadgeSlot) {
                                // clickedStack is the same object held in cachedSlots, so the
                                // display changes without a separate cache write.
                                BadgeData.setSlot(badge, slotIndex, clickedStack);
                                sendSlotUpdateToServer(slotIndex, clickedStack);
                            } else {
                                syncInventoryToServer(slotIndex, clickedStack);
                            }
                            if (draggedStack.m_41619_()) {
                                dragSlotIndex = -1;
                                isDraggingBadgeSlot = false;
                            }
                            return true;
                        }
                    }
                    // Different kinds of stack, or a full slot, leave everything unchanged.
                    return false;
                }
            } else {
                // 光标为空
                if (!clickedStack.m_41619_()) {
                    if (isBadgeSlot) {
                        // 永久绑定检查 - 禁止取出已绑定的子徽记
                        if (isSubBadgeLocked(clickedStack)) {
                            player.m_213846_(Component.m_237113_("§c此子徽记已永久绑定，无法取出！"));
                            return false;
                        }
                        // 右键快速转移魔力槽物品到物品栏
                        if (player.m_150109_().m_36054_(clickedStack.m_41777_())) {
                            syncMainInventoryToServer(player.m_150109_());
                            if (slotIndex < cachedSlots.size()) {
                                cachedSlots.set(slotIndex, ItemStack.f_41583_);
                            }
                            BadgeData.setSlot(badge, slotIndex, ItemStack.f_41583_);
                            sendSlotUpdateToServer(slotIndex, ItemStack.f_41583_);
                            return true;
                        }
                    } else {
                        // 物品栏：半拿
                        int amount = (clickedStack.m_41613_() + 1) / 2;
                        if (amount > 0) {
                            ItemStack split = clickedStack.m_41777_();
                            split.m_41764_(amount);
                            clickedStack.m_41774_(amount);
                            draggedStack = split;
                            // 拿出的部分已从来源槽扣除，不再关联来源槽
                            dragSlotIndex = -inv.m_6643_() - 1;
                            // 同步到服务端
                            syncInventoryToServer(slotIndex, clickedStack);
                            isDraggingBadgeSlot = isBadgeSlot;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 从拖拽来源移除物品
     */
    private void removeFromDragSource(LocalPlayer player, Inventory inv) {
        // Non-negative values are ring indices; the whole badge slot is cleared, locally, on the
        // badge and on the server.
        if (dragSlotIndex >= 0) {
            // 从魔力槽移除
            if (dragSlotIndex < cachedSlots.size()) {
                cachedSlots.set(dragSlotIndex, ItemStack.f_41583_);
            }
            BadgeData.setSlot(badge, dragSlotIndex, ItemStack.f_41583_);
            // 同步清空到服务端
            sendSlotUpdateToServer(dragSlotIndex, ItemStack.f_41583_);
        } else {
            // 从物品栏移除，同步到服务端
            int sourceSlot = -dragSlotIndex - 1;
            ItemStack sourceStack = inv.m_8020_(sourceSlot);
            if (!sourceStack.m_41619_() && ItemStack.m_150942_(sourceStack, draggedStack)) {
                sourceStack.m_41774_(1);
                // An emptied source slot is written back as cleared; otherwise the remaining count
                // is sent to the server.
                if (sourceStack.m_41619_()) {
                    inv.m_6836_(sourceSlot, ItemStack.f_41583_);
                    // 同步清空到服务端
                    syncInventoryToServer(sourceSlot, ItemStack.f_41583_);
                } else {
                    // 同步剩余数量到服务端
                    syncInventoryToServer(sourceSlot, sourceStack);
                }
            }
        }
    }

    /**
     * 处理Shift+点击快速转移
     * 魔力槽: 物品转移到物品栏
     * 物品栏: 子徽记放入第一个空的魔力槽
     */
    private boolean handleShiftClick(int slotIndex, boolean isBadgeSlot) {
        // Shift-click moves a whole ring entry into the inventory, or one sub-badge from the
        // inventory into the first free ring slot, applying the same duplicate, cap and lock rules
        // as normal clicks.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        if (isBadgeSlot) {
            // 魔力槽 -> 物品栏
            ItemStack stack = slotIndex < cachedSlots.size() ? cachedSlots.get(slotIndex) : ItemStack.f_41583_;
            if (!stack.m_41619_()) {
                // 永久绑定检查 - 禁止取出已绑定的子徽记
                if (isSubBadgeLocked(stack)) {
                    player.m_213846_(Component.m_237113_("§c此子徽记已永久绑定，无法取出！"));
                    return false;
                }
                // The ring slot is cleared only after the inventory accepts the copy, so a full
                // inventory leaves it untouched.
                if (player.m_150109_().m_36054_(stack.m_41777_())) {
                    syncMainInventoryToServer(player.m_150109_());
                    if (slotIndex < cachedSlots.size()) {
                        cachedSlots.set(slotIndex, ItemStack.f_41583_);
                    }
                    BadgeData.setSlot(badge, slotIndex, ItemStack.f_41583_);
                    // 同步到服务端
                    sendSlotUpdateToServer(slotIndex, ItemStack.f_41583_);
                    return true;
                }
            }
        } else {
            // 物品栏 -> 魔力槽（仅子徽记）
            Inventory inv = player.m_150109_();
            ItemStack stack = inv.m_8020_(slotIndex);
            // Items that are not sub-badges are ignored, with no message, and the method returns
            // false.
            if (!stack.m_41619_() && BadgeData.isSubBadge(stack)) {
                // 检查是否存在相同类型的子徽记
                if (hasDuplicateSubBadge(stack)) {
                    player.m_213846_(Component.m_237113_("§c该子徽记已存在！每种子徽记只能放入一个！"));
                    return false;
                }
                // 检查槽位上限
                if (getSubBadgeCount() >= BadgeData.MAX_SLOTS) {
                    player.m_213846_(Component.m_237113_("§c徽记槽位已满！"));
                    return false;
                }
                // 快速放入第一个空的魔力槽，永久绑定到起源徽记
                for (int i = 0; i < cachedSlots.size(); i++) {
                    if (cachedSlots.get(i).m_41619_()) {
                        ItemStack toPlace = stack.m_41777_();
                        toPlace.m_41764_(1);
                        lockSubBadge(toPlace);
                        cachedSlots.set(i, toPlace.m_41777_());
                        BadgeData.setSlot(badge, i, toPlace);
                        // 同步到服务端
                        sendSlotUpdateToServer(i, toPlace);
                        // Moves one item: a larger stack is decremented, while a single item
                        // leaves the source slot cleared.
                        if (stack.m_41613_() > 1) {
                            stack.m_41774_(1);
                            syncInventoryToServer(slotIndex, stack);
                        } else {
                            inv.m_6836_(slotIndex, ItemStack.f_41583_);
                            syncInventoryToServer(slotIndex, ItemStack.f_41583_);
                        }
                        player.m_213846_(Component.m_237113_("§a子徽记已永久绑定到起源徽记！"));
                        return true;
                    }
                }
                player.m_213846_(Component.m_237113_("§c徽记槽位已满！"));
            }
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 256 and 81 are the GLFW key codes for Escape and Q.
        if (keyCode == 256) { // ESC
            m_7379_();
            return true;
        }
        
        // Q键 - 扔出拖拽中的物品
        if (keyCode == 81) { // Q键
            if (draggedStack != null && !draggedStack.m_41619_()) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player != null) {
                    // 服务端保管着光标上的物品，由服务端丢出
                    syncInventoryToServer(-1, draggedStack);
                    player.m_36176_(draggedStack, false);
                    draggedStack = ItemStack.f_41583_;
                    dragSlotIndex = -1;
                    isDraggingBadgeSlot = false;
                }
                return true;
            }
        }
        
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // 关闭时将光标上的物品放回物品栏
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Closing the screen returns a held stack to the inventory. The result of the add is not
        // checked, and the held stack is cleared either way.
        if (player != null && draggedStack != null && !draggedStack.m_41619_()) {
            player.m_150109_().m_36054_(draggedStack.m_41777_());
            // The whole main inventory is sent because the add does not report which slot changed.
            syncMainInventoryToServer(player.m_150109_());
            draggedStack = ItemStack.f_41583_;
            dragSlotIndex = -1;
            isDraggingBadgeSlot = false;
        }
        // 关闭时请求服务端同步
        if (Minecraft.m_91087_().f_91074_ != null) {
            SSNetworks.PACKET_HANDLER.send(
                    PacketDistributor.SERVER.noArg(),
                    new RequestBadgeSyncPacket(badge));
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
