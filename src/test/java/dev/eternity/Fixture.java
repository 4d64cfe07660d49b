/*
 * Builds the test setup in two parts. The static MOD starts once per test run: it reads the
 * entrypoint from fabric.mod.json, runs onInitializeClient and initializes the configuration in a
 * temp folder. Each new Fixture then wires a fresh client, world and player, and resets the shared
 * modules and workspace. Helpers look up, enable and tick modules through MOD.modules and capture
 * what a HUD pass drew.
 */
package dev.eternity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.eternity.model.Module;
import dev.eternity.model.Setting;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * One mod for every test, created as the host creates it, and for each test a fresh client with a
 * player in a private single-player world, every module off and every setting at its default.
 */
public final class Fixture {
    /**
     * Static, so every test class shares one mod, and each Fixture's constructor resets it.
     */
    public static final Eternity MOD = start();
    public final class_310 client = new class_310();
    public final class_638 world = new class_638();
    public final class_746 player = new class_746();

    public Fixture() {
        client.field_1687 = world;
        client.field_1724 = player;
        client.cameraEntity = player;
        client.field_1761 = new class_636();
        client.server = new class_1132();
        player.world = world;
        player.onGround = true;
        world.entities.add(player);
        // Allows access, then reads modules and workspace from empty objects so every module and
        // setting returns to its default. One tick then applies that state to the new client.
        MOD.modules.setAccessAllowed(true, client);
        MOD.modules.read(new JsonObject(), client);
        MOD.workspace.read(new JsonObject());
        MOD.modules.tick(client);
    }

    /** The entrypoint named in fabric.mod.json, initialized, with its configuration loaded. */
    private static Eternity start() {
        try (var reader = new InputStreamReader(Fixture.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Points the config directory at a new temp folder before the mod starts, so profiles
            // are written there.
            FabricLoader.getInstance().configDir = Files.createTempDirectory("eternity-test");
            String entrypoint = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
                .getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
            // The first initialize loads the profiles; until it runs, config.ready() is false.
            Eternity.instance().config.initialize(new class_310());
            return Eternity.instance();
        } catch (Exception e) {
            // Any failure surfaces as an IllegalStateException while the class is being
            // initialized.
            throw new IllegalStateException(e);
        }
    }

    public Module module(String id) {
        return MOD.modules.get(id);
    }

    public Module enable(String id) {
        Module module = module(id);
        MOD.modules.set(module, true, client);
        return module;
    }

    @SuppressWarnings("unchecked")
    public <T extends Setting<?>> T setting(String module, String id) {
        // Throws NoSuchElementException when no setting has this id; the cast to T is unchecked.
        return (T) module(module).settings.stream().filter(s -> s.id.equals(id)).findFirst().orElseThrow();
    }

    /** What one HUD pass drew. */
    public String hud(String expected) throws InterruptedException {
        return drawn(expected, context -> MOD.renderHud(context, client));
    }

    /** What one pass drew, waiting for the font atlas (loaded off-thread) when text is expected. */
    public static String drawn(String expected, Consumer<class_332> pass) throws InterruptedException {
        String drawn = "";
        // Up to 200 passes 10 ms apart, about two seconds, stopping once the text contains
        // expected. An empty expected stops after the first pass, since every string contains it.
        for (int i = 0; i < 200 && !drawn.contains(expected); i++) {
            if (i > 0) Thread.sleep(10);
            class_332 context = new class_332();
            pass.accept(context);
            drawn = context.eternity$getState().elements.toString();
        }
        // Returns the last pass even if expected never appeared, so a failing assertion shows what
        // was drawn.
        return drawn;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) MOD.modules.tick(client);
    }
}
