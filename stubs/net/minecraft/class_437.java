package net.minecraft;

/** Stand-in for the game's screen base: a title, the size and text renderer it is opened with, and input handlers that handle nothing. */
public class class_437 {
    public static final int ESCAPE = 256;
    public final class_2561 title;
    public int field_22789, field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(int width, int height, class_327 textRenderer) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = textRenderer;
    }

    /**
     * Empty, where the game's screen draws its widgets.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        return false;
    }

    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public void keyPressed(int key) {
        // Escape closes even if method_25421 is false; the game checks it first.
        if (key == ESCAPE) method_25419();
    }

    public void charTyped(char c) {
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
