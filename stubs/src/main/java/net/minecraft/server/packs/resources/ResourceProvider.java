// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.resources.ResourceProvider (no registry serves the host): resources are read from the class path (assets/<namespace>/<path>).
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    default InputStream open(ResourceLocation location) throws IOException {
        InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + location.m_135827_() + "/" + location.m_135815_());
        if (in == null) throw new FileNotFoundException(location.toString());
        return in;
    }
}
