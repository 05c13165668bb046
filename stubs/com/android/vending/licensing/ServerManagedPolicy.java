/*
 * Stand-in for the licence library's server-managed policy (com.android.vending.licensing).
 * No licence server can be reached here, so the policy never allows access.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}

	public boolean allowAccess() {
		// Fixed at false; the library's policy allows access after a licensed server response.
		return false;
	}
}
