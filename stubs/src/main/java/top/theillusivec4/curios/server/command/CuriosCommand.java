// Stand-in for Curios (1.20.1) top.theillusivec4.curios.server.command.CuriosCommand: curios replace <slot> <index> <player> with <item> [count] puts a stack in a player's curio slot (minecraft:air empties it), curios list <player> shows the worn curios.
package top.theillusivec4.curios.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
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
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;

/**
 * Registers only the replace and list subcommands, where the real Curios command also offers
 * others such as set, add, remove, clear and reset. Replace resolves the item by its bare registry
 * id and rejects an id that maps back to a different one. It also rejects a slot type the player
 * lacks or an index past that type's slot count.
 */
public class CuriosCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("curios").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("replace").then(Commands.m_82129_("slot", StringArgumentType.word())
                        .then(Commands.m_82129_("index", IntegerArgumentType.integer(0)).then(Commands.m_82129_("player", EntityArgument.player())
                                .then(Commands.m_82127_("with").then(Commands.m_82129_("item", ResourceLocationArgument.id())
                                        .executes(c -> replace(c.getSource(), StringArgumentType.getString(c, "slot"), IntegerArgumentType.getInteger(c, "index"),
                                                EntityArgument.getPlayer(c, "player"), ResourceLocationArgument.getId(c, "item"), 1))
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                                .executes(c -> replace(c.getSource(), StringArgumentType.getString(c, "slot"), IntegerArgumentType.getInteger(c, "index"),
                                                        EntityArgument.getPlayer(c, "player"), ResourceLocationArgument.getId(c, "item"), IntegerArgumentType.getInteger(c, "count"))))))))))
                .then(Commands.m_82127_("list").then(Commands.m_82129_("player", EntityArgument.player())
                        .executes(c -> list(c.getSource(), EntityArgument.getPlayer(c, "player"))))));
    }

    private static int replace(CommandSourceStack source, String slot, int index, ServerPlayer player, ResourceLocation id, int count) throws CommandSyntaxException {
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null || !id.equals(BuiltInRegistries.f_257033_.m_7981_(item))) throw new CommandSyntaxException(null, new LiteralMessage("Unknown item '" + id + "'"));
        ICurioStacksHandler handler = CurioInventory.of(player).getStacksHandler(slot).orElse(null);
        if (handler == null || index >= handler.getSlots()) throw new CommandSyntaxException(null, new LiteralMessage("No curio slot " + slot + " " + index));
        ItemStack stack = new ItemStack(item, count);
        handler.getStacks().setStackInSlot(index, stack);
        source.m_288197_(() -> Component.m_237113_("Replaced " + slot + " " + index + " of " + player.m_7755_().getString() + " with " + stack.m_41611_().getString()), true);
        return 1;
    }

    private static int list(CommandSourceStack source, ServerPlayer player) {
        CurioInventory.of(player).getCurios().forEach((slot, handler) -> {
            StringBuilder line = new StringBuilder(slot + ":");
            for (int i = 0; i < handler.getSlots(); i++) line.append(' ').append(i).append('=').append(handler.getStacks().getStackInSlot(i).m_41611_().getString());
            source.m_288197_(() -> Component.m_237113_(line.toString()), false);
        });
        return 1;
    }
}
