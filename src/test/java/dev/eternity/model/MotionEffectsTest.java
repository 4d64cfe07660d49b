/*
 * Tests the jump_circles and trails effects. render fires every BEFORE_DEBUG_RENDER listener with
 * a stub context whose camera sits at a given point and whose vertex consumer only counts
 * vertices. Trails are measured by the particles the client records.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.junit.jupiter.api.Test;

class MotionEffectsTest {
    private final Fixture f = new Fixture();
    /**
     * Reset at the start of each render call, so each call returns only its own count.
     */
    private int vertices;

    /** Fires the world-render event with the camera at the given point; returns the vertices drawn. */
    private int render(class_243 camera) {
        vertices = 0;
        var world = new WorldRenderContext.WorldState();
        world.field_63082 = new WorldRenderContext.CameraState();
        world.field_63082.field_63078 = camera;
        // Counts each vertex call and returns itself, so chained calls on the same consumer keep
        // counting.
        class_4588 out = new class_4588() {
            @Override public class_4588 method_56824(class_4587.class_4665 matrix, float x, float y, float z) {
                vertices++;
                return this;
            }
        };
        // Every render layer gets the same counting consumer, so vertices from any layer are
        // included.
        var consumers = new class_4597() {
            @Override public class_4588 method_73477(class_1921 layer) { return out; }
        };
        WorldRenderContext context = new WorldRenderContext() {
            public WorldState worldState() { return world; }
            public class_4587 matrices() { return new class_4587(); }
            public class_4597 consumers() { return consumers; }
        };
        WorldRenderEvents.BEFORE_DEBUG_RENDER.listeners.forEach(listener -> listener.beforeDebugRender(context));
        return vertices;
    }

    @Test
    void jumpCirclesDrawARingAtTakeoff() {
        // Reduced motion skips the fade-in, so the fresh ring is visible at once.
        Fixture.MOD.workspace.reduced.set(true);
        f.enable("jump_circles");
        f.<Setting.Number>setting("jump_circles", "lifetime").set(2.0);
        f.tick(2);
        assertEquals(0, render(class_243.field_1353));
        f.player.onGround = false;
        // Going from on-ground to airborne with upward velocity 0.42 marks the takeoff. The two
        // grounded ticks before it draw nothing.
        f.player.velocity = new class_243(0, 0.42, 0);
        f.player.pos = new class_243(0, 0.4, 0);
        f.tick(1);
        assertTrue(render(class_243.field_1353) > 0);
        assertEquals(0, render(new class_243(40, 0, 0)));
    }

    @Test
    void trailsLeaveAParticleEverySpacingAtMostEveryOtherTick() {
        f.enable("trails");
        f.tick(1);
        // Moving 0.5 after the first tick leaves one particle. The step to z = 1 on the very next
        // tick adds none, and the tick after adds the second. Two more ticks standing still add
        // nothing, since no new spacing is covered.
        f.player.pos = new class_243(0, 0, 0.5);
        f.tick(1);
        assertEquals(1, f.client.field_1713.added.size());
        f.player.pos = new class_243(0, 0, 1);
        f.tick(1);
        assertEquals(1, f.client.field_1713.added.size());
        f.tick(1);
        assertEquals(2, f.client.field_1713.added.size());
        f.tick(2);
        assertEquals(2, f.client.field_1713.added.size());
    }
}
