// Stand-in for the licence library's checker and the licence server behind it, which can't be
// had here. It always refuses: no key, setting or date makes it allow.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
	// The reason the server gives for an unlicensed app.
	private static final int NOT_LICENSED = 403;

	public LicenseChecker(Context context, l policy, String publicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		// Calls back at once on the caller's thread, whereas the library's checker asks the Play
		// licensing service and answers later.
		callback.b(NOT_LICENSED);
	}
}
