/*
 * Drives one full session of the mod through the single client returned by
 * class_310.method_1551(), printing the draw log that client.frame() returns at the start and at
 * the end. The world, local player and connection are set before anything is drawn, and the config
 * file is removed before FabricLoader launches, so the launch writes fresh defaults. Input goes in
 * as ordered calls on the client: a key, then tick(), then press, drag and release. The settings
 * screen's controls are found by scanning a frame's log for their labels with at(), so the clicks
 * follow whatever layout the screen drew.
 */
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

/**
 * The start, doing the host's part on the stand-in game: a small world, the mod loaded from fabric.mod.json, a
 * frame; the editor key bound and pressed, a box dragged, Escape; Mod Menu's settings screen, one toggle, Save.
 */
public class Start {
    /**
     * Key code 72 goes both into the binding and into the press; a key the binding doesn't hold
     * opens nothing, as the tests show.
     */
    private static final int KEY_H = 72;

    public static void main(String[] args) throws Exception {
        class_310 client = class_310.method_1551();
        class_1657 me = new class_1657("Me", 0, 64, 0); // yaw 0: looking along +z
        me.equipment.put(class_1304.field_6169, new class_1799("minecraft:iron_helmet", 1));
        me.equipment.put(class_1304.field_6174, new class_1799("minecraft:iron_chestplate", 1));
        me.equipment.put(class_1304.field_6166, new class_1799("minecraft:iron_boots", 1));
        // Steve is about 12.2 m from Me (the square root of 2² + 12²), inside the default range of
        // 32, so his tag reads [12m] with 14 health and the 45 ms ping set below.
        class_1657 steve = new class_1657("Steve", 2, 64, 12);
        steve.health = 14;
        steve.equipment.put(class_1304.field_6173, new class_1799("minecraft:diamond_sword", 1));
        class_1588 zombie = new class_1588("Zombie", 1.95f, -3, 64, 8);
        class_1309 cow = new class_1309("Cow", 1.4f, 4, 64, 6);
        // Alex is 40 m straight ahead, past the default range of 32, so no tag is drawn for him.
        class_1657 alex = new class_1657("Alex", 0, 64, 40);
        client.field_1687 = new class_638();
        client.field_1687.addAll(List.of(me, steve, zombie, cow, alex));
        client.field_1724 = me;
        client.connection = new class_634();
        client.connection.put(me.method_5667(), new class_640(20));
        client.connection.put(steve.method_5667(), new class_640(45));

        // Each start begins from the defaults, which the mod writes on its first run.
        Path config = Path.of("config", "combathud.json");
        Files.deleteIfExists(config);
        FabricLoader.getInstance().launch();
        print("First frame", client.frame());

        class_304 editorKey = client.keyBindings.stream()
                .filter(binding -> binding.translationKey.equals("key.combathud.open_editor")).findFirst().orElseThrow();
        editorKey.boundKey = KEY_H;
        // The press alone changes nothing; the editor opens only when tick() runs, so the tick
        // must follow the press.
        client.key(KEY_H);
        client.tick();
        System.out.println("\nOpen after the key press and a tick: " + client.screen.getClass().getSimpleName());
        client.press(25, 15); // on the Coords box, at (19, 10)
        // The box's corner follows the pointer: this drag puts Coords at 300,200, and the release
        // at the screen centre (480, 270) stores its x and y as 0.5.
        client.drag(300, 200);
        client.drag(480, 270);
        client.release(480, 270);
        client.key(class_437.ESCAPE);
        System.out.println("Saved after dragging Coords:\n" + Files.readString(config));

        ModMenu.openConfigScreen("combathud");
        List<String> settings = client.frame();
        // Offset 1 takes the line drawn right after a row's label, which is its value widget;
        // offset 0 takes the Save text itself.
        int[] toggle = at(settings, "Track Hostile Mobs", 1), save = at(settings, "Save", 0);
        System.out.println("\nSettings screen open; \"Track Hostile Mobs\" switched off, then Save");
        // Adding 1 puts each click just inside the drawn position; a press on a toggle's widget
        // flips it wherever it lands across the widget.
        client.press(toggle[0] + 1, toggle[1] + 1);
        client.press(save[0] + 1, save[1] + 1);
        print("Last frame", client.frame());
    }

    /** Where the line drawn the given number of lines after the text starts. */
    private static int[] at(List<String> log, String text, int after) {
        // Takes the first log line holding the text in quotes, and orElseThrow fails if nothing
        // drew it. The second space-separated token is the position, so text 20,30 "Others"
        // #FFFFFF55 gives {20, 30}.
        int line = IntStream.range(0, log.size()).filter(i -> log.get(i).contains("\"" + text + "\"")).findFirst().orElseThrow();
        String[] xy = log.get(line + after).split(" ")[1].split(",");
        return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    private static void print(String heading, List<String> log) {
        System.out.println("\n== " + heading + " ==");
        log.forEach(System.out::println);
    }
}
