/*
 * Runs MainActivity under Robolectric and prints what its screen shows, then taps the button and
 * prints the intent it started and whether MainActivity's component ended up disabled. It then
 * queries the unlock provider twice and prints each answer. System properties choose the case:
 * installed registers the companion before the activity is built, hide ticks the box before the
 * tap, and uri replaces the queried address.
 */
package com.cylenex.dropsync.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

// The start, on Robolectric as the app's host: mvn -q test -Dtest=Launch (README names its options).
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * The companion's package, which MainActivityTest also uses to check which package a tap
	 * launched.
	 */
	static final String COMPANION = "com.cylenex.dropsync";

	// The host's part: the companion app, with a launcher activity, in the package manager.
	static void installCompanion() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(COMPANION, COMPANION + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component is registered before its filter is attached, and the MAIN/LAUNCHER filter
		// is what makes the package resolve as launchable.
		pm.addActivityIfNotPresent(main);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void run() {
		// Boolean.getBoolean is true only for the text "true" in any case, so an unset property
		// means no companion. It must run before the activity is built, because the screen is
		// chosen when the activity resumes.
		if (Boolean.getBoolean("installed")) {
			installCompanion();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
		CheckBox hideBox = activity.findViewById(R.id.hideLauncherIconCheckBox);
		Button button = activity.findViewById(R.id.installOrLaunchDropsyncButton);
		System.out.println("text: " + ((TextView) activity.findViewById(R.id.installOrLaunchDropsyncText)).getText());
		System.out.println("button: " + button.getText());
		System.out.println("hide box shown: " + (hideBox.getVisibility() == View.VISIBLE));

		if (Boolean.getBoolean("hide")) {
			hideBox.setChecked(true);
		}
		button.performClick();
		// getNextStartedActivity gives null when nothing was started, and toUri would then end the
		// run with an exception.
		System.out.println("started: " + shadowOf(activity).getNextStartedActivity().toUri(0));
		System.out.println("MainActivity disabled: " + (activity.getPackageManager().getComponentEnabledSetting(activity.getComponentName()) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED));

		Uri uri = Uri.parse(System.getProperty("uri", "content://com.cylenex.dropsync.pro.unlock/unlock/1000"));
		for (int i = 0; i < 2; i++) {
			Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
			// An id other than 1000 gives an empty cursor, so the row count (0) is printed in
			// place of a value.
			System.out.println(cursor.moveToFirst() ? "verified: " + cursor.getString(0) : "rows: " + cursor.getCount());
			cursor.close();
		}
	}
}
