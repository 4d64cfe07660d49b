// Stand-in for Minecraft's registries (intermediary class_7923), not the game.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        // The item list registers its items as it loads.
        try { Class.forName(class_1802.class.getName()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }
}
