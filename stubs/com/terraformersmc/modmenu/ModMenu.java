package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/** Stand-in for Mod Menu's part of the host: what its "configure" button does. */
public final class ModMenu {
    /** Opens the mod's settings screen over the current one. */
    public static void openConfigScreen(String modId) {
        class_310 client = class_310.method_1551();
        ModMenuApi api = (ModMenuApi) FabricLoader.getInstance().getEntrypoints("modmenu").get(modId);
        client.method_1507(api.getModConfigScreenFactory().create(client.screen));
    }
}
