package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

/**
 * Stand-in for the game client, with the host's part on it: a tick, a frame, keys and the mouse. It holds what
 * the mod reads and fires the events that Fabric API hooks into the game.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_1657 field_1724;
    public final class_327 field_1772 = new class_327();
    /** The connection to a server, null when not connected. */
    public class_634 connection;
    public class_437 screen;
    public final List<class_304> keyBindings = new ArrayList<>();
    private final class_1041 window = new class_1041();
    private final class_757 gameRenderer = new class_757();
    private final class_9779 tickCounter = new class_9779() {};
    private final ArrayDeque<Long> frameTimes = new ArrayDeque<>();
    private double mouseX, mouseY;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_634 method_1562() {
        return connection;
    }

    /** Frames counted in the last second. */
    public int method_47599() {
        // Counts frames in a sliding one-second window, so it changes every frame; the game's
        // figure is refreshed once a second.
        return frameTimes.size();
    }

    /** Opens a screen at the window's size; null closes the open one. */
    public void method_1507(class_437 screen) {
        // Unlike the game's client, the replaced screen gets no removed() call, and null with no
        // world closes it rather than opening the title screen.
        this.screen = screen;
        if (screen != null) screen.init(window.method_4486(), window.method_4502(), field_1772);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.onEndTick(this));
    }

    /** The world render (with a world), the HUD elements in order, the HUD callbacks, the open screen; returns the draw log. */
    public List<String> frame() {
        long now = System.nanoTime();
        frameTimes.add(now);
        while (now - frameTimes.peek() >= 1_000_000_000L) frameTimes.poll();
        class_332 context = new class_332();
        if (field_1687 != null) {
            WorldRenderEvents.AFTER_ENTITIES.forEach(listener -> listener.afterEntities(new WorldRenderContext(gameRenderer)));
        }
        HudElementRegistry.ELEMENTS.values().forEach(element -> element.onHudRender(context, tickCounter));
        HudRenderCallback.EVENT.forEach(callback -> callback.onHudRender(context, tickCounter));
        // The screen always gets a delta of 0, where the game passes the partial tick.
        if (screen != null) screen.method_25394(context, (int) mouseX, (int) mouseY, 0);
        return context.log;
    }

    /** With a screen open the key goes to it; otherwise it presses every binding bound to that key code. */
    public void key(int code) {
        if (screen != null) {
            screen.keyPressed(code);
            return;
        }
        for (class_304 binding : keyBindings) {
            if (binding.boundKey == code && code != -1) binding.press();
        }
    }

    public void type(String text) {
        if (screen != null) text.chars().forEach(c -> screen.charTyped((char) c));
    }

    public void press(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.method_25402(new class_11909(x, y), false);
    }

    /** Hands the screen the delta since the last position. */
    public void drag(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.method_25403(new class_11909(x, y), dx, dy);
    }

    public void release(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.method_25406(new class_11909(x, y));
    }
}
