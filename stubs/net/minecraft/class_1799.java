package net.minecraft;

/** Stand-in for the game's item stack: an item id and a count. */
public record class_1799(String item, int count) {
    public static final class_1799 EMPTY = new class_1799("minecraft:air", 0);

    public boolean method_7960() {
        return count <= 0 || item.equals(EMPTY.item);
    }
}
