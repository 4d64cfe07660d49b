// Stand-in for Minecraft's fluid state (intermediary class_3610), not the game.
package net.minecraft;

public record class_3610(class_6862<class_3611> fluid, boolean method_15771) {
    public static final class_3610 EMPTY = new class_3610(null, false);

    public boolean method_15769() { return fluid == null; }
    /**
     * Matches one tag only, while a game fluid can be in many tags.
     */
    public boolean method_15767(class_6862<class_3611> tag) { return tag.equals(fluid); }
}
