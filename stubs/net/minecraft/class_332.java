package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for the game's draw context. It draws nothing: each call adds one line to the frame's draw log,
 * with its position put through the current matrix (and the scale where it is not 1).
 */
public class class_332 {
    public final List<String> log = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draw("fill", x1, y1, "to " + at(x2, y2) + " " + hex(color));
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // The renderer and shadow arguments are ignored, so shadowed and plain text log the same
        // line.
        draw("text", x, y, "\"" + text.colored(null) + "\" " + hex(color));
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        draw("text", x, y, "\"" + text + "\" " + hex(color));
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        method_51433(renderer, text, x, y, color, true);
    }

    /** Centred on x. */
    public void method_25300(class_327 renderer, String text, int x, int y, int color) {
        method_25303(renderer, text, x - renderer.method_1727(text) / 2, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        draw("item", x, y, stack.item() + " x" + stack.count());
    }

    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        // Logged for every stack, though the game draws no count for a stack of one.
        draw("count", x, y, stack.item() + " x" + stack.count());
    }

    private void draw(String what, int x, int y, String detail) {
        String scale = matrices.m00() == 1 ? "" : " x" + matrices.m00();
        log.add(what + " " + at(x, y) + scale + " " + detail);
    }

    private String at(int x, int y) {
        Vector2f point = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
