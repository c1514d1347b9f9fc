// Stand-in for the licence library's callback, which can't be had here: the members that
// LicenseManager implements, under the names of the obfuscated build it calls.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	// The licence is allowed.
	void a(int policyReason);

	// The licence is refused.
	void b(int policyReason);

	// The check itself failed.
	void c(int errorCode);
}
