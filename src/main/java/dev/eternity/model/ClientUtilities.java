/*
 * Holds the built-in helper modules as static singletons and registers them together with every
 * other module group. It exposes static queries that report module state. Mining requests go to
 * one of two AutoTool instances, and AutoTool takes precedence when both are enabled. Free look
 * keeps camera yaw, pitch and perspective state inside a private module. That module attaches to
 * the local player when useFreeLook succeeds and detaches on tick, disable or world change.
 */
package dev.eternity.model;

import java.util.List;

import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5498;
import net.minecraft.class_746;

/** User-facing client helpers. */
public final class ClientUtilities {
  private ClientUtilities() {}

  /**
   * The empty-bodied modules here have no hooks. Their effect comes only from the static queries
   * below reporting enabled().
   */
  private static final Module SPRINT =
      new Module(
          "sprint",
          "Sprint",
          "Start vanilla sprint when moving forward. Hunger and movement limits still apply.",
          Category.MOVEMENT,
          false,
          List.of()) {};

  private static final Module NO_BOUNCE =
      new Module(
          "no_bounce",
          "No Bounce",
          "Stop dropped items from bobbing while retaining their vanilla rotation.",
          Category.VISUAL,
          false,
          List.of()) {};

  /**
   * Defaults to one extra tick, and extraTotemTicks returns it only while the module is on.
   */
  private static final Setting.Number TOTEM_EXTRA =
      new Setting.Number("extra_ticks", "Extra ticks per tick", 1, 0, 5, 1);
  private static final Module TOTEM_ANIMATION =
      new Module(
          "totem_animation",
          "Totem Animation",
          "Speed up only the local totem activation overlay.",
          Category.VISUAL,
          false,
          List.of(TOTEM_EXTRA)) {};

  private static final Module HEALTH_INDICATORS =
      new Module(
          "health_indicators",
          "Health Indicators",
          "Add the health and absorption reported by the client to existing player nameplates.",
          Category.VISUAL,
          false,
          List.of()) {};

  private static final Module NO_JUMP_DELAY =
      new Module(
          "no_jump_delay",
          "No Jump Delay",
          "Remove the land-jump cooldown in private single-player worlds only.",
          Category.MOVEMENT,
          false,
          List.of()) {};

  /**
   * Read in FreeLook.attach, which compares it with the cached thirdPerson flag to detect changes.
   */
  private static final Setting.Toggle THIRD_PERSON =
      new Setting.Toggle("third_person", "Use third person", true);
  private static final FreeLook FREE_LOOK = new FreeLook();

  /**
   * Two independent instances, each with its own reserve setting and slot state. The second is
   * restricted to pickaxes.
   */
  private static final AutoTool AUTO_TOOL = new AutoTool();
  private static final AutoTool AUTO_PICKAXE = new AutoTool(true);

  private static final HudDeclutter HUD_DECLUTTER = new HudDeclutter();

  /**
   * Own modules are registered first, then each other group registers its own. Refill is the only
   * module constructed inline in that second part.
   */
  public static void register(ModuleRegistry registry) {
    registry.register(SPRINT);
    registry.register(NO_BOUNCE);
    registry.register(TOTEM_ANIMATION);
    registry.register(HEALTH_INDICATORS);
    registry.register(NO_JUMP_DELAY);
    registry.register(FREE_LOOK);
    registry.register(AUTO_TOOL);
    registry.register(AUTO_PICKAXE);
    registry.register(HUD_DECLUTTER);
    VisualUtilities.register(registry);
    Atmosphere.register(registry);
    registry.register(new Refill());
    Friends.register(registry);
    InputGuards.register(registry);
    HitEffect.register(registry);
    InventoryUtilities.register(registry);
    InputUtilities.register(registry);
    MotionEffects.register(registry);
    StreamerAliases.register(registry);
    DeliberateActions.register(registry);
    ShieldView.register(registry);
    WorldIndicators.register(registry);
    PracticeMovement.register(registry);
    PracticeItems.register(registry);
    PackPolicy.register(registry);
    FreeCamera.register(registry);
    EquipmentShortcuts.register(registry);
    CombatAutomation.register(registry);
    CombatReadouts.register(registry);
    SessionUtilities.register(registry);
    TraversalAssist.register(registry);
  }

  public static boolean autoSprint() {
    return SPRINT.enabled();
  }

  public static boolean noBounce() {
    return NO_BOUNCE.enabled();
  }

  /** Extra ticks added to each vanilla client-side totem tick; zero when the module is off. */
  public static int extraTotemTicks() {
    return TOTEM_ANIMATION.enabled() ? TOTEM_EXTRA.get().intValue() : 0;
  }

  public static boolean showHealth() {
    return HEALTH_INDICATORS.enabled();
  }

  /** Returns true if the HUD declutter module hides the given part. */
  public static boolean hidesHudPart(HudDeclutter.Part part) {
    return HUD_DECLUTTER.hides(part);
  }

  /**
   * Called immediately before a mining start request. When both are enabled, AutoTool takes
   * precedence and AutoPickaxe releases its selection.
   */
  public static void beforeMining(class_310 c, class_2338 pos) {
    // Releasing AutoPickaxe first lets it restore its remembered slot before AutoTool chooses one.
    // The boolean results of beforeMining are ignored here.
    if (AUTO_TOOL.enabled()) {
      if (AUTO_PICKAXE.enabled()) AUTO_PICKAXE.release(c);
      AUTO_TOOL.beforeMining(c, pos);
    } else AUTO_PICKAXE.beforeMining(c, pos);
  }

  /** Ends mining for each enabled tool module. */
  public static void endMining(class_310 c, boolean held) {
    // Both enabled modules are ended. On the one that did not drive the request, release changes
    // nothing in the inventory because it has no owner.
    if (AUTO_TOOL.enabled()) AUTO_TOOL.endMining(c, held);
    if (AUTO_PICKAXE.enabled()) AUTO_PICKAXE.endMining(c, held);
  }

  /** Skips the jump delay only for the local player in an unpublished single-player world. */
  public static boolean skipJumpDelay(Object player) {
    // The parameter is Object so that any non-player caller simply gets false.
    if (!(player instanceof class_746) || !NO_JUMP_DELAY.enabled()) return false;
    class_310 client = class_310.method_1551();
    class_1132 server = client.method_1576();
    // Requires the caller to be the client's own player, a non-null server from method_1576, and
    // method_3860 false. A null server yields false.
    return player == client.field_1724 && server != null && !server.method_3860();
  }

  /** Move only the render camera; player aim/rotation remains untouched. */
  public static boolean lookAround(class_746 player, double dx, double dy) {
    if (!useFreeLook(player)) return false;
    // Each input unit adds 0.15 to the camera angle, so dx of 100 adds 15 to yaw. Yaw is wrapped
    // by method_15393 and pitch is clamped to -90..90. Only the FreeLook fields change, never the
    // player's rotation.
    FREE_LOOK.yaw = class_3532.method_15393(FREE_LOOK.yaw + (float) (dx * 0.15D));
    FREE_LOOK.pitch = class_3532.method_15363(FREE_LOOK.pitch + (float) (dy * 0.15D), -90f, 90f);
    return true;
  }

  /** Returns true if free look applies to the given camera entity, attaching it when it does. */
  public static boolean useFreeLook(Object cameraEntity) {
    // This query has a side effect: every successful call attaches free look to the player.
    if (!FREE_LOOK.enabled()) return false;
    class_310 client = class_310.method_1551();
    class_746 player = client.field_1724;
    if (player == null || cameraEntity != player || client.method_1560() != player
        || player.method_7325() || player.method_6113() || player.method_5765()
        || !player.method_5805()) return false;
    FREE_LOOK.attach(client, player);
    return true;
  }

  public static float freeYaw() {
    return FREE_LOOK.yaw;
  }

  public static float freePitch() {
    return FREE_LOOK.pitch;
  }

  /**
   * attached is the player whose angles seeded yaw and pitch. original is the perspective to
   * restore. thirdPerson mirrors the last applied toggle value.
   */
  private static final class FreeLook extends Module {
    private class_746 attached;
    private class_5498 original;
    private boolean thirdPerson;
    private float yaw;
    private float pitch;

    private FreeLook() {
      super(
          "free_look",
          "FreeLook",
          "Look around without turning your player or changing your interaction aim.",
          Category.VISUAL,
          false,
          List.of(THIRD_PERSON));
    }

    @Override
    protected void onTick(class_310 client) {
      // Detach as soon as free look no longer applies to the camera entity.
      if (!useFreeLook(client.method_1560())) detach(client);
    }

    @Override
    protected void onDisable(class_310 client) {
      detach(client);
    }

    @Override
    protected void onWorldChanged(class_310 client) {
      detach(client);
    }

    private void attach(class_310 client, class_746 player) {
      // Yaw and pitch are seeded only when the player changes, so repeated attach calls every
      // frame keep the accumulated camera angles.
      if (attached != player) {
        detach(client);
        attached = player;
        yaw = player.method_36454();
        pitch = player.method_36455();
      }
      // The perspective switches only when the toggle differs from the cached flag. Detach resets
      // the flag to false, so the next attach with the toggle on switches again.
      if (thirdPerson != THIRD_PERSON.get().booleanValue()) {
        thirdPerson = THIRD_PERSON.get().booleanValue();
        if (!thirdPerson) restorePerspective(client);
        else if (client.field_1690.method_31044() != class_5498.field_26665) {
          original = client.field_1690.method_31044();
          changePerspective(client, class_5498.field_26665);
        }
      }
    }

    private void detach(class_310 client) {
      attached = null;
      thirdPerson = false;
      restorePerspective(client);
    }

    private void restorePerspective(class_310 client) {
      // The original perspective is restored only if the current one is still field_26665, so a
      // perspective chosen manually in the meantime is kept. original is cleared either way.
      if (original != null && client.field_1690.method_31044() == class_5498.field_26665)
        changePerspective(client, original);
      original = null;
    }

    private static void changePerspective(class_310 client, class_5498 type) {
      client.field_1690.method_31043(type);
      client.field_1769.method_3292();
    }
  }
}
