package net.minecraft;

/** Stand-in for the game's text formatting: the six colours the mod uses, each with its name. */
public enum class_124 {
    field_1080("gray"), field_1068("white"), field_1075("aqua"), field_1060("green"), field_1054("yellow"), field_1061("red");

    public final String colorName;

    class_124(String colorName) {
        this.colorName = colorName;
    }
}
