// Stand-in for Minecraft's container screen (intermediary class_465), not the game.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
    protected final T handler;

    /**
     * The inventory argument is dropped here; the game's screen keeps it.
     */
    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() { return handler; }
}
