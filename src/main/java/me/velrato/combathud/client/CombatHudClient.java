/*
 * Draws a client-side combat overlay: tags showing distance, name, health and ping above nearby
 * entities, plus draggable self panels for coordinates, armor, FPS and ping. onInitializeClient
 * loads CombatHudConfig first, then registers a key that opens HudEditorScreen, a world-render
 * hook that captures the game renderer, and two HUD callbacks. The tag pass projects each entity's
 * anchor point through that captured renderer into window coordinates, so it draws nothing until a
 * world render has set the shared static fields. Both passes read CombatHudConfig's static fields
 * on every frame, so edits show up on the next frame.
 */
package me.velrato.combathud.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_757;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class CombatHudClient implements ClientModInitializer {

    /**
     * Assigned once in onInitializeClient before the tick handler is registered, so the handler
     * never polls a null binding.
     */
    private static class_304 openEditorKey;
    /**
     * Captured from the world render context and used only for projection in renderOthersTags;
     * worldDataReady keeps that pass from running while this is still null.
     */
    private static class_757 gameRenderer;
    private static boolean worldDataReady = false;

    // Maximum entities to render item stacks for per frame
    private static final int MAX_ITEM_RENDER_ENTITIES = 15;

    /**
     * Index i here pairs with CombatHudConfig.armorPieceElements[i] in individual mode and sets
     * the left-to-right order in group mode, so both arrays must stay in the same order.
     */
    private static final class_1304[] ARMOR_SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    // All slots shown for other players: 4 armor + mainhand + offhand
    private static final class_1304[] OTHERS_ITEM_SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166,
            class_1304.field_6173, class_1304.field_6171
    };

    @Override
    public void onInitializeClient() {
        // Loading comes before any registration, so the first frame already sees saved values;
        // load also writes a default file when none exists.
        CombatHudConfig.load();

        // registerKeyBinding returns the registered binding, which is kept in openEditorKey for
        // polling at the end of each tick.
        openEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.combathud.open_editor",
                class_3675.class_307.field_1668,
                -1,
                class_304.class_11900.method_74698(
                        class_2960.method_60655("combathud", "general")
                )
        ));

        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            // The loop repeats as long as method_1436 returns true, opening a new HudEditorScreen
            // on each pass.
            while (openEditorKey.method_1436()) {
                client.method_1507(new HudEditorScreen());
            }
        });

        // Runs during world rendering after entities are drawn; the flag is only ever set here and
        // never cleared.
        WorldRenderEvents.AFTER_ENTITIES.register((WorldRenderContext context) -> {
            gameRenderer = context.gameRenderer();
            worldDataReady = true;
        });

        // The lambda ignores tickCounter; renderSelfHud does its own player and enabled checks.
        HudElementRegistry.addLast(
                class_2960.method_60655("combathud", "self_hud"),
                (class_332 graphics, class_9779 tickCounter) -> {
                    renderSelfHud(graphics);
                }
        );

        // Others' tags are drawn via HudRenderCallback (screen space) so text stays crisp at any distance
        HudRenderCallback.EVENT.register((class_332 drawContext, class_9779 tickCounter) -> {
            renderOthersTags(drawContext);
        });
    }

    /**
     * Draws a nametag and item icons above other players and hostile mobs.
     * Renders both text (distance/name/health/ping) and small item icons for their equipment.
     * Drawn in screen space (HudRenderCallback) so text stays crisp at any distance.
     */
    private void renderOthersTags(class_332 drawContext) {
        // Both guards are needed: without worldDataReady the projection call below would run on a
        // null gameRenderer.
        if (!worldDataReady || !CombatHudConfig.othersEnabled) return;

        class_310 client = class_310.method_1551();
        // Both fields are dereferenced below, for entity iteration and the distance check, so a
        // null in either skips the whole frame.
        if (client.field_1687 == null || client.field_1724 == null) return;

        class_327 textRenderer = client.field_1772;
        // The scale is othersTextScale times 40, so the default 0.025 gives 1.0 and the config
        // maximum 0.1 gives 4.0; a zero or negative setting falls back to 1.0 instead of a
        // collapsed or mirrored tag.
        float scale = CombatHudConfig.othersTextScale > 0 ? CombatHudConfig.othersTextScale * 40.0f : 1.0f;
        int windowWidth = client.method_22683().method_4486();
        int windowHeight = client.method_22683().method_4502();
        // Counts only entities that actually got item icons this frame; entities with no items do
        // not use up the MAX_ITEM_RENDER_ENTITIES budget.
        int itemRenderCount = 0;

        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof class_1309)) continue;
            class_1309 living = (class_1309) entity;

            // The local player never gets a tag of its own.
            if (living == client.field_1724) continue;

            boolean isPlayer = living instanceof class_1657;
            boolean isHostile = living instanceof class_1588;

            // Entities that fail isPlayer are kept only when isHostile and trackHostileMobs are
            // both true.
            if (!isPlayer && !(isHostile && CombatHudConfig.trackHostileMobs)) continue;

            // Distance is checked before projection, so entities beyond maxDistance (32 by
            // default) cost no projection work.
            double dist = client.field_1724.method_5739(living);
            if (dist > CombatHudConfig.maxDistance) continue;

            double x = living.method_23317();
            // The anchor is the entity's y raised by method_17682 plus 0.5, so the tag sits above
            // the entity rather than at its feet.
            double y = living.method_23318() + living.method_17682() + 0.5;
            double z = living.method_23321();

            class_243 ndc = gameRenderer.method_70778(new class_243(x, y, z));

            // Skips points the projection cannot place: null, NaN or infinite components, and any
            // depth in field_1350 outside 0..1.
            if (ndc == null ||
                    Double.isNaN(ndc.field_1352) ||
                    Double.isNaN(ndc.field_1351) ||
                    Double.isInfinite(ndc.field_1352) ||
                    Double.isInfinite(ndc.field_1351) ||
                    Double.isInfinite(ndc.field_1350) ||
                    ndc.field_1350 < 0.0 ||
                    ndc.field_1350 > 1.0) {
                continue;
            }

            // Maps x from -1..1 to 0..windowWidth and flips y, because window y grows downward:
            // with width 854, ndc x 0.5 gives round(0.75 * 854) = 641; with height 480, ndc y 0.5
            // gives round(0.25 * 480) = 120.
            int screenX = Math.round((float) ((ndc.field_1352 + 1.0) / 2.0 * windowWidth));
            int screenY = Math.round((float) ((1.0 - ndc.field_1351) / 2.0 * windowHeight));

            // Build nametag text
            class_5250 tag = class_2561.method_43470("");

            if (CombatHudConfig.showOthersDistance) {
                // The cast truncates, so a distance of 12.9 shows as [12m].
                tag.method_10852(class_2561.method_43470("[" + (int) dist + "m] ").method_27692(class_124.field_1080));
            }

            tag.method_10852(class_2561.method_43470(living.method_5477().getString()).method_27692(class_124.field_1068));

            if (CombatHudConfig.showOthersHealth) {
                float hp = living.method_6032();
                // Health is also truncated for display, but the color is chosen from the exact
                // float.
                class_124 healthColor = healthFormatting(hp, living.method_6063());
                tag.method_10852(class_2561.method_43470(" " + (int) hp).method_27692(healthColor));
            }

            // Ping is added only for players, and only when method_1562 is non-null; a player with
            // no list entry simply gets no ping segment.
            if (isPlayer && client.method_1562() != null) {
                class_640 entry = client.method_1562().method_2871(living.method_5667());

                if (entry != null) {
                    tag.method_10852(class_2561.method_43470(" [" + entry.method_2959() + "ms]").method_27692(class_124.field_1075));
                }
            }

            // Width is measured in unscaled units because the scale is applied to the matrix
            // below, not to the text.
            int textWidth = textRenderer.method_27525(tag);

            // Draw nametag (scaled)
            drawContext.method_51448().pushMatrix();
            // Translate first, then scale: the origin moves to the projected point and everything
            // after is in scaled units around it, so drawX and the box offsets grow with the
            // scale.
            drawContext.method_51448().translate(screenX, screenY);
            drawContext.method_51448().scale(scale, scale);

            // Centers the text on the anchor: a width of 60 gives drawX -30, so the text spans
            // -30..30 before scaling.
            int drawX = -(textWidth / 2);

            // The backing rectangle reaches 2 units past the text on the left, right and top, and
            // 1 unit past the line height at the bottom, in translucent black.
            drawContext.method_25294(
                    drawX - 2,
                    -2,
                    drawX + textWidth + 2,
                    textRenderer.field_2000 + 1,
                    0x60000000
            );

            drawContext.method_51439(
                    textRenderer,
                    tag,
                    drawX,
                    0,
                    0xFFFFFFFF,
                    true
            );

            // Must pair with the push above; the item icons below are then drawn without the tag
            // scale.
            drawContext.method_51448().popMatrix();

            // ── Item icons above the nametag (raw pixel size) ──
            if (CombatHudConfig.showOthersArmor && itemRenderCount < MAX_ITEM_RENDER_ENTITIES) {

                // Count how many slots actually have items
                int slotCount = 0;

                // The first pass only counts non-empty slots, so the row width is known before
                // anything is drawn.
                for (class_1304 slot : OTHERS_ITEM_SLOTS) {
                    if (!living.method_6118(slot).method_7960()) {
                        slotCount++;
                    }
                }

                if (slotCount > 0) {

                    itemRenderCount++;

                    int itemSpacing = 16;

                    // Centers the row: 3 items give a width of 48, so the row starts 24 pixels
                    // left of screenX. slotIndex advances only for drawn items, so empty slots
                    // leave no gaps.
                    int itemStartX = screenX - (slotCount * itemSpacing / 2);
                    int itemStartY = screenY - 18;

                    int slotIndex = 0;

                    for (class_1304 slot : OTHERS_ITEM_SLOTS) {

                        class_1799 stack = living.method_6118(slot);

                        if (stack.method_7960()) continue;

                        int itemX = itemStartX + (slotIndex++ * itemSpacing);

                        drawContext.method_51427(
                                stack,
                                itemX,
                                itemStartY
                        );

                        drawContext.method_51431(
                                textRenderer,
                                stack,
                                itemX,
                                itemStartY
                        );
                    }
                }
            }
        }
    }

    /**
     * With max health of 20 or less the color follows the ratio: 15 of 20 is 0.75, above 2/3, so
     * field_1060; 10 of 20 is 0.5, so field_1054; 5 of 20 gives field_1061. Above 20 max, fixed
     * thresholds apply: 40 health gives field_1054.
     */
    private class_124 healthFormatting(float health, float maxHealth) {
        if (maxHealth <= 20) {
            // Classic style (≤20 max): thirds-based color, or the full-health color at 0 max
            if (maxHealth <= 0) return class_124.field_1060;
            float ratio = health / maxHealth;
            if (ratio > 2f / 3f) return class_124.field_1060;
            if (ratio > 1f / 3f) return class_124.field_1054;
            return class_124.field_1061;
        }

        // Absolute health thresholds for entities with more than 20 max health
        if (health < 20) return class_124.field_1061;
        if (health < 50) return class_124.field_1054;
        return class_124.field_1060;
    }

    /**
     * The checks run in order: the player must exist, then the selfHudEnabled master switch, then
     * each element's own enabled flag. Every element is placed from its own relative position, so
     * the elements move independently.
     */
    private void renderSelfHud(class_332 graphics) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        if (!CombatHudConfig.selfHudEnabled) return;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        class_327 textRenderer = client.field_1772;

        // Individual Coords element - draggable separately
        if (CombatHudConfig.coordsElement.enabled) {
            // String.format uses the default locale, so the decimal separator can be a comma on
            // some systems.
            String text = String.format(
                    "X: %.1f Y: %.1f Z: %.1f",
                    client.field_1724.method_23317(),
                    client.field_1724.method_23318(),
                    client.field_1724.method_23321()
            );
            drawElement(graphics, textRenderer, text, CombatHudConfig.coordsElement, screenWidth, screenHeight);
        }

        // Own armor slots
        if (CombatHudConfig.armorElement.enabled) {
            drawArmorElement(graphics, client.field_1724, screenWidth, screenHeight);
        }

        // Individual FPS element - draggable separately
        if (CombatHudConfig.fpsElement.enabled) {
            String text = "FPS: " + client.method_47599();
            drawElement(graphics, textRenderer, text, CombatHudConfig.fpsElement, screenWidth, screenHeight);
        }

        // Individual Ping element - draggable separately
        if (CombatHudConfig.pingElement.enabled && client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
            int ping = entry != null ? entry.method_2959() : 0;
            String text = "Ping: " + ping + "ms";
            drawElement(graphics, textRenderer, text, CombatHudConfig.pingElement, screenWidth, screenHeight);
        }
    }

    // --- Styling helpers ---

    /**
     * Draws a simple dark background box with a lighter border for crisp panels
     */
    private void drawBox(class_332 context, int x, int y, int w, int h) {
        // The four borders are 1-pixel strips drawn over the background inside x..x+w and y..y+h,
        // so the finished box is exactly w by h.
        int bg = 0xC0000000; // dark translucent slate
        int border = 0xFF555555; // subtle gray border
        // Background
        context.method_25294(x, y, x + w, y + h, bg);
        // Top border
        context.method_25294(x, y, x + w, y + 1, border);
        // Bottom border
        context.method_25294(x, y + h - 1, x + w, y + h, border);
        // Left border
        context.method_25294(x, y, x + 1, y + h, border);
        // Right border
        context.method_25294(x + w - 1, y, x + w, y + h, border);
    }

    // Draw single text element - supports dragging by element offsets
    private void drawElement(class_332 context, class_327 textRenderer, String text, CombatHudConfig.HudElement element, int screenWidth, int screenHeight) {
        // Relative positions are turned into pixels by truncation: x 0.02 on a width of 854 gives
        // (int) 17.08 = 17. That point is the box's top-left corner, and the text is inset 4
        // pixels on every side.
        int x = (int) (element.x * screenWidth);
        int y = (int) (element.y * screenHeight);
        int padding = 4;
        int textWidth = textRenderer.method_1727(text);
        int boxWidth = textWidth + padding * 2;
        int boxHeight = textRenderer.field_2000 + padding * 2;
        drawBox(context, x, y, boxWidth, boxHeight);
        context.method_25303(textRenderer, text, x + padding, y + padding, 0xFFFFFFFF);
    }

    // Draw player's own armor element - supports individual slot dragging OR group drag
    private void drawArmorElement(class_332 context, class_1657 player, int screenWidth, int screenHeight) {
        boolean individual = CombatHudConfig.armorMoveIndividually;
        int slotSize = 20;
        int iconInset = 2;

        // Draw each armor slot as its own box
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            int slotX, slotY;

            if (individual) {
                // Individual mode: use armorPieceElements array for per-slot positions
                CombatHudConfig.HudElement el = CombatHudConfig.armorPieceElements[i];
                slotX = (int) (el.x * screenWidth);
                slotY = (int) (el.y * screenHeight);
            } else {
                // Group mode: use single armorElement position, then offset by slot index
                int gap = 3;
                // In group mode the slots step 23 pixels apart (20 + 3): at x 0.02 on a width of
                // 854 they start at 17, 40, 63 and 86.
                slotX = (int) (CombatHudConfig.armorElement.x * screenWidth) + i * (slotSize + gap);
                slotY = (int) (CombatHudConfig.armorElement.y * screenHeight);
            }

            // The box is drawn even for an empty slot, so the layout does not shift as armor is
            // put on or taken off.
            drawBox(context, slotX, slotY, slotSize, slotSize);

            class_1799 stack = player.method_6118(ARMOR_SLOTS[i]);
            if (!stack.method_7960()) {
                // Draw item icon inside the box with a small inset
                context.method_51427(stack, slotX + iconInset, slotY + iconInset);
                context.method_51431(class_310.method_1551().field_1772, stack, slotX + iconInset, slotY + iconInset);
            }
        }
    }
}
