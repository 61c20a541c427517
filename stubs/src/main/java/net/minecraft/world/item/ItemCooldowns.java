// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemCooldowns (no registry serves the host).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    public float m_41521_(Item item, float partial) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        return Math.max(0.0F, Math.min(1.0F, (c[1] - (tickCount + partial)) / total));
    }
    public void m_41518_() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
    /**
     * Unlike Minecraft, no hook runs when a cooldown starts or ends.
     */
    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }
    public void m_41527_(Item item) { cooldowns.remove(item); }
}
