/*
 * Tests how LicenseManager turns checker callbacks into a stored licence status. The tests call
 * the callbacks b and c directly and read the preference file to see what was kept. The static
 * singleton is cleared before each test, so every test starts as a fresh process would.
 */
package com.cylenex.dropsync.pro;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private LicenseManager manager;

	// Robolectric keeps static fields between tests: drop the singleton, as a new process does.
	static void newProcess() throws Exception {
		Field instance = LicenseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so both the target object and the new value are null.
		instance.set(null, null);
	}

	@Before
	public void setUp() throws Exception {
		newProcess();
		manager = LicenseManager.getInstance(app);
	}

	// The stored status, read without starting a check.
	private int stored() {
		// The default is UNKNOWN, so a missing key and a stored UNKNOWN read the same.
		return app.getSharedPreferences("com.cylenex.dropsync.pro.license", Context.MODE_PRIVATE).getInt("licenseStatus", LicenseManager.UNKNOWN);
	}

	@Test
	public void only403RefusalIsStoredAndSurvivesRestart() throws Exception {
		// A 500 refusal leaves nothing stored. The 403 that follows is stored, and a new instance
		// reads it back.
		manager.b(500);
		assertEquals(LicenseManager.UNKNOWN, stored());
		manager.b(403);
		newProcess();
		assertEquals(LicenseManager.NOT_LICENSED, LicenseManager.getInstance(app).getLicenseStatus());
	}

	@Test
	public void onlyErrorCodesOneToThreeStoreNotLicensed() {
		manager.c(4);
		assertEquals(LicenseManager.UNKNOWN, stored());
		for (int code = 1; code <= 3; code++) {
			// Resetting to UNKNOWN first proves that each code from 1 to 3 writes NOT_LICENSED by
			// itself.
			manager.setLicenseStatus(LicenseManager.UNKNOWN);
			manager.c(code);
			assertEquals(LicenseManager.NOT_LICENSED, stored());
		}
	}

	@Test
	public void unknownReadStartsAtMostOneCheckIn30Minutes() {
		assertEquals(LicenseManager.UNKNOWN, manager.getLicenseStatus());
		assertEquals(LicenseManager.NOT_LICENSED, stored());
		manager.setLicenseStatus(LicenseManager.UNKNOWN);
		manager.getLicenseStatus();
		assertEquals(LicenseManager.UNKNOWN, stored());
	}
}
