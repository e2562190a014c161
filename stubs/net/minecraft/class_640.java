package net.minecraft;

/** Stand-in for the game's player list entry: its latency in ms. */
public record class_640(int method_2959) {
}
