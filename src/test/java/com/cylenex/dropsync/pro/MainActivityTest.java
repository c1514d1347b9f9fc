/*
 * Drives MainActivity through a Robolectric controller for each state of the companion. When the
 * companion is absent, the screen offers an install and hides the checkbox. When it is installed,
 * the screen offers a launch. A tap opens the market, falls back to the web page or nothing, or
 * launches the companion. When the box is ticked, the tap first disables MainActivity's component.
 * The companion is registered through Launch.installCompanion.
 */
package com.cylenex.dropsync.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own controller and
	 * activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private MainActivity activity;

	private void open() {
		activity = controller.setup().get();
	}

	/**
	 * text and label are string resource ids, and hideBox is a View visibility constant such as
	 * GONE.
	 */
	private void assertScreen(int text, int label, int hideBox) {
		assertEquals(activity.getString(text), ((TextView) activity.findViewById(R.id.installOrLaunchDropsyncText)).getText().toString());
		assertEquals(activity.getString(label), ((TextView) activity.findViewById(R.id.installOrLaunchDropsyncButton)).getText().toString());
		assertEquals(hideBox, activity.findViewById(R.id.hideLauncherIconCheckBox).getVisibility());
	}

	private Intent tap() {
		activity.findViewById(R.id.installOrLaunchDropsyncButton).performClick();
		// Each call consumes the recorded intent. The result is null when the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertLaunches(boolean hide) {
		// The companion is installed before open, so the first resume already sees it.
		Launch.installCompanion();
		open();
		((CheckBox) activity.findViewById(R.id.hideLauncherIconCheckBox)).setChecked(hide);
		assertEquals(Launch.COMPANION, tap().getPackage());
		// A disabled MainActivity component is what hides the launcher icon, so it is expected
		// exactly when hide is true.
		assertEquals(hide, activity.getPackageManager().getComponentEnabledSetting(activity.getComponentName()) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
	}

	@Test
	public void companionAbsentOffersInstall() {
		open();
		assertScreen(R.string.text_need_to_install_dropsync_app, R.string.label_install_dropsync_app, View.GONE);
	}

	@Test
	public void companionInstalledOffersLaunchOnNextResume() {
		open();
		// Installing after the first resume changes nothing until the activity resumes again,
		// which shows the screen is chosen on resume.
		Launch.installCompanion();
		controller.pause().resume();
		assertScreen(R.string.text_you_can_hide_launcher_icon, R.string.label_launch_dropsync_app, View.VISIBLE);
	}

	@Test
	public void tapWithoutCompanionOpensMarket() {
		open();
		// Activity checking is off by default, so the market intent is recorded even though no
		// handler for market exists.
		assertEquals("market://details?id=com.cylenex.dropsync", tap().getDataString());
	}

	@Test
	public void storeFallsBackToNothingThenToWebPage() {
		open();
		// With checking on, an intent that no activity resolves starts nothing, so null shows that
		// neither the market nor the web page could be opened.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertNull(tap());

		// A browser for https VIEW intents gives the web fallback a handler, so the second tap
		// starts the Play web page.
		ComponentName browser = new ComponentName("browser", "browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
		assertEquals("https://play.google.com/store/apps/details?id=com.cylenex.dropsync", tap().getDataString());
	}

	@Test
	public void tapWithCompanionLaunchesItAndKeepsIcon() {
		assertLaunches(false);
	}

	@Test
	public void tickedHideBoxHidesIconThenLaunches() {
		assertLaunches(true);
	}
}
