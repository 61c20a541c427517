// Stand-in host launcher (plays the part of Forge's FML loader and the game's main): loads the mod from its mods.toml and runs it on the stand-in host.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final String MOD_ANNOTATION = "Lnet/minecraftforge/fml/common/Mod;";

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        boolean client = args.length > 0 && args[0].equalsIgnoreCase("client");
        Host host = Host.start(client);
        host.console(System.in);
    }

    /** A mod found through META-INF/mods.toml: its id and the class carrying @Mod(id). */
    public record ModCandidate(String modId, String modClass) {
    }

    public static List<ModCandidate> discover(ClassLoader loader) throws IOException {
        List<ModCandidate> mods = new ArrayList<>();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the first modId after the first [[mods]] header is taken, so a mods.toml that
            // declares several mods yields one candidate, where FML loads each [[mods]] entry; a
            // file with no [[mods]] header is searched from its start.
            Matcher ids = MOD_ID.matcher(text.substring(Math.max(0, text.indexOf("[[mods]]"))));
            if (!ids.find()) {
                continue;
            }
            String modId = ids.group(1);
            String modClass = findModClass(toml, modId);
            if (modClass == null) {
                throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + toml);
            }
            mods.add(new ModCandidate(modId, modClass));
        }
        return mods;
    }

    private static String findModClass(URL toml, String modId) throws IOException {
        String[] found = new String[1];
        eachClass(toml, bytes -> {
            if (found[0] == null) {
                found[0] = modClassOf(bytes, modId);
            }
        });
        return found[0];
    }

    /** The classes beside each mod's META-INF/mods.toml that carry the annotation (e.g. JEI's @JeiPlugin, which JEI finds the same way). */
    public static List<String> annotatedClasses(ClassLoader loader, String descriptor) throws IOException {
        List<String> classes = new ArrayList<>();
        for (URL toml : java.util.Collections.list(loader.getResources("META-INF/mods.toml"))) {
            eachClass(toml, bytes -> new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                private String name;

                @Override
                public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                    this.name = name;
                }

                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (descriptor.equals(desc)) {
                        classes.add(name.replace('/', '.'));
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES));
        }
        return classes;
    }

    private static void eachClass(URL toml, java.util.function.Consumer<byte[]> action) throws IOException {
        String url = toml.toString();
        String suffix = "META-INF/mods.toml";
        if (url.startsWith("jar:")) {
            String jarPath = url.substring("jar:file:".length(), url.indexOf("!/"));
            try (JarFile jar = new JarFile(java.net.URLDecoder.decode(jarPath, StandardCharsets.UTF_8))) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            action.accept(in.readAllBytes());
                        }
                    }
                }
            }
            return;
        }
        Path root;
        try {
            root = Paths.get(new URL(url.substring(0, url.length() - suffix.length())).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                action.accept(Files.readAllBytes(file));
            }
        }
    }

    private static String modClassOf(byte[] bytes, String modId) {
        String[] result = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String sig, String sup, String[] itf) {
                this.name = name;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!MOD_ANNOTATION.equals(descriptor)) {
                    return null;
                }
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ("value".equals(key) && modId.equals(value)) {
                            result[0] = name.replace('/', '.');
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return result[0];
    }

    static void readConsole(InputStream in, Host host) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while (!host.isStopped() && (line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // A bare stop line ends reading and asks the host to stop instead of reaching the
            // server as a command, unlike the dedicated server's console, where stop runs the
            // game's stop command.
            if (line.equals("stop")) {
                break;
            }
            host.command(line);
        }
        host.requestStop();
    }
}
