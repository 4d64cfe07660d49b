// Registers no module: nothing in the project says which modules Demos holds.
package dev.eternity.model;

/**
 * Public, unlike its sibling holders, so register can be called from outside dev.eternity.model.
 */
public final class Demos {
    public static void register(ModuleRegistry modules) {
    }
}
