// Stand-in for Mojang's authlib game profile, not the real library.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
