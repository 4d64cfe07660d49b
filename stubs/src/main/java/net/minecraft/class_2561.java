// Stand-in for Minecraft's text (intermediary class_2561), not the game.
package net.minecraft;

import java.util.Optional;

public interface class_2561 {
    String getString();
    class_5250 method_27661();
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    static class_5250 method_43470(String value) { return new class_5250(value); }
    static class_5250 method_43473() { return new class_5250(""); }

    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String value);
    }
}
