// Stand-in host Mixin launch (plays the part of Forge's/Fabric's Mixin service): a Java agent that bootstraps the real Mixin library and applies the mods' mixins to classes before they load.
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.connect.IMixinConnector;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.service.mojang.LoggerAdapterLog4j2;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "org/apache/", "org/junit/", "org/opentest4j/", "io/netty/", "it/unimi/", "org/joml/", "org/lwjgl/",
            "net/jodah/", "org/jetbrains/", "javax/annotation/", "standin/MixinAgent"};
    static volatile IMixinTransformer transformer;

    public static void premain(String args, Instrumentation inst) throws Exception {
        inst.addTransformer(new MixinAgent());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide("client".equals(args) ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Set<String> connectors = new LinkedHashSet<>();
        for (Enumeration<URL> e = loader.getResources("META-INF/MANIFEST.MF"); e.hasMoreElements(); ) {
            try (InputStream in = e.nextElement().openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConnector");
                if (names != null) for (String n : names.split(",")) if (!n.isBlank()) connectors.add(n.trim());
            }
        }
        for (String name : connectors) ((IMixinConnector) Class.forName(name, true, loader).getConstructor().newInstance()).connect();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        IMixinTransformer t = transformer;
        if (t == null || loader == null || name == null || redefined != null) return null;
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        String dotted = name.replace('/', '.');
        try {
            byte[] out = t.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable e) {
            org.apache.logging.log4j.LogManager.getLogger("mixin").fatal("Mixins could not be applied to {}", dotted, e);
            return null;
        }
    }

    static InputStream resource(String name) {
        return ClassLoader.getSystemClassLoader().getResourceAsStream(name);
    }

    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        @Override public String getName() { return "Stand-in host"; }
        @Override public boolean isValid() { return true; }
        @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }
        @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_17; }
        @Override public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
            super.offer(internal);
        }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterLog4j2(name); }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        /**
         * Any .json resource with a package key is read as a mixin config, and its mixins, client
         * and server lists drop each class that has no class file, with a warning; the Forge and
         * Fabric services pass configs unchanged. Other resources, and any file that fails to read
         * or parse, come back as the raw resource.
         */
        @Override public InputStream getResourceAsStream(String name) {
            InputStream in = resource(name);
            if (in == null || !name.endsWith(".json")) return in;
            try (in) {
                byte[] bytes = in.readAllBytes();
                JsonObject cfg = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!cfg.has("package")) return new ByteArrayInputStream(bytes);
                for (String list : new String[]{"mixins", "client", "server"}) {
                    if (!cfg.has(list)) continue;
                    JsonArray kept = new JsonArray();
                    for (JsonElement e : cfg.getAsJsonArray(list)) {
                        String cls = cfg.get("package").getAsString() + "." + e.getAsString();
                        if (ClassLoader.getSystemResource(cls.replace('.', '/') + ".class") != null) kept.add(e);
                        else getLogger("mixin").warn("Mixin config {}: {} is not built, skipped", name, cls);
                    }
                    cfg.add(list, kept);
                }
                return new ByteArrayInputStream(cfg.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                return resource(name);
            }
        }
        @Override @Deprecated public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean transformers) throws ClassNotFoundException, IOException { return getClassNode(name, transformers, 0); }
        /**
         * The transformers flag is ignored: the node is always parsed from the raw class file that
         * the system loader finds, while a true flag asks a service for the bytes after its other
         * transformers have run.
         */
        @Override public ClassNode getClassNode(String name, boolean transformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = resource(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, flags);
                return node;
            }
        }
    }

    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "Stand-in host"; }
        @Override public String getServiceClassName() { return Service.class.getName(); }
        @Override public void bootstrap() { }
    }

    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();
        private record Key(String name) implements IPropertyKey { }
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) values.getOrDefault(((Key) key).name, def); }
        @Override public String getPropertyString(IPropertyKey key, String def) { Object v = values.get(((Key) key).name); return v == null ? def : v.toString(); }
    }
}
