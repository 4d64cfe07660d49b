// Stand-in for Minecraft's game renderer (intermediary class_757), not the game.
package net.minecraft;

import dev.eternity.mixin.ProjectionAccess;

import org.joml.Matrix4f;

public class class_757 implements ProjectionAccess {
    public final class_4184 camera = new class_4184();
    public float fov = 70;

    public class_4184 method_19418() { return camera; }
    /**
     * Fixed aspect and far plane; the game uses window and view distance.
     */
    public Matrix4f method_22973(float fov) { return new Matrix4f().perspective((float) Math.toRadians(fov), 16f / 9f, 0.05f, 1024f); }
    protected float method_3196(class_4184 camera, float tickDelta, boolean changingFov) { return fov; }

    @Override public float eternity$fov(class_4184 camera, float tickDelta, boolean changingFov) { return method_3196(camera, tickDelta, changingFov); }
}
