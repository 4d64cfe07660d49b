package dev.eternity.model;

import com.google.gson.JsonObject;

import dev.eternity.ui.Painter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Holds every registered module by id in registration order and, after seal(), a second list
 * ordered so that each module's dependencies come before it. refresh() works out which modules
 * should run from the global access flag and each module's request, its compatibility check and
 * whether all its dependencies qualified. It then switches modules off from last to first and on
 * from first to last, rebuilding the active list. tick() calls refresh whenever the client's world
 * reference changes and then drives per-tick and HUD callbacks over that list. seal() has to run
 * after the last register() call, because refresh only walks the sealed order.
 */
public final class ModuleRegistry {

    /**
     * A LinkedHashMap keeps registration order, so all(), search(), encode() and read() visit
     * modules in the order they were registered.
     */
    private final Map<String, Module> entries = new LinkedHashMap<>();
    private final List<Module> ordered = new ArrayList<>();
    private final List<Module> active = new ArrayList<>();
    private final List<Module> readOnlyActive = Collections.unmodifiableList(active);
    private class_638 world;
    /**
     * While this is false, refresh leaves no module eligible, so every module is switched off.
     */
    private boolean accessAllowed = true;

    public void setAccessAllowed(boolean value, class_310 client) {
        // Setting the flag to its current value skips the refresh.
        if (accessAllowed == value) return;
        accessAllowed = value;
        refresh(client);
    }

    public void register(Module module) {
        // putIfAbsent keeps the first module registered under an id and throws for any later
        // duplicate.
        if (entries.putIfAbsent(module.id, module) != null)
            throw new IllegalArgumentException("Duplicate module " + module.id);
    }

    public void seal() {
        // Rebuilds the order from scratch, so calling seal again does not add duplicates.
        ordered.clear();
        var visiting = new HashSet<String>();
        var visited = new HashSet<String>();
        for (var module : entries.values()) visit(module, visiting, visited);
    }

    /**
     * Depth-first post-order walk: a module is appended only after all its dependencies, so
     * dependencies come first in ordered. visiting holds the current path, and meeting an id
     * already on it means a cycle. For example, if A needs B and B needs A, visiting A enters B, B
     * tries to enter A again, the add fails and the method throws.
     */
    private void visit(Module module, Set<String> visiting, Set<String> visited) {
        if (visited.contains(module.id)) return;
        if (!visiting.add(module.id))
            throw new IllegalStateException("Module dependency cycle: " + module.id);
        for (var id : module.dependencies()) {
            var dependency = entries.get(id);
            // An unknown dependency id aborts sealing. Modules appended before the throw stay in
            // ordered.
            if (dependency == null)
                throw new IllegalStateException("Missing dependency " + id + " for " + module.id);
            visit(dependency, visiting, visited);
        }
        visiting.remove(module.id);
        visited.add(module.id);
        ordered.add(module);
    }

    public void set(Module module, boolean enabled, class_310 client) {
        module.request(enabled);
        refresh(client);
    }

    public Module get(String id) {
        return entries.get(id);
    }

    private void refresh(class_310 client) {
        var eligible = new HashSet<String>();
        // One forward pass is enough because dependencies come earlier in ordered. If B depends on
        // A and A was not requested, A never enters eligible, so B's containsAll check fails and B
        // is excluded too.
        for (var module : ordered) {
            if (accessAllowed && module.requested() && module.compatible(client)
                    && eligible.containsAll(module.dependencies()))
                eligible.add(module.id);
        }
        // Switching off in reverse order stops dependents before the modules they rely on.
        for (int index = ordered.size() - 1; index >= 0; index--) {
            var module = ordered.get(index);
            if (!eligible.contains(module.id)) module.activate(false, client);
        }
        active.clear();
        // activate(true) runs for every eligible module on every refresh, including modules that
        // were already running, and active ends up in dependency order.
        for (var module : ordered) {
            if (eligible.contains(module.id)) {
                module.activate(true, client);
                active.add(module);
            }
        }
    }

    public void tick(class_310 client) {
        // Compares by reference, so joining a world, leaving it (null) or switching worlds all
        // trigger a refresh.
        if (world != client.field_1687) {
            world = client.field_1687;
            refresh(client);
            // Only modules still active after the refresh receive the world-change callback.
            for (var module : active) module.onWorldChanged(client);
        }
        // No tick callbacks run while there is no world.
        if (world != null) {
            for (var module : active) module.onTick(client);
        }
    }

    public boolean hasHud() {
        // readOnlyActive is a view over active, so this reflects the latest refresh.
        return !readOnlyActive.isEmpty();
    }

    public void hud(class_310 client, Painter painter) {
        float y = 12f;
        // Stacks HUD output vertically: each module receives the y where it may start, beginning
        // at 12, and returns the y for the next module.
        for (var module : active) y = module.onHud(client, painter, y);
    }

    public Collection<Module> all() {
        return Collections.unmodifiableCollection(entries.values());
    }

    public List<Module> search(Category category, String query) {
        // An empty or blank query becomes the single term "", which every searchKey contains, so
        // all modules in the category match.
        var terms = query.strip().toLowerCase(Locale.ROOT).split("\\s+");
        var result = new ArrayList<Module>();
        modules:
        for (var module : entries.values()) {
            if (module.category != category) continue;
            for (var term : terms) if (!module.searchKey.contains(term)) continue modules;
            result.add(module);
        }
        // Sorts ascending by preview, then favorites first, because a favorite maps to false and
        // false sorts before true. The sort is stable, so ties keep registration order.
        result.sort(Comparator.comparing((Module module) -> module.preview).thenComparing(module -> !module.favorite));
        return result;
    }

    public JsonObject encode() {
        var result = new JsonObject();
        for (var module : entries.values()) result.add(module.id, module.encode());
        return result;
    }

    public void read(JsonObject root, class_310 client) {
        // Each module reads its own section as returned by migrateProfile, and one refresh
        // afterwards applies the loaded requests.
        for (var module : entries.values()) module.read(CombatAutomation.migrateProfile(root, module));
        refresh(client);
    }

    public void stop(class_310 client) {
        // Switches everything off in reverse dependency order without refreshing, so modules stay
        // off until the next refresh.
        for (int index = ordered.size() - 1; index >= 0; index--)
            ordered.get(index).activate(false, client);
        active.clear();
    }
}
