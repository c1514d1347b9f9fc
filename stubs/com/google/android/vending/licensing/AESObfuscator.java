// Stand-in for the licence library's obfuscator, which can't be had here. Nothing here reads
// it: the stand-in checker stores nothing.
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
