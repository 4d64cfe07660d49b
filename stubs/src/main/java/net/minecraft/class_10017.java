// Stand-in for Minecraft's entity render state (intermediary class_10017), not the game.
package net.minecraft;

public class class_10017 {
    public class_2561 field_53337;
    public class_243 field_53338;
    public double field_53332;
    public boolean field_53334;
}
