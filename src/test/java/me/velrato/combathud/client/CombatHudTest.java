/*
 * Runs the mod inside the one client from class_310.method_1551(), launched once for the whole
 * class, and checks the exact draw lines that client.frame() returns, so most assertions pin
 * screen positions and colours. Before each test it writes {} to the config and reloads it, closes
 * any screen, unbinds the editor key and builds fresh entities, so no test depends on another
 * test's changes or on the order they run in. Input is simulated as key, tick, press, drag,
 * release and type calls on the client, and at() finds controls by their drawn labels.
 */
package me.velrato.combathud.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.ModMenu;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2 to 7 and the rules they rest on, through the mod as the stand-in game runs it. Each test starts from the
 * default settings and the same world: the local player looking along +z, another player 12 m ahead, a hostile
 * mob, a mob that isn't hostile and a player 40 m away.
 */
class CombatHudTest {
    /**
     * Shared by every test: the hooks registered by the single launch in startMod stay on this
     * instance.
     */
    private static final class_310 client = class_310.method_1551();
    private static final Path CONFIG = Path.of("config", "combathud.json");
    /**
     * 259 is the key code that the settings screen treats as Backspace on a focused field.
     */
    private static final int KEY_H = 72, BACKSPACE = 259;
    /**
     * Steve's tag at default scale: the text sits 2 px inside its background fill at 351,246,
     * centred on x 416, with distance 12, health 14 in green and his 45 ms ping.
     */
    private static final String STEVE_TAG = "text 353,248 \"{gray}[12m] {white}Steve{green} 14{aqua} [45ms]\" #FFFFFFFF";
    private class_1657 me, steve;
    private class_1588 zombie;

    @BeforeAll
    static void startMod() throws Exception {
        FabricLoader.getInstance().launch();
    }

    @BeforeEach
    void defaultsAndWorld() throws Exception {
        // The config gets {} rather than an empty file: the last test shows that an empty or
        // malformed file leaves the current values in place, while a parseable empty object brings
        // every setting back to its default.
        Files.writeString(CONFIG, "{}");
        CombatHudConfig.load();
        // Closes an editor or settings screen that an earlier test may have left open.
        client.method_1507(null);
        // -1 leaves the editor key unbound, the state the first half of the key test needs.
        editorKey().boundKey = -1;
        me = new class_1657("Me", 0, 64, 0);
        me.equipment.put(class_1304.field_6169, new class_1799("minecraft:iron_helmet", 1));
        me.equipment.put(class_1304.field_6166, new class_1799("minecraft:iron_boots", 1));
        steve = new class_1657("Steve", 2, 64, 12);
        steve.health = 14;
        steve.equipment.put(class_1304.field_6173, new class_1799("minecraft:diamond_sword", 1));
        zombie = new class_1588("Zombie", 1.95f, -3, 64, 8);
        client.field_1687 = new class_638();
        // Cow is not hostile and Alex is 40 m away, beyond the default 32, so neither should get a
        // tag.
        client.field_1687.addAll(List.of(me, steve, zombie, new class_1309("Cow", 1.4f, 4, 64, 6), new class_1657("Alex", 0, 64, 40)));
        client.field_1724 = me;
        client.connection = new class_634();
        client.connection.put(me.method_5667(), new class_640(20));
        client.connection.put(steve.method_5667(), new class_640(45));
    }

    @Test
    void selfHudShowsCoordsFpsPingAndWornArmor() {
        List<String> log = client.frame();

        // Coords background from 19,10, with its text 4 px inside at 23,14.
        assertTrue(log.contains("fill 19,10 to 153,27 #C0000000"));
        // Built with String.format, so the expected decimals follow the JVM's default locale.
        assertTrue(log.contains("text 23,14 \"" + String.format("X: %.1f Y: %.1f Z: %.1f", 0.0, 64.0, 0.0) + "\" #FFFFFFFF"));
        // Taken from the client's own value, so the check holds for whatever rate it reports.
        assertTrue(log.contains("text 23,58 \"FPS: " + client.method_47599() + "\" #FFFFFFFF"));
        assertTrue(log.contains("text 23,79 \"Ping: 20ms\" #FFFFFFFF"));
        // Four armor slot backgrounds, 20 px square and 23 px apart from x 19: 19, 42, 65, 88.
        for (int x : new int[] {19, 42, 65, 88}) assertTrue(log.contains("fill " + x + ",32 to " + (x + 20) + ",52 #C0000000"));
        // Items sit 2 px inside their slot: the helmet for the slot at 19,32 is drawn at 21,34,
        // and the boots in the fourth slot (at 88) at 90.
        assertTrue(log.contains("item 21,34 minecraft:iron_helmet x1"));
        assertTrue(log.contains("item 90,34 minecraft:iron_boots x1"));
        // Me wears no chestplate or leggings here, so two slots keep their background but draw no
        // item.
        assertEquals(2, log.stream().filter(line -> line.startsWith("item ") && line.contains(",34 ")).count());
    }

    @Test
    void othersGetTagsWithColouredHealthPingAndHeldItems() {
        List<String> log = client.frame();

        // The tag's background spans 351..481 by 246..258; its centre x, 416, anchors both the
        // text and the icon row above.
        assertTrue(log.contains("fill 351,246 to 481,258 #60000000"));
        assertTrue(log.contains(STEVE_TAG));
        // The single held item is centred above the tag: 416 minus half of a 16 px icon gives 408,
        // at 18 px above the text's y of 248.
        assertTrue(log.contains("item 408,230 minecraft:diamond_sword x1"));
        // The zombie has no ping entry, so its tag ends after the health.
        assertTrue(log.contains("text 583,230 \"{gray}[8m] {white}Zombie{green} 20\" #FFFFFFFF"));
        CombatHudConfig.othersTextScale = 0.05f;
        // A scale of 0.05 is twice the default 0.025 and is logged as x2.0. The default text width
        // of 126 (481 − 351, minus 2 px padding on each side) becomes 252, and centring that on
        // 416 moves the start from 353 to 290.
        assertTrue(client.frame().contains("text 290,248 x2.0 \"{gray}[12m] {white}Steve{green} 14{aqua} [45ms]\" #FFFFFFFF"));
    }

    @Test
    void boundEditorKeyOpensTheEditorOnTheNextTick() {
        client.key(KEY_H);
        client.tick();
        // With the key still unbound, a press and a tick open nothing.
        assertNull(client.screen);

        editorKey().boundKey = KEY_H;
        client.key(KEY_H);
        // Bound now, but the press alone still opens nothing; the editor appears on the tick.
        assertNull(client.screen);
        client.tick();
        assertInstanceOf(HudEditorScreen.class, client.screen);
    }

    @Test
    void editorDragsABoxAndEscapeSavesIt() throws Exception {
        openEditor();
        List<String> log = client.frame();
        // In the editor each enabled element is a labelled 100 by 16 box; Coords keeps its HUD
        // position at 19,10 and is drawn #FF333333 while idle.
        assertTrue(log.contains("fill 19,10 to 119,26 #FF333333"));
        assertTrue(log.contains("text 23,14 \"Coords\" #FFFFFFFF"));
        for (String box : new String[] {"Armor\" #", "FPS\" #", "Ping\" #", "Drag elements to reposition — press Escape to save & exit"}) {
            assertTrue(log.stream().anyMatch(line -> line.contains(box)), box);
        }
        assertFalse(client.screen.method_25421());

        client.release(25, 15); // the pointer over Coords, no button down
        // Hovering lightens the box to #FF666666.
        assertTrue(client.frame().contains("fill 19,10 to 119,26 #FF666666"));
        client.press(25, 15);
        client.drag(300, 200);
        // While the button is held, the box's corner follows the pointer to 300,200 and is drawn
        // #FF3399FF.
        assertTrue(client.frame().contains("fill 300,200 to 400,216 #FF3399FF"));
        client.drag(480, 270);
        client.release(480, 270);
        // Released at 480,270, the position is stored as screen fractions, 0.5 each way, and is
        // already in memory before Escape.
        assertEquals(0.5f, CombatHudConfig.coordsElement.x);
        assertEquals(0.5f, CombatHudConfig.coordsElement.y);

        client.key(class_437.ESCAPE);
        assertNull(client.screen);
        // Escape writes the file, and the saved JSON holds the new x.
        assertTrue(Files.readString(CONFIG).contains("\"x\": 0.5"));
    }

    @Test
    void settingsScreenShowsLiveValuesAndSaveAppliesThem() throws Exception {
        // Set in memory but not saved, so a row showing 50 proves the screen reads live values
        // rather than the file.
        CombatHudConfig.maxDistance = 50;
        ModMenu.openConfigScreen("combathud");
        List<String> log = client.frame();
        // Category headings are yellow at x 20. Self HUD at y 222 is row (222 − 30) / 24 = 8, so
        // seven Others entries sit between the two headings.
        assertTrue(log.contains("text 20,30 \"Others\" #FFFFFF55"));
        assertTrue(log.contains("text 20,222 \"Self HUD\" #FFFFFF55"));
        // There is one Reset button per entry, so 13 entries across both categories.
        assertEquals(13, log.stream().filter(line -> line.contains("\"Reset to ")).count());
        // The slider row lists its range 8..128 after the value; x 480 is the value column at half
        // the screen width, and y 174 is row 6.
        assertTrue(log.contains("text 480,174 \"50  (8..128)\" #FFFFFFFF"));
        int[] tooltipRow = at(log, "Move Armor Pieces Individually", 0);
        // Pressing the label changes nothing, since it lies left of the value column, but it puts
        // the pointer on that row, which is what the tooltip needs.
        client.press(tooltipRow[0], tooltipRow[1]);
        assertTrue(client.frame().stream().anyMatch(line -> line.contains("\"Off: drag all 4 armor slots together")));

        // Offset 1 is the value text drawn after each label, at the position of its widget.
        int[] toggle = at(log, "Track Hostile Mobs", 1), slider = at(log, "Max Render Distance", 1), field = at(log, "Others' Text Scale", 1);
        client.press(toggle[0] + 1, toggle[1] + 1);
        // Pressing 1 px into the 160 px slider gives round(8 + 1/160 × 120) = 9. Dragging 400 px
        // in gives 8 + 2.5 × 120 = 308, which is clamped to the maximum of 128.
        client.press(slider[0] + 1, slider[1] + 1);
        client.drag(slider[0] + 400, slider[1] + 1);
        client.release(slider[0] + 400, slider[1] + 1);
        client.press(field[0] + 1, field[1] + 1);
        // The field holds the text 0.025, which is five characters, so five Backspaces empty it
        // before 0.05 is typed.
        IntStream.range(0, 5).forEach(i -> client.key(BACKSPACE));
        client.type("0.05");
        int[] save = at(log, "Save", 0);
        // Save runs each entry's consumer and the saving code, then returns to the parent screen,
        // which was none.
        client.press(save[0] + 1, save[1] + 1);

        assertNull(client.screen);
        assertFalse(CombatHudConfig.trackHostileMobs);
        assertEquals(128, CombatHudConfig.maxDistance);
        assertEquals(0.05f, CombatHudConfig.othersTextScale);
        String saved = Files.readString(CONFIG);
        // The saving code also writes the three new values to the file.
        assertTrue(saved.contains("\"trackHostileMobs\": false") && saved.contains("\"maxDistance\": 128") && saved.contains("\"othersTextScale\": 0.05"));
    }

    @Test
    void settingsSurviveARestart() {
        CombatHudConfig.maxDistance = 64;
        CombatHudConfig.fpsElement.x = 0.5f;
        // Saves 64 and the moved FPS box, then changes both in memory, so load must read them back
        // from the file.
        CombatHudConfig.save();
        CombatHudConfig.maxDistance = 8;
        CombatHudConfig.fpsElement = new CombatHudConfig.HudElement(0, 0);

        CombatHudConfig.load();

        assertEquals(64, CombatHudConfig.maxDistance);
        assertEquals(0.5f, CombatHudConfig.fpsElement.x);
    }

    @Test
    void healthIsColouredByThirdsUpToTwentyMaxAndByFixedThresholdsAbove() {
        // Health against max. Up to a max of 20 the colour goes by thirds: 14, 10 and 6 of 20 give
        // green, yellow and red. A max of 0 gives green. With a max of 100 the colour follows
        // fixed amounts instead of thirds: 19 is red, 30 yellow and 60 green.
        Object[][] cases = {{14, 20, "green"}, {10, 20, "yellow"}, {6, 20, "red"}, {0, 0, "green"}, {19, 100, "red"}, {30, 100, "yellow"}, {60, 100, "green"}};
        for (Object[] c : cases) {
            steve.health = (Integer) c[0];
            steve.maxHealth = (Integer) c[1];
            // The opening brace after the number means more text follows the health, here Steve's
            // ping.
            assertTrue(client.frame().stream().anyMatch(line -> line.contains("Steve{" + c[2] + "} " + c[0] + "{")), c[2] + " for " + c[0] + "/" + c[1]);
        }
    }

    @Test
    void tagsSkipTheLocalPlayerPeacefulMobsUntrackedHostilesTheFarAndWhatIsBehind() {
        assertTrue(client.frame().stream().noneMatch(line -> line.contains("}Cow") || line.contains("}Alex")));
        me.pitch = -60; // looking up at the anchor of a tag of its own
        // Even with its own tag anchor in view, the local player gets no tag.
        assertTrue(client.frame().stream().noneMatch(line -> line.contains("}Me")));

        me.pitch = 0;

        CombatHudConfig.trackHostileMobs = false;
        steve.z = -12;
        // With hostiles untracked and Steve moved behind (−12 on z while facing +z), no text line
        // holds a bracket, so no tag is drawn at all.
        assertTrue(client.frame().stream().noneMatch(line -> line.startsWith("text ") && line.contains("[")));
    }

    @Test
    void iconRowIsCentredSkipsEmptiesAndStopsAfterFifteenEntities() {
        steve.equipment.put(class_1304.field_6169, new class_1799("minecraft:gold_helmet", 1));
        steve.equipment.put(class_1304.field_6171, new class_1799("minecraft:shield", 1));
        List<String> log = client.frame();
        // Three 16 px icons centred on 416 start at 392, then 408 and 424; slots with nothing in
        // them leave no gap.
        int helmet = log.indexOf("item 392,230 minecraft:gold_helmet x1");
        assertTrue(helmet >= 0);
        // Each icon is followed by one other log line, so the next icon is two lines further on.
        assertEquals("item 408,230 minecraft:diamond_sword x1", log.get(helmet + 2));
        assertEquals("item 424,230 minecraft:shield x1", log.get(helmet + 4));

        // The Self HUD is off, so Me's armor adds no item lines to the count.
        CombatHudConfig.selfHudEnabled = false;
        client.field_1687.clear();
        for (int i = 0; i < 16; i++) {
            // Sixteen zombies at z 20 with x from −8 to 7, all within the default range of 32 and
            // each holding a sword.
            class_1588 mob = new class_1588("Zombie" + i, 1.95f, i - 8, 64, 20);
            mob.equipment.put(class_1304.field_6173, new class_1799("minecraft:iron_sword", 1));
            client.field_1687.add(mob);
        }
        log = client.frame();
        assertEquals(16, log.stream().filter(line -> line.contains("Zombie")).count());
        // All 16 get a tag, but only 15 icon rows are drawn.
        assertEquals(15, log.stream().filter(line -> line.startsWith("item ")).count());
    }

    @Test
    void selfHudElementsSwitchOffArmorPiecesMoveAloneAndPingNeedsAConnection() {
        CombatHudConfig.fpsElement.enabled = false;
        // With a connection but no entry for Me, the Ping line shows 0ms.
        client.connection.remove(me.method_5667());
        List<String> log = client.frame();
        assertTrue(log.stream().noneMatch(line -> line.contains("FPS")));
        assertTrue(log.contains("text 23,79 \"Ping: 0ms\" #FFFFFFFF"));

        // With no connection at all, the Ping line is dropped.
        client.connection = null;
        CombatHudConfig.armorMoveIndividually = true;
        // Boots (piece 3), moved alone to the centre, are drawn at 482,272: that is 480,270 plus
        // the 2 px inset.
        CombatHudConfig.armorPieceElements[3].x = 0.5f;
        CombatHudConfig.armorPieceElements[3].y = 0.5f;
        log = client.frame();
        assertTrue(log.stream().noneMatch(line -> line.contains("Ping")));
        assertTrue(log.contains("item 482,272 minecraft:iron_boots x1"));

        CombatHudConfig.selfHudEnabled = false;
        // With the Self HUD off, neither coordinates nor armor are drawn.
        assertTrue(client.frame().stream().noneMatch(line -> line.contains("X: ") || line.contains("iron_")));
    }

    @Test
    void editorGrabsOnlyEnabledBoxesUnderThePointerAndClampsDrags() {
        CombatHudConfig.fpsElement.enabled = false;
        openEditor();
        assertTrue(client.frame().stream().noneMatch(line -> line.contains("\"FPS\"")));

        client.press(25, 60); // where the FPS box would be
        client.drag(400, 400);
        client.drag(410, 410);
        client.press(700, 400); // on no box
        client.drag(710, 410);
        // Neither press grabbed a box, so FPS keeps its default 0.02, 0.1 and Ping keeps its
        // default y of 0.14.
        assertEquals(0.02f, CombatHudConfig.fpsElement.x);
        assertEquals(0.1f, CombatHudConfig.fpsElement.y);
        assertEquals(0.14f, CombatHudConfig.pingElement.y);

        client.press(25, 80); // on the Ping box
        client.drag(2000, 1000);
        client.drag(2010, 1010);
        // Dragged far past the screen's edge, the position is clamped to 1 on both axes.
        assertEquals(1f, CombatHudConfig.pingElement.x);
        assertEquals(1f, CombatHudConfig.pingElement.y);
    }

    @Test
    void loadKeepsValuesForAnEmptyOrBrokenFileAndMendsScaleButNotTheArmorPieces() throws Exception {
        CombatHudConfig.maxDistance = 77;
        Files.writeString(CONFIG, "");
        CombatHudConfig.load();
        // An empty file leaves the value in place rather than resetting it.
        assertEquals(77, CombatHudConfig.maxDistance);
        Files.writeString(CONFIG, "{\"maxDistance\": \"far\"}");
        CombatHudConfig.load();
        // A value of the wrong type also leaves the value in place.
        assertEquals(77, CombatHudConfig.maxDistance);

        CombatHudConfig.HudElement[] pieces = CombatHudConfig.armorPieceElements;
        Files.writeString(CONFIG, "{\"othersTextScale\": -1, \"armorPieceElements\": [{\"x\": 0.5, \"y\": 0.5}]}");
        CombatHudConfig.load();
        // A negative scale is replaced by the default 0.025.
        assertEquals(0.025f, CombatHudConfig.othersTextScale);
        // A list with one armor piece instead of four is ignored, and the same array object stays
        // in place.
        assertSame(pieces, CombatHudConfig.armorPieceElements);
    }

    private static class_304 editorKey() {
        // Index 0 is the mod's editor binding, as StartTest checks.
        return client.keyBindings.get(0);
    }

    private static void openEditor() {
        // Binds, presses and ticks, the order the editor needs in order to open.
        editorKey().boundKey = KEY_H;
        client.key(KEY_H);
        client.tick();
    }

    /** Where the line drawn the given number of lines after the text starts. */
    private static int[] at(List<String> log, String text, int after) {
        // Same lookup as in Start: the first quoted match, then the position token of the line
        // that many lines after it.
        int line = IntStream.range(0, log.size()).filter(i -> log.get(i).contains("\"" + text + "\"")).findFirst().orElseThrow();
        String[] xy = log.get(line + after).split(" ")[1].split(",");
        return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }
}
