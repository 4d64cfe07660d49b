// Stand-in for Minecraft's identifier (intermediary class_2960), not the game.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /**
     * Builds any pair without the character checks the game makes.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }
    public static class_2960 method_60656(String path) {
        int colon = path.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", path) : new class_2960(path.substring(0, colon), path.substring(colon + 1));
    }
    /** Null for a malformed id. */
    public static class_2960 method_12829(String id) {
        return id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? method_60656(id) : null;
    }
    @Override public String toString() { return namespace + ":" + path; }
}
