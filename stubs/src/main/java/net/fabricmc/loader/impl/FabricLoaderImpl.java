// Stand-in for Fabric Loader: runs the entrypoints that fabric.mod.json names, main before client.
package net.fabricmc.loader.impl;

import com.google.gson.*;
import net.fabricmc.api.*;

import java.io.InputStreamReader;

public final class FabricLoaderImpl {
    public static void loadMods() throws Exception {
        JsonObject entrypoints;
        try (var reader = new InputStreamReader(FabricLoaderImpl.class.getResourceAsStream("/fabric.mod.json"))) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        // Client entrypoints always run here, which a Fabric dedicated server skips; each entry
        // must be a plain class name.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }
}
