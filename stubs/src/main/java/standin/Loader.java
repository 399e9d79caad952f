// Stand-in for Fabric Loader's part: reads fabric.mod.json, names its mixin configs, calls its entrypoints.
package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Loader {
    private static boolean started;

    private static JsonObject modJson() {
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("fabric.mod.json cannot be read", e);
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> strings = new ArrayList<>();
        // Only string entries are read; fabric.mod.json also allows objects here, which Fabric
        // Loader accepts and getAsString rejects.
        if (array != null) array.getAsJsonArray().forEach(element -> strings.add(element.getAsString()));
        return strings;
    }

    public static List<String> mixinConfigs() {
        return strings(modJson().get("mixins"));
    }

    private static List<Object> entrypoints(JsonObject declared, String kind) throws ReflectiveOperationException {
        List<Object> entrypoints = new ArrayList<>();
        for (String name : strings(declared.get(kind))) {
            // Only class names with a no-argument constructor work here; Fabric Loader also takes
            // field and method references.
            entrypoints.add(Class.forName(name).getDeclaredConstructor().newInstance());
        }
        return entrypoints;
    }

    /** Calls the main entrypoints, then the client ones: once a run, as the loader does. */
    public static synchronized void start() throws ReflectiveOperationException {
        if (started) return;
        started = true;
        JsonObject declared = modJson().getAsJsonObject("entrypoints");
        for (Object entrypoint : entrypoints(declared, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints(declared, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }
}
