// Stand-in for Minecraft's client (intermediary class_310), not the game.
package net.minecraft;

import dev.eternity.mixin.AutomationAccess;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 implements AutomationAccess {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_239 field_1765;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_315 field_1690 = new class_315();
    public class_702 field_1713 = new class_702();
    public class_761 field_1769 = new class_761();
    public class_757 field_1773 = new class_757();
    public class_309 field_1774 = new class_309();
    public class_1297 cameraEntity;
    public class_1132 server;
    public class_634 networkHandler;
    public boolean focused = true;
    public boolean paused;
    public int attacks, fps = 60;
    public final class_320 session = new class_320("Player");
    public final class_1041 window = new class_1041();
    public final class_276 framebuffer = new class_276();
    public final class_1060 textures = new class_1060();
    public final class_10151 shaders = new class_10151();
    /** Work handed to the client thread; the host runs it each tick. */
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /**
     * Each new client replaces the shared instance that method_1551 returns.
     */
    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }
    public class_1297 method_1560() { return cameraEntity; }
    public class_1041 method_22683() { return window; }
    public class_276 method_1522() { return framebuffer; }
    public class_1060 method_1531() { return textures; }
    public class_10151 method_62887() { return shaders; }
    public class_1132 method_1576() { return server; }
    public class_634 method_1562() { return networkHandler; }
    public boolean method_1569() { return focused; }
    public boolean method_1493() { return paused; }
    public class_320 method_1548() { return session; }
    public int method_47599() { return fps; }
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * A null screen just clears the current one; the game substitutes the title screen when no
     * world is loaded.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Attack key press; counted so a caller can see that it happened. */
    public boolean method_1536() { attacks++; return true; }

    @Override public boolean eternity$attack() { return method_1536(); }
}
