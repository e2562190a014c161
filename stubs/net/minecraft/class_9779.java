package net.minecraft;

/** Stand-in for the game's render tick counter, which the mod only passes on. */
public interface class_9779 {
}
