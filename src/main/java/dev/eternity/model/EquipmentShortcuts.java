// Registers no module: nothing in the project says which modules EquipmentShortcuts holds.
package dev.eternity.model;

/**
 * Has no fields and no other members; register is its only method.
 */
final class EquipmentShortcuts {
    static void register(ModuleRegistry registry) {
    }
}
