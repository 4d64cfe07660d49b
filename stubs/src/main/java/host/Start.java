// Stand-in for the host's part of a start (Fabric Loader and the game), not the game.
package host;

import com.google.gson.JsonParser;

import dev.eternity.Eternity;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_310;
import net.minecraft.class_442;

/**
 * Starts the mod the way the host does, with the account website's stand-in on this machine, and
 * signs in with the code given on the command line.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        System.setProperty("eternity.sitePort", Integer.toString(port));
        AccountSite site = new AccountSite(port);
        Path config = Files.createTempDirectory("eternity-config");
        // The config directory is set through a field, which the real FabricLoader interface does
        // not have.
        FabricLoader.getInstance().configDir = config;

        class_310 client = new class_310();
        String entrypoint;
        try (var reader = new InputStreamReader(Start.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoint = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
                .getAsJsonArray("client").get(0).getAsString();
        }
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
        ClientLifecycleEvents.CLIENT_STARTED.listeners.forEach(listener -> listener.onClientStarted(client));
        client.method_1507(new class_442());
        tick(client, 3);
        System.out.println("Screen: " + client.field_1755.getClass().getSimpleName());

        String code = args.length > 0 ? args[0] : "";
        code.codePoints().forEach(c -> client.field_1755.method_25400(new class_11905(c, 0)));
        client.field_1755.method_25404(new class_11908(257, 0, 0));
        Eternity mod = Eternity.instance();
        for (int i = 0; i < 200 && mod.account.busy(); i++) {
            Thread.sleep(25);
            tick(client, 1);
        }
        System.out.println("Screen: " + client.field_1755.getClass().getSimpleName());
        System.out.println("Account: " + mod.account.message());

        ClientLifecycleEvents.CLIENT_STOPPING.listeners.forEach(listener -> listener.onClientStopping(client));
        site.stop();
        System.out.println("Written under " + config + ":");
        try (Stream<Path> files = Files.walk(config)) {
            files.filter(Files::isRegularFile).forEach(file -> System.out.println("  " + config.relativize(file)));
        }
    }

    private static void tick(class_310 client, int count) {
        for (int i = 0; i < count; i++) {
            for (Runnable task; (task = client.tasks.poll()) != null; ) task.run();
            ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(client));
        }
    }
}
