// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RegisterKeyMappingsEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;
    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) { this.mappings = mappings; }
    public RegisterKeyMappingsEvent() { this(new ArrayList<>()); }
    /**
     * Appends to this list only; Forge adds the key to the options' key mappings.
     */
    public void register(KeyMapping key) { mappings.add(key); }
    public List<KeyMapping> getMappings() { return mappings; }
}
