// Stand-in for Minecraft's vertex consumer provider (intermediary class_4597), not the game.
package net.minecraft;

public class class_4597 {
    public class_4588 method_73477(class_1921 layer) { return new class_4588() { }; }
}
