/*
 * Checks three client effects by enabling their modules through the Fixture. Atmosphere.tint and
 * Atmosphere.swing return their input unchanged until enabled. The weather module adds particle
 * bursts on a four-tick rhythm, which stop once f.world.topY is raised to 5.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.eternity.Fixture;

import net.minecraft.class_2398;

import org.junit.jupiter.api.Test;

class AtmosphereTest {
    private final Fixture f = new Fixture();

    @Test
    void ambienceBlendsTheSkyTowardTheTint() {
        assertEquals(0xFF000000, Atmosphere.tint(0xFF000000));
        f.enable("ambience");
        // Half of 0xDCE7FF, keeping the sky's top byte.
        assertEquals(0xFF6E7480, Atmosphere.tint(0xFF000000));
    }

    @Test
    void animationsReshapeTheSwingBetweenItsEnds() {
        assertEquals(0.5f, Atmosphere.swing(0.5f));
        f.enable("animations");
        // At the midpoint the curve gives 0.5^1.6, about 0.33, while both ends stay fixed.
        assertEquals(Math.pow(0.5, 1.6), Atmosphere.swing(0.5f), 1e-6);
        assertEquals(1f, Atmosphere.swing(1f));
    }

    @Test
    void weatherSpawnsABurstEveryFourthTickOutdoors() {
        f.enable("weather");
        f.tick(3);
        assertEquals(0, f.world.particles.size());
        f.tick(1);
        assertEquals(6, f.world.particles.size());
        assertEquals(class_2398.field_28013, f.world.particles.get(0)[0]);
        // Under a roof.
        f.world.topY = 5;
        // Four more ticks would complete another burst, yet the count stays at 6.
        f.tick(4);
        assertEquals(6, f.world.particles.size());
    }
}
