// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.ShaderInstance (no registry serves the host): a named shader read from its JSON, with uniforms and samplers kept in maps; nothing is compiled.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    private final Map<String, Object> samplers = new HashMap<>();
    /** Reads shaders/core/<name>.json and checks its vertex and fragment programs exist, as the game does; nothing is compiled. */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.toString(); this.format = format;
        JsonObject json;
        try (Reader reader = new InputStreamReader(provider.open(new ResourceLocation(name.m_135827_(), "shaders/core/" + name.m_135815_() + ".json")), StandardCharsets.UTF_8)) { json = JsonParser.parseReader(reader).getAsJsonObject(); }
        for (String[] program : new String[][]{{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            ResourceLocation id = new ResourceLocation(json.get(program[0]).getAsString());
            provider.open(new ResourceLocation(id.m_135827_(), "shaders/core/" + id.m_135815_() + program[1])).close();
        }
    }
    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException { this(provider, new ResourceLocation(name), format); }
    public String m_173365_() { return name; }
    public VertexFormat m_173364_() { return format; }
    /**
     * Any name yields a Uniform here, made and kept on first request; the game's ShaderInstance
     * returns null for a uniform its JSON does not declare.
     */
    public Uniform m_173348_(String uniform) { return uniforms.computeIfAbsent(uniform, Uniform::new); }
    public Uniform getUniform(String uniform) { return m_173348_(uniform); }
    public Uniform m_173356_(String uniform) { return m_173348_(uniform); }
    public void m_173350_(String sampler, Object value) { samplers.put(sampler, value); }
    public Object sampler(String sampler) { return samplers.get(sampler); }
    public void m_173362_() {}
    public void m_173363_() {}
    public void close() {}
}
