/*
 * Defines three cosmetic modules as static constants with their settings, registers them together,
 * and exposes tint and swing as static hooks. Each hook returns its input unchanged while its
 * module is disabled. Setting values are read through get() on every call rather than cached. The
 * weather module has its own tick counter, which is cleared on enable and world change, and it
 * spawns particle bursts from onTick.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_2398;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/** Client-side atmospheric effects. */
public final class Atmosphere {
  private Atmosphere() {}

  /**
   * The tint color and the blend percentage are read together on each tint call. The module's only
   * other effect is its enabled state.
   */
  private static final Setting.Color TINT =
      new Setting.Color("sky_tint", "Sky tint", 0xDCE7FF);
  private static final Setting.Number BLEND =
      new Setting.Number("blend", "Tint blend (%)", 50, 5, 100, 5);
  /**
   * The percentage feeds the exponent 1 + value * 0.01. The default 60 gives an exponent of 1.6,
   * and negative values give exponents below 1.
   */
  private static final Setting.Number SWING =
      new Setting.Number("swing", "Swing emphasis (%)", 60, -50, 100, 5);
  /**
   * Only the exact string "Flurries" selects the first particle type. Any other choice value
   * selects the second.
   */
  private static final Setting.Choice WEATHER_STYLE =
      new Setting.Choice(
          "style", "Particle style", "Flurries", new String[] {"Flurries", "Ash"});
  private static final Setting.Number DENSITY =
      new Setting.Number("density", "Particles per burst", 6, 1, 12, 1);

  /**
   * The empty body creates an anonymous subclass with no hooks. This module acts only through
   * tint, which checks enabled().
   */
  private static final Module AMBIENCE =
      new Module(
          "ambience",
          "Ambience",
          "Tint the Overworld sky without changing world time, lighting or fog.",
          Category.VISUAL,
          false,
          List.of(TINT, BLEND)) {};

  private static final Module ANIMATIONS =
      new Module(
          "animations",
          "Animations",
          "Adjust the pose of ordinary first-person item swings, without changing swing timing.",
          Category.VISUAL,
          false,
          List.of(SWING)) {};

  private static final Module WEATHER =
      new Module(
          "weather",
          "Weather",
          "Add local cosmetic flurries or drifting ash outdoors. Does not change world weather.",
          Category.WORLD,
          false,
          List.of(WEATHER_STYLE, DENSITY)) {
        // Counts only the ticks that pass every client check before the increment, so bursts come
        // every fourth eligible tick.
        private int ticks;

        @Override
        protected void onWorldChanged(class_310 c) {
          ticks = 0;
        }

        @Override
        protected void onEnable(class_310 c) {
          ticks = 0;
        }

        @Override
        protected void onTick(class_310 c) {
          // Because of short-circuit evaluation, the increment runs only after all earlier
          // conditions are false. Ticks rejected by those checks do not advance the counter.
          if (c.field_1724 == null
              || c.field_1687 == null
              || c.method_1493()
              || c.field_1690.field_1842
              || c.field_1724.method_7325()
              || c.field_1724.method_5869()
              || ++ticks % 4 != 0) {
            return;
          }
          var player = c.field_1724;
          var block = player.method_24515();
          // Skip covered positions: a vanilla heightmap column reaches above the player's head.
          if (c.field_1687.method_8624(
                  class_2902.class_2903.field_13197, block.method_10263(), block.method_10260())
              > block.method_10264() + 1) {
            return;
          }
          var random = c.field_1687.method_8409();
          var particle =
              WEATHER_STYLE.get().equals("Flurries")
                  ? class_2398.field_28013
                  : class_2398.field_23956;
          int density = DENSITY.get().intValue();
          for (int i = 0; i < density; i++) {
            // Scaling by 12 and subtracting 6 centers the horizontal spread on the player. The
            // vertical offset starts 1.5 above the player's position.
            double x = player.method_23317() + random.method_43058() * 12 - 6;
            double y = player.method_23318() + 1.5 + random.method_43058() * 3;
            double z = player.method_23321() + random.method_43058() * 12 - 6;
            // Horizontal velocity is zero and vertical velocity is -0.07, so particles start
            // moving straight down.
            c.field_1687.method_8406(particle, x, y, z, 0, -0.07, 0);
          }
        }
      };

  public static void register(ModuleRegistry registry) {
    registry.register(AMBIENCE);
    registry.register(ANIMATIONS);
    registry.register(WEATHER);
  }

  /** Blends the exact vanilla Overworld sky result toward the configured color. */
  public static int tint(int sky) {
    if (!AMBIENCE.enabled()) {
      return sky;
    }
    float blend = BLEND.get().floatValue() * 0.01f;
    int tint = TINT.get().intValue();
    // Keeps the top byte of sky untouched. Only the three lower bytes are blended.
    int result = sky & 0xFF000000;
    // Shifts 0, 8 and 16 select each low byte in turn. For sky 0xFF336699 at shift 8, a is 0x66.
    for (int shift = 0; shift <= 16; shift += 8) {
      int a = sky >>> shift & 0xFF;
      int b = tint >>> shift & 0xFF;
      result |= Math.round(class_3532.method_48781(blend, a, b)) << shift;
    }
    return result;
  }

  /** Reshapes the vanilla easing domain so the affected swing ends exactly where it started. */
  public static float swing(float progress) {
    // Endpoints pass through unchanged, so progress 0 and 1 map to themselves for any exponent.
    // With the default 60, progress 0.5 becomes 0.5^1.6, about 0.33.
    if (!ANIMATIONS.enabled() || progress <= 0 || progress >= 1) {
      return progress;
    }
    return (float) Math.pow(progress, 1 + SWING.get().doubleValue() * 0.01);
  }
}
