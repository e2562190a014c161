package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_757;

/** Stand-in for Fabric API's world render context. */
public record WorldRenderContext(class_757 gameRenderer) {
}
