// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderStateShard (no registry serves the host): named shards whose setup/clear runnables are kept, not run against GL.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;
    protected final Runnable f_110131_, f_110132_;
    public RenderStateShard(String name, Runnable setup, Runnable clear) { f_110133_ = name; f_110131_ = setup; f_110132_ = clear; }
    public void m_110185_() { f_110131_.run(); }
    public void m_110188_() { f_110132_.run(); }
    @Override public String toString() { return f_110133_; }
    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean enabled;
        public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) { super(name, setup, clear); this.enabled = enabled; }
        @Override public String toString() { return f_110133_ + "[" + enabled + "]"; }
    }
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;
        public ShaderStateShard(Supplier<ShaderInstance> shader) { super("shader", () -> {}, () -> {}); this.shader = Optional.of(shader); }
        public ShaderStateShard() { super("shader", () -> {}, () -> {}); this.shader = Optional.empty(); }
        public Optional<Supplier<ShaderInstance>> shader() { return shader; }
    }
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) { super("texture", setup, clear); }
        public EmptyTextureStateShard() { this(() -> {}, () -> {}); }
        protected Optional<ResourceLocation> m_142706_() { return Optional.empty(); }
    }
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final Optional<ResourceLocation> texture;
        /**
         * blur and mipmap are dropped and setup does nothing; the real shard keeps both, binds the
         * texture on setup and prints them in toString.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { this.texture = Optional.ofNullable(texture); }
        @Override protected Optional<ResourceLocation> m_142706_() { return texture; }
        @Override public String toString() { return f_110133_ + "[" + texture.map(String::valueOf).orElse("none") + "]"; }
    }
    public static class CullStateShard extends BooleanStateShard {
        /**
         * Cull, lightmap, overlay and shader shards here set up and clear nothing; the real ones
         * change the matching render state.
         */
        public CullStateShard(boolean cull) { super("cull", () -> {}, () -> {}, cull); }
    }
    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", () -> {}, () -> {}, lightmap); }
    }
    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", () -> {}, () -> {}, overlay); }
    }
    public static class DepthTestStateShard extends RenderStateShard {
        private final String function;
        /**
         * func is ignored and setup does nothing; the real shard enables depth testing with that
         * function.
         */
        public DepthTestStateShard(String name, int func) { super("depth_test", () -> {}, () -> {}); function = name; }
        @Override public String toString() { return f_110133_ + "[" + function + "]"; }
    }
    public static class WriteMaskStateShard extends RenderStateShard {
        private final boolean color, depth;
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask", () -> {}, () -> {}); this.color = color; this.depth = depth; }
        @Override public String toString() { return f_110133_ + "[writeColor=" + color + ", writeDepth=" + depth + "]"; }
    }
}
