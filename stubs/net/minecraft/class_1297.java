package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's entity: a name, a uuid, a position, a height and where it looks (degrees). */
public class class_1297 {
    public double x, y, z;
    public float yaw, pitch;
    private final float height;
    private final class_2561 name;
    private final UUID uuid = UUID.randomUUID();

    public class_1297(String name, float height, double x, double y, double z) {
        this.name = class_2561.method_43470(name);
        this.height = height;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_17682() {
        return height;
    }

    public class_2561 method_5477() {
        return name;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** Straight-line distance between the two entities' positions. */
    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }
}
