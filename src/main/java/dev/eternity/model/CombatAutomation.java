package dev.eternity.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.eternity.mixin.AutomationAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;
import java.util.stream.IntStream;

import net.minecraft.class_1268;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_3966;
import net.minecraft.class_4081;
import net.minecraft.class_4174;
import net.minecraft.class_418;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9278;
import net.minecraft.class_9334;

public final class CombatAutomation {
    private enum Targets { HOSTILE, ALL_MOBS }
    private enum Weapons { SWORDS, SWORDS_AND_AXES }
    public enum Opponents { ELIGIBLE, PLAYERS, MOBS }
    public enum Worlds { ANY_WORLD, PRIVATE_ONLY }

    private static final CombatAutomation INSTANCE = new CombatAutomation();

    private final Setting.EnumChoice<Targets> targets = new Setting.EnumChoice<>(
            "targets", "Targets", Targets.HOSTILE, Targets.class);
    private final Setting.Number triggerDelay = number("delay", "Minimum delay (ticks)", 4, 1, 20);

    private final Setting.Number cps = number("cps", "Clicks per second", 5, 1, 10);
    private final Setting.Toggle readyOnly = new Setting.Toggle("ready", "Wait for attack recovery", true);

    private final Setting.Number cone = number("cone", "Aim cone (degrees)", 12, 3, 30);
    private final Setting.Number turn = number("turn", "Degrees per tick", 2, 1, 6);
    private final Setting.Number response = new Setting.Number("response", "Aim response", 0.28, 0.10, 0.70, 0.01);
    private final Setting.Toggle aimLock = new Setting.Toggle("lock", "Keep current target", true);
    private final Setting.Number switchDelay = number("switch_delay", "Reacquire delay (ticks)", 4, 0, 20);
    private final Setting.Number mousePause = number("mouse_pause", "Manual aim priority (ticks)", 4, 1, 12);

    private final Setting.EnumChoice<Weapons> weapons = new Setting.EnumChoice<>(
            "weapons", "Weapon filter", Weapons.SWORDS_AND_AXES, Weapons.class);

    private final Setting.Number food = number("hunger", "Eat at hunger or below", 13, 2, 19);
    private final Setting.Number gappleHealth = number("health", "Eat at health or below (HP)", 8, 2, 18);

    private final Setting.Number shieldRange = number("range", "Threat range (blocks)", 4, 2, 6);
    private final Setting.Toggle preferOffhand = new Setting.Toggle("offhand", "Prefer offhand shield", true);
    private final Setting.Toggle enchantedApples = new Setting.Toggle("enchanted", "Allow enchanted apples", false);
    private final Setting.Number respawnDelay = number("delay", "Delay (ticks)", 20, 5, 100);
    private final Setting.Toggle sneakOnly = new Setting.Toggle("sneak_only", "Only while sneaking", false);

    private final Setting.Number drawTicks = number("draw", "Release after (ticks)", 20, 10, 40);
    private final Setting.Toggle requireBowTarget = new Setting.Toggle("target", "Require eligible target", true);

    private final Assist trigger = module("trigger_bot", "TriggerBot", "Attack an eligible target under the crosshair after vanilla attack recovery.", Category.COMBAT, true, targets, triggerDelay);
    private final Assist clicker = module("auto_clicker", "Auto Clicker", "Repeat manual attack while held. Never mines blocks or strikes through walls.", Category.COMBAT, true, cps, readyOnly);
    private final Assist aim = module("aim_assist", "Aim Assist", "Track one visible, reachable target while holding attack. Moving the mouse takes priority.", Category.COMBAT, true, cone, turn, response, aimLock, switchDelay, mousePause);
    private final Assist weapon = module("auto_weapon", "Auto Weapon", "Select the strongest matching hotbar weapon for a hit; Swords mode is Auto Sword.", Category.COMBAT, true, weapons);
    private final Assist breaker = module("shield_breaker", "Shield Breaker", "Use a hotbar axe for a vanilla hit on an actively blocking target.", Category.COMBAT, true);
    private final Assist eater = module("auto_eat", "Auto Eat", "Eat ordinary hotbar food at low hunger.", Category.PLAYER, false, food);
    private final Assist gapple = module("auto_gapple", "Auto Gapple", "Eat a golden apple at low health. Regular apples are preferred.", Category.COMBAT, false, gappleHealth, enchantedApples);
    private final Assist shield = module("auto_shield", "Auto Shield", "Raise a shield against a nearby attacking target under the crosshair.", Category.COMBAT, true, shieldRange, preferOffhand);
    private final Assist respawn = module("auto_respawn", "Auto Respawn", "Respawn after a delay on the normal death screen. Private worlds only; hardcore is excluded.", Category.PLAYER, false, respawnDelay);
    private final Assist safeWalk = module("safe_walk", "Safe Walk", "Apply vanilla ledge protection without holding sneak. Private worlds only.", Category.MOVEMENT, false, sneakOnly);
    private final Assist bow = module("auto_bow", "Auto Bow", "Release a manually drawn bow at the configured draw time.", Category.COMBAT, true, drawTicks, requireBowTarget);
    private final Assist criticals = module("criticals", "Criticals", "Time TriggerBot or Auto Clicker hits for a natural falling critical.", Category.COMBAT, false);

    private final Buff strength = new Buff("auto_strength", "Auto Strength", () -> class_1294.field_5910);
    private final Buff speed = new Buff("auto_speed_potion", "Auto Speed Potion", () -> class_1294.field_5904);
    private final Buff resistance = new Buff("auto_resistance", "Auto Resistance", () -> class_1294.field_5907);
    private final Buff fireResistance = new Buff("auto_fire_resistance", "Auto Fire Resistance", () -> class_1294.field_5918);

    private final Setting.Toggle milkPreserve = new Setting.Toggle("preserve", "Preserve beneficial effects", true);
    private final Assist milk = module("auto_milk", "Auto Milk", "Drink hotbar milk to clear harmful effects in private worlds.", Category.COMBAT, false, milkPreserve);
    private final Assist crossbow = module("auto_crossbow_load", "Auto Crossbow Load", "Load the selected unloaded crossbow in a private world. Never switches weapons or fires.", Category.COMBAT, false);

    private final Setting.Number durability = number("reserve", "Remaining durability reserve", 3, 1, 30);
    private final Module saver = new Module("weapon_saver", "Weapon Saver", "Protect worn melee weapons on attacks. Auto Weapon and Shield Breaker skip them.", Category.COMBAT, false, List.of(durability)) {};
    private final Setting.Number hitRecovery = number("recovery", "Attack recovery (%)", 95, 50, 100);
    private final Setting.Toggle avoidHurt = new Setting.Toggle("hurt", "Wait out visible hurt animation", true);
    private final Assist hitSelect = module("hit_select", "Hit Select", "Gate repeated automated melee attacks by cooldown and visible target hurt time. Does not delay manual hits.", Category.COMBAT, false, hitRecovery, avoidHurt);
    private final Setting.Number smashFall = new Setting.Number("fall", "Minimum fall (blocks)", 1.6, 1.5, 8.0, 0.1);
    private final Assist mace = module("mace_assist", "Mace Assist", "Select a usable mace for a deliberate, reachable airborne melee attack in a private world. Does not jump or attack for you.", Category.COMBAT, false, smashFall);
    private final List<Buff> buffs = List.of(fireResistance, resistance, strength, speed);

    private class_1309 aimTarget;
    private boolean automaticStrike;
    private int aimResume;
    private int aimAcquire;
    private class_746 owner;
    private class_638 world;
    private Assist useOwner;
    private class_1268 usedHand;
    private class_1799 usedStack;
    private int original = -1, leased = -1, nextAttack, retryUse, deadTicks;

    private CombatAutomation() {}

    static void register(ModuleRegistry registry) {
        CombatAutomation c = INSTANCE;
        for (Assist assist : List.of(c.trigger, c.clicker, c.aim, c.weapon, c.breaker, c.eater, c.gapple,
                c.shield, c.respawn, c.safeWalk, c.bow, c.criticals, c.milk, c.crossbow,
                c.hitSelect, c.mace)) registry.register(assist);
        for (Buff buff : c.buffs) registry.register(buff.module);
        registry.register(c.saver);
    }

    static JsonObject migrateProfile(JsonObject root, Module module) {
        JsonObject value = Workspace.object(root, module.id);
        if (!(module instanceof Assist assist)) return value;
        if (!root.has("combat_multiplayer") && !root.has("combat_player_targets")) return value;

        JsonObject result = value.deepCopy();
        JsonObject settings = Workspace.object(result, "settings");
        result.add("settings", settings);
        if (flag(value, "enabled")) {
            if (assist.worlds != null && !settings.has("worlds")
                    && !flag(Workspace.object(root, "combat_multiplayer"), "enabled"))
                settings.addProperty("worlds", Worlds.PRIVATE_ONLY.name());
            if (assist.opponents != null && !settings.has("opponents")
                    && !flag(Workspace.object(root, "combat_player_targets"), "enabled"))
                settings.addProperty("opponents", Opponents.MOBS.name());
        }

        JsonElement oldRange = Workspace.object(Workspace.object(root, "combat_player_targets"), "settings").get("range");
        if (assist.range != null && !settings.has("player_range") && oldRange != null)
            settings.add("player_range", oldRange.deepCopy());
        return result;
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive()
                && object.get(key).getAsJsonPrimitive().isBoolean()
                && object.get(key).getAsBoolean();
    }
    private static Setting.Number number(String id, String label, double def, double min, double max) {
        return new Setting.Number(id, label, def, min, max, 1.0);
    }
    private Assist module(String id, String name, String description, Category category,
                          boolean targets, Setting<?>... settings) {
        ArrayList<Setting<?>> all = new ArrayList<>(List.of(settings));
        Setting.EnumChoice<Opponents> opponentSetting = targets
                ? new Setting.EnumChoice<>("opponents", "Target type", Opponents.ELIGIBLE, Opponents.class) : null;
        Setting.Number rangeSetting = targets
                ? new Setting.Number("player_range", "Player range (blocks)", 4, 1, 6, 0.25) : null;
        Setting.EnumChoice<Worlds> worldSetting = id.equals("safe_walk") || id.equals("auto_respawn")
                || id.equals("auto_milk") || id.equals("auto_crossbow_load")
                || id.endsWith("_potion") || id.equals("auto_strength") || id.equals("auto_resistance")
                || id.equals("auto_fire_resistance") || id.equals("mace_assist") || id.equals("hit_select") ? null
                : new Setting.EnumChoice<>("worlds", "Worlds", Worlds.ANY_WORLD, Worlds.class);
        if (targets) { all.add(opponentSetting); all.add(rangeSetting); }
        if (worldSetting != null) all.add(worldSetting);
        return new Assist(id, name, description, category, all, opponentSetting, rangeSetting, worldSetting);
    }

    private final class Assist extends Module {
        final Setting.EnumChoice<Opponents> opponents;
        final Setting.Number range;
        final Setting.EnumChoice<Worlds> worlds;

        Assist(String id, String name, String description, Category category, List<Setting<?>> settings,
               Setting.EnumChoice<Opponents> opponents, Setting.Number range,
               Setting.EnumChoice<Worlds> worlds) {
            super(id, name, description, category, false, settings);
            this.opponents = opponents; this.range = range; this.worlds = worlds;
        }

        boolean running(class_310 client) {
            return enabled() && (privateWorld(client)
                    || worlds != null && worlds.get() == Worlds.ANY_WORLD && client.method_1562() != null);
        }

        @Override protected void onDisable(class_310 client) {
            if (useOwner == this) release(client, true);
            if (this == respawn) deadTicks = 0;
            if (this == aim) { aimTarget = null; aimResume = 0; aimAcquire = 0; }
        }
    }

    private static boolean privateWorld(class_310 client) {
        return client.method_1576() != null && !client.method_1576().method_3860()
                && client.field_1687 != null && client.field_1724 != null && client.field_1761 != null;
    }

    private static boolean ready(class_310 client) {
        return client.field_1687 != null && client.field_1724 != null && client.field_1761 != null
                && client.field_1755 == null && client.method_1569() && client.field_1724.method_5805()
                && !client.field_1724.method_7325() && !client.field_1724.method_5765()
                && !FreeCamera.intercepts(client) && client.method_1560() == client.field_1724;
    }

    private boolean eligiblePlayer(class_310 client, class_1657 other, Assist by) {
        double r = by.range.get().doubleValue();
        return by.opponents.get() != Opponents.MOBS
                && other != client.field_1724 && !other.method_7325() && !other.method_68878()
                && !client.field_1724.method_5722(other) && client.field_1724.method_7256(other)
                && !Friends.contains(other.method_7334().name())
                && client.field_1724.method_5858(other) <= r * r
                && client.field_1724.method_56094(other, 0);
    }

    private class_1309 target(class_310 client, Assist by) {
        if (!(client.field_1765 instanceof class_3966 hit)
                || !(hit.method_17782() instanceof class_1309 living)) return null;
        if (!living.method_5805() || living.method_5767()
                || !client.field_1724.method_56094(living, 0)) return null;
        if (living instanceof class_1657 other) {
            if (!eligiblePlayer(client, other, by)) return null;
        } else if (by.opponents.get() == Opponents.PLAYERS) return null;
        return client.field_1724.method_6057(living) ? living : null;
    }

    public static void tick(class_310 client) { INSTANCE.advance(client); }

    private void advance(class_310 client) {
        if (owner != client.field_1724 || world != client.field_1687) {
            release(client, false);
            owner = client.field_1724; world = client.field_1687;
            deadTicks = 0; retryUse = 0; nextAttack = 0;
            aimTarget = null; aimResume = 0; aimAcquire = 0;
        }
        if (privateWorld(client) && respawn.enabled() && client.field_1755 instanceof class_418
                && client.field_1724.method_29504()
                && !client.field_1687.method_28104().method_152()) {
            if (++deadTicks == respawnDelay.get().intValue()) client.field_1724.method_7331();
        } else deadTicks = 0;
        if (!ready(client)) { aimTarget = null; release(client, true); return; }
        class_746 player = client.field_1724; Assist used = useOwner;
        if (!client.field_1690.field_1886.method_1434() || client.field_1690.field_1904.method_1434()) aimTarget = null;
        boolean mouseAction = client.field_1690.field_1904.method_1434() || client.field_1690.field_1886.method_1434();
        if (used != null) {
            if (!mouseAction && used == crossbow && keepUse(client)
                    && player.method_6048() >= class_1764.method_7775(usedStack, player)) {
                release(client, true); return;
            }
            if (!mouseAction && keepUse(client) && player.method_6115()) {
                if (used != shield && gapple.running(client) && used != gapple && wantsGapple(player)
                        && IntStream.range(0, 9).anyMatch(i -> gappleValue(player.method_31548().method_5438(i)) > 0))
                    release(client, true); else return;
            } else release(client, true);
        }
        if (player.method_6115()) {
            if (bow.running(client) && player.method_6030().method_7909() instanceof class_1753
                    && player.method_6048() >= drawTicks.get().doubleValue()) {
                class_1309 bowTarget = requireBowTarget.get() ? target(client, bow) : null;
                if (!requireBowTarget.get() || bowTarget instanceof class_1588
                        || bowTarget instanceof class_1657)
                    client.field_1761.method_2897(player);
            }
            return;
        }
        if (client.field_1761.method_2923()) return;
        if (!mouseAction && player.field_6012 >= retryUse && !player.method_68878()) {
            if (gapple.running(client) && wantsGapple(player)
                    && start(client, gapple, this::gappleValue, false))
                return;
            if (shield.running(client) && threat(client)
                    && start(client, shield, stack -> stack.method_31574(class_1802.field_8255) ? 1 : 0, preferOffhand.get()
                    || IntStream.range(0, 9).noneMatch(i -> player.method_31548().method_5438(i).method_31574(class_1802.field_8255))))
                return;
            if (eater.running(client) && player.method_7344().method_7586() <= food.get().doubleValue()
                    && start(client, eater, CombatAutomation::foodValue, false)) return;
            if (milk.running(client) && wantsMilk(player)
                    && start(client, milk,
                    stack -> stack.method_31574(class_1802.field_8103) ? 1 : 0, true)) return;
            for (Buff buff : buffs) if (buff.wanted(client)
                    && start(client, buff.module, buff::score, true)) return;
            if (crossbow.running(client) && player.method_6047().method_31574(class_1802.field_8399)
                    && player.method_6047().method_58695(
                    class_9334.field_49649, class_9278.field_49298).method_57442()
                    && !player.method_18808(player.method_6047()).method_7960()) {
                class_1799 held = player.method_6047();
                if (start(client, crossbow, stack -> stack == held ? 1 : 0, false)) return;
            }
        }
        if (aim.running(client) && client.field_1690.field_1886.method_1434()
                && !client.field_1690.field_1904.method_1434() && !ClientUtilities.useFreeLook(player))
            steer(client);
        if (player.field_6012 < nextAttack || client.field_1690.field_1904.method_1434()) return;
        boolean critical = criticals.running(client);
        if (critical && !allowsCritical(player)) return;
        // Without Criticals, a missed swing still repeats; a block under the crosshair never does.
        boolean repeat = clicker.running(client) && client.field_1690.field_1886.method_1434()
                && client.field_1765 != null
                && (!critical && clicker.opponents.get() == Opponents.ELIGIBLE
                && client.field_1765.method_17783() == class_239.class_240.field_1333
                || target(client, clicker) != null)
                && (!readyOnly.get() || player.method_7261(0.5f) >= 0.99f);
        class_1309 eligible = trigger.running(client) ? target(client, trigger) : null;
        boolean automatic = (eligible instanceof class_1657 || eligible instanceof class_1308
                && (targets.get() == Targets.ALL_MOBS || eligible instanceof class_1588))
                && player.method_7261(0.5f) >= 0.99f;
        if (!(repeat || automatic) || !permitsAutomaticHit(client)) return;
        nextAttack = player.field_6012 + (repeat ? (20 + cps.get().intValue() - 1) / cps.get().intValue()
                : triggerDelay.get().intValue());
        automaticStrike = true;
        try {
            ((AutomationAccess) client).eternity$attack();
        } finally {
            automaticStrike = false;
        }
    }

    private boolean permitsAutomaticHit(class_310 client) {
        if (!hitSelect.running(client)) return true;
        if (client.field_1724.method_7261(0.5f) < hitRecovery.get().doubleValue() / 100.0) return false;
        return !avoidHurt.get() || !(client.field_1765 instanceof class_3966 hit)
                || !(hit.method_17782() instanceof class_1309 living) || living.field_6235 == 0;
    }

    private static boolean allowsCritical(class_746 player) {
        return !player.method_24828() && player.field_6017 > 0 && player.method_18798().field_1351 < 0
                && !player.method_6101() && !player.method_5799() && !player.method_5624()
                && !player.method_6059(class_1294.field_5919)
                && player.method_7261(0.5f) > 0.9f;
    }

    public static void manualLook(class_746 player, double dx, double dy) {
        CombatAutomation c = INSTANCE;
        if (c.aim.enabled() && player == c.owner && Math.hypot(dx, dy) >= 0.4)
            c.aimResume = player.field_6012 + c.mousePause.get().intValue();
    }
    private record Correction(float yaw, float pitch, float score) {}

    private Correction correction(class_310 client, class_1309 entity, float cone) {
        class_746 player = client.field_1724;
        if (entity.method_31481() || !entity.method_5805() || entity.method_5767()
                || !player.method_56094(entity, 0)) return null;
        if (entity instanceof class_1657 other) {
            if (!eligiblePlayer(client, other, aim)) return null;
        } else if (!(entity instanceof class_1588)
                || aim.opponents.get() == Opponents.PLAYERS) return null;
        class_238 box = entity.method_5829();
        // Aim slightly above the centre of the bounding box.
        class_243 point = box.method_1005().method_1031(0.0, box.method_17940() * 0.12, 0.0);
        class_243 delta = point.method_1020(player.method_33571());
        float yaw = class_3532.method_15393((float) Math.toDegrees(Math.atan2(delta.field_1350, delta.field_1352))
                - 90.0f - player.method_36454());
        float pitch = (float) -Math.toDegrees(Math.atan2(delta.field_1351, delta.method_37267()))
                - player.method_36455();
        float score = yaw * yaw + pitch * pitch;
        return score < cone * cone && player.method_6057(entity)
                ? new Correction(yaw, pitch, score) : null;
    }

    private void steer(class_310 client) {
        class_746 player = client.field_1724;
        if (player.field_6012 < aimResume) return;
        float maximum = cone.get().floatValue();
        Correction best = aimLock.get() && aimTarget != null
                ? correction(client, aimTarget, Math.min(36f, maximum * 1.20f)) : null;
        if (best == null) {
            if (aimLock.get() && aimTarget != null)
                aimAcquire = player.field_6012 + switchDelay.get().intValue();
            aimTarget = null;
            if (player.field_6012 < aimAcquire) return;
            for (class_1309 candidate : client.field_1687.method_8390(class_1309.class,
                    player.method_5829().method_1014(6), entity -> entity != player)) {
                Correction result = correction(client, candidate, maximum);
                if (result == null) continue;
                if (best == null || result.score < best.score) { best = result; aimTarget = candidate; }
            }
        }
        if (best == null || best.score <= 0.16f) return;
        float magnitude = (float) Math.sqrt(best.score);
        float factor = Math.min(response.get().floatValue(), turn.get().floatValue() / magnitude);
        player.method_36456(player.method_36454() + best.yaw * factor);
        player.method_36457(Math.clamp(player.method_36455() + best.pitch * factor, -90, 90));
    }

    private boolean wantsMilk(class_746 player) {
        boolean harmful = false;
        for (class_1293 effect : player.method_6026()) {
            class_1291 type = effect.method_5579().comp_349();
            if (milkPreserve.get() && type.method_5573()) return false;
            if (type.method_18792() == class_4081.field_18272
                    && (effect.method_48559() || effect.method_5584() > 40)) harmful = true;
        }
        return harmful;
    }

    private final class Buff {
        final Assist module;
        final Supplier<class_6880<class_1291>> effect;
        final Setting.Number refresh = number("refresh", "Refresh before expiry (seconds)", 2, 0, 10);

        Buff(String id, String name, Supplier<class_6880<class_1291>> effect) {
            this.effect = effect;
            module = CombatAutomation.this.module(id, name, "Drink an available potion for this effect in private worlds. Manual use takes priority.", Category.COMBAT, false, refresh);
        }

        boolean wanted(class_310 client) {
            if (!module.running(client)) return false;
            class_746 player = client.field_1724;
            var type = effect.get();
            if (type.equals(class_1294.field_5918)
                    && !player.method_5809() && !player.method_5771()) return false;
            class_1293 active = player.method_6112(type);
            return active == null || (!active.method_48559() && active.method_5584() <= refresh.get().intValue() * 20);
        }

        int score(class_1799 stack) {
            if (!stack.method_31574(class_1802.field_8574)) return 0;
            class_1844 contents = stack.method_58694(class_9334.field_49651);
            int best = 0;
            // Higher amplifier always wins; duration breaks ties.
            if (contents != null) for (class_1293 entry : contents.method_57397()) {
                if (!entry.method_5579().equals(effect.get()) || entry.method_5584() < 100) continue;
                best = Math.max(best, Math.min(72000, entry.method_5584())
                        + 72001 * Math.clamp(entry.method_5578(), 0, 255));
            }
            return best;
        }
    }

    private boolean wantsGapple(class_746 player) {
        return player.method_6032() <= gappleHealth.get().doubleValue() && player.method_6067() < 2.0f;
    }

    private boolean threat(class_310 client) {
        class_1309 attacker = target(client, shield);
        return (attacker instanceof class_1588 hostile && hostile.method_6510()
                || attacker instanceof class_1657 && attacker.field_6252)
                && attacker.method_5858(client.field_1724)
                <= shieldRange.get().doubleValue() * shieldRange.get().doubleValue();
    }

    private int gappleValue(class_1799 stack) {
        return stack.method_31574(class_1802.field_8463) ? 2
                : enchantedApples.get() && stack.method_31574(class_1802.field_8367) ? 1 : 0;
    }

    private static int foodValue(class_1799 stack) {
        class_4174 food = stack.method_58694(class_9334.field_50075);
        return food == null || stack.method_31574(class_1802.field_8463)
                || stack.method_31574(class_1802.field_8367)
                || stack.method_31574(class_1802.field_8323) || stack.method_31574(class_1802.field_8635)
                || stack.method_31574(class_1802.field_8680) || stack.method_31574(class_1802.field_8233)
                || stack.method_31574(class_1802.field_8511)
                ? 0 : food.comp_2491();
    }

    private boolean start(class_310 client, Assist by, ToIntFunction<class_1799> score,
                          boolean offhand) {
        class_746 player = client.field_1724;
        class_1661 inventory = player.method_31548();
        class_1268 hand = offhand && score.applyAsInt(player.method_6079()) > 0
                && !player.method_7357().method_7904(player.method_6079())
                ? class_1268.field_5810 : class_1268.field_5808;
        int slot = inventory.method_67532();
        if (hand == class_1268.field_5808) {
            int value = 0, found = -1;
            for (int i = 0; i < 9; i++) {
                class_1799 stack = inventory.method_5438(i);
                int current = score.applyAsInt(stack);
                if (current > 0 && (current > value || current == value && i == slot)
                        && !player.method_7357().method_7904(stack)) { value = current; found = i; }
            }
            if (found < 0) return false;
            slot = found;
        }
        original = inventory.method_67532(); leased = slot; useOwner = by; usedHand = hand;
        inventory.method_61496(slot);
        client.field_1761.method_2919(player, hand);
        if (player.method_6115() && player.method_6058() == hand) {
            usedStack = player.method_6030(); return true;
        }
        release(client, false); retryUse = player.field_6012 + 5; return false;
    }

    private boolean keepUse(class_310 client) {
        return useOwner != null && useOwner.running(client) && owner == client.field_1724
                && client.field_1724.method_31548().method_67532() == leased
                && client.field_1724.method_6115() && client.field_1724.method_6058() == usedHand
                && client.field_1724.method_6030() == usedStack
                && class_1799.method_31577(usedStack,
                client.field_1724.method_5998(usedHand)) && (useOwner != shield || threat(client));
    }

    private void release(class_310 client, boolean stop) {
        if (useOwner != null && client.field_1724 != null && client.field_1724 == owner) {
            class_746 player = client.field_1724;
            if (stop && client.field_1761 != null && player.method_6115()
                    && player.method_6058() == usedHand && player.method_6030() == usedStack)
                client.field_1761.method_2897(player);
            if (player.method_31548().method_67532() == leased)
                player.method_31548().method_61496(original);
            retryUse = player.field_6012 + 4;
        }
        useOwner = null; usedHand = null; usedStack = null; leased = -1; original = -1;
    }

    public static boolean holdUse(class_310 client) {
        return ready(client) && INSTANCE.keepUse(client);
    }

    public static boolean clipLedge(class_1297 entity) {
        class_310 client = class_310.method_1551(); CombatAutomation c = INSTANCE;
        return c.safeWalk.enabled() && entity instanceof class_746 player
                && player == client.field_1724 && privateWorld(client) && ready(client)
                && player.method_24828() && !player.method_31549().field_7479
                && !player.method_5799() && (!c.sneakOnly.get()
                || client.field_1690.field_1832.method_1434());
    }

    public static void attack(class_310 client, class_1297 target, Runnable press) {
        CombatAutomation c = INSTANCE;
        if (!c.weapon.enabled() && !c.breaker.enabled() && !c.mace.enabled() || !ready(client)
                || c.useOwner != null || client.field_1724.method_6115()
                || client.field_1761.method_2923()) { if (client.field_1724 == null || !c.protects(client.field_1724.method_6047())) press.run(); return; }

        boolean axe = target instanceof class_1309 living && living.method_6039()
                && c.breaker.running(client) && c.target(client, c.breaker) == target;
        class_746 player = client.field_1724;
        boolean mace = !axe && c.mace.running(client) && client.field_1690.field_1886.method_1434()
                && !c.automaticStrike && client.field_1765 instanceof class_3966 hit
                && hit.method_17782() == target
                && target instanceof class_1309 livingTarget
                && !(livingTarget instanceof class_1657)
                && livingTarget.method_5805() && !livingTarget.method_5767()
                && player.method_6057(livingTarget) && player.method_56094(livingTarget, 0)
                && !player.method_24828() && !player.method_6101() && !player.method_6128()
                && !player.method_5799() && player.method_18798().field_1351 < 0
                && player.field_6017 >= c.smashFall.get().doubleValue();
        boolean weaponTarget = c.weapon.running(client) && c.target(client, c.weapon) == target;
        if (!axe && !mace && !weaponTarget) { if (!c.protects(client.field_1724.method_6047())) press.run(); return; }
        class_1661 inventory = client.field_1724.method_31548(); int original = inventory.method_67532(), best = original;
        double value = -1;
        for (int i = 0; i < 9; i++) {
            class_1799 stack = inventory.method_5438(i); if (c.protects(stack)) continue;
            boolean choiceAxe = stack.method_31573(class_3489.field_42612);
            boolean choiceMace = mace && stack.method_31574(class_1802.field_49814);
            if (!choiceMace && !(axe ? choiceAxe : weaponTarget
                    && (stack.method_31573(class_3489.field_42611)
                    || choiceAxe && c.weapons.get() == Weapons.SWORDS_AND_AXES))) continue;
            double[] damage = {0.0};
            stack.method_57354(class_1304.field_6173, (attribute, modifier) -> {
                if (attribute.equals(class_5134.field_23721)
                        && modifier.comp_2450() == class_1322.class_1323.field_6328)
                    damage[0] += modifier.comp_2449();
            });
            // A usable mace always outranks other weapons for a smash attack.
            if (choiceMace) damage[0] += 1000;
            if (damage[0] > value || damage[0] == value && i == original) { value = damage[0]; best = i; }
        }
        if (c.protects(inventory.method_5438(best))) return;
        inventory.method_61496(best);
        try { press.run(); } finally {
            if (inventory.method_67532() == best) inventory.method_61496(original);
        }
    }


    private boolean protects(class_1799 stack) {
        return saver.enabled() && stack.method_7963()
                && (stack.method_31573(class_3489.field_42611) || stack.method_31573(class_3489.field_42612)
                || stack.method_31574(class_1802.field_49814) || stack.method_31574(class_1802.field_8547))
                && stack.method_7936() - stack.method_7919() <= durability.get().doubleValue();
    }
}
