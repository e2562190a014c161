package net.minecraft;

/** Stand-in for the game's player: a living entity 1.8 blocks tall. */
public class class_1657 extends class_1309 {
    public class_1657(String name, double x, double y, double z) {
        super(name, 1.8f, x, y, z);
    }
}
