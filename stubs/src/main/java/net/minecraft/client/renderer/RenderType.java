// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderType (no registry serves the host): named render types with their format, mode and state; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling, sortOnUpload;
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear); this.format = format; this.mode = mode; this.bufferSize = bufferSize; this.affectsCrumbling = affectsCrumbling; this.sortOnUpload = sortOnUpload;
    }
    public VertexFormat m_110508_() { return format; }
    public VertexFormat.Mode m_173186_() { return mode; }
    public int m_110507_() { return bufferSize; }
    public boolean m_110405_() { return affectsCrumbling; }
    /**
     * Always empty here, and CompositeRenderType does not override it; the real composite type
     * returns its outline type when built with the outline flag set.
     */
    public Optional<RenderType> m_7280_() { return Optional.empty(); }
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }
    public static CompositeRenderType m_173209_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        return m_173215_(name, format, mode, bufferSize, false, false, state);
    }
    /**
     * Derives every shard from the name alone and sets no shader, with a buffer size of 256 for
     * all; the real class builds each type by hand with its own shader, and gives the block layers
     * larger buffers and a lightmap.
     */
    private static RenderType named(String name, ResourceLocation tex, VertexFormat format, VertexFormat.Mode mode) {
        boolean entity = name.startsWith("entity_") || name.equals("eyes") || name.equals("energy_swirl"), noCull = name.contains("no_cull") || name.equals("entity_translucent") || name.equals("entity_translucent_emissive") || name.equals("energy_swirl");
        String blend = name.contains("translucent") ? "translucent_transparency" : name.equals("eyes") || name.equals("energy_swirl") ? "additive_transparency" : name.equals("lightning") ? "lightning_transparency" : "no_transparency";
        // affectsCrumbling is passed as true for every type; the real class passes false for some,
        // such as eyes and lightning.
        return CACHE.computeIfAbsent(tex == null ? name : name + "[" + tex + "]", k -> m_173215_(name, format, mode, 256, true, !blend.equals("no_transparency"),
            CompositeState.m_110628_().m_173290_(new TextureStateShard(tex, false, false)).m_110685_(new TransparencyStateShard(blend, () -> {}, () -> {}))
                .m_110661_(new CullStateShard(!noCull)).m_110671_(new LightmapStateShard(entity)).m_110677_(new OverlayStateShard(entity)).m_110691_(entity)));
    }
    public static RenderType m_110451_() { return named("solid", null, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110457_() { return named("cutout", null, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110466_() { return named("translucent", null, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110502_() { return named("lightning", null, DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110504_() { return named("lines", null, DefaultVertexFormat.f_85816_, VertexFormat.Mode.LINES); }
    public static RenderType m_110446_(ResourceLocation tex) { return named("entity_solid", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110452_(ResourceLocation tex) { return named("entity_cutout", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110458_(ResourceLocation tex) { return named("entity_cutout_no_cull", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110470_(ResourceLocation tex) { return named("entity_translucent_cull", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110473_(ResourceLocation tex) { return named("entity_translucent", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_110488_(ResourceLocation tex) { return named("eyes", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static RenderType m_234338_(ResourceLocation tex) { return named("entity_translucent_emissive", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    /**
     * u and v are ignored; the real energy swirl adds a texturing shard that offsets the texture
     * by them.
     */
    public static RenderType m_110436_(ResourceLocation tex, float u, float v) { return named("energy_swirl", tex, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS); }
    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;
        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            // Setup and clear are empty, so they do not run the state's shards as the real
            // composite type does.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {}); this.state = state;
        }
        public CompositeState state() { return state; }
        @Override public String toString() { return "RenderType[" + f_110133_ + ":" + state + "]"; }
    }
    /**
     * Holds fewer shards than the real CompositeState, which also has texturing, layering, output
     * target, line width and colour logic.
     */
    public static final class CompositeState {
        public final RenderStateShard.EmptyTextureStateShard f_110576_;
        public final RenderStateShard.ShaderStateShard f_173274_;
        public final RenderStateShard.TransparencyStateShard f_110577_;
        public final RenderStateShard.CullStateShard f_110580_;
        public final RenderStateShard.LightmapStateShard f_110581_;
        public final RenderStateShard.OverlayStateShard f_110582_;
        public final RenderStateShard.DepthTestStateShard depthTest;
        public final RenderStateShard.WriteMaskStateShard writeMask;
        public final boolean f_110590_;
        CompositeState(CompositeStateBuilder b, boolean outline) { f_110576_ = b.texture; f_173274_ = b.shader; f_110577_ = b.transparency; f_110580_ = b.cull; f_110581_ = b.lightmap; f_110582_ = b.overlay; depthTest = b.depthTest; writeMask = b.writeMask; f_110590_ = outline; }
        @Override public String toString() { return "CompositeState[" + java.util.List.of(f_110576_, f_173274_, f_110577_, depthTest, f_110580_, f_110581_, f_110582_, writeMask) + ", outline=" + f_110590_ + "]"; }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }
        public static class CompositeStateBuilder {
            private RenderStateShard.EmptyTextureStateShard texture = new RenderStateShard.EmptyTextureStateShard();
            private RenderStateShard.ShaderStateShard shader = new RenderStateShard.ShaderStateShard();
            private RenderStateShard.TransparencyStateShard transparency = new RenderStateShard.TransparencyStateShard("no_transparency", () -> {}, () -> {});
            private RenderStateShard.CullStateShard cull = new RenderStateShard.CullStateShard(true);
            private RenderStateShard.LightmapStateShard lightmap = new RenderStateShard.LightmapStateShard(false);
            private RenderStateShard.OverlayStateShard overlay = new RenderStateShard.OverlayStateShard(false);
            private RenderStateShard.DepthTestStateShard depthTest = new RenderStateShard.DepthTestStateShard("<=", 515);
            private RenderStateShard.WriteMaskStateShard writeMask = new RenderStateShard.WriteMaskStateShard(true, true);
            public CompositeStateBuilder m_173290_(RenderStateShard.EmptyTextureStateShard t) { texture = t; return this; }
            public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard s) { shader = s; return this; }
            public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard t) { transparency = t; return this; }
            public CompositeStateBuilder m_110661_(RenderStateShard.CullStateShard c) { cull = c; return this; }
            public CompositeStateBuilder m_110671_(RenderStateShard.LightmapStateShard l) { lightmap = l; return this; }
            public CompositeStateBuilder m_110677_(RenderStateShard.OverlayStateShard o) { overlay = o; return this; }
            public CompositeStateBuilder m_110663_(RenderStateShard.DepthTestStateShard d) { depthTest = d; return this; }
            public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard w) { writeMask = w; return this; }
            public CompositeState m_110691_(boolean outline) { return new CompositeState(this, outline); }
        }
    }
}
