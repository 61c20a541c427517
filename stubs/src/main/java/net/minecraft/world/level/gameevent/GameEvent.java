// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.gameevent.GameEvent (no registry serves the host).
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class GameEvent {
    public static final GameEvent f_157810_ = new GameEvent("block_activate", 16), f_223710_ = new GameEvent("entity_roar", 16);
    private final String name;
    private final int radius;
    public GameEvent(String name, int radius) { this.name = name; this.radius = radius; }
    @Override public String toString() { return "Game Event{ " + name + " , " + radius + "}"; }
    public record Context(Entity f_223711_, BlockState f_223712_) {
        public static Context m_223717_(Entity e) { return new Context(e, null); }
    }
}
