/*
 * Checks the mod's wiring. fabric.mod.json must name the client entrypoint and the mixin config,
 * and every @Mixin class in the mixin folder must be listed there. Startup must prompt for an
 * account once over the title screen and keep modules off while signed out. The HUD must hide its
 * cards with F1 except in the HUD editor. Each test builds its own Fixture, while the mod itself
 * is shared.
 */
package dev.eternity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.eternity.ui.AccountScreen;
import dev.eternity.ui.HudEditorScreen;
import dev.eternity.ui.HudLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class EternityTest {
    @Test
    void hostJoinsNameTheEntrypointAndEveryMixin() throws Exception {
        JsonObject mod = JsonParser.parseString(Files.readString(Path.of("src/main/resources/fabric.mod.json"))).getAsJsonObject();
        assertEquals("dev.eternity.Eternity", mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString());
        assertEquals("eternity.mixins.json", mod.getAsJsonArray("mixins").get(0).getAsString());

        List<String> declared = new ArrayList<>();
        // Matches "@Mixin(...)" followed by any lowercase modifiers and "class" or "interface",
        // capturing the type name.
        Pattern mixin = Pattern.compile("@Mixin\\([^)]*\\)\\s*(?:[a-z]+ )*(?:class|interface) (\\w+)");
        try (var files = Files.list(Path.of("src/main/java/dev/eternity/mixin"))) {
            for (Path file : files.sorted().toList()) {
                // A top-level mixin is listed by its file name, such as WorkspaceBlurMixin. A
                // nested one is listed as Outer$Inner, the binary-name form the mixin config uses.
                String outer = file.getFileName().toString().replace(".java", "");
                Matcher m = mixin.matcher(Files.readString(file));
                while (m.find()) declared.add(m.group(1).equals(outer) ? outer : outer + "$" + m.group(1));
            }
        }
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("src/main/resources/eternity.mixins.json"))).getAsJsonObject();
        assertEquals("dev.eternity.mixin", config.get("package").getAsString());
        List<String> listed = new ArrayList<>();
        config.getAsJsonArray("client").forEach(name -> listed.add(name.getAsString()));
        // Sorting both lists makes order irrelevant, but a missing, extra or duplicated name on
        // either side still fails.
        assertEquals(declared.stream().sorted().toList(), listed.stream().sorted().toList());
    }

    @Test
    void startPromptsForTheAccountOnceOverTheTitleScreen() {
        Fixture f = new Fixture();
        // Fires the startup listeners directly, as the game would once at launch.
        ClientLifecycleEvents.CLIENT_STARTED.listeners.forEach(listener -> listener.onClientStarted(f.client));
        class_442 title = new class_442();
        f.client.method_1507(title);
        // The prompt opens on the first tick after the title screen is shown.
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(f.client));
        AccountScreen prompt = assertInstanceOf(AccountScreen.class, f.client.field_1755);
        // Closing the prompt returns to the title it covered.
        prompt.method_25419();
        assertSame(title, f.client.field_1755);
        // A second tick leaves the title in place, so the prompt is shown only once.
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(f.client));
        assertSame(title, f.client.field_1755);
        // Signed out, every module is held off.
        f.enable("sprint");
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(f.client));
        // The tick after enabling turns sprint back off.
        assertEquals(false, f.module("sprint").enabled());
    }

    @Test
    void hudDrawsActiveCardsAndHidesWithF1ExceptInTheEditor() {
        Fixture f = new Fixture();
        f.enable("fps");
        HudLayout.Placement card = Fixture.MOD.workspace.hud.item(HudLayout.Widget.FPS);
        var hud = HudElementRegistry.ELEMENTS.get(class_2960.method_60655("eternity", "hud"));
        class_332 shown = new class_332(), hidden = new class_332();
        hud.render(shown, null);
        assertTrue(card.visible);
        assertEquals(false, shown.eternity$getState().elements.isEmpty());
        // Sets the flag F1 toggles, so the next pass draws nothing and marks the card hidden.
        f.client.field_1690.field_1842 = true;
        hud.render(hidden, null);
        assertEquals(false, card.visible);
        assertTrue(hidden.eternity$getState().elements.isEmpty());
        // Drawing the editor marks the card visible again, even with that flag still set.
        f.client.method_1507(new HudEditorScreen(Fixture.MOD, null));
        f.client.field_1755.method_25394(new class_332(), 0, 0, 0);
        assertTrue(card.visible);
    }
}
