// Stand-in for Minecraft's player input (intermediary class_744), not the game.
package net.minecraft;

import dev.eternity.mixin.WalkInputAccess;

public class class_744 implements WalkInputAccess {
    public class_10185 field_54155 = class_10185.field_54098;
    protected class_241 field_55868 = class_241.field_1340;

    public class_241 method_3128() { return field_55868; }
    public void method_64054() {
        class_10185 i = field_54155;
        field_54155 = new class_10185(i.comp_3159(), i.comp_3160(), i.comp_3161(), i.comp_3162(), true, i.comp_3164(), i.comp_3165());
    }

    @Override public void eternity$setMotion(class_241 motion) { field_55868 = motion; }
}
