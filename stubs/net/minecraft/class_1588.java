package net.minecraft;

/** Stand-in for the game's hostile mob. */
public class class_1588 extends class_1309 {
    public class_1588(String name, float height, double x, double y, double z) {
        super(name, height, x, y, z);
    }
}
