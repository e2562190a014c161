package net.minecraft;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/** Stand-in for the game renderer: projects a world point through a camera at the local player's eye. */
public class class_757 {
    /**
     * Fixed at 70 degrees, where the game uses the player's field-of-view setting.
     */
    private static final double FOV_DEGREES = 70;

    /** x and y in -1..1 on screen; depth 0..1 in front of the camera, outside that range behind it. */
    public class_243 method_70778(class_243 point) {
        class_310 client = class_310.method_1551();
        class_1657 player = client.field_1724;
        class_1041 window = client.method_22683();
        double yaw = Math.toRadians(player.yaw), pitch = Math.toRadians(player.pitch);
        // Eyes at nine tenths of the height; yaw 0 looks along +z, a positive pitch looks down.
        Vector3d eye = new Vector3d(player.x, player.y + player.method_17682() * 0.9, player.z);
        Vector3d look = new Vector3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        Vector3d projected = new Matrix4d()
                .perspective(Math.toRadians(FOV_DEGREES), (double) window.method_4486() / window.method_4502(), 0.05, 1000, true)
                .lookAt(eye, look.add(eye), new Vector3d(0, 1, 0))
                .transformProject(new Vector3d(point.field_1352, point.field_1351, point.field_1350));
        return new class_243(projected.x, projected.y, projected.z);
    }
}
