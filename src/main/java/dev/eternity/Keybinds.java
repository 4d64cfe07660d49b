package dev.eternity;

import dev.eternity.model.FreeCamera;
import dev.eternity.model.SessionUtilities;
import dev.eternity.ui.WorkspaceScreen;

import java.util.Locale;

import net.minecraft.class_11908;
import net.minecraft.class_310;
import net.minecraft.class_442;

import org.lwjgl.glfw.GLFW;

public final class Keybinds {
    private Keybinds() {}

    public static String label(int key) {
        if (key < 0) return "unbound";
        if (key >= GLFW.GLFW_KEY_F1 && key <= GLFW.GLFW_KEY_F25) return "F" + (key - GLFW.GLFW_KEY_F1 + 1);
        String name = GLFW.glfwGetKeyName(key, 0);
        if (name != null && !name.isBlank()) return name.toUpperCase(Locale.ROOT);
        return switch (key) {
            case GLFW.GLFW_KEY_SPACE -> "SPACE";
            case GLFW.GLFW_KEY_TAB -> "TAB";
            case GLFW.GLFW_KEY_ENTER -> "ENTER";
            case GLFW.GLFW_KEY_BACKSPACE -> "BACKSPACE";
            case GLFW.GLFW_KEY_INSERT -> "INSERT";
            case GLFW.GLFW_KEY_DELETE -> "DELETE";
            case GLFW.GLFW_KEY_UP -> "UP";
            case GLFW.GLFW_KEY_DOWN -> "DOWN";
            case GLFW.GLFW_KEY_LEFT -> "LEFT";
            case GLFW.GLFW_KEY_RIGHT -> "RIGHT";
            case GLFW.GLFW_KEY_LEFT_SHIFT -> "L SHIFT";
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> "R SHIFT";
            case GLFW.GLFW_KEY_LEFT_CONTROL -> "L CTRL";
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> "R CTRL";
            case GLFW.GLFW_KEY_LEFT_ALT -> "L ALT";
            case GLFW.GLFW_KEY_RIGHT_ALT -> "R ALT";
            default -> "KEY " + key;
        };
    }

    public static boolean press(class_310 client, long window, int action, class_11908 input) {
        Eternity mod = Eternity.instance();
        if (mod == null || window != client.method_22683().method_4490()) return false;

        int key = input.comp_4795();
        boolean zoom = SessionUtilities.zoomInput(client, key, action);
        if (action != GLFW.GLFW_PRESS) return false;
        if (client.field_1755 instanceof WorkspaceScreen screen) {
            if (key != mod.workspace.menuKey.get() || screen.capturingKey()) return false;
            screen.toggle();
            return true;
        }
        if (key == mod.workspace.menuKey.get() && (client.field_1755 == null || client.field_1755 instanceof class_442)) {
            mod.open(client.field_1755);
            return true;
        }
        if (client.field_1724 == null || !mod.account.signedIn()) return false;

        boolean handled = false;
        for (dev.eternity.model.Module module : mod.modules.all()) {
            if (client.field_1755 == null && !module.preview && module.key.get() != -1 && module.key.get() == key) {
                mod.modules.set(module, !module.requested(), client);
                handled = true;
            }
        }
        if (handled) {
            mod.config.changed();
            return true;
        }
        if (zoom) return true;
        if (FreeCamera.intercepts(client)) return false;
        for (dev.eternity.model.Module module : mod.modules.all()) {
            if (module.enabled() && module.shortcut(client, key)) return true;
        }
        return false;
    }
}
