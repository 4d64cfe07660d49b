// Stand-in for Minecraft's client world (intermediary class_638), not the game.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    public final class_631 chunks = new class_631();

    public class_631 method_2935() { return chunks; }
    public List<class_742> method_18456() {
        return entities.stream().filter(class_742.class::isInstance).map(class_742.class::cast).toList();
    }
}
