// Stand-in of authlib's session service, a sign-in service: it reaches no server and hands the
// profile back as it came, so a name that the profile cache does not know stays without an id.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

public class MinecraftSessionService {
	public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
		return profile;
	}
}
