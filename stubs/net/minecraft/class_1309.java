package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for the game's living entity: health and the stacks in its equipment slots. */
public class class_1309 extends class_1297 {
    public float health = 20, maxHealth = 20;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(String name, float height, double x, double y, double z) {
        super(name, height, x, y, z);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    /** The stack in that slot, empty when there is none. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.EMPTY);
    }
}
