// Stand-in host glue for the client side (plays the part of Forge's client loader and the game's client): client registration events and the local player's view.
package standin;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.IEventBus;

final class Client {
    private Client() {
    }

    static void registerClient(List<IEventBus> buses) {
    }

    static void open(ServerPlayer player) {
    }
}
