package net.minecraft;

/** Stand-in for the game's text renderer: 9-px lines and a fixed 6-px advance per character. */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // The game's glyph widths vary; here every character is 6 px.
        return text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
