package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's entry builder: starts a toggle, an int slider or a float field. */
public class ConfigEntryBuilder {
    public ConfigEntry<Boolean> startBooleanToggle(class_2561 label, boolean value) {
        return new ConfigEntry<>(label, value);
    }

    public ConfigEntry<Integer> startIntSlider(class_2561 label, int value, int min, int max) {
        return new ConfigEntry<>(label, value).setMin(min).setMax(max);
    }

    public ConfigEntry<Float> startFloatField(class_2561 label, float value) {
        return new ConfigEntry<>(label, value);
    }
}
