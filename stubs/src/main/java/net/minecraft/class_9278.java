// Stand-in for Minecraft's charged projectiles component (intermediary class_9278), not the game.
package net.minecraft;

import java.util.List;

public record class_9278(List<class_1799> projectiles) {
    public static final class_9278 field_49298 = new class_9278(List.of());

    public boolean method_57442() { return projectiles.isEmpty(); }
}
