package net.minecraft;

/** Stand-in for the game's key binding: counts the presses of its bound key until the mod consumes them. */
public class class_304 {
    public final String translationKey;
    public final class_3675.class_307 type;
    public final class_11900 category;
    /** The key code the player bound, -1 while unbound. */
    public int boundKey;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int boundKey, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        this.boundKey = boundKey;
        this.category = category;
    }

    public void press() {
        presses++;
    }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** Stand-in for a key binding category; its name is the translation of key.category.namespace.path. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
