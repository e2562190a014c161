package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;

/** Stand-in for Fabric API's HUD element registry: the elements by id, in the order they are drawn. */
public final class HudElementRegistry {
    public static final Map<class_2960, HudRenderCallback> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(class_2960 id, HudRenderCallback element) {
        // A repeated id silently replaces the element in place; Fabric API throws instead.
        ELEMENTS.put(id, element);
    }
}
