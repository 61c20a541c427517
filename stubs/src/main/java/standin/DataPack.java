// Stand-in host: the loaded mods' data packs, read from the class path (each mod's data/ folder, the stand-in's own for the game's data).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraft.resources.ResourceLocation;

/**
 * Collects every data/<namespace>/<folder>/….json on the class path, from jars and directories
 * alike, parsed and keyed by namespace:path; a later root's file with a duplicate id replaces the
 * earlier one.
 */
public final class DataPack {
    private DataPack() {
    }

    /** Every data/<namespace>/<folder>/<path>.json on the class path, by the id <namespace>:<path>, parsed; a file that is no JSON throws. */
    public static Map<ResourceLocation, JsonElement> read(String folder) {
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(DataPack.class.getClassLoader().getResources("data"))) {
                if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            ResourceLocation id = id(entry.getName(), folder);
                            if (id != null) try (Reader r = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) { found.put(id, JsonParser.parseReader(r)); }
                        }
                    }
                } else {
                    Path root = Path.of(url.toURI()).getParent();
                    try (var walk = Files.walk(root.resolve("data"))) {
                        for (Path file : (Iterable<Path>) walk::iterator) {
                            ResourceLocation id = id(root.relativize(file).toString().replace(File.separatorChar, '/'), folder);
                            if (id != null) found.put(id, JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the data packs' " + folder, e);
        }
        return found;
    }

    private static ResourceLocation id(String path, String folder) {
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !parts[0].equals("data") || !parts[2].startsWith(folder + "/") || !parts[2].endsWith(".json")) return null;
        // For example data/a/recipes/x/y.json read for folder recipes becomes a:x/y.
        return new ResourceLocation(parts[1], parts[2].substring(folder.length() + 1, parts[2].length() - 5));
    }
}
