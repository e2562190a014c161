package net.minecraft;

import java.util.HashMap;
import java.util.UUID;

/** Stand-in for the client's connection to a server: its player list, by uuid. */
public class class_634 extends HashMap<UUID, class_640> {
    public class_640 method_2871(UUID uuid) {
        return get(uuid);
    }
}
