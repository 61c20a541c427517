// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft (no registry serves the host): the one client instance with its player, level, screen, window and no-op renderers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class Minecraft implements java.util.concurrent.Executor {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final GameRenderer f_91063_ = new GameRenderer();
    /**
     * Fixed 854 by 480 size; Minecraft's window follows the real screen.
     */
    private final Window window = new Window(854, 480, 2.0);
    private final RenderTarget mainTarget = new RenderTarget(854, 480);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    public float partialTick;
    private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    @Override public void execute(Runnable task) { tasks.add(task); }
    public void runTasks() { for (Runnable r; (r = tasks.poll()) != null; ) r.run(); }
    /**
     * Creates the instance on first call; Minecraft's returns the one set by its constructor.
     */
    public static Minecraft m_91087_() { if (instance == null) instance = new Minecraft(); return instance; }
    public Window m_91268_() { return window; }
    public RenderTarget m_91385_() { return mainTarget; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public TextureManager m_91097_() { return textureManager; }
    public net.minecraft.client.sounds.SoundManager m_91106_() { return soundManager; }
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return atlases.computeIfAbsent(atlas, TextureAtlas::new)::m_118316_; }
    /**
     * Returns the public field as set; Minecraft derives it from its timer.
     */
    public float m_91296_() { return partialTick; }
    private net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher;
    public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() { if (entityRenderDispatcher == null) entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher(textureManager, null); return entityRenderDispatcher; }
    /**
     * A null screen stays null; Minecraft may show a title or death screen instead when no level
     * exists or the player died.
     */
    public void m_91152_(Screen screen) {
        if (screen != null && net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ScreenEvent.Opening(screen))) return;
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
