// Stand-in for Minecraft's raycast context (intermediary class_3959), not the game.
package net.minecraft;

public record class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluids, class_1297 entity) {
    public enum class_3960 { field_17558, field_17559 }

    public enum class_242 { field_1348 }
}
