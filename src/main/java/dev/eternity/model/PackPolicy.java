package dev.eternity.model;

import java.util.List;

/**
 * Registers one shared module with no settings, and declineOptional reports whether it is enabled
 * so that callers can decline optional server packs.
 */
public final class PackPolicy extends Module {

    private static final PackPolicy INSTANCE = new PackPolicy();

    private PackPolicy() {
        super("anti_resource_pack", "Anti Resource Pack",
                "Decline optional server packs. Required packs still use Minecraft's normal policy.",
                Category.VISUAL,
                false,
                List.of());
    }

    static void register(ModuleRegistry modules) {
        modules.register(INSTANCE);
    }

    public static boolean declineOptional() {
        return INSTANCE.enabled();
    }
}
