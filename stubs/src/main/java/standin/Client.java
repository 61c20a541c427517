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
import net.minecraft.client.Camera;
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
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
    private static final double REACH = 6.0;
    private static final int KEY_LEFT_CONTROL = 341, KEY_W = 87;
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
    /** The fog the last frame set up: colour (red, green, blue) and the start and end distances of terrain fog. */
    public static final float[] fogColor = new float[3];
    public static float fogStart, fogEnd;
    private static final int PLAINS_FOG = 0xC0D8FF, RENDER_DISTANCE_CHUNKS = 12;
    private static DimensionSpecialEffects effects;
    private static final int KEY_SPACE = 32, KEY_A = 65, KEY_D = 68, KEY_S = 83;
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
        dimensionEffects.put(new ResourceLocation("minecraft", "overworld"), new DimensionSpecialEffects.OverworldEffects());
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
        level.m_7465_().m_44024_(sentRecipes(player.m_20194_().m_129894_()));
        effects = dimensionEffects.getOrDefault(effectsLocation(level.m_46472_()), dimensionEffects.get(new ResourceLocation("minecraft", "overworld")));
        sync();
        level.m_7967_(local);
    }

    /** The server's recipes as the client receives them on joining (the game's update-recipes packet): each written and read back by its serializer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<net.minecraft.world.item.crafting.Recipe<?>> sentRecipes(net.minecraft.world.item.crafting.RecipeManager server) {
        net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        buf.m_130130_(server.m_44051_().size());
        for (net.minecraft.world.item.crafting.Recipe<?> recipe : server.m_44051_()) {
            net.minecraft.world.item.crafting.RecipeSerializer serializer = recipe.m_7707_();
            buf.m_130085_(net.minecraft.core.registries.BuiltInRegistries.f_256769_.m_7981_(serializer));
            buf.m_130085_(recipe.m_6423_());
            serializer.m_6178_(buf, recipe);
        }
        List<net.minecraft.world.item.crafting.Recipe<?>> received = new ArrayList<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            net.minecraft.world.item.crafting.RecipeSerializer<?> serializer = net.minecraft.core.registries.BuiltInRegistries.f_256769_.m_7745_(buf.m_130281_());
            received.add(serializer.m_8005_(buf.m_130281_(), buf));
        }
        return received;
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

    /** One client tick (between ClientTickEvent START and END): what the server sent this tick (death opens the DeathScreen), queued tasks, the screen, the level, particles and sounds. */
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
        if (mc.f_91080_ == null && serverPlayer.f_36096_ != serverPlayer.f_36095_) {
            mc.m_91152_(new MenuScreen(serverPlayer));
        }
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_86600_();
        }
        movementInput(mc);
        mc.f_91073_.tick();
        mc.f_91061_.m_107388_();
        mc.m_91106_().m_120389_(false);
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
        setupFog(mc, partialTick);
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

    /** The level's fog as the fog renderer sets it up each frame: the biome's fog colour through the dimension's effects at the sun's brightness, then ViewportEvent.ComputeFogColor; terrain fog ending at the render distance, then ViewportEvent.RenderFog (whose distances count only when it is cancelled, as in Forge). */
    private static void setupFog(Minecraft mc, float partialTick) {
        float sunAngle = (mc.f_91073_.m_46468_() % 24000L) / 24000.0F - 0.25F;
        float brightness = Mth.m_14036_(Mth.m_14089_(sunAngle * Mth.f_13994_ * 2.0F) * 2.0F + 0.5F, 0.0F, 1.0F);
        Vec3 fog = effects.m_5927_(new Vec3((PLAINS_FOG >> 16 & 255) / 255.0, (PLAINS_FOG >> 8 & 255) / 255.0, (PLAINS_FOG & 255) / 255.0), brightness);
        Camera camera = mc.f_91063_.m_109153_();
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(mc.f_91063_, camera, partialTick, (float) fog.f_82479_, (float) fog.f_82480_, (float) fog.f_82481_);
        MinecraftForge.EVENT_BUS.post(color);
        fogColor[0] = color.getRed();
        fogColor[1] = color.getGreen();
        fogColor[2] = color.getBlue();
        float far = RENDER_DISTANCE_CHUNKS * 16.0F, near = far - Mth.m_14036_(far / 10.0F, 4.0F, 64.0F);
        ViewportEvent.RenderFog distance = new ViewportEvent.RenderFog(mc.f_91063_, camera, partialTick, near, far);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(distance);
        fogStart = cancelled ? distance.getNearPlaneDistance() : near;
        fogEnd = cancelled ? distance.getFarPlaneDistance() : far;
    }

    /** The effects id of a dimension's type, from the data packs (data/<ns>/dimension/<name>.json names the type, its dimension_type file the effects); a built-in dimension is its own. */
    private static ResourceLocation effectsLocation(ResourceKey<Level> dimension) {
        com.google.gson.JsonObject dim = dataPackJson(dimension.m_135782_(), "dimension");
        if (dim == null || !dim.has("type")) {
            return dimension.m_135782_();
        }
        com.google.gson.JsonObject type = dataPackJson(new ResourceLocation(dim.get("type").getAsString()), "dimension_type");
        return new ResourceLocation(type != null && type.has("effects") ? type.get("effects").getAsString() : "minecraft:overworld");
    }

    private static com.google.gson.JsonObject dataPackJson(ResourceLocation id, String folder) {
        try (java.io.InputStream in = Client.class.getClassLoader().getResourceAsStream("data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json")) {
            return in == null ? null : com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + id + " in " + folder, e);
        }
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
        sprint();
        hotbar(key);
    }

    /** With no screen open the hotbar keys 1-9 pick the held slot (on the client at once), F swaps the main and off hand and G opens Curios' screen, on the server player as their packets do (the inventory is copied back to the client). */
    private static void hotbar(int key) {
        if (serverPlayer == null || Minecraft.m_91087_().f_91080_ != null) {
            return;
        }
        if (key >= '1' && key <= '9') {
            serverPlayer.m_150109_().f_35977_ = key - '1';
            Minecraft.m_91087_().f_91074_.m_150109_().f_35977_ = key - '1';
        } else if (key == 'F') {
            ItemStack off = serverPlayer.m_21206_();
            serverPlayer.m_21008_(InteractionHand.OFF_HAND, serverPlayer.m_21205_());
            serverPlayer.m_21008_(InteractionHand.MAIN_HAND, off);
        } else if (key == 'G') {
            Minecraft.m_91087_().m_91152_(new top.theillusivec4.curios.client.gui.CuriosScreen(serverPlayer));
        }
    }

    /** The sprint key (left Ctrl) with the forward key (W) down starts sprinting; letting W go stops it: on the local player and, as the START/STOP_SPRINTING packets, on the server player. */
    private static void sprint() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        boolean sprinting = InputConstants.isDown(KEY_W) && (serverPlayer.m_20142_() || InputConstants.isDown(KEY_LEFT_CONTROL) && mc.f_91080_ == null);
        if (sprinting != serverPlayer.m_20142_()) {
            mc.f_91074_.m_6858_(sprinting);
            serverPlayer.m_6858_(sprinting);
        }
    }

    public static void releaseKey(int key) {
        InputConstants.setDown(key, false);
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey().value() == key) {
                mapping.release();
            }
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, 0));
        sprint();
    }

    /** The use key (right mouse button) with no screen open: InputEvent.InteractionKeyMappingTriggered, then unless cancelled the item's use on the client and, as its packet, on the server. */
    public static void useItem(InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, null, hand))) {
            return;
        }
        if (!mc.f_91074_.m_36335_().m_41519_(mc.f_91074_.m_21120_(hand).m_41720_()) && ForgeHooks.onItemRightClick(mc.f_91074_, hand) == null) {
            mc.f_91074_.m_21120_(hand).m_41682_(mc.f_91073_, mc.f_91074_, hand);
        }
        serverPlayer.f_8941_.m_6261_(serverPlayer, serverPlayer.m_9236_(), serverPlayer.m_21120_(hand), hand);
    }

    /** The use key aimed at a block: InputEvent.InteractionKeyMappingTriggered, the client's RightClickBlock (its level holds no blocks, so the block and item run on the server), then as its packet ServerPlayerGameMode#useItemOn. */
    public static InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, null, hand))) {
            return InteractionResult.PASS;
        }
        ForgeHooks.onRightClickBlock(mc.f_91074_, hand, hit.m_82425_(), hit);
        return serverPlayer.f_8941_.m_7179_(serverPlayer, serverPlayer.m_9236_(), serverPlayer.m_21120_(hand), hand, hit);
    }

    /** The use key aimed at an entity (by id): InteractionKeyMappingTriggered, the local player's interaction with its copy, then as its packet the server player's (Player#interactOn) when in reach. */
    public static InteractionResult interact(int entityId, InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        Entity target = serverPlayer.m_9236_().m_6815_(entityId);
        if (mc.f_91074_ == null || mc.f_91080_ != null || target == null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, null, hand))) {
            return InteractionResult.PASS;
        }
        Entity mirror = mc.f_91073_.m_6815_(entityId);
        if (mirror != null) {
            mc.f_91074_.m_36157_(mirror, hand);
        }
        return serverPlayer.m_20280_(target) < REACH * REACH ? serverPlayer.m_36157_(target, hand) : InteractionResult.PASS;
    }

    /** The attack key aimed at an entity (by id): InteractionKeyMappingTriggered, the local player's attack on its copy, then as its packet the server player's Player#attack when in reach. */
    public static void attack(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        Entity target = serverPlayer.m_9236_().m_6815_(entityId);
        if (mc.f_91074_ == null || mc.f_91080_ != null || target == null || target == serverPlayer || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND))) {
            return;
        }
        Entity mirror = mc.f_91073_.m_6815_(entityId);
        if (mirror != null && !serverPlayer.m_5833_()) {
            mc.f_91074_.m_5706_(mirror);
        }
        if (serverPlayer.m_20280_(target) < REACH * REACH) {
            serverPlayer.m_5706_(target);
        }
    }

    /** The attack key held on a block: InteractionKeyMappingTriggered, the client's LeftClickBlock, then the server player's mining (ServerPlayerGameMode: progress each tick from the dig speed, then destroyBlock). */
    public static void breakBlock(BlockPos pos, Direction face) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, null, InteractionHand.MAIN_HAND))
                || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(mc.f_91074_, pos, face))) {
            return;
        }
        serverPlayer.f_8941_.startDestroy(pos, face);
    }

    /** The entity under the crosshair within reach: the nearest whose box the player's line of sight crosses, or null. */
    public static Entity lookedAt() {
        Vec3 eye = serverPlayer.m_146892_(), end = eye.m_82549_(serverPlayer.m_20154_().m_82490_(REACH));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : serverPlayer.m_9236_().allEntities()) {
            if (e == serverPlayer || e.m_213877_() || !e.m_6087_()) continue;
            var hit = e.m_20191_().m_82371_(eye, end);
            if (hit.isPresent() && eye.m_82557_(hit.get()) < bestDistance) {
                best = e;
                bestDistance = eye.m_82557_(hit.get());
            }
        }
        return best;
    }

    /** The use key let go: the local player's releaseUsingItem and, as its packet, the server player's (a drawn bow shoots). */
    public static void releaseUse() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        mc.f_91074_.m_21253_();
        serverPlayer.m_21253_();
    }

    /** The death screen's respawn button (the game's respawn request): the server respawns the player as a new player object (Forge's Clone, PlayerRespawnEvent) and the client joins with it. */
    public static void respawn() {
        ServerPlayer fresh = serverPlayer.m_20194_().m_6846_().m_11236_(serverPlayer, false);
        Forge.localPlayer = fresh;
        net.minecraftforge.network.simple.SimpleChannel.localPlayer = () -> fresh;
        Minecraft.m_91087_().m_91152_(null);
        open(fresh);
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
            if (e instanceof LivingEntity living && c instanceof LivingEntity copy) {
                copy.f_20916_ = living.f_20916_;
                copy.f_20917_ = living.f_20917_;
            }
        }
        LocalPlayer local = mc.f_91074_;
        local.f_36078_ = serverPlayer.f_36078_;
        local.f_36080_ = serverPlayer.f_36080_;
        local.f_36079_ = serverPlayer.f_36079_;
        local.gameMode = serverPlayer.f_8941_.m_9290_();
        CompoundTag abilities = new CompoundTag();
        serverPlayer.m_150110_().m_35945_(abilities);
        local.m_150110_().m_35950_(abilities);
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
