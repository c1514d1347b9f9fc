/*
 * Shows a landing screen for the add-on that either sends the user to install the main dropsync
 * app or launches it. onResume checks whether the package com.cylenex.dropsync is installed and
 * sets the text, the button label and the hide-icon checkbox to match. The button handler repeats
 * that check and may disable this activity's component. It then launches the app, or opens its
 * store page through openStore.
 */
package com.cylenex.dropsync.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class MainActivity extends Activity {
	private TextView statusText;
	private Button actionButton;
	private CheckBox hideIconCheckBox;
	
	/**
	 * Open the given market page.  If Google Play is not installed on this device,
	 * opens the Google Play web site.
	 */
	static void openStore(final Context context, final String packageName) {
		final String marketUri = "market://details?id=" + packageName;
		final String websiteUri = "https://play.google.com/store/apps/details?id=" + packageName;
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));

		// If no activity handles the market: URI, the same listing is opened as a web page; if
		// that also fails, the call does nothing.
		try {
			context.startActivity(marketIntent);
		} catch (final ActivityNotFoundException e1) {
			// Google Play is not installed, continue
			final Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUri));

			try {
				context.startActivity(websiteIntent);
			} catch (final ActivityNotFoundException e2) {
				// Couldn't even open web browser
			}
		}
	}
	
	private boolean isDropsyncInstalled() {
		PackageManager pm = getPackageManager();
		
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// case falls through to false.
			pm.getPackageInfo("com.cylenex.dropsync", 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {}
		
		return false;
	}
	
	private void launchDropsync() {
		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage("com.cylenex.dropsync");
		startActivity(intent);
	}

	private void installDropsync() {
		openStore(this, "com.cylenex.dropsync");
	}

	/**
	 * Takes a View so it can serve as a click handler, and checks the install state again because
	 * it may have changed since onResume.
	 */
	public void doInstallOrLaunchDropsync(View view) {
		if (isDropsyncInstalled()) {
			if (hideIconCheckBox.isChecked()) {
				PackageManager pm = getPackageManager();
				// Disables this activity's own component; DONT_KILL_APP keeps the process alive so
				// launchDropsync still runs right after.
				pm.setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}

			launchDropsync();
		}
		else {
			installDropsync();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		statusText = findViewById(R.id.installOrLaunchDropsyncText);
		actionButton = findViewById(R.id.installOrLaunchDropsyncButton);
		hideIconCheckBox = findViewById(R.id.hideLauncherIconCheckBox);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// If dropsync is already installed, we offer to hide this app
		if (isDropsyncInstalled()) {
			statusText.setText(getString(R.string.text_you_can_hide_launcher_icon));
			hideIconCheckBox.setVisibility(View.VISIBLE);
			actionButton.setText(getString(R.string.label_launch_dropsync_app));
		}
		else {
			statusText.setText(getString(R.string.text_need_to_install_dropsync_app));
			actionButton.setText(getString(R.string.label_install_dropsync_app));
			hideIconCheckBox.setVisibility(View.GONE);
		}
	}
}
