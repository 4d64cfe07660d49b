package dev.eternity;

import dev.eternity.model.ClientUtilities;
import dev.eternity.model.CombatAutomation;
import dev.eternity.model.Configuration;
import dev.eternity.model.Demos;
import dev.eternity.model.LocalAccount;
import dev.eternity.model.ModuleRegistry;
import dev.eternity.model.Workspace;
import dev.eternity.ui.AccountScreen;
import dev.eternity.ui.HudEditorScreen;
import dev.eternity.ui.Painter;
import dev.eternity.ui.WorkspaceScreen;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

public final class Eternity implements ClientModInitializer {
    private static Eternity instance;

    public static Eternity instance() {
        return instance;
    }

    public final Workspace workspace = new Workspace();
    public final LocalAccount account = new LocalAccount();
    public final ModuleRegistry modules = new ModuleRegistry();
    public Configuration config;
    private final Painter hudPainter = new Painter();
    private boolean prompted;

    @Override
    public void onInitializeClient() {
        instance = this;
        Demos.register(modules);
        ClientUtilities.register(modules);
        modules.seal();
        Painter.initialize();
        ClientLifecycleEvents.CLIENT_STARTED.register(Painter::preload);

        Path configDir = FabricLoader.getInstance().getConfigDir().resolve("eternity");
        account.load(configDir.resolve("account-session.json"));
        config = new Configuration(configDir, workspace, modules);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            account.tick(client);
            modules.setAccessAllowed(account.signedIn(), client);
            config.initialize(client);
            if (!account.signedIn()) {
                if (client.field_1755 instanceof WorkspaceScreen || client.field_1755 instanceof HudEditorScreen) {
                    client.field_1755.method_25419();
                } else if (!this.prompted && client.field_1755 instanceof class_442 title) {
                    this.prompted = true;
                    client.method_1507(new AccountScreen(this.account, title));
                }
            }
            modules.tick(client);
            if (account.signedIn()) CombatAutomation.tick(client);
        });
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.MISC_OVERLAYS,
                class_2960.method_60655("eternity", "hud"),
                (ctx, delta) -> {
                    class_310 client = class_310.method_1551();
                    if (!(client.field_1755 instanceof WorkspaceScreen || client.field_1755 instanceof HudEditorScreen)) {
                        this.renderHud(ctx, client);
                    }
                });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            modules.stop(client);
            config.close();
            Painter.releaseReferences();
        });
    }

    public void open(class_437 parent) {
        if (!config.ready()) return;
        class_310.method_1551().method_1507(account.signedIn() ? new WorkspaceScreen(this, parent) : new AccountScreen(account, parent));
    }

    public void renderHud(class_332 context, class_310 client) {
        workspace.hud.beginFrame();
        if (!modules.hasHud() || client.field_1724 == null || client.field_1690.field_1842 && !(client.field_1755 instanceof HudEditorScreen)) return;
        hudPainter.begin(context, client);
        modules.hud(client, hudPainter);
    }
}
