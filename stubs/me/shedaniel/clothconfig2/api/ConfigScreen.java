package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Stand-in for the screen Cloth Config builds: the title, then each category and its entries one row each (label,
 * value widget, reset button), and Save. Escape returns to the parent with the changes dropped.
 */
class ConfigScreen extends class_437 {
    private static final int TOP = 30, ROW = 24, LABEL_X = 20, WIDGET_WIDTH = 160, BACKSPACE = 259;
    private static final int WHITE = 0xFFFFFFFF, GRAY = 0xFFA0A0A0, YELLOW = 0xFFFFFF55, RED = 0xFFFF5555;
    private final ConfigBuilder builder;
    /** The categories and entries, top to bottom. */
    private final List<Object> rows = new ArrayList<>();
    private ConfigEntry<?> focused, sliding;

    ConfigScreen(ConfigBuilder builder) {
        super(builder.title);
        this.builder = builder;
        builder.categories.values().forEach(category -> {
            rows.add(category);
            rows.addAll(category.entries);
        });
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25300(field_22793, title.getString(), field_22789 / 2, 10, WHITE);
        String tooltip = null;
        for (int i = 0; i < rows.size(); i++) {
            // Rows are laid out at fixed 24-pixel steps from y 30 with no scrolling, unlike Cloth
            // Config's scrolling entry list.
            int y = TOP + i * ROW;
            if (rows.get(i) instanceof ConfigCategory category) {
                context.method_25303(field_22793, category.name.getString(), LABEL_X, y, YELLOW);
                continue;
            }
            ConfigEntry<?> entry = (ConfigEntry<?>) rows.get(i);
            render(context, entry, y);
            if (entry.tooltip != null && mouseY >= y && mouseY < y + ROW) tooltip = entry.tooltip.getString();
        }
        context.method_25300(field_22793, "Save", field_22789 / 2, saveY(), rows.stream().anyMatch(this::invalid) ? GRAY : WHITE);
        if (tooltip != null) context.method_25303(field_22793, tooltip, mouseX + 12, mouseY - 12, WHITE);
    }

    private <T> void render(class_332 context, ConfigEntry<T> entry, int y) {
        String error = entry.error();
        String value = entry.value instanceof Float ? entry.text + (entry == focused ? "_" : "") : entry.shown(entry.value);
        if (entry.min != null) value += "  (" + entry.min + ".." + entry.max + ")";
        context.method_25303(field_22793, entry.label.getString(), LABEL_X, y, WHITE);
        context.method_25303(field_22793, error == null ? value : value + "  " + error, widgetX(), y, error == null ? WHITE : RED);
        context.method_25303(field_22793, "Reset to " + entry.shown(entry.defaultValue), resetX(), y, WHITE);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double x = click.comp_4798(), y = click.comp_4799();
        focused = null;
        if (y >= saveY() && y < saveY() + ROW && Math.abs(x - field_22789 / 2.0) < 40) {
            save();
            return true;
        }
        int row = (int) Math.floor((y - TOP) / ROW);
        if (row < 0 || row >= rows.size() || !(rows.get(row) instanceof ConfigEntry<?> entry)) return false;
        if (x >= resetX()) {
            reset(entry);
        } else if (x >= widgetX()) {
            if (entry.press((x - widgetX()) / WIDGET_WIDTH)) focused = entry;
            else sliding = entry;
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (sliding == null || !(sliding.value instanceof Integer)) return false;
        sliding.press((click.comp_4798() - widgetX()) / WIDGET_WIDTH);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        sliding = null;
        return false;
    }

    @Override
    public void charTyped(char c) {
        if (focused != null) focused.text += c;
    }

    @Override
    public void keyPressed(int key) {
        // Only Backspace at the end of the text edits a field here; Cloth Config's text fields
        // also move a cursor with the arrow keys.
        if (key == BACKSPACE && focused != null && !focused.text.isEmpty()) {
            focused.text = focused.text.substring(0, focused.text.length() - 1);
        } else {
            super.keyPressed(key);
        }
    }

    /** Escape: back to the parent, nothing saved. */
    @Override
    public void method_25419() {
        // Goes straight back to the parent, whereas Cloth Config first asks for confirmation when
        // entries were changed.
        class_310.method_1551().method_1507(builder.parent);
    }

    private <T> void reset(ConfigEntry<T> entry) {
        entry.set(entry.defaultValue);
    }

    /** Blocked while an entry holds an error; else each save consumer, then the saving runnable, then the parent. */
    private void save() {
        if (rows.stream().anyMatch(this::invalid)) return;
        rows.stream().filter(row -> row instanceof ConfigEntry).forEach(row -> ((ConfigEntry<?>) row).save());
        builder.savingRunnable.run();
        method_25419();
    }

    private boolean invalid(Object row) {
        return row instanceof ConfigEntry<?> entry && entry.error() != null;
    }

    private int widgetX() {
        return field_22789 / 2;
    }

    private int resetX() {
        return widgetX() + WIDGET_WIDTH + 20;
    }

    private int saveY() {
        return field_22790 - 30;
    }
}
