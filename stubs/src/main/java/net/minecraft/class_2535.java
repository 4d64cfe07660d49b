// Stand-in for Minecraft's network connection (intermediary class_2535), not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2535 {
    public final List<Object> sent = new ArrayList<>();

    /**
     * Packets are only kept in sent; nothing goes over a network.
     */
    public void method_10743(Object packet) { sent.add(packet); }
}
