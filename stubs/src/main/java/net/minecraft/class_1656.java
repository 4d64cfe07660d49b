// Stand-in for Minecraft's player abilities (intermediary class_1656), not the game.
package net.minecraft;

public class class_1656 {
    public boolean field_7479;
    public boolean field_7478;
    private float flySpeed = 0.05f;

    public float method_7252() { return flySpeed; }
    public void method_7248(float value) { flySpeed = value; }
}
