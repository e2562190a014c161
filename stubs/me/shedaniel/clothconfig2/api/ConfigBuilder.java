package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's builder: the parent, title, categories and saving runnable of a settings screen. */
public class ConfigBuilder {
    class_437 parent;
    class_2561 title;
    Runnable savingRunnable = () -> {};
    final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory(name));
    }

    /**
     * Builds one page that lists every category's rows in turn, whereas Cloth Config shows each
     * category as its own tab.
     */
    public class_437 build() {
        return new ConfigScreen(this);
    }
}
