// Stand-in for Minecraft's action result (intermediary class_1269), not the game.
package net.minecraft;

public interface class_1269 {
    class_1269 field_5814 = new class_9862();

    record class_9860(class_9861 comp_2909) implements class_1269 {}

    record class_9862() implements class_1269 {}

    enum class_9861 { field_52427 }
}
