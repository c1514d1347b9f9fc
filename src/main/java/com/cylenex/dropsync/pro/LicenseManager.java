/*
 * Keeps a stored license status for the app and refreshes it through the licensing library. One
 * shared instance builds a LicenseChecker on first use. checkLicense starts a check with this
 * object as the callback, and the three callback methods write LICENSED or NOT_LICENSED into
 * private shared preferences. getLicenseStatus reads the stored value and, while it is still
 * UNKNOWN, starts a new check at most every 30 minutes, so a result shows up on a later read.
 */
package com.cylenex.dropsync.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.l;

class LicenseManager implements LicenseCheckerCallback {
	private static LicenseManager instance;

	private Context context;
	private LicenseChecker licenseChecker;
	/**
	 * Zero until the first check, so the first read of an UNKNOWN status always starts one.
	 */
	private long lastCheckTime;
	
	public static final int UNKNOWN = 0;
	public static final int LICENSED = 1;
	public static final int NOT_LICENSED = 2;
	
	private static final byte[] salt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	private LicenseManager(Context context) {
		// Holds the application context so the singleton does not keep an activity alive.
		this.context = context.getApplicationContext();
		
		String deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseChecker = new LicenseChecker(this.context, new l(context, new AESObfuscator(salt, this.context.getPackageName(), deviceId)), "BASE64_PUBLIC_KEY_PLACEHOLDER");
	}
	
	synchronized static LicenseManager getInstance(Context context) {
		if (instance == null) {
			instance = new LicenseManager(context);
		}
		
		return instance;
	}
	
	void checkLicense() {
		lastCheckTime = System.currentTimeMillis();
		licenseChecker.checkAccess(this);
	}

	@Override
	public void a(int policyReason) {
		Log.i("DropsyncPro", "LicenseVerifier.allow: policyReason = " + policyReason);
		setLicenseStatus(LICENSED);
	}

	/**
	 * Returns the value read before any check it starts, so a new result shows only on a later
	 * call; once LICENSED or NOT_LICENSED is stored, this method starts no more checks.
	 */
	synchronized int getLicenseStatus() {
		SharedPreferences prefs = context.getSharedPreferences("com.cylenex.dropsync.pro.license", Context.MODE_PRIVATE);
		int status = prefs.getInt("licenseStatus", UNKNOWN);
		
		// Re-check at most once every 30 minutes while the status is still unknown
		if (status == UNKNOWN && lastCheckTime < System.currentTimeMillis() - 30 * 60 * 1000) {
			checkLicense();
		}
		
		return status;
	}

	@Override
	public void b(int policyReason) {
		Log.i("DropsyncPro", "LicenseVerifier.dontAllow: policyReason = " + policyReason);
		
		// Any other reason leaves the stored status as it is, so an UNKNOWN status keeps being
		// re-checked.
		if (policyReason == 403) {
			setLicenseStatus(NOT_LICENSED);
		}
	}

	@Override
	public void c(int errorCode) {
		Log.i("DropsyncPro", "LicenseVerifier.applicationError: errorCode = " + errorCode);
		// Codes other than 1, 2 and 3 leave the status unchanged.
		switch (errorCode) {
			case 1:
			case 3:
			case 2:
				setLicenseStatus(NOT_LICENSED);
				break;
		}
	}

	synchronized void setLicenseStatus(int status) {
		SharedPreferences prefs = context.getSharedPreferences("com.cylenex.dropsync.pro.license", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("licenseStatus", status);
		// commit writes synchronously, so the next getLicenseStatus read sees the new value.
		editor.commit();
	}
}
