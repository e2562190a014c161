package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import net.minecraft.class_2561;

/**
 * Stand-in for Cloth Config's entry builders and the entries they build, by the kind of value: a Boolean
 * toggle, an Integer slider kept within min..max, or a Float field whose typed text must be a number in min..max.
 */
public class ConfigEntry<T> {
    final class_2561 label;
    T value, defaultValue, min, max;
    class_2561 tooltip;
    Consumer<T> saveConsumer = v -> {};
    /** What a float field holds, as typed. */
    String text;

    ConfigEntry(class_2561 label, T value) {
        this.label = label;
        set(value);
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> setTooltip(class_2561 tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public ConfigEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public ConfigEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    /**
     * Returns this same object, whereas Cloth Config's builders create a separate list entry from
     * their settings.
     */
    public ConfigEntry<T> build() {
        return this;
    }

    void set(T value) {
        this.value = value;
        text = String.valueOf(value);
    }

    /** A press at this fraction of the widget's width flips a toggle or moves a slider; a field takes the focus instead (true). */
    @SuppressWarnings("unchecked")
    boolean press(double fraction) {
        if (value instanceof Boolean on) set((T) (Boolean) !on);
        if (value instanceof Integer) {
            int low = (Integer) min, high = (Integer) max;
            set((T) (Integer) Math.clamp(Math.round(low + fraction * (high - low)), low, high));
        }
        return value instanceof Float;
    }

    /** Why the entry can't be saved, or null. */
    String error() {
        if (!(value instanceof Float)) return null;
        try {
            float typed = Float.parseFloat(text);
            if (Float.isNaN(typed)) return "Not a number";
            if (min != null && typed < (Float) min) return "Too small: at least " + min;
            if (max != null && typed > (Float) max) return "Too large: at most " + max;
            return null;
        } catch (NumberFormatException e) {
            return "Not a number";
        }
    }

    @SuppressWarnings("unchecked")
    void save() {
        saveConsumer.accept(value instanceof Float ? (T) Float.valueOf(text) : value);
    }

    String shown(T shown) {
        return shown instanceof Boolean on ? (on ? "Yes" : "No") : String.valueOf(shown);
    }
}
