// Stand-in for Minecraft's utility (intermediary class_156), not the game.
package net.minecraft;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final class_158 SYSTEM = new class_158();

    public static class_158 method_668() { return SYSTEM; }

    /** Keeps the addresses it is asked to open instead of starting a browser. */
    public static final class class_158 {
        public final List<URI> opened = new ArrayList<>();

        public void method_673(URI uri) { opened.add(uri); }
    }
}
