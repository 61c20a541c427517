// Stand-in host glue for the client side (plays the part of Forge's client loader and the game's client): client registration events, the local player's view of the integrated server, client ticks and one GUI frame per tick.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import mezz.jei.api.IModPlugin;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;

public final class Client {
    private static final String[] VANILLA_OVERLAYS = {"vignette", "hotbar", "crosshair", "boss_event_progress", "player_health", "armor_level", "food_level", "air_level", "experience_bar", "item_name", "chat_panel"};
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    public static final List<NamedGuiOverlay> overlays = new ArrayList<>();
    public static EntityRenderersEvent.RegisterRenderers renderers;
    public static PluginLoader jei;
    public static final Map<ResourceLocation, DimensionSpecialEffects> dimensionEffects = new HashMap<>();
    public static EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions;
    public static RegisterShadersEvent shaders;
    public static ModelEvent.RegisterGeometryLoaders geometryLoaders;
    private static ServerPlayer serverPlayer;
    private static final int KEY_SPACE = 32, KEY_A = 65, KEY_D = 68, KEY_S = 83, KEY_W = 87;
    private static final Set<EntityType<?>> unmirrored = new HashSet<>();

    private Client() {
    }

    private static <E extends Event> E post(List<IEventBus> buses, E event) {
        for (IEventBus bus : buses) {
            bus.post(event);
        }
        ParallelDispatchEvent.runEnqueuedWork();
        return event;
    }

    /** The client's registration events on the mod buses, as Forge fires them while the game window starts. */
    static void registerClient(List<IEventBus> buses) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = null;
        mc.f_91074_ = null;
        mc.f_91080_ = null;
        keyMappings.clear();
        overlays.clear();
        geometryLoaders = post(buses, new ModelEvent.RegisterGeometryLoaders());
        post(buses, new RegisterKeyMappingsEvent(keyMappings));
        for (String id : VANILLA_OVERLAYS) {
            overlays.add(new NamedGuiOverlay(new ResourceLocation("minecraft", id), id.equals("boss_event_progress") ? Client::renderBossBars : (gui, g, partialTick, w, h) -> { }));
        }
        post(buses, new RegisterGuiOverlaysEvent(overlays));
        post(buses, new RegisterParticleProvidersEvent(mc.f_91061_));
        layerDefinitions = post(buses, new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityModelSet.registerAll(layerDefinitions.getLayerDefinitions());
        renderers = post(buses, new EntityRenderersEvent.RegisterRenderers());
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        dispatcher.setContext(new EntityRendererProvider.Context(dispatcher, mc.m_91291_(), new ItemInHandRenderer(), new ModelManager(), new EntityModelSet(), mc.f_91062_));
        renderers.getEntityRenderers().forEach(dispatcher::registerProvider);
        shaders = post(buses, new RegisterShadersEvent(new ResourceProvider() { }));
        dimensionEffects.clear();
        post(buses, new RegisterDimensionSpecialEffectsEvent(dimensionEffects));
    }

    /** The local player joins: a client level for the player's dimension and a LocalPlayer with the same profile, id and state. */
    static void open(ServerPlayer player) {
        serverPlayer = player;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(player.m_9236_().m_46472_(), player.m_9236_().m_9598_());
        LocalPlayer local = new LocalPlayer(level, player.m_36316_());
        local.m_20234_(player.m_19879_());
        mc.f_91073_ = level;
        mc.f_91074_ = local;
        sync();
        level.m_7967_(local);
    }

    /** JEI, once the player has joined: finds the mods' @JeiPlugin classes and runs them against its registrations. */
    static void loadJei() {
        List<IModPlugin> plugins = new ArrayList<>();
        try {
            for (String name : Launcher.annotatedClasses(Client.class.getClassLoader(), "Lmezz/jei/api/JeiPlugin;")) {
                plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("JEI plugin failed to load", e);
        }
        jei = new PluginLoader(plugins.toArray(new IModPlugin[0]));
    }

    /** One client tick (between ClientTickEvent START and END): what the server sent this tick (death opens the DeathScreen), queued tasks, the screen, the level and particles. */
    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (serverPlayer != null && mc.f_91073_ != null && serverPlayer.m_9236_().m_46472_() != mc.f_91073_.m_46472_()) {
            open(serverPlayer);
        }
        if (mc.f_91073_ != null) {
            sync();
            if (serverPlayer.m_21224_() && !(mc.f_91080_ instanceof DeathScreen)) {
                mc.m_91152_(new DeathScreen(serverPlayer.m_21231_().m_19293_(), false));
            }
        }
        mc.runTasks();
        if (mc.f_91073_ == null) {
            return;
        }
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_86600_();
        }
        movementInput(mc);
        mc.f_91073_.tick();
        mc.f_91061_.m_107388_();
    }

    /** The movement keys as the game's keyboard input (none while a screen is open): W/S forward and back, A/D left and right, space jumps; the local player walks by it and, as its movement packets carry it, so does the player on the server. */
    private static void movementInput(Minecraft mc) {
        boolean free = mc.f_91080_ == null;
        float forward = free ? (InputConstants.isDown(KEY_W) ? 1 : 0) - (InputConstants.isDown(KEY_S) ? 1 : 0) : 0;
        float left = free ? (InputConstants.isDown(KEY_A) ? 1 : 0) - (InputConstants.isDown(KEY_D) ? 1 : 0) : 0;
        boolean jump = free && InputConstants.isDown(KEY_SPACE);
        for (Player p : List.of(mc.f_91074_, serverPlayer)) {
            p.m_21564_(forward);
            p.m_21570_(left);
            p.m_6862_(jump);
        }
    }

    /** The boss bars the player sees, top down: each posts CustomizeGuiOverlayEvent.BossEventProgress (a cancelled one is not drawn) and moves down by its increment. */
    private static void renderBossBars(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        int y = 12;
        for (ServerBossEvent event : ServerBossEvent.shownTo(serverPlayer)) {
            CustomizeGuiOverlayEvent.BossEventProgress progress = new CustomizeGuiOverlayEvent.BossEventProgress(graphics, partialTick, event, width / 2 - 91, y, 19);
            MinecraftForge.EVENT_BUS.post(progress);
            y += progress.getIncrement();
            if (y >= height / 3) break;
        }
    }

    /** One frame after the tick: the HUD overlays (Pre/Post events around each) and the open screen. */
    static void render() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        float partialTick = mc.m_91296_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        GuiGraphics graphics = new GuiGraphics();
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        ForgeGui gui = new ForgeGui(mc);
        for (NamedGuiOverlay overlay : new ArrayList<>(overlays)) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay))) {
                continue;
            }
            overlay.overlay().render(gui, graphics, partialTick, width, height);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, overlay));
        }
        Screen screen = mc.f_91080_;
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, 0, 0, partialTick))) {
            screen.m_88315_(graphics, 0, 0, partialTick);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, 0, 0, partialTick));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    /** A key goes down, as from the keyboard: the open screen gets it, else the key mappings on that key are clicked; then InputEvent.Key (press). */
    public static void pressKey(int key) {
        InputConstants.setDown(key, true);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(key, 0, 0);
        } else {
            for (KeyMapping mapping : keyMappings) {
                if (mapping.getKey().type() == InputConstants.Type.KEYSYM && mapping.getKey().value() == key) {
                    mapping.press();
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
    }

    public static void releaseKey(int key) {
        InputConstants.setDown(key, false);
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey().value() == key) {
                mapping.release();
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, 0));
    }

    /** The use key (right mouse button) with no screen open: InputEvent.InteractionKeyMappingTriggered, then unless cancelled the item's use on the client and, as its packet, on the server. */
    public static void useItem(InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, null, hand))) {
            return;
        }
        mc.f_91074_.m_21120_(hand).m_41682_(mc.f_91073_, mc.f_91074_, hand);
        serverPlayer.m_21120_(hand).m_41682_(serverPlayer.m_9236_(), serverPlayer, hand);
    }

    /** A mouse click at GUI coordinates on the open screen. */
    public static boolean click(double x, double y, int button) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        return screen != null && screen.m_6375_(x, y, button);
    }

    /** Plays the part of the server's packets to this client: time and weather, the entities around the player, their data, the player's inventory and curios. */
    private static void sync() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        ServerLevel server = (ServerLevel) serverPlayer.m_9236_();
        level.setTime(server.m_46467_(), server.m_46468_(), server.m_46471_(), server.m_46470_());
        Map<Integer, Entity> seen = new HashMap<>();
        for (Entity e : server.allEntities()) {
            if (e.m_213877_() || (e instanceof Player && e != serverPlayer)) {
                continue;
            }
            Entity c = e == serverPlayer ? mc.f_91074_ : level.m_6815_(e.m_19879_());
            if (c == null || c.m_6095_() != e.m_6095_()) {
                c = mirror(level, e);
                if (c == null) {
                    continue;
                }
            }
            seen.put(c.m_19879_(), c);
            c.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            c.m_20256_(e.m_20184_());
            copyData(e.f_19804_, c.f_19804_);
        }
        for (Entity c : level.allEntities()) {
            if (c != mc.f_91074_ && !seen.containsKey(c.m_19879_())) {
                c.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        }
        Inventory from = serverPlayer.m_150109_(), to = mc.f_91074_.m_150109_();
        to.f_35977_ = from.f_35977_;
        for (int i = 0; i < from.m_6643_(); i++) {
            if (!ItemStack.m_41728_(from.m_8020_(i), to.m_8020_(i))) {
                to.m_6836_(i, from.m_8020_(i).m_41777_());
            }
        }
        CurioInventory.existing(serverPlayer).ifPresent(curios -> curios.getCurios().forEach((id, handler) -> {
            IDynamicStackHandler mine = CurioInventory.of(mc.f_91074_).getStacksHandler(id).orElseThrow().getStacks();
            for (int i = 0; i < Math.min(handler.getSlots(), mine.getSlots()); i++) {
                if (!ItemStack.m_41728_(handler.getStacks().getStackInSlot(i), mine.getStackInSlot(i))) {
                    mine.setStackInSlot(i, handler.getStacks().getStackInSlot(i).m_41777_());
                }
            }
        }));
    }

    private static Entity mirror(ClientLevel level, Entity e) {
        if (unmirrored.contains(e.m_6095_())) {
            return null;
        }
        Entity c;
        try {
            c = e.m_6095_().m_20615_(level);
        } catch (RuntimeException | LinkageError failure) {
            unmirrored.add(e.m_6095_());
            System.err.println("[client] cannot show " + e.m_6095_() + " on the client: " + failure);
            return null;
        }
        if (c == null) {
            return null;
        }
        c.m_20234_(e.m_19879_());
        c.m_20084_(e.m_20148_());
        c.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        return level.m_7967_(c) ? c : null;
    }

    private static void copyData(SynchedEntityData from, SynchedEntityData to) {
        for (SynchedEntityData.DataValue<?> value : from.m_252804_()) {
            copyValue(value, to);
        }
    }

    private static <T> void copyValue(SynchedEntityData.DataValue<T> value, SynchedEntityData to) {
        EntityDataAccessor<T> key = value.f_252511_().m_135021_(value.f_252469_());
        if (!to.m_285897_(key)) {
            return;
        }
        T v = value.f_252511_().m_7020_(value.f_252525_());
        to.m_135381_(key, v instanceof ItemStack stack && v == value.f_252525_() ? (T) stack.m_41777_() : v);
    }
}
