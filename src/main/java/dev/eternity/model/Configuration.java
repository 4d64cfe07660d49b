/*
 * Loads and saves profiles as JSON. The first initialize scans the profiles folder, picks the
 * profile named in active-profile.json and loads it; every later call flushes the changes flagged
 * by changed(). load feeds the saved objects into Workspace.read and ModuleRegistry.read, and
 * state() gathers their encode output back. write replaces a file through a temp file and an
 * atomic move. select, delete and duplicate work on the name list, which names() shares as a
 * read-only view.
 */
package dev.eternity.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;

/**
 * Keeps each profile, the workspace together with every module, in its own file under profiles/,
 * and names the active one in active-profile.json. Nothing is read or written before the first
 * initialize.
 */
public final class Configuration {
    private static final String DEFAULT = "default";

    private final Path profiles;
    private final Path activeFile;
    private final Workspace workspace;
    private final ModuleRegistry modules;
    /**
     * Starts with "default", so names() is never empty, even before initialize.
     */
    private final List<String> names = new ArrayList<>(List.of(DEFAULT));
    /**
     * A live view, so callers see every later add, remove and sort.
     */
    private final List<String> readOnlyNames = Collections.unmodifiableList(names);
    private String active = DEFAULT;
    /**
     * ready guards both the one-time load in initialize and the save in close. dirty is set by
     * changed() and cleared by load and save.
     */
    private boolean ready;
    private boolean dirty;

    public Configuration(Path folder, Workspace workspace, ModuleRegistry modules) {
        this.profiles = folder.resolve("profiles");
        this.activeFile = folder.resolve("active-profile.json");
        this.workspace = workspace;
        this.modules = modules;
    }

    public boolean ready() { return ready; }
    public void changed() { dirty = true; }
    public List<String> names() { return readOnlyNames; }
    public String active() { return active; }

    /**
     * The first call loads the active profile. Later calls write pending changes, so at most one
     * write happens per tick.
     */
    public void initialize(class_310 client) {
        if (ready) {
            if (dirty) save();
            return;
        }
        // Starts over from the folder's contents, dropping the "default" placeholder added at
        // construction.
        names.clear();
        try (Stream<Path> files = Files.list(profiles)) {
            // Strips the five characters of ".json", so "pvp.json" is listed as "pvp".
            files.map(file -> file.getFileName().toString())
                    .filter(file -> file.endsWith(".json"))
                    .forEach(file -> names.add(file.substring(0, file.length() - 5)));
        } catch (IOException | RuntimeException ignored) {
            // No profiles folder yet on a first start.
        }
        if (!names.contains(DEFAULT)) names.add(DEFAULT);
        // Sorted ignoring case, so "b", "A", "default" become "A", "b", "default".
        names.sort(String.CASE_INSENSITIVE_ORDER);
        JsonElement saved = read(activeFile).get("active");
        // A missing file, a missing key or a value that is not a primitive falls back to default.
        // A saved name whose file is no longer listed also falls back, through the contains check
        // on the next line.
        String name = saved != null && saved.isJsonPrimitive() ? saved.getAsString() : DEFAULT;
        load(names.contains(name) ? name : DEFAULT, client);
        // Only "default" can be listed without a file, which creates it on a first start.
        if (Files.notExists(file(active))) save();
        ready = true;
    }

    /**
     * Case is ignored when checking for a taken name, so "Default" cannot replace default.json on
     * a case-insensitive file system.
     */
    public boolean duplicate(String name) {
        // A blank name, a name already taken, or one that file() rejects gives null, and so
        // returns false without touching the disk.
        Path file = name.isBlank() || names.stream().anyMatch(name::equalsIgnoreCase) ? null : file(name);
        if (file == null) return false;
        try {
            // Writes the state in memory, not a copy of the active file, so unsaved changes go
            // into the new profile. The active profile does not change.
            write(file, state());
        } catch (IOException e) {
            return false;
        }
        // A new profile goes last, where the profiles page scrolls after saving it.
        names.add(name);
        return true;
    }

    public void select(String name, class_310 client) {
        // The current profile is written before the switch even if nothing changed, so no edit is
        // lost.
        save();
        load(name, client);
    }

    public void delete(String name, class_310 client) {
        try {
            Files.deleteIfExists(file(name));
        } catch (IOException ignored) {
            // The file stays on disk and the profile shows again on the next start.
        }
        names.remove(name);
        // Always falls back to default, even when the deleted profile was not the active one.
        load(DEFAULT, client);
    }

    public void close() {
        // Before the first load the state in memory is not a profile, so nothing is written.
        if (ready && dirty) save();
    }

    /**
     * modules.read gets the very object that modules.encode wrote, since CombatAutomation's
     * migration reads its root.
     */
    private void load(String name, class_310 client) {
        // active is set first, so later saves go to the newly loaded profile's file.
        active = name;
        JsonObject root = read(file(name));
        workspace.read(Workspace.object(root, "workspace"));
        modules.read(Workspace.object(root, "modules"), client);
        // What was just read matches the file, so nothing is pending.
        dirty = false;
        JsonObject data = new JsonObject();
        data.addProperty("active", name);
        try {
            write(activeFile, data);
        } catch (IOException ignored) {
            // The next start then falls back to "default".
        }
    }

    private void save() {
        // Cleared before the write, so a failed write is not retried on the next tick, only after
        // the next changed().
        dirty = false;
        try {
            write(file(active), state());
        } catch (IOException ignored) {
            // A failed write is dropped; the next change writes again.
        }
    }

    private JsonObject state() {
        JsonObject root = new JsonObject();
        root.add("workspace", workspace.encode());
        root.add("modules", modules.encode());
        return root;
    }

    /**
     * Null when the name cannot be a file name directly in the profiles folder, such as "a/b" or,
     * on Windows, "a:b".
     */
    private Path file(String name) {
        try {
            Path file = profiles.resolve(name + ".json");
            // "../x" resolves to profiles/../x.json, whose parent is not profiles itself, so it is
            // refused like "a/b".
            return profiles.equals(file.getParent()) ? file : null;
        } catch (InvalidPathException e) {
            return null;
        }
    }

    /**
     * A missing, unreadable or corrupt file reads as an empty object, so everything in it keeps
     * its default.
     */
    private static JsonObject read(Path file) {
        try {
            // Valid JSON that is not an object, such as "[]", throws in getAsJsonObject and also
            // reads as empty.
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException | RuntimeException ignored) {
            return new JsonObject();
        }
    }

    private static void write(Path file, JsonObject data) throws IOException {
        // Creates the profiles folder on the first write.
        Files.createDirectories(file.getParent());
        // The temp file sits in the target directory so ATOMIC_MOVE stays on one file system.
        Path temp = Files.createTempFile(file.getParent(), ".profile-", ".tmp");
        try {
            Files.writeString(temp, data.toString());
            // With ATOMIC_MOVE a reader sees either the old file or the whole new one, never a
            // partly written file. REPLACE_EXISTING lets it overwrite the profile.
            Files.move(temp, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move this does nothing.
            Files.deleteIfExists(temp);
        }
    }
}
