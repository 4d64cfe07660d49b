/*
 * Holds five visual modules and the static hooks that other code calls to change what is drawn:
 * labels on dropped items, extra text on player nameplates, replacement of the local player's own
 * name, and entity outlines. Each hook first checks whether its module is enabled. When the module
 * is off, the hook returns its input unchanged, or null or false. All settings are static fields
 * shared by the hooks. ESP and the target renderer get separate instances of the same setting
 * kinds, so each keeps its own values. register hands the five modules to a ModuleRegistry.
 */
package dev.eternity.model;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_5250;
import net.minecraft.class_746;

public final class VisualUtilities {
    private VisualUtilities() {
    }

    private static final Setting.Number ITEM_RADIUS = new Setting.Number(
            "distance", "Maximum distance", 16, 4, 32, 1);
    private static final Setting.Toggle STACK_COUNT = new Setting.Toggle(
            "count", "Show stack count", true);
    /**
     * Setting ids such as distance repeat across modules here; each setting object is passed to
     * exactly one module.
     */
    private static final Setting.Toggle LABEL_DISTANCE = new Setting.Toggle(
            "distance", "Show distance", true);
    private static final Setting.Toggle LABEL_HELD = new Setting.Toggle(
            "held_item", "Show held item", false);
    private static final Setting.Number LABEL_RADIUS = new Setting.Number(
            "detail_range", "Details range (blocks)", 32, 2, 192, 1);
    private static final Setting.Toggle LABEL_PRECISE = new Setting.Toggle(
            "precise_distance", "Decimal distance", false);
    private static final Setting.Text ALIAS = new Setting.Text(
            "alias", "Display alias", "Player", 24);
    private static final Setting.Number ESP_RADIUS = new Setting.Number(
            "distance", "Range (blocks)", 16, 2, 192, 1);
    private static final Setting.Number TARGET_RADIUS = new Setting.Number(
            "range", "Range (blocks)", 16, 1, 64, 1);
    /**
     * filter() builds a new Choice on each call, so ESP and the target renderer each keep an
     * independent selection.
     */
    private static final Setting.Choice ESP_FILTER = filter();
    private static final Setting.Choice TARGET_FILTER = filter();
    private static final Setting.Toggle ESP_SKIP = new Setting.Toggle(
            "skip_teammates", "Skip teammates", false);
    private static final Setting.Toggle ESP_OCCLUDED = new Setting.Toggle(
            "through_walls", "Through walls", false);
    private static final Setting.Toggle ESP_SKIP_FRIENDS = new Setting.Toggle(
            "skip_friends", "Skip friends", false);
    private static final Setting.Toggle TARGET_SKIP_FRIENDS = new Setting.Toggle(
            "skip_friends", "Skip friends", false);
    private static final Setting.Toggle TARGET_SKIP = new Setting.Toggle(
            "skip_teammates", "Skip teammates", false);

    private static final Module ITEM_LABELS = visual(
            "item_esp", "Item ESP",
            "Put depth-tested names and stack counts above nearby drops.",
            ITEM_RADIUS, STACK_COUNT);
    private static final Module NAME_TAGS = visual(
            "name_tags", "Name Tags",
            "Show distance and held items alongside existing player nameplates.",
            LABEL_DISTANCE, LABEL_HELD, LABEL_RADIUS, LABEL_PRECISE);
    private static final Module NAME_HIDER = visual(
            "name_hider", "Name Hider",
            "Replace your own name in player-list entries and world nameplates. "
                    + "Does not mask chat, skins or other screens.",
            ALIAS);
    private static final Module TARGET = visual(
            "target_renderer", "Target Renderer",
            "Outline the visible living target under your normal crosshair. "
                    + "Does not change who you can hit.",
            TARGET_RADIUS, TARGET_FILTER, TARGET_SKIP, TARGET_SKIP_FRIENDS);
    private static final Module ESP = visual(
            "esp", "ESP",
            "Outline tracked players or mobs within your display range, "
                    + "optionally through walls.",
            ESP_RADIUS, ESP_FILTER, ESP_SKIP, ESP_OCCLUDED, ESP_SKIP_FRIENDS);

    /**
     * accepts compares the selected text against these exact strings, so renaming a choice here
     * also requires changing accepts.
     */
    private static Setting.Choice filter() {
        return new Setting.Choice("filter", "Entity filter", "All living",
                "All living", "Players", "Mobs");
    }

    public static void register(ModuleRegistry registry) {
        registry.register(ITEM_LABELS);
        registry.register(NAME_TAGS);
        registry.register(NAME_HIDER);
        registry.register(TARGET);
        registry.register(ESP);
    }

    /**
     * Builds an anonymous Module subclass with no overrides, in the VISUAL category, with false
     * passed as the fifth argument. List.of copies the varargs into an immutable list and throws
     * if any setting is null.
     */
    private static Module visual(String id, String name, String desc,
                                 Setting<?>... settings) {
        return new Module(id, name, desc, Category.VISUAL, false, List.of(settings)) {
        };
    }

    /**
     * Returns null to mean no label: when the module is off, when method_7960 is true for the
     * stack, or when the drop is beyond the radius. The radius is compared squared, so no root is
     * taken; with the default 16 the limit is 256, and a drop at 16.5 blocks (272.25) gets no
     * label. With counts on and more than one item, " ×N" is appended to the result of
     * method_27661 rather than to name itself, e.g. " ×12".
     */
    public static class_2561 itemLabel(class_1799 stack, double distanceSquared) {
        if (!ITEM_LABELS.enabled()) {
            return null;
        }
        if (stack.method_7960()
                || distanceSquared > squared(ITEM_RADIUS.get())) {
            return null;
        }
        class_2561 name = stack.method_7964();
        return STACK_COUNT.get() && stack.method_7947() > 1
                ? name.method_27661().method_27693(" ×" + stack.method_7947())
                : name;
    }

    /**
     * Returns label as is when the hider is off, when label is null, or when profileName differs
     * case-sensitively from the name of the current client session. Otherwise method_27658 walks
     * every styled piece of label. Each piece is rebuilt as a literal with the same style and
     * appended to an initially empty text; returning an empty Optional lets the walk continue.
     * String.replace swaps every occurrence, even inside longer words. With alias Ghost and
     * profile Steve, "[VIP] Steven" becomes "[VIP] Ghostn".
     */
    public static class_2561 ownAlias(String profileName, class_2561 label) {
        if (!NAME_HIDER.enabled() || label == null) {
            return label;
        }
        if (!profileName.equals(class_310.method_1551().method_1548().method_1676())) {
            return label;
        }
        class_5250 replacement = class_2561.method_43473();
        label.method_27658((style, value) -> {
            replacement.method_10852(class_2561.method_43470(value.replace(profileName, alias()))
                    .method_10862(style));
            return Optional.empty();
        }, class_2583.field_24360);
        return replacement;
    }

    /**
     * Applies the alias first, so the distance and held-item suffixes attach to the already masked
     * name. label is returned untouched when name tags are off, when there is no local player, or
     * when the player is outside the details range, compared in squared blocks (32 gives 1024).
     * Otherwise the suffixes are appended to method_27661's result in a fixed order: distance
     * first, then the held item.
     */
    public static class_2561 playerLabel(class_1657 player, class_2561 label) {
        if (label == null) {
            return null;
        }
        if (NAME_HIDER.enabled()) {
            label = ownAlias(player.method_7334().name(), label);
        }
        if (!NAME_TAGS.enabled()) {
            return label;
        }
        class_746 local = class_310.method_1551().field_1724;
        if (local == null) {
            return label;
        }
        double distanceSquared = local.method_5858(player);
        if (distanceSquared > squared(LABEL_RADIUS.get())) {
            return label;
        }
        class_5250 result = label.method_27661();
        if (LABEL_DISTANCE.get()) {
            double distance = Math.sqrt(distanceSquared);
            if (LABEL_PRECISE.get()) {
                // Rounds to tenths with integer maths, so no locale formatting is involved. 12.34
                // blocks gives 123, printed as 12.3m; 7.96 gives 80, printed as 8.0m.
                long tenths = Math.round(distance * 10);
                result.method_10852(detail(tenths / 10 + "." + tenths % 10 + "m"));
            } else {
                result.method_10852(detail(class_3532.method_15357(distance) + "m"));
            }
        }
        // The separator gets the same grey formatting that detail() uses, but the item name is
        // appended as its own sibling so that it keeps its own style.
        if (LABEL_HELD.get() && !player.method_6047().method_7960()) {
            result.method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1080))
                    .method_10852(player.method_6047().method_7964());
        }
        return result;
    }

    /**
     * Decides whether entity is outlined. It rejects at once when both modules are off, when there
     * is no local player, when the camera entity is someone else, when the entity is the local
     * player itself, when it is not a class_1309, when it fails method_5805, or when method_5756
     * is true for the local player. targeted requires the current crosshair result to be an entity
     * hit on this exact entity, inside the target range, and accepted by the target filters.
     * nearby needs only the ESP range and the ESP filters.
     */
    public static boolean highlights(class_310 client, class_1297 entity) {
        if ((!TARGET.enabled() && !ESP.enabled()) || client.field_1724 == null
                || client.method_1560() != client.field_1724
                || entity == client.field_1724 || !(entity instanceof class_1309 living)
                || !living.method_5805() || living.method_5756(client.field_1724)) {
            return false;
        }
        double distanceSquared = client.field_1724.method_5858(entity);
        boolean targeted = TARGET.enabled()
                && distanceSquared <= squared(TARGET_RADIUS.get())
                && client.field_1765 instanceof class_3966 hit
                && hit.method_17782() == entity
                && accepts(client, living, TARGET_FILTER, TARGET_SKIP,
                TARGET_SKIP_FRIENDS);
        boolean nearby = ESP.enabled()
                && distanceSquared <= squared(ESP_RADIUS.get())
                && accepts(client, living, ESP_FILTER, ESP_SKIP, ESP_SKIP_FRIENDS);
        // && binds tighter than ||, so this reads (nearby && throughWalls) || ((targeted ||
        // nearby) && method_6057). An ESP match with through-walls on skips the method_6057 check;
        // every other match, including every target-renderer match, must pass it.
        return nearby && ESP_OCCLUDED.get() || (targeted || nearby)
                && client.field_1724.method_6057(entity);
    }

    /**
     * Applies one module's filters in order. First the Choice text: Mobs drops any class_1657,
     * Players drops everything else, and All living keeps both. Then, if skipFriends is on, any
     * class_1657 whose profile name is in Friends is dropped. Finally, if skip is on, entities for
     * which the local player's method_5722 is true are dropped.
     */
    private static boolean accepts(class_310 client, class_1309 entity,
                                   Setting.Choice filter, Setting.Toggle skip,
                                   Setting.Toggle skipFriends) {
        boolean player = entity instanceof class_1657;
        if (player && filter.get().equals("Mobs")
                || !player && filter.get().equals("Players")) {
            return false;
        }
        if (skipFriends.get() && entity instanceof class_1657 other
                && Friends.contains(other.method_7334().name())) {
            return false;
        }
        // client.field_1724 is dereferenced without a check; the only caller, highlights, has
        // already returned false when it is null.
        return !skip.get() || !client.field_1724.method_5722(entity);
    }

    private static String alias() {
        // A blank or whitespace-only alias falls back to "Player", so a hidden name is never
        // replaced with empty text.
        return ALIAS.get().isBlank() ? "Player" : ALIAS.get();
    }

    private static double squared(double value) {
        return value * value;
    }

    /**
     * The " · " prefix and the text share one literal, so the field_1080 formatting covers both.
     */
    private static class_2561 detail(String text) {
        return class_2561.method_43470(" · " + text).method_27692(class_124.field_1080);
    }
}
