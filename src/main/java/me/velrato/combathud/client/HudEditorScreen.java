/*
 * Builds a list of labelled boxes, one for each HUD position entry in CombatHudConfig, and lets
 * the user move them with the mouse. Each box reads its x and y from a shared config element,
 * where they are stored as fractions of the screen size. Render draws each enabled box at that
 * fraction times the screen size. A press over a box records it in dragging, each drag event
 * writes the pointer fraction straight into that element, and a release ends the drag. Closing
 * saves the config and clears the current screen.
 */
package me.velrato.combathud.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Screen for drag-to-reposition HUD elements.
 * Press Escape to save and return to the game.
 */
@Environment(EnvType.CLIENT)
public class HudEditorScreen extends class_437 {

    /**
     * Filled once in the constructor. Press checks the entries in this order and takes the first
     * box that matches, while render draws later entries on top of earlier ones.
     */
    private final List<Draggable> elements = new ArrayList<>();
    /**
     * Holds the box under the current drag. It is set on press and cleared on release, and null
     * means nothing is being moved.
     */
    private Draggable dragging = null;
    // Size of the placeholder draggable box
    private static final int BOX_WIDTH = 100;
    /**
     * Every box has this fixed size, and the hit tests include both edges. A box at x=10 therefore
     * reacts to pointer x values from 10 to 110.
     */
    private static final int BOX_HEIGHT = 16;

    public HudEditorScreen() {
        super(class_2561.method_43470("CombatHUD Editor"));

        // Coords
        elements.add(new Draggable("Coords", CombatHudConfig.coordsElement));

        // Armor (group or individual based on settings)
        if (CombatHudConfig.armorElement.enabled) {
            // The choice between one group box and four per-piece boxes is made only at
            // construction. Indexes 0 to 3 hold the pieces from head to feet.
            if (CombatHudConfig.armorMoveIndividually) {
                elements.add(new Draggable("Armor: Head", CombatHudConfig.armorPieceElements[0]));
                elements.add(new Draggable("Armor: Chest", CombatHudConfig.armorPieceElements[1]));
                elements.add(new Draggable("Armor: Legs", CombatHudConfig.armorPieceElements[2]));
                elements.add(new Draggable("Armor: Feet", CombatHudConfig.armorPieceElements[3]));
            } else {
                elements.add(new Draggable("Armor", CombatHudConfig.armorElement));
            }
        }

        // FPS / Ping
        elements.add(new Draggable("FPS", CombatHudConfig.fpsElement));
        elements.add(new Draggable("Ping", CombatHudConfig.pingElement));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Semi-transparent overlay
        context.method_25294(0, 0, field_22789, field_22790, 0x88000000);

        // Draw draggable boxes
        for (Draggable d : elements) {
            // Disabled elements are skipped here and again on press, so they can be neither seen
            // nor grabbed.
            if (!d.element.enabled) continue;
            // For example, x=0.25 on a 400-wide screen gives a box left edge of 100.
            int x = (int) (d.element.x * field_22789);
            int y = (int) (d.element.y * field_22790);

            boolean hovered = mouseX >= x && mouseX <= x + BOX_WIDTH && mouseY >= y && mouseY <= y + BOX_HEIGHT;
            // The box being dragged is blue, a hovered box is a lighter grey, and any other box is
            // dark grey.
            int boxColor = (d == dragging) ? 0xFF3399FF : (hovered ? 0xFF666666 : 0xFF333333);
            context.method_25294(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, boxColor);
            // Border
            int borderColor = 0xFFFFFFFF;
            // Four one-pixel strips are drawn along the top, bottom, left and right edges.
            context.method_25294(x, y, x + BOX_WIDTH, y + 1, borderColor);
            context.method_25294(x, y + BOX_HEIGHT - 1, x + BOX_WIDTH, y + BOX_HEIGHT, borderColor);
            context.method_25294(x, y, x + 1, y + BOX_HEIGHT, borderColor);
            context.method_25294(x + BOX_WIDTH - 1, y, x + BOX_WIDTH, y + BOX_HEIGHT, borderColor);

            context.method_51433(field_22793, d.label, x + 4, y + 4, 0xFFFFFFFF, false);
        }

        // Instructions
        context.method_25300(field_22793,
                CombatHudConfig.armorElement.enabled && CombatHudConfig.armorMoveIndividually
                        ? "Drag elements to reposition (armor: per-piece mode) — Escape to save & exit"
                        : "Drag elements to reposition — press Escape to save & exit",
                field_22789 / 2, 10, 0xFFFFFFFF);

        // This call runs last, so anything the parent draws appears above the boxes.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The pointer position is cut to whole pixels so it matches the integer box bounds used in
        // render.
        int mx = (int) click.comp_4798();
        int my = (int) click.comp_4799();

        for (Draggable d : elements) {
            if (!d.element.enabled) continue;
            int x = (int) (d.element.x * field_22789);
            int y = (int) (d.element.y * field_22790);
            if (mx >= x && mx <= x + BOX_WIDTH && my >= y && my <= y + BOX_HEIGHT) {
                dragging = d;
                return true;
            }
        }
        // A press outside every box falls through to the parent handling.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (dragging != null) {
            // The box's top-left follows the pointer position, stored as a fraction of screen size
            // and clamped to 0..1. For example, on a 400-wide screen, a pointer at 200 gives
            // 200/400 = 0.5.
            float nx = (float) click.comp_4798() / field_22789;
            float ny = (float) click.comp_4799() / field_22790;
            dragging.element.x = Math.clamp(nx, 0f, 1f);
            dragging.element.y = Math.clamp(ny, 0f, 1f);
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // The drag is cleared on any release, even when no box was held.
        dragging = null;
        return super.method_25406(click);
    }

    @Override
    public void method_25419() {
        // Save and return to game
        CombatHudConfig.save();
        // Saving happens before the screen is cleared, so the dragged positions are stored on
        // exit.
        class_310.method_1551().method_1507(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Environment(EnvType.CLIENT)
    private record Draggable(String label, CombatHudConfig.HudElement element) {}
}
