// Stand-in for Minecraft's particle type list (intermediary class_2398), not the game.
package net.minecraft;

public final class class_2398 {
    /**
     * Particle types are plain strings here, not particle type objects.
     */
    public static final Object field_11205 = "crit", field_11207 = "cloud", field_23956 = "white_ash", field_28013 = "snowflake";
}
