// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.GiveCommand (no registry serves the host): give <player> <item> [count]; what does not fit is dropped at the player.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.player())
                        .then(Commands.m_82129_("item", ResourceLocationArgument.id())
                                .executes(c -> give(c.getSource(), EntityArgument.getPlayer(c, "target"), ResourceLocationArgument.getId(c, "item"), 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c.getSource(), EntityArgument.getPlayer(c, "target"), ResourceLocationArgument.getId(c, "item"), IntegerArgumentType.getInteger(c, "count")))))));
    }

    private static int give(CommandSourceStack source, ServerPlayer player, ResourceLocation id, int count) throws CommandSyntaxException {
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null || item == Items.f_41852_) throw new CommandSyntaxException(null, new LiteralMessage("Unknown item '" + id + "'"));
        ItemStack shown = new ItemStack(item, count);
        for (int left = count; left > 0; ) {
            ItemStack stack = new ItemStack(item, Math.min(left, item.m_41459_()));
            left -= stack.m_41613_();
            // Leftovers drop with the normal pickup delay in this stub, and a fully stored stack
            // makes no sound; Minecraft lets the target pick leftovers up at once and plays a
            // pickup sound.
            if (!player.m_150109_().m_36054_(stack) || !stack.m_41619_()) player.m_36176_(stack, false);
        }
        source.m_288197_(() -> Component.m_237113_("Gave " + count + " " + shown.m_41611_().getString() + " to " + player.m_7755_().getString()), true);
        // Returns the item count in this stub, while Minecraft returns the number of target
        // players.
        return count;
    }
}
