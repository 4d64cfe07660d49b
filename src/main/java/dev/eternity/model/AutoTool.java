package dev.eternity.model;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;

/**
 * Selects an existing hotbar tool for vanilla block mining. The module never moves inventory
 * items and restores the original slot when released while its own selection is still current.
 */
public final class AutoTool extends Module {
  private final Setting.Number reserve;
  private final boolean pickaxeOnly;
  private class_746 owner;
  /**
   * owner is non-null only while this module has switched the slot. original and selected are -1
   * otherwise.
   */
  private int original = -1;
  private int selected = -1;
  /**
   * Set when the player changes slot during mining. Tool choice then stays off until endMining
   * runs with the attack input released.
   */
  private boolean manualOverride;

  AutoTool() {
    this(false);
  }

  AutoTool(boolean pickaxeOnly) {
    this(pickaxeOnly, new Setting.Number("reserve", "Durability reserve", 10, 0, 32, 1));
  }

  private AutoTool(boolean pickaxeOnly, Setting.Number reserve) {
    super(
        pickaxeOnly ? "auto_pickaxe" : "auto_tool",
        pickaxeOnly ? "Auto Pickaxe" : "AutoTool",
        pickaxeOnly
            ? "Select a hotbar pickaxe only when mining the block directly below you."
            : "Choose a suitable hotbar tool when you mine. Never takes items from your inventory.",
        Category.MISC,
        false,
        List.of(reserve));
    this.reserve = reserve;
    this.pickaxeOnly = pickaxeOnly;
  }

  /** Returns true while a mining request may proceed with the current tool. */
  public boolean beforeMining(class_310 c, class_2338 pos) {
    // These early exits leave any managed slot in place; onTick releases it once attacking stops.
    if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.field_1755 != null
        || !c.field_1724.method_5805() || c.field_1724.method_68878()
        || c.field_1724.method_7325()) return false;
    class_746 player = c.field_1724;
    class_2680 block = c.field_1687.method_8320(pos);
    if (pickaxeOnly
        && (!pos.equals(player.method_24515().method_10074())
            || !block.method_26164(class_3481.field_33715))) {
      release(c);
      return false;
    }
    class_1661 inventory = player.method_31548();
    int current = inventory.method_67532();
    // A different player instance means the old slot state no longer applies, so it is forgotten
    // without touching the inventory.
    if (owner != null && owner != player) clear();
    if (owner == player && current != selected) {
      // External slot change: stop managing the inventory immediately.
      clear();
      manualOverride = true;
    }
    if (manualOverride) return true;
    if (block.method_26215() || block.method_26214(c.field_1687, pos) < 0) {
      release(c);
      return false;
    }
    Optional<class_6880.class_6883<class_1887>> efficiency =
        c.field_1687
            .method_30349()
            .method_30530(class_7924.field_41265)
            .method_10223(class_1893.field_9131.method_29177());
    int minimum = reserve.get().intValue();
    // Compare against the player's own slot, not one this module picked earlier.
    int baseline = owner == player ? original : current;
    int best = baseline;
    // Every stack that survives the filters scores at least 0. If none does, best stays baseline
    // and the method returns false.
    float bestScore = -1f;
    for (int i = 0; i < 9; i++) {
      class_1799 stack = inventory.method_5438(i);
      if (stack.method_7960()) continue;
      // Skips nearly broken tools. With a reserve of 10, a 250-durability tool at damage 241 has 9
      // left and is skipped.
      if (stack.method_7963()
          && stack.method_7936() - stack.method_7919() <= minimum) continue;
      if (pickaxeOnly && !stack.method_31573(class_3489.field_42614)) continue;
      float speed = stack.method_7924(block);
      if (speed <= 1 && !stack.method_7951(block)) continue;
      if (speed > 1 && efficiency.isPresent()) {
        int level = class_1890.method_8225(efficiency.get(), stack);
        // Efficiency adds level squared plus one. For example, level 3 turns speed 6 into 16.
        if (level > 0) speed += level * level + 1f;
      }
      // Heavily penalize tools that cannot harvest blocks which require the correct tool.
      speed /= block.method_29291() && !stack.method_7951(block) ? 100f : 30f;
      // A tie keeps the baseline so equal tools never cause a switch.
      if (speed > bestScore || speed == bestScore && i == baseline) {
        best = i;
        bestScore = speed;
      }
    }
    if (best == baseline) {
      release(c);
    } else if (best != current) {
      // Only the first switch records original, so chained switches still restore the player's own
      // slot.
      if (owner == null) original = current;
      owner = player;
      selected = best;
      inventory.method_61496(best);
    }
    return bestScore >= 0;
  }

  /** Restore the original slot if and only if our selection is still current. */
  public void release(class_310 c) {
    if (owner != null && owner == c.field_1724) {
      class_1661 inventory = owner.method_31548();
      // If the player moved off our slot, their choice stands and tool choice pauses.
      if (inventory.method_67532() == selected) inventory.method_61496(original);
      else manualOverride = true;
    }
    clear();
  }

  /**
   * Releases the managed slot. Once the attack input is no longer held, a manual slot choice
   * stops counting as an override.
   */
  public void endMining(class_310 c, boolean held) {
    release(c);
    if (!held) manualOverride = false;
  }

  // Forget the managed slot without touching the inventory.
  private void clear() {
    owner = null;
    selected = -1;
    original = -1;
  }

  @Override
  protected void onDisable(class_310 c) {
    release(c);
    manualOverride = false;
  }

  @Override
  protected void onWorldChanged(class_310 c) {
    clear();
    manualOverride = false;
  }

  @Override
  protected void onTick(class_310 c) {
    // The real held state of the attack key is the authority here, not a queued attack click.
    boolean held = c.field_1755 == null && c.field_1690.field_1886.method_1434();
    // Releases when the attack key is up, a screen is open, field_1761 is null, or its method_2923
    // check fails.
    if (!held || c.field_1761 == null || !c.field_1761.method_2923()) endMining(c, held);
  }
}
