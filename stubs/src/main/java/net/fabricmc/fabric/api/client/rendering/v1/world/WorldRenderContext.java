// Stand-in for Fabric API's world render context, not the real library.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    WorldState worldState();
    class_4587 matrices();
    class_4597 consumers();

    /** The world render state: its camera state carries the camera position. */
    final class WorldState {
        public CameraState field_63082;
    }

    final class CameraState {
        public class_243 field_63078;
    }
}
