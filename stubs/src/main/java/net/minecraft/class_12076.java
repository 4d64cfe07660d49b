// Stand-in for Minecraft's sky render state (intermediary class_12076), not the game.
package net.minecraft;

public class class_12076 {
    public class_2874.class_12326 field_64464;
    public int field_63097;
}
