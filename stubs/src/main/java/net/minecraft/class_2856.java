// Stand-in for Minecraft's resource pack status packet (intermediary class_2856), not the game.
package net.minecraft;

import java.util.UUID;

public record class_2856(UUID id, class_2857 status) {
    public enum class_2857 { field_13018 }
}
