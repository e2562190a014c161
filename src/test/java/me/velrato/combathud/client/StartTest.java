/*
 * Launches the mod from scratch after deleting the config file, then checks everything the first
 * start leaves behind. That covers the defaults file parsed with Gson, the editor key binding, one
 * handler on each client event the mod hooks, the single HUD element, the modmenu entrypoint and
 * the language file.
 */
package me.velrato.combathud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;

/** Job 1, in a game of its own: the first start of the mod, from fabric.mod.json. */
class StartTest {
    @Test
    void firstStartWritesTheDefaultsAndRegistersEveryHook() throws Exception {
        Path config = Path.of("config", "combathud.json");
        // Without a file, the launch takes the first-run path and writes the defaults.
        Files.deleteIfExists(config);

        FabricLoader.getInstance().launch();

        JsonObject saved = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        assertEquals(32, saved.get("maxDistance").getAsInt());
        assertEquals(0.025f, saved.get("othersTextScale").getAsFloat());
        assertEquals(4, saved.getAsJsonArray("armorPieceElements").size());
        class_304 key = class_310.method_1551().keyBindings.get(0);
        assertEquals("key.combathud.open_editor", key.translationKey);
        // -1 means unbound, so the key does nothing until one is assigned.
        assertEquals(-1, key.boundKey);
        assertEquals(class_2960.method_60655("combathud", "general"), key.category.id());
        // Each count is exactly one, so the launch registers each handler once.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.size());
        assertEquals(1, WorldRenderEvents.AFTER_ENTITIES.size());
        assertEquals(List.of(class_2960.method_60655("combathud", "self_hud")), List.copyOf(HudElementRegistry.ELEMENTS.keySet()));
        assertEquals(1, HudRenderCallback.EVENT.size());
        assertInstanceOf(CombatHudModMenuIntegration.class, FabricLoader.getInstance().getEntrypoints("modmenu").get("combathud"));
        // The language file must define the category translation key that the binding's category
        // uses.
        assertTrue(Files.readString(Path.of(getClass().getResource("/assets/combathud/lang/en_us.json").toURI())).contains("key.category.combathud.general"));
    }
}
