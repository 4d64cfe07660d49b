/*
 * Base for every feature: fixed metadata and settings, a keybind, and two flags, where requested
 * is what the user asked for and is saved, while enabled is what activate last applied and drives
 * the onEnable and onDisable hooks. encode and read round-trip requested, favorite, the key and
 * each setting by id as JSON. preview builds a module with no settings that can never be
 * requested.
 */
package dev.eternity.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.eternity.ui.Painter;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_310;

public abstract class Module {
	public final String id;
	public final String name;
	public final String description;
	public final String searchKey;
	public final Category category;
	public final boolean preview;
	public final List<Setting<?>> settings;
	/**
	 * Each module gets its own key setting, saved under key rather than among settings.
	 */
	public final Setting.Key key = new Setting.Key("key", "Module keybind", -1, true);
	public boolean favorite;
	private boolean requested;
	private boolean enabled;

	protected Module(String id, String name, String description, Category category, boolean preview,
			List<Setting<?>> settings) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.category = category;
		this.preview = preview;
		// Copied, so later changes to the caller's list don't reach the module.
		this.settings = List.copyOf(settings);
		// Lowercased with Locale.ROOT so matching doesn't depend on the default locale; previews
		// also match the word preview.
		this.searchKey = (name + " " + description + " " + category.label + (preview ? " preview" : ""))
			.toLowerCase(Locale.ROOT);
	}

	public boolean requested() { return requested; }
	public boolean enabled() { return enabled; }

	public List<String> dependencies() {
		return List.of();
	}

	public boolean compatible(class_310 client) {
		return true;
	}

	public boolean shortcut(class_310 client, int keyCode) {
		return false;
	}

	protected void onEnable(class_310 client) { }
	protected void onDisable(class_310 client) { }
	protected void onTick(class_310 client) { }
	protected void onWorldChanged(class_310 client) { }
	protected float onHud(class_310 client, Painter painter, float y) { return y; }

	void request(boolean value) {
		// Preview modules ignore requests and always stay unrequested.
		requested = value && !preview;
	}

	void activate(boolean active, class_310 client) {
		// Repeating the current state does nothing, so hooks run only on a real change.
		if (enabled == active) return;
		enabled = active;
		if (active) onEnable(client);
		else onDisable(client);
	}

	JsonObject encode() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", requested);
		root.addProperty("favorite", favorite);
		root.add("key", key.encode());
		JsonObject values = new JsonObject();
		for (Setting<?> setting : settings) values.add(setting.id, setting.encode());
		root.add("settings", values);
		return root;
	}

	void read(JsonObject root) {
		request(bool(root, "enabled"));
		favorite = bool(root, "favorite");
		key.read(root.get("key"));
		JsonObject values = Workspace.object(root, "settings");
		// Setting.read receives null for ids absent from the saved object.
		for (Setting<?> setting : settings) setting.read(values.get(setting.id));
	}

	private static boolean bool(JsonObject root, String key) {
		JsonElement value = root.get(key);
		// Anything but a JSON boolean true, including missing or string values, reads as false.
		return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
			&& value.getAsBoolean();
	}

	public static Module preview(String id, String name, String description, Category category) {
		return new Module(id, name, description, category, true, List.of()) { };
	}
}
