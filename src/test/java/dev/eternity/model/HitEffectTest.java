/*
 * Checks HitEffect.show in four cases. It adds nothing while hit_effect is off and bursts six
 * particles on a target 2 blocks away. It adds none within the next two ticks and bursts again
 * once three ticks have passed. It adds none for a target 8 blocks away.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import net.minecraft.class_1588;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class HitEffectTest {
    @Test
    void hitEffectBurstsAtMostOnceEveryThreeTicksOnANearbyTarget() {
        Fixture f = new Fixture();
        class_1588 zombie = new class_1588();
        zombie.world = f.world;
        zombie.pos = new class_243(0, 0, 2);
        HitEffect.show(f.player, zombie);
        assertEquals(0, f.client.field_1713.added.size());
        f.enable("hit_effect");
        HitEffect.show(f.player, zombie);
        assertEquals(6, f.client.field_1713.added.size());
        f.tick(2);
        HitEffect.show(f.player, zombie);
        assertEquals(6, f.client.field_1713.added.size());
        f.tick(1);
        HitEffect.show(f.player, zombie);
        assertEquals(12, f.client.field_1713.added.size());
        // The three extra ticks rule out the cooldown, so only the 8-block distance can explain
        // the missing burst.
        zombie.pos = new class_243(0, 0, 8);
        f.tick(3);
        HitEffect.show(f.player, zombie);
        assertEquals(12, f.client.field_1713.added.size());
    }
}
