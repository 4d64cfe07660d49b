// Stand-in for Minecraft's player list entry (intermediary class_640), not the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_640(GameProfile method_2966) {}
