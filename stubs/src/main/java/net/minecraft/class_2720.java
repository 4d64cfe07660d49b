// Stand-in for Minecraft's resource pack offer packet (intermediary class_2720), not the game.
package net.minecraft;

import java.util.UUID;

public record class_2720(UUID comp_2158, boolean comp_2161) {}
