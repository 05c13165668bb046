/*
 * Stand-in for the licence library's obfuscator (com.android.vending.licensing). It only holds
 * what the app hands it; the stand-in policy keeps nothing, so nothing is obfuscated.
 */
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
