// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RegisterShadersEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider; private final List<ShaderInstance> shaders = new ArrayList<>();
    public RegisterShadersEvent(ResourceProvider resourceProvider) { this.resourceProvider = resourceProvider; }
    public ResourceProvider getResourceProvider() { return resourceProvider; }
    /**
     * Runs onLoaded at once; Forge stores the pair, and the game renderer calls it later.
     */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { shaders.add(shader); onLoaded.accept(shader); }
    public List<ShaderInstance> getShaders() { return shaders; }
}
