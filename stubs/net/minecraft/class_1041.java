package net.minecraft;

/** Stand-in for the game window: its scaled size, which the host may change. */
public class class_1041 {
    public int width = 960, height = 540;

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }
}
