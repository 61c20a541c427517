/*
 * Applies a skill-book change requested by the client. The message carries an attribute, a delta
 * and a book UUID. findBook resolves the book from Curios slots, the main inventory and m_21206_.
 * apply interprets delta: RESET clears all three allocations, EXCHANGE trades EXP_COST_LEVEL
 * levels for one more total point, and any other value moves points on one attribute. After a book
 * is found, handle calls applySkillEffects and replies with a Sync whether or not the change was
 * accepted.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.manager.SkillBookManager;
import com.privitro.apocalypse_ends.network.ClientPacketHandler;
import com.privitro.apocalypse_ends.network.SSNetworks;
import com.privitro.apocalypse_ends.skillbook.SkillAttribute;
import com.privitro.apocalypse_ends.skillbook.SkillBookData;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * C2S: 技能之书加点。delta: +1/-1 加减点，0 = 消耗经验兑换 1 点，-999 = 重置全部加点
 */
public class SkillAllocatePacket {

    /**
     * Sentinel deltas; every other value, for example -2 or 5, takes the attribute path in apply.
     */
    public static final int EXCHANGE = 0;
    public static final int RESET = -999;

    private final SkillAttribute attribute;
    private final int delta;
    private final String bookUUID;

    public SkillAllocatePacket(SkillAttribute attribute, int delta, String bookUUID) {
        this.attribute = attribute;
        this.delta = delta;
        // A null UUID becomes the empty string, so encode always has a string to write and
        // findBook's equals calls never see null.
        this.bookUUID = bookUUID != null ? bookUUID : "";
    }

    public static void encode(SkillAllocatePacket msg, FriendlyByteBuf buf) {
        // Order is attribute enum, int, string; decode reads the same order.
        buf.m_130068_(msg.attribute);
        buf.writeInt(msg.delta);
        buf.m_130070_(msg.bookUUID);
    }

    public static SkillAllocatePacket decode(FriendlyByteBuf buf) {
        return new SkillAllocatePacket(buf.m_130066_(SkillAttribute.class), buf.readInt(), buf.m_130277_());
    }

    public static void handle(SkillAllocatePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            ItemStack book = findBook(player, msg.bookUUID);
            // With no book found the player only gets a message: no effects are reapplied and no
            // sync is sent.
            if (book.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c未找到技能之书！"), true);
                return;
            }
            apply(player, book, msg.attribute, msg.delta);
            // Runs after rejected changes too, so the client is refreshed from the server's book
            // values.
            SkillBookManager.getInstance().applySkillEffects(player);
            SSNetworks.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new Sync(book.m_41777_()));
        });
        ctx.setPacketHandled(true);
    }

    private static void apply(ServerPlayer player, ItemStack book, SkillAttribute attribute, int delta) {
        int max = SkillBookData.getMaxPoints(player);
        int total = SkillBookData.getTotalPoints(book);
        // Reset zeroes the three allocations but keeps the total. For example, total 12 split
        // 5/4/3 becomes 0/0/0 with 12 points free, and the message reports 12.
        if (delta == RESET) {
            SkillBookData.setAttackPoints(book, 0);
            SkillBookData.setDefensePoints(book, 0);
            SkillBookData.setMagicPoints(book, 0);
            player.m_5661_(Component.m_237113_("§e技能点已重置，可重新分配 " + total + " 点"), true);
            return;
        }
        if (delta == EXCHANGE) {
            if (total >= max) {
                player.m_5661_(Component.m_237113_("§c已达到点数上限 " + max + "！"), true);
            } else if (player.f_36078_ < SkillBookData.EXP_COST_LEVEL && !player.m_150110_().f_35937_) {
                player.m_5661_(Component.m_237113_("§c经验等级不足！兑换需要 " + SkillBookData.EXP_COST_LEVEL + " 级"), true);
            } else {
                if (!player.m_150110_().f_35937_) player.m_6749_(-SkillBookData.EXP_COST_LEVEL);
                SkillBookData.addTotalPoints(book, 1);
                // total was read before addTotalPoints, so the message adds one by hand: with
                // total 9 and max 20 it shows 10/20.
                player.m_5661_(Component.m_237113_("§a兑换成功！总点数 " + (total + 1) + "/" + max), true);
            }
            return;
        }
        // The switch expression has no default, so adding a SkillAttribute constant stops it
        // compiling until a case is added here and in the setter switch below.
        int current = switch (attribute) {
            case ATTACK -> SkillBookData.getAttackPoints(book);
            case DEFENSE -> SkillBookData.getDefensePoints(book);
            case MAGIC -> SkillBookData.getMagicPoints(book);
        };
        // Free points are total minus allocated. Example: total 10 and allocated 7 leaves 3, so +1
        // on an attribute at 2 gives next 3 and passes if the per-attribute cap is at least 3.
        int remaining = total - SkillBookData.getTotalAllocatedPoints(book);
        int next = current + delta;
        // A result below zero is dropped silently, so -1 on an attribute already at 0 does
        // nothing.
        if (next < 0) return;
        // Only positive deltas need free points; a negative delta returns points without this
        // check.
        if (delta > 0 && remaining < delta) {
            player.m_5661_(Component.m_237113_("§c剩余点数不足！"), true);
            return;
        }
        // The per-attribute cap comes from the player, not the book, and is checked for every
        // non-negative result.
        if (next > SkillBookData.getMaxForAttribute(player)) {
            player.m_5661_(Component.m_237113_("§c" + attribute.name + "已达上限！"), true);
            return;
        }
        switch (attribute) {
            case ATTACK -> SkillBookData.setAttackPoints(book, next);
            case DEFENSE -> SkillBookData.setDefensePoints(book, next);
            case MAGIC -> SkillBookData.setMagicPoints(book, next);
        }
    }

    /** 按 UUID 查找技能之书（专精栏、背包）；找不到时取第一本并赋予该 UUID */
    private static ItemStack findBook(ServerPlayer player, String uuid) {
        List<ItemStack> books = new ArrayList<>();
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            // A null LazyOptional is treated as no Curios inventory.
            Optional<ICuriosItemHandler> inv = optInv != null ? optInv.resolve() : Optional.empty();
            if (inv.isPresent()) {
                for (ICurioStacksHandler handler : inv.get().getCurios().values()) {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        ItemStack stack = handler.getStacks().getStackInSlot(i);
                        if (stack.m_41720_() instanceof SkillBookItem) books.add(stack);
                    }
                }
            }
        } catch (Exception ignored) {}
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof SkillBookItem) books.add(stack);
        }
        if (player.m_21206_().m_41720_() instanceof SkillBookItem) books.add(player.m_21206_());
        for (ItemStack stack : books) {
            // Only stacks that pass m_41782_ are compared by tag.
            if (stack.m_41782_() && uuid.equals(stack.m_41783_().m_128461_("SkillBookUUID"))) return stack;
        }
        if (books.isEmpty()) return ItemStack.f_41583_;
        ItemStack first = books.get(0);
        // With an empty uuid the first book is returned without being tagged.
        if (!uuid.isEmpty()) first.m_41784_().m_128359_("SkillBookUUID", uuid);
        return first;
    }

    /**
     * S2C: 技能之书最新数据，刷新客户端技能书界面
     */
    public static class Sync {
        private final ItemStack book;

        public Sync(ItemStack book) {
            this.book = book;
        }

        public static void encode(Sync msg, FriendlyByteBuf buf) {
            buf.m_130055_(msg.book);
        }

        public static Sync decode(FriendlyByteBuf buf) {
            return new Sync(buf.m_130267_());
        }

        public static void handle(Sync msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            ctx.enqueueWork(() -> ClientPacketHandler.syncSkillBook(msg.book));
            ctx.setPacketHandled(true);
        }
    }
}
