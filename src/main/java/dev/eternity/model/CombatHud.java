/*
 * Defines two HUD modules, Tracker and Damage, which register creates with fresh settings. Tracker
 * builds a name and detail line each frame from the player under the crosshair, or uses sample
 * text while the HUD editor screen is open. Damage snapshots the local player's health and
 * absorption each tick and sums losses that arrive within 250 ms of each other. It shows that sum
 * in hearts until the configured duration passes. Both draw through card, which positions via the
 * workspace HUD layout, and both return y unchanged.
 */
package dev.eternity.model;

import dev.eternity.Eternity;
import dev.eternity.ui.HudEditorScreen;
import dev.eternity.ui.HudLayout;
import dev.eternity.ui.Painter;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3966;
import net.minecraft.class_746;

/** Compact feedback HUDs for the client's current target and local damage events. */
final class CombatHud {
  private CombatHud() {}

  static void register(ModuleRegistry registry) {
    registry.register(
        new Tracker(
            new Setting.Toggle("distance", "Show distance", true),
            new Setting.Toggle("held_item", "Show held item", true)));
    registry.register(
        new Damage(
            new Setting.Number("duration", "Display seconds", 1.5, 0.5, 4.0, 0.25),
            new Setting.Toggle("absorption", "Include absorption loss", true)));
  }

  private static final class Tracker extends Module {
    private final Setting.Toggle distance;
    private final Setting.Toggle held;

    Tracker(Setting.Toggle distance, Setting.Toggle held) {
      super(
          "target_tracker",
          "Target Tracker",
          "Show distance and held item for the visible player under your crosshair. Does not lock on or aim.",
          Category.VISUAL,
          false,
          List.of(distance, held));
      this.distance = distance;
      this.held = held;
    }

    @Override
    protected float onHud(class_310 c, Painter p, float y) {
      String name;
      String detail;
      // The editor preview is checked first and skips every target check, so the card can be
      // placed without a target.
      if (c.field_1755 instanceof HudEditorScreen) {
        name = "Example player";
        detail = details(3.2, "Iron Sword");
      } else if (c.field_1755 != null
          || c.field_1724 == null
          || !c.field_1724.method_5805()
          || c.field_1724.method_7325()
          || c.method_1560() != c.field_1724
          || !(c.field_1765 instanceof class_3966 hit)
          || !(hit.method_17782() instanceof class_1657 target)
          || target == c.field_1724
          || !target.method_5805()
          || target.method_7325()
          || target.method_5756(c.field_1724)
          || target.method_73183() != c.field_1687
          || !c.field_1724.method_6057(target)) {
        // Any failed condition draws nothing and returns y unchanged.
        return y;
      } else {
        class_1799 stack = target.method_6047();
        String profile = target.method_7334().name();
        // The displayed name is the profile name passed through StreamerAliases.mask along with
        // method_5667, not the raw profile string.
        name =
            StreamerAliases.mask(target.method_5667(), profile, class_2561.method_43470(profile))
                .getString();
        detail =
            details(
                c.field_1724.method_5739(target),
                stack.method_7960() ? "Empty hand" : stack.method_7964().getString());
      }
      // Offset 0 puts this card at the top. Damage uses offset 44 to sit below it.
      card(c, p, HudLayout.Widget.TRACKER, 0, "target", name, detail);
      return y;
    }

    private String details(double blocks, String item) {
      // With both toggles on, the detail reads "3.2 blocks  ·  Iron Sword". With only the item on,
      // it is just the item. With both off, it is empty and card skips the secondary line.
      String range = distance.get().booleanValue() ? decimal(blocks) + " blocks" : "";
      if (!held.get().booleanValue()) return range;
      return range.isEmpty() ? item : range + "  ·  " + item;
    }
  }

  private static final class Damage extends Module {
    private final Setting.Number duration;
    private final Setting.Toggle absorption;
    private class_746 owner;
    /**
     * These fields hold the previous tick's values. They are compared only while owner is the same
     * player object; a different object just reseeds them.
     */
    private float health;
    private float absorptionAmount;
    private float loss;
    private long lastLossTime;

    Damage(Setting.Number duration, Setting.Toggle absorption) {
      super(
          "damage_feedback",
          "Damage Feedback",
          "Show recent health or absorption lost by your own player, in hearts.",
          Category.VISUAL,
          false,
          List.of(duration, absorption));
      this.duration = duration;
      this.absorption = absorption;
    }

    @Override
    protected void onDisable(class_310 c) {
      reset();
    }

    @Override
    protected void onWorldChanged(class_310 c) {
      reset();
    }

    /**
     * health and absorptionAmount are not cleared here. Setting owner to null forces the next tick
     * to reseed them before any comparison.
     */
    private void reset() {
      owner = null;
      loss = 0;
      lastLossTime = 0;
    }

    @Override
    protected void onTick(class_310 c) {
      var player = c.field_1724;
      if (player == null || player.method_7325() || !player.method_5805()) {
        reset();
        return;
      }
      float nextHealth = player.method_6032();
      float nextAbsorptionAmount = player.method_6067();
      if (owner == player) {
        // Only decreases count, so healing contributes 0.
        float lost = Math.max(0, health - nextHealth);
        // Absorption loss is added only when the toggle is on and field_6235 is positive.
        if (absorption.get().booleanValue() && player.field_6235 > 0) {
          lost += Math.max(0, absorptionAmount - nextAbsorptionAmount);
        }
        // Changes of 0.01 or less are ignored, and they do not refresh lastLossTime.
        if (lost > 0.01f) {
          long now = System.nanoTime();
          // 250_000_000 ns is 0.25 s. Losses of 2 and 3 arriving 0.2 s apart total 5, shown as 2.5
          // hearts. If the second arrives after 0.3 s, the total restarts at 3.
          loss = now - lastLossTime <= 250_000_000 ? loss + lost : lost;
          lastLossTime = now;
        }
      }
      // The snapshot updates every tick, whether or not a loss was counted.
      owner = player;
      health = nextHealth;
      absorptionAmount = nextAbsorptionAmount;
    }

    @Override
    protected float onHud(class_310 c, Painter p, float y) {
      boolean preview = c.field_1755 instanceof HudEditorScreen;
      double life = duration.get().doubleValue();
      // Age in seconds since the last counted loss. It is huge after reset, because lastLossTime is
      // then 0.
      double age = (System.nanoTime() - lastLossTime) * 1.0e-9;
      // Outside the preview, the card is hidden for another player object, for a zero total, once
      // the duration has passed, or while any screen is open.
      if (!preview && (owner != c.field_1724 || loss <= 0 || age >= life || c.field_1755 != null))
        return y;
      // The card fades over its final 0.24 s. With life 1.5 and age 1.38, tail is 0.12 / 0.24 =
      // 0.5. Preview and the reduced setting skip the fade.
      float tail =
          preview || Eternity.instance().workspace.reduced.get().booleanValue()
              ? 1
              : (float) Math.clamp((life - age) / 0.24, 0, 1);
      card(
          c,
          p,
          HudLayout.Widget.DAMAGE,
          44,
          "damage taken",
          "-" + decimal(preview ? 2.5 : loss / 2f) + " hearts",
          "",
          tail);
      return y;
    }
  }

  private static String decimal(double value) {
    // Rounds to tenths and prints one decimal digit. 2.46 becomes 25 and then "2.5", and 3 prints
    // "3.0".
    long tenths = Math.round(value * 10);
    return tenths / 10 + "." + tenths % 10;
  }

  static void card(
      class_310 c,
      Painter p,
      HudLayout.Widget widget,
      int offset,
      String title,
      String primary,
      String secondary) {
    // The public overload always draws at full opacity.
    card(c, p, widget, offset, title, primary, secondary, 1);
  }

  private static void card(
      class_310 c,
      Painter p,
      HudLayout.Widget widget,
      int offset,
      String title,
      String primary,
      String secondary,
      float fade) {
    float w = 126;
    float h = 39;
    // The default box's right edge sits 12 units inside the method_4486 width. The layout may then
    // move or scale it.
    float x = c.method_22683().method_4486() - w - 12;
    float y = 14 + offset;
    var workspace = Eternity.instance().workspace;
    var layout = workspace.hud;
    layout.place(widget, c, p, x, y, w, h);
    var place = layout.item(widget);
    // Only a card with fade below 1 sets a transform here, using the placed scale and offsets
    // derived from place.left, place.top and the default x and y.
    if (fade < 1) {
      p.transform(place.scale(), place.left - x * place.scale(), place.top - y * place.scale(), fade);
    }
    p.hudGlass(
        x,
        y,
        w,
        h,
        0xF41C1C1C,
        workspace.gradient.get().floatValue() * 0.74f,
        workspace.shadow.get().floatValue() * 0.54f);
    p.icon("combat", x + 8, y + 8, 11, Painter.SILVER);
    p.text(title, x + 24, y + 6, 7.5f, Painter.SILVER, false);
    // Both text lines are fitted to w - 32, since text starts at x + 24 and leaves 8 units on the
    // right.
    p.text(p.fit(primary, 10, true, w - 32), x + 24, y + 16, 10, Painter.WHITE, true);
    if (!secondary.isEmpty()) {
      p.text(p.fit(secondary, 7.5f, false, w - 32), x + 24, y + 28, 7.5f, Painter.SILVER, false);
    }
    // Resets the transform after every card, fading or not, so later drawing is unaffected.
    p.transform(1, 0, 0, 1);
  }
}
