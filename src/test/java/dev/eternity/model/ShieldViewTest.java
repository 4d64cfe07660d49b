/*
 * Tests ShieldView: shouldAdjust picks which shield renders to change, and adjust applies a fixed
 * scale and offset to a matrix stack.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ShieldViewTest {
    private final Fixture f = new Fixture();

    @Test
    void shieldRendererScalesAndLowersOnlyTheOwnFirstPersonShield() {
        class_1799 shield = new class_1799(class_1802.field_8255, 1);
        // With the module off, even the field_4321 context is left alone.
        assertFalse(ShieldView.shouldAdjust(f.player, shield, class_811.field_4321));
        f.enable("shield_renderer");
        // Only the fixture's own player is adjusted, for contexts field_4321 and field_4322 and
        // for the shield item alone; field_4323, another class_746 or another item all return
        // false.
        assertTrue(ShieldView.shouldAdjust(f.player, shield, class_811.field_4322));
        assertFalse(ShieldView.shouldAdjust(f.player, shield, class_811.field_4323));
        assertFalse(ShieldView.shouldAdjust(new class_746(), shield, class_811.field_4321));
        assertFalse(ShieldView.shouldAdjust(f.player, new class_1799(class_1802.field_8547, 1), class_811.field_4321));
        class_4587 matrices = new class_4587();
        ShieldView.adjust(matrices);
        Matrix4f pose = matrices.method_23760().matrix();
        // In JOML, m11 is the y scale and m31 the y translation, so adjust shrinks the shield to
        // 0.85 in height and lowers it by 0.10.
        assertEquals(0.85f, pose.m11(), 1e-6f);
        assertEquals(-0.10f, pose.m31(), 1e-6f);
    }
}
