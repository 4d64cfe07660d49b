/*
 * Registers five text readouts: coordinates, frame rate, session time, armor durability and held
 * keys. Each is a Readout that turns the client's state into a primary line and an optional
 * secondary line on every HUD pass. Readout.onHud hands those lines to CombatHud.card at a place
 * fixed by the widget's ordinal. It returns y unchanged, so the cards take no room in the running
 * layout. After the readouts, register hands the same registry to CombatHud.register.
 */
package dev.eternity.model;

import dev.eternity.ui.HudLayout;
import dev.eternity.ui.Painter;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;

/** Plain HUD readouts, drawn as the same cards as CombatHud's, which it also registers. */
final class CombatReadouts {
  private CombatReadouts() {}

  static void register(ModuleRegistry registry) {
    registry.register(
        new Readout(
            "coordinates",
            "Coordinates",
            "Show your player's block coordinates.",
            HudLayout.Widget.COORDINATES,
            "coordinates") {
          @Override
          String primary(class_310 c) {
            var block = c.field_1724.method_24515();
            // Formatted as "x, y, z", for example "12, 64, -30".
            return block.method_10263() + ", " + block.method_10264() + ", " + block.method_10260();
          }
        });
    registry.register(
        new Readout(
            "fps", "FPS Counter", "Show the client's frame rate.", HudLayout.Widget.FPS, "frame rate") {
          @Override
          String primary(class_310 c) {
            return c.method_47599() + " fps";
          }
        });
    registry.register(
        new Readout(
            "timer",
            "Session Timer",
            "Show how long you have been in the current world.",
            HudLayout.Widget.SESSION,
            "session") {
          // The nanoTime reading that primary measures from. Both onEnable and onWorldChanged
          // reset it.
          private long start;

          // Enabled in the middle of a world, the timer counts from then.
          @Override
          protected void onEnable(class_310 c) {
            start = System.nanoTime();
          }

          @Override
          protected void onWorldChanged(class_310 c) {
            start = System.nanoTime();
          }

          @Override
          String primary(class_310 c) {
            long seconds = (System.nanoTime() - start) / 1_000_000_000L;
            // Whole seconds, truncated. For 3725 s: 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 %
            // 60 = 5, giving "1:02:05". Hours never wrap, so 100 hours shows "100:00:00".
            return "%d:%02d:%02d".formatted(seconds / 3600, seconds / 60 % 60, seconds % 60);
          }
        });
    registry.register(
        new Readout(
            "armor",
            "Armor HUD",
            "Show the remaining durability of each armor piece you wear, from head to feet.",
            HudLayout.Widget.ARMOR,
            "armor durability") {
          @Override
          String primary(class_310 c) {
            // One value per slot, in InventoryUtilities.ARMOR order, separated by two spaces.
            return Arrays.stream(InventoryUtilities.ARMOR)
                .map(slot -> durability(c.field_1724.method_6118(slot)))
                .collect(Collectors.joining("  "));
          }
        });
    registry.register(
        new Readout(
            "keystrokes",
            "Keystrokes",
            "Show the movement keys and both mouse buttons while they are held.",
            HudLayout.Widget.KEYS,
            "keystrokes") {
          @Override
          String primary(class_310 c) {
            var options = c.field_1690;
            // Labels in W A S D order; with W and D held this reads "W · · D". The mouse buttons
            // go to the secondary line.
            return String.join(
                " ",
                key(options.field_1894, "W"),
                key(options.field_1913, "A"),
                key(options.field_1881, "S"),
                key(options.field_1849, "D"));
          }

          @Override
          String secondary(class_310 c) {
            return key(c.field_1690.field_1886, "LMB") + "  " + key(c.field_1690.field_1904, "RMB");
          }
        });
    // CombatHud registers into the same registry after the five readouts.
    CombatHud.register(registry);
  }

  /** Empty slots and pieces without durability show a dash. */
  private static String durability(class_1799 stack) {
    // Otherwise the number shown is method_7936() minus method_7919(), for example 363 - 13 = 350.
    return stack.method_7963() ? String.valueOf(stack.method_7936() - stack.method_7919()) : "-";
  }

  /** A held key shows its label, a released one a dot in its place. */
  private static String key(class_304 binding, String label) {
    return binding.method_1434() ? label : "·";
  }

  /**
   * Base for every readout: a VISUAL module whose only HUD work is one card. Subclasses must
   * supply primary and may override secondary, which defaults to an empty line.
   */
  private abstract static class Readout extends Module {
    private final HudLayout.Widget widget;
    private final String title;

    Readout(String id, String name, String description, HudLayout.Widget widget, String title) {
      super(id, name, description, Category.VISUAL, false, List.of());
      this.widget = widget;
      this.title = title;
    }

    abstract String primary(class_310 c);

    String secondary(class_310 c) {
      return "";
    }

    @Override
    protected float onHud(class_310 c, Painter p, float y) {
      // Default places stack below Target Tracker (0) and Damage Feedback (44) in widget order,
      // 44 apart, so COORDINATES sits at 88 and KEYS at 264.
      CombatHud.card(c, p, widget, 88 + widget.ordinal() * 44, title, primary(c), secondary(c));
      // y goes back unchanged because the card's place comes from its slot, not from the running
      // y.
      return y;
    }
  }
}
