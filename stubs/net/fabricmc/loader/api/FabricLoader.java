package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;

/**
 * Stand-in for Fabric Loader: the config folder, and the host's part that reads every fabric.mod.json on the
 * class path and creates the classes its entrypoints name.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, Map<String, Object>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config under the game folder (the working directory), made if missing. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(Path.of("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entrypoints of one kind, by mod id. */
    public Map<String, Object> getEntrypoints(String kind) {
        // Fabric Loader's version takes a type and returns a list; here each mod id maps to one
        // entrypoint.
        return entrypoints.getOrDefault(kind, Map.of());
    }

    /** Creates every mod's entrypoints, then initializes the client ones. */
    public void launch() throws Exception {
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> kind : mod.getAsJsonObject("entrypoints").entrySet()) {
                    for (JsonElement name : kind.getValue().getAsJsonArray()) {
                        Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                        // A mod's second class of one kind replaces its first.
                        entrypoints.computeIfAbsent(kind.getKey(), k -> new LinkedHashMap<>()).put(mod.get("id").getAsString(), entrypoint);
                    }
                }
            }
        }
        // Main entrypoints, which Fabric Loader runs before client ones, are never run.
        for (Object entrypoint : getEntrypoints("client").values()) ((ClientModInitializer) entrypoint).onInitializeClient();
    }
}
