/*
 * Client-side screen that shows the slots stored on a ring ItemStack above the player's main
 * inventory rows and hotbar, and lets the player move items between them with the mouse. Ring
 * contents are loaded through RingSlotData into cachedSlots, cachedSelected and cachedMaxSlots,
 * and both rendering and click handling read that cache. Each ring edit updates the cache, writes
 * the ring through RingSlotData.setSlot and sends a RingSlotUpdatePacket to the server. A
 * picked-up item lives in draggedStack, with dragSlotIndex recording where it came from, until it
 * is placed, dropped with Q, or handed back to the inventory when the screen closes.
 */
package com.privitro.apocalypse_ends.client.gui;

import com.privitro.apocalypse_ends.client.shader.LiquidGlass;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class RingSlotScreen extends Screen {
    /**
     * One slot cell is 18 pixels square, and every grid step, hit test and slot border in this
     * screen is sized from this value.
     */
    private static final int SLOT_SIZE = 18;
    /**
     * The panel is centred on the screen in m_7856_, and the other coordinates are offsets from
     * its top-left corner (left, top).
     */
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 200;
    private static final int LEFT_PADDING = 8;
    private static final int TOP_OFFSET = 18;

    /**
     * Captured once in the constructor; rendering, setItemToSlot, removeItemFromSlot and the key
     * and close handlers use this field, while the click handlers fetch the current player again.
     */
    private final Player player;
    /**
     * The ring stack whose slot data RingSlotData reads and writes; the sync request and every
     * RingSlotUpdatePacket carry this same reference.
     */
    private final ItemStack ring;

    private int left, top;
    /**
     * Set in m_7856_ from the slot count; render and hit testing share them, so a drawn ring slot
     * and its clickable area line up.
     */
    private int slotsPerRow = 8;
    private int ringSlotRows = 0;

    // 拖拽相关 - 用于跟踪从槽位拖出的物品
    private ItemStack draggedStack = ItemStack.f_41583_;
    /**
     * Origin encoding: a ring slot stores its index i, and an inventory slot n stores -n - 1, so
     * hotbar slot 0 gives -1 and slot 9 gives -10. Render hides the item at the origin while a
     * drag is live, and m_7379_ uses the sign to decide whether to hand the item back.
     */
    private int dragSlotIndex = -1;  // 被拖拽物品原本所在的槽位索引 (-1表示非槽位物品)

    // 标记下次渲染时是否需要重新读取数据
    private boolean needsRefresh = false;

    // 缓存数据
    private List<ItemStack> cachedSlots = new ArrayList<>();
    private int cachedSelected = -1;
    private int cachedMaxSlots = 0;

    /**
     * Only stores the ring; layout and data loading wait for m_7856_, which needs the screen size.
     */
    public RingSlotScreen(ItemStack ring) {
        super(Component.m_237113_("戒环槽位"));
        this.player = Minecraft.m_91087_().f_91074_;
        this.ring = ring;
    }

    // 数据同步完成后调用，触发刷新
    public void refreshFromServer() {
        // Between this call and the next render, clicks see an empty cache, so ring slots read as
        // ItemStack.f_41583_ and a shift-move into the ring finds no free slot.
        needsRefresh = true;
        // 清空缓存，强制重新读取
        cachedSlots.clear();
    }

    // 从戒环数据刷新显示
    private void refreshData() {
        // Replaces the cache wholesale, discarding local edits made to the previous list;
        // slotsPerRow and ringSlotRows are not recomputed here, so a changed slot count only
        // affects the layout after m_7856_ runs again.
        cachedMaxSlots = RingSlotData.getMaxSlots(ring);
        cachedSlots = RingSlotData.getSlots(ring);
        cachedSelected = RingSlotData.getSelectedSlot(ring);
    }

    @Override
    public void m_7856_() {
        super.m_7856_();
        // Integer centring: on a 427-pixel-wide screen left is (427 - 176) / 2 = 125.
        this.left = (this.f_96543_ - GUI_WIDTH) / 2;
        this.top = (this.f_96544_ - GUI_HEIGHT) / 2;

        cachedMaxSlots = RingSlotData.getMaxSlots(ring);
        // Worked case: 12 slots give slotsPerRow 8 and ringSlotRows (12 + 7) / 8 = 2, while 5
        // slots give one row of 5. slotsPerRow is a divisor here and in the render and click
        // loops, so getMaxSlots has to return at least 1.
        slotsPerRow = Math.min(8, cachedMaxSlots);
        ringSlotRows = (cachedMaxSlots + slotsPerRow - 1) / slotsPerRow;

        // 初始加载数据
        refreshData();

        // 创建关闭按钮
        this.m_142416_(Button.m_253074_(Component.m_237113_("✕"), button -> this.m_7379_())
                .m_252987_(left + GUI_WIDTH - 22, top + 4, 18, 18)
                .m_253136_());

        // 发送同步请求，确保客户端数据最新
        if (Minecraft.m_91087_().f_91074_ != null) {
            // The request carries the ring stack itself; until newer data arrives, the cache
            // loaded just above is what gets drawn.
            com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                    new com.privitro.apocalypse_ends.network.packets.RequestRingSyncPacket(ring)
            );
        }
    }

    // 戒环槽位坐标 - 从标题下方开始，增加间距
    private int getRingSlotX(int col) {
        // The ring grid starts 8 pixels in from the panel, so column 3 sits at left + 8 + 54 =
        // left + 62.
        return left + LEFT_PADDING + col * SLOT_SIZE;
    }

    private int getRingSlotY(int row) {
        // Rows begin 24 pixels below top (TOP_OFFSET plus 6), under the title drawn at top + 6;
        // row 1 sits at top + 42.
        return top + TOP_OFFSET + 6 + row * SLOT_SIZE;
    }

    // 玩家背包坐标
    private int getPlayerInvX(int col) {
        return left + LEFT_PADDING + col * SLOT_SIZE;
    }

    private int getPlayerInvY(int row) {
        // The three inventory rows sit at top + 84, 102 and 120, with the hotbar row further down
        // at top + 142.
        return top + 84 + row * SLOT_SIZE;
    }

    // 快捷栏坐标
    private int getHotbarX(int col) {
        return left + LEFT_PADDING + col * SLOT_SIZE;
    }

    private int getHotbarY() {
        return top + 142;
    }

    // 判断鼠标是否在槽位内
    private boolean isInSlot(double mouseX, double mouseY, int x, int y) {
        // Half-open test: with x = 10, mouseX from 10 up to just under 28 hits and 28 does not, so
        // at the 18-pixel step two adjacent slots never both claim a point.
        return mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
    }

    // 绘制槽位 - 金边白底，选中时高亮
    private void drawSlot(GuiGraphics guiGraphics, int x, int y, boolean isSelected) {
        int gold = 0xFFD4AF37;
        int goldBright = 0xFFFFD700;
        int borderColor = isSelected ? goldBright : gold;

        // Drawn in layers: four 1-pixel strips just outside the cell form the border, then the
        // cell fill, then four inner edge strips; selection only changes the border colour and
        // adds a second ring 2 pixels out.
        guiGraphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y, borderColor);
        guiGraphics.m_280509_(x - 1, y + SLOT_SIZE, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, borderColor);
        guiGraphics.m_280509_(x - 1, y, x, y + SLOT_SIZE, borderColor);
        guiGraphics.m_280509_(x + SLOT_SIZE, y, x + SLOT_SIZE + 1, y + SLOT_SIZE, borderColor);

        guiGraphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFFFFFF);
        guiGraphics.m_280509_(x, y, x + SLOT_SIZE, y + 1, 0x22FFFFFF);
        guiGraphics.m_280509_(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0x22000000);
        guiGraphics.m_280509_(x, y, x + 1, y + SLOT_SIZE, 0x22FFFFFF);
        guiGraphics.m_280509_(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x22000000);

        if (isSelected) {
            guiGraphics.m_280509_(x - 2, y - 2, x + SLOT_SIZE + 2, y - 1, 0x66FFD700);
            guiGraphics.m_280509_(x - 2, y + SLOT_SIZE + 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 2, 0x66FFD700);
            guiGraphics.m_280509_(x - 2, y - 1, x - 1, y + SLOT_SIZE + 1, 0x66FFD700);
            guiGraphics.m_280509_(x + SLOT_SIZE + 1, y - 1, x + SLOT_SIZE + 2, y + SLOT_SIZE + 1, 0x66FFD700);
        }
    }

    // 绘制外部边框
    private void drawOuterBorder(GuiGraphics guiGraphics) {
        int gold = 0xFFD4AF37;
        int goldGlow = 0x44D4AF37;

        // The gold line runs 1 pixel inside the panel edge and the glow 1 pixel outside it,
        // leaving the edge pixel itself to the glass drawn underneath.
        int x1 = left + 1;
        int y1 = top + 1;
        int x2 = left + GUI_WIDTH - 1;
        int y2 = top + GUI_HEIGHT - 1;

        guiGraphics.m_280509_(x1 - 2, y1 - 2, x2 + 2, y1 - 1, goldGlow);
        guiGraphics.m_280509_(x1 - 2, y2 + 1, x2 + 2, y2 + 2, goldGlow);
        guiGraphics.m_280509_(x1 - 2, y1 - 1, x1 - 1, y2 + 1, goldGlow);
        guiGraphics.m_280509_(x2 + 1, y1 - 1, x2 + 2, y2 + 1, goldGlow);

        guiGraphics.m_280509_(x1, y1, x2, y1 + 1, gold);
        guiGraphics.m_280509_(x1, y2 - 1, x2, y2, gold);
        guiGraphics.m_280509_(x1, y1, x1 + 1, y2, gold);
        guiGraphics.m_280509_(x2 - 1, y1, x2, y2, gold);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 每次渲染时检查是否需要刷新数据
        if (needsRefresh) {
            // The flag is cleared before refreshData, so each refreshFromServer call triggers one
            // reload.
            needsRefresh = false;
            refreshData();
        }

        this.m_280273_(guiGraphics);
        // Background, glass panel and border go down first, so slots and items drawn afterwards
        // sit on top of them.
        LiquidGlass.drawGlass(guiGraphics, left, top, GUI_WIDTH, GUI_HEIGHT, 8, 0.85f);
        drawOuterBorder(guiGraphics);

        guiGraphics.m_280488_(this.f_96547_, "§6" + ring.m_41786_().getString(), left + LEFT_PADDING, top + 6, 0xFFFFD700);

        // 绘制戒环槽位 - 统一使用cachedMaxSlots
        int maxSlots = cachedMaxSlots;
        int selected = cachedSelected;

        for (int i = 0; i < maxSlots; i++) {
            // Ring slots fill row by row: with slotsPerRow 8, slot 10 lands at column 2 of row 1.
            int col = i % slotsPerRow;
            int row = i / slotsPerRow;
            int x = getRingSlotX(col);
            int y = getRingSlotY(row);

            boolean isSelected = (i == selected);
            drawSlot(guiGraphics, x, y, isSelected);

            // While a drag that started at this slot is live, whatever the slot holds is not
            // drawn.
            boolean isBeingDragged = dragSlotIndex == i && draggedStack != null && !draggedStack.m_41619_();
            ItemStack slotItem = (i < cachedSlots.size()) ? cachedSlots.get(i) : ItemStack.f_41583_;

            if (!slotItem.m_41619_() && !isBeingDragged) {
                guiGraphics.m_280480_(slotItem, x, y);
                guiGraphics.m_280370_(this.f_96547_, slotItem, x, y);
            }
        }

        // 玩家背包
        guiGraphics.m_280488_(this.f_96547_, "§7背包", left + LEFT_PADDING, top + 72, 0x88FFFFFF);
        Inventory inventory = player.m_150109_();

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35: row 0 col 0 maps to 9 and row 2 col 8 to 35; the
                // break covers a shorter f_35974_ list.
                int index = row * 9 + col + 9;
                if (index >= inventory.f_35974_.size()) break;
                int x = getPlayerInvX(col);
                int y = getPlayerInvY(row);
                drawSlot(guiGraphics, x, y, false);

                // Inventory drags are marked as -index - 1, so slot 9 matches a dragSlotIndex of
                // -10.
                boolean isBeingDragged = dragSlotIndex == -(index) - 1 && draggedStack != null && !draggedStack.m_41619_();
                ItemStack item = inventory.m_8020_(index);
                if (!item.m_41619_() && !isBeingDragged) {
                    guiGraphics.m_280480_(item, x, y);
                    guiGraphics.m_280370_(this.f_96547_, item, x, y);
                }
            }
        }

        // 快捷栏
        guiGraphics.m_280488_(this.f_96547_, "§7快捷栏", left + LEFT_PADDING, top + 130, 0x66FFFFFF);
        int hotbarY = getHotbarY();
        for (int i = 0; i < 9; i++) {
            int x = getHotbarX(i);
            int y = hotbarY;
            drawSlot(guiGraphics, x, y, false);

            boolean isBeingDragged = dragSlotIndex == -999 - i && draggedStack != null && !draggedStack.m_41619_();
            // The bottom row shows inventory indices 0 to 8.
            ItemStack item = inventory.m_8020_(i);
            if (!item.m_41619_() && !isBeingDragged) {
                guiGraphics.m_280480_(item, x, y);
                guiGraphics.m_280370_(this.f_96547_, item, x, y);
            }
        }

        // 渲染拖动的物品
        if (draggedStack != null && !draggedStack.m_41619_()) {
            // Drawn last among the items, offset 8 pixels up and left of the cursor, so it floats
            // over every slot.
            guiGraphics.m_280480_(draggedStack, mouseX - 8, mouseY - 8);
            guiGraphics.m_280370_(this.f_96547_, draggedStack, mouseX - 8, mouseY - 8);
        }

        // super runs after all the custom drawing, so whatever it draws lands on top of the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Hit order is ring grid, then inventory rows, then hotbar; the first slot under the
        // cursor decides, and its handleSlotClick result is returned even when false, so later
        // areas are not tried.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        // 检查戒环槽位 - 统一使用 cachedMaxSlots
        int maxSlots = cachedMaxSlots;

        for (int i = 0; i < maxSlots; i++) {
            int col = i % slotsPerRow;
            int row = i / slotsPerRow;
            int x = getRingSlotX(col);
            int y = getRingSlotY(row);

            if (isInSlot(mouseX, mouseY, x, y)) {
                return handleSlotClick(i, true, button);
            }
        }

        // 检查玩家背包 (9-35)
        Inventory inv = player.m_150109_();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int index = row * 9 + col + 9;
                if (index >= inv.f_35974_.size()) break;
                int x = getPlayerInvX(col);
                int y = getPlayerInvY(row);

                if (isInSlot(mouseX, mouseY, x, y)) {
                    return handleSlotClick(index, false, button);
                }
            }
        }

        // 检查快捷栏 (0-8)
        int hotbarY = getHotbarY();
        for (int i = 0; i < 9; i++) {
            int x = getHotbarX(i);
            int y = hotbarY;

            if (isInSlot(mouseX, mouseY, x, y)) {
                return handleSlotClick(i, false, button);
            }
        }

        // 内部放回：如果拖动物品在外部松开，尝试放回背包
        if (draggedStack != null && !draggedStack.m_41619_()) {
            // A click outside every slot with an item in hand offers a copy to m_36054_;
            // draggedStack is cleared only when that returns true, otherwise the click falls
            // through to super and the item stays in hand.
            if (player.m_150109_().m_36054_(draggedStack.m_41777_())) {
                draggedStack = ItemStack.f_41583_;
                dragSlotIndex = -1;
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    // 用于外部同步数据后刷新显示
    public void forceRefresh(List<ItemStack> newSlots, int newSelected) {
        // Copying into a new list keeps later cache edits off the caller's list; clearing
        // needsRefresh stops a pending render from overwriting these values with RingSlotData
        // reads, and cachedMaxSlots and the grid layout stay as they were.
        this.cachedSlots = new ArrayList<>(newSlots);
        this.cachedSelected = newSelected;
        this.needsRefresh = false;
    }

    private boolean handleSlotClick(int slotIndex, boolean isRingSlot, int button) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        Inventory inventory = player.m_150109_();

        // 获取点击的槽位物品
        ItemStack clickedStack;
        if (isRingSlot) {
            // A ring index past the cache size reads as ItemStack.f_41583_, the same as render
            // shows.
            clickedStack = (slotIndex < cachedSlots.size()) ? cachedSlots.get(slotIndex) : ItemStack.f_41583_;
        } else {
            clickedStack = inventory.m_8020_(slotIndex);
        }

        // Shift 点击：快速移动到另一边
        if (Screen.m_96638_() && button == 0) {
            // Shift only reroutes the left button; a shift right-click takes the normal
            // right-click path below.
            return handleShiftClick(slotIndex, isRingSlot);
        }

        // 左键点击
        if (button == 0) {
            // 手上有物品（通过拖拽系统）
            if (draggedStack != null && !draggedStack.m_41619_()) {
                if (clickedStack.m_41619_()) {
                    // 空槽：放置物品，保持拖拽状态为空
                    setItemToSlot(slotIndex, isRingSlot, draggedStack.m_41777_());
                    draggedStack = ItemStack.f_41583_;
                    dragSlotIndex = -1;
                    return true;
                } else {
                    // 不是湮灭法球放不进戒环槽位：不交换，法球留在槽位，手上物品不变
                    if (isRingSlot && !RingSlotData.isOrb(draggedStack)) return false;
                    // 交换物品：拿出槽位物品作为新的拖拽物品，原拖拽物品放入槽位
                    ItemStack temp = clickedStack.m_41777_();
                    setItemToSlot(slotIndex, isRingSlot, draggedStack.m_41777_());
                    draggedStack = temp;
                    dragSlotIndex = isRingSlot ? slotIndex : -slotIndex - 1;
                    return true;
                }
            } else {
                // 手上没物品：从槽位拿起
                if (!clickedStack.m_41619_()) {
                    // The copy is taken before removeItemFromSlot, which replaces the ring cache
                    // entry or the inventory slot.
                    draggedStack = clickedStack.m_41777_();
                    removeItemFromSlot(slotIndex, isRingSlot);
                    dragSlotIndex = isRingSlot ? slotIndex : -slotIndex - 1;
                    return true;
                }
            }
            return false;
        }

        // 右键点击：拿/放一个
        if (button == 1) {
            if (draggedStack != null && !draggedStack.m_41619_()) {
                // 手上有拖拽物品
                if (clickedStack.m_41619_()) {
                    // 空槽：放置一个
                    ItemStack toPlace = draggedStack.m_41777_();
                    // One item is placed from a copy whose count is set to 1, and m_41774_(1) is
                    // then applied to draggedStack; the origin is reset only once draggedStack
                    // passes m_41619_.
                    toPlace.m_41764_(1);
                    setItemToSlot(slotIndex, isRingSlot, toPlace);
                    draggedStack.m_41774_(1);
                    if (draggedStack.m_41619_()) {
                        dragSlotIndex = -1;
                    }
                    return true;
                } else if (ItemStack.m_150942_(clickedStack, draggedStack)) {
                    // 同类型：增加一个
                    int maxStack = clickedStack.m_41741_();
                    // With m_41741_() at 64 and m_41613_() at 63, space is 1 and one item moves;
                    // at 64 of 64 space is 0 and the click returns false. Math.min(space, 1) caps
                    // each click at one item.
                    int space = maxStack - clickedStack.m_41613_();
                    if (space > 0) {
                        int toMove = Math.min(space, 1);
                        clickedStack.m_41769_(toMove);
                        draggedStack.m_41774_(toMove);
                        if (draggedStack.m_41619_()) {
                            dragSlotIndex = -1;
                        }
                        return true;
                    }
                }
                return false;
            } else {
                // 手上没拖拽物品：从槽位取出
                if (!clickedStack.m_41619_()) {
                    if (isRingSlot) {
                        // 戒环槽位：整个移回背包
                        if (player.m_150109_().m_36054_(clickedStack.m_41777_())) {
                            removeItemFromSlot(slotIndex, isRingSlot);
                            return true;
                        }
                        return false;
                    } else {
                        // 玩家背包：分一半
                        int amount = (clickedStack.m_41613_() + 1) / 2;
                        if (amount > 0) {
                            ItemStack split = clickedStack.m_41777_();
                            split.m_41764_(amount);
                            clickedStack.m_41774_(amount);
                            draggedStack = split;
                            dragSlotIndex = isRingSlot ? slotIndex : -slotIndex - 1;
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        // Mouse buttons other than 0 and 1 are not handled.
        return false;
    }

    private boolean handleShiftClick(int slotIndex, boolean isRingSlot) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return false;

        if (isRingSlot) {
            // 戒环槽位 -> 玩家背包
            ItemStack item = (slotIndex < cachedSlots.size()) ? cachedSlots.get(slotIndex) : ItemStack.f_41583_;
            // The ring slot is emptied only when m_36054_ accepts the copy; otherwise nothing
            // changes and false is returned.
            if (!item.m_41619_() && player.m_150109_().m_36054_(item.m_41777_())) {
                // 直接更新缓存，立即更新渲染
                if (slotIndex < cachedSlots.size()) {
                    cachedSlots.set(slotIndex, ItemStack.f_41583_);
                }
                // 使用 RingSlotData 工具类保存到NBT
                RingSlotData.setSlot(ring, slotIndex, ItemStack.f_41583_);

                // 发送网络包同步到服务端
                if (Minecraft.m_91087_().f_91074_ != null) {
                    com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                            net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                            new com.privitro.apocalypse_ends.network.packets.RingSlotUpdatePacket(ring, slotIndex, ItemStack.f_41583_)
                    );
                }

                return true;
            }
        } else {
            // 玩家背包 -> 戒环槽位
            Inventory inventory = player.m_150109_();
            ItemStack item = inventory.m_8020_(slotIndex);

            // 找空槽放置（背包点击放1个）- 使用 RingSlotData 工具类验证
            if (!item.m_41619_() && RingSlotData.isOrb(item)) {
                for (int j = 0; j < cachedSlots.size(); j++) {
                    if (cachedSlots.get(j).m_41619_()) {
                        ItemStack toPlace = item.m_41777_();
                        toPlace.m_41764_(1);
                        // 直接更新缓存，立即更新渲染
                        cachedSlots.set(j, toPlace.m_41777_());
                        // 使用 RingSlotData 工具类保存到NBT
                        RingSlotData.setSlot(ring, j, toPlace);

                        // 发送网络包同步到服务端
                        if (Minecraft.m_91087_().f_91074_ != null) {
                            com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                                    net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                                    new com.privitro.apocalypse_ends.network.packets.RingSlotUpdatePacket(ring, j, toPlace)
                            );
                        }

                        // The source stack loses one item, or the inventory slot is set to
                        // ItemStack.f_41583_ when it held a single one.
                        if (item.m_41613_() > 1) {
                            item.m_41774_(1);
                        } else {
                            inventory.m_6836_(slotIndex, ItemStack.f_41583_);
                        }
                        return true;
                    }
                }
                // Reached when no cache entry was free, including when the cache is empty; stacks
                // failing isOrb skip this message and return false without it.
                player.m_213846_(Component.m_237113_("§c戒环槽位已满！"));
                return false;
            }
        }
        return false;
    }

    private void removeItemFromSlot(int slotIndex, boolean isRingSlot) {
        // Ring removals follow the same three steps as every ring write: cache entry,
        // RingSlotData.setSlot on the ring, then RingSlotUpdatePacket; inventory removals only set
        // the slot in the client inventory.
        if (isRingSlot) {
            // 直接更新缓存
            if (slotIndex < cachedSlots.size()) {
                cachedSlots.set(slotIndex, ItemStack.f_41583_);
            }
            // 使用 RingSlotData 工具类保存到NBT
            RingSlotData.setSlot(ring, slotIndex, ItemStack.f_41583_);

            // 发送网络包同步到服务端
            if (Minecraft.m_91087_().f_91074_ != null) {
                com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                        net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                        new com.privitro.apocalypse_ends.network.packets.RingSlotUpdatePacket(ring, slotIndex, ItemStack.f_41583_)
                );
            }
        } else {
            player.m_150109_().m_6836_(slotIndex, ItemStack.f_41583_);
        }
    }

    private void setItemToSlot(int slotIndex, boolean isRingSlot, ItemStack stack) {
        if (isRingSlot) {
            // 验证是湮灭法球（或空物品）后放置 - 使用 RingSlotData 工具类
            if (RingSlotData.isOrb(stack) || stack.m_41619_()) {
                ItemStack toPlace = stack.m_41777_();
                // 戒环槽位只能放1个
                if (toPlace.m_41613_() > 1) {
                    toPlace.m_41764_(1);
                    if (stack.m_41613_() > 1) {
                        stack.m_41774_(1);
                    }
                }

                // 直接更新缓存
                if (slotIndex < cachedSlots.size()) {
                    // The cache gets its own copy, separate from the stack handed to RingSlotData
                    // and the packet.
                    cachedSlots.set(slotIndex, toPlace.m_41777_());
                }
                // 使用 RingSlotData 工具类保存到NBT
                RingSlotData.setSlot(ring, slotIndex, toPlace);

                // 发送网络包同步到服务端
                if (Minecraft.m_91087_().f_91074_ != null) {
                    com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                            net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                            new com.privitro.apocalypse_ends.network.packets.RingSlotUpdatePacket(ring, slotIndex, toPlace)
                    );
                }
            } else {
                // 不是湮灭法球，放回背包
                if (player.m_150109_().m_36054_(stack)) {
                }
            }
        } else {
            // 玩家背包：直接放
            player.m_150109_().m_6836_(slotIndex, stack);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Esc 关闭
        if (keyCode == 256) {  // GLFW_KEY_ESCAPE
            this.m_7379_();
            return true;
        }

        // Q 丢出手上物品
        if (keyCode == 81 && draggedStack != null && !draggedStack.m_41619_()) {  // GLFW_KEY_Q
            // 服务端丢出：拿起的物品仍在服务端背包里
            com.privitro.apocalypse_ends.network.SSNetworks.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.SERVER.noArg(),
                    new com.privitro.apocalypse_ends.network.packets.InventorySlotUpdatePacket(-1, draggedStack)
            );
            // Both the packet and the local m_36176_ call use draggedStack before it is replaced
            // with ItemStack.f_41583_ below.
            player.m_36176_(draggedStack, false);
            draggedStack = ItemStack.f_41583_;
            dragSlotIndex = -1;
            return true;
        }

        // Keys other than Esc, and Q with nothing in hand, go to super.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // 关闭时将从背包拿起的物品放回背包（从戒环槽位拿起的法球服务端已放回背包）
        if (draggedStack != null && !draggedStack.m_41619_() && dragSlotIndex < 0) {
            // Only drags with a negative origin, from inventory or hotbar, get a copy added back
            // here; a drag whose origin is a ring index is not re-added.
            player.m_150109_().m_36054_(draggedStack.m_41777_());
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        // Returns false for every call, whatever the screen state.
        return false;
    }
}
