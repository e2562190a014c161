/*
 * Holds the HUD settings as public static fields that the render code reads every frame and the
 * config screen writes, and copies them to and from combathud.json in the Fabric config directory.
 * load and save go through the private Data class, which mirrors all fourteen settings with the
 * same defaults, so Gson fills or writes one plain object. load must run before rendering to pick
 * up stored values, and save must run after edits for them to survive a restart.
 */
package me.velrato.combathud.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class CombatHudConfig {

    // --- Others (Nametag) Settings ---
    public static boolean othersEnabled = true;
    public static boolean showOthersHealth = true;
    public static boolean showOthersArmor = true;  // Renders equipped item icons
    public static boolean showOthersDistance = true;
    public static boolean trackHostileMobs = true;
    // How far away (blocks) to render other players + hostile mobs
    public static int maxDistance = 32;

    // --- Text Scale for Others' nametags ---
    public static float othersTextScale = 0.025f;  // multiplied by 40 to get the nametag scale

    // --- Self HUD Settings ---
    public static boolean selfHudEnabled = true;

    // --- Individual HUD element positions & enabled state (for dragging) ---
    // Each element stores its own relative screen coords
    @Environment(EnvType.CLIENT)
    public static class HudElement {
        public boolean enabled = true;
        /**
         * x and y mark the element's top-left corner as fractions of screen size; the constructor
         * overwrites both of these initializers.
         */
        public float x = 0.02f;  // relative 0..1 screen width
        public float y = 0.02f;  // relative 0..1 screen height

        public HudElement(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * load replaces these objects with the deserialized ones instead of copying values into them.
     */
    public static HudElement coordsElement = new HudElement(0.02f, 0.02f);
    public static HudElement armorElement = new HudElement(0.02f, 0.06f);
    public static HudElement fpsElement = new HudElement(0.02f, 0.10f);
    public static HudElement pingElement = new HudElement(0.02f, 0.14f);  // separate ping HUD element

    // Whether to move armor as one group or each piece individually
    public static boolean armorMoveIndividually = false;
    // Individual armor piece positions: index 0=HEAD, 1=CHEST, 2=LEGS, 3=FEET
    public static HudElement[] armorPieceElements = {
            new HudElement(0.02f, 0.06f),
            new HudElement(0.06f, 0.06f),
            new HudElement(0.10f, 0.06f),
            new HudElement(0.14f, 0.06f),
    };

    /**
     * Pretty printing writes one field per line in the saved file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved when the class initializes, so FabricLoader must already be set up by the first use
     * of CombatHudConfig.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("combathud.json");

    // Internal data class for JSON serialization
    @Environment(EnvType.CLIENT)
    private static class Data {
        boolean othersEnabled = true;
        boolean showOthersHealth = true;
        boolean showOthersArmor = true;
        boolean showOthersDistance = true;
        boolean trackHostileMobs = true;
        int maxDistance = 32;
        float othersTextScale = 0.025f;
        boolean selfHudEnabled = true;
        HudElement coordsElement = new HudElement(0.02f, 0.02f);
        HudElement armorElement = new HudElement(0.02f, 0.06f);
        HudElement fpsElement = new HudElement(0.02f, 0.10f);
        HudElement pingElement = new HudElement(0.02f, 0.14f);  // ping element for JSON
        boolean armorMoveIndividually = false;
        HudElement[] armorPieceElements = {
                new HudElement(0.02f, 0.06f),
                new HudElement(0.06f, 0.06f),
                new HudElement(0.10f, 0.06f),
                new HudElement(0.14f, 0.06f),
        };
    }

    public static void load() {
        // On first run there is no file yet, so the current defaults are written out and nothing
        // is read.
        if (!Files.exists(PATH)) { save(); return; }
        try (Reader reader = Files.newBufferedReader(PATH)) {
            // fromJson returns null for an empty file, and that leaves every setting as it was.
            Data d = GSON.fromJson(reader, Data.class);
            if (d != null) {
                othersEnabled = d.othersEnabled;
                showOthersHealth = d.showOthersHealth;
                showOthersArmor = d.showOthersArmor;
                showOthersDistance = d.showOthersDistance;
                trackHostileMobs = d.trackHostileMobs;
                maxDistance = d.maxDistance;
                // A zero or negative scale becomes 0.025, which renderOthersTags multiplies to the
                // same 1.0 it uses as its own fallback.
                othersTextScale = d.othersTextScale > 0 ? d.othersTextScale : 0.025f;
                selfHudEnabled = d.selfHudEnabled;
                coordsElement = d.coordsElement;
                armorElement = d.armorElement;
                fpsElement = d.fpsElement;
                pingElement = d.pingElement;
                armorMoveIndividually = d.armorMoveIndividually;
                // Arrays of any other length are ignored, so the armor index stays within 0..3.
                if (d.armorPieceElements != null && d.armorPieceElements.length == 4) {
                    armorPieceElements = d.armorPieceElements;
                }
            }
        } catch (IOException | JsonParseException e) {
            // On a read or parse error the in-memory values stay as they were.
            e.printStackTrace();
        }
    }

    public static void save() {
        // A fresh Data instance is filled from the current statics; the HudElement objects and the
        // array are shared with the statics, not copied.
        Data d = new Data();
        d.othersEnabled = othersEnabled;
        d.showOthersHealth = showOthersHealth;
        d.showOthersArmor = showOthersArmor;
        d.showOthersDistance = showOthersDistance;
        d.trackHostileMobs = trackHostileMobs;
        d.maxDistance = maxDistance;
        d.othersTextScale = othersTextScale;
        d.selfHudEnabled = selfHudEnabled;
        d.coordsElement = coordsElement;
        d.armorElement = armorElement;
        d.fpsElement = fpsElement;
        d.pingElement = pingElement;
        d.armorMoveIndividually = armorMoveIndividually;
        d.armorPieceElements = armorPieceElements;
        // newBufferedWriter truncates an existing file before writing; on an IOException the trace
        // is printed and the in-memory values stay as they are.
        try (Writer writer = Files.newBufferedWriter(PATH)) {
            GSON.toJson(d, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
