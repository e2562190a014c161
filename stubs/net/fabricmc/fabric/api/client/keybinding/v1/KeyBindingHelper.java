package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

/** Stand-in for Fabric API's key binding registration: adds the binding to the client's keys. */
public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        // Unchecked: a binding added twice is pressed twice per key, where Fabric API rejects a
        // duplicate.
        class_310.method_1551().keyBindings.add(binding);
        return binding;
    }
}
