package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's entrypoint: a mod's settings screen factory. */
public interface ModMenuApi {
    /**
     * Abstract here; Mod Menu gives this method a default that returns a factory making no screen.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
