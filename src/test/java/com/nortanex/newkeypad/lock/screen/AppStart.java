/*
 * Launches the app's launcher activity inside Robolectric and prints its log to standard output.
 */
package com.nortanex.newkeypad.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: the host's part and no more. It resolves the manifest's MAIN/LAUNCHER
 * entry through the package manager, starts it with the real manifest and resources, and prints
 * the app's log. The README's start command runs it: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Sends android.util.Log output to the console, so the app's log appears in the run.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits the query to this app's own launcher entries.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match. If the app has no launcher entry, get(0) throws and the run
		// fails.
		ActivityInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
		// Naming the resolved component makes the intent explicit, so the activity receives an
		// intent that names itself.
		launch.setClassName(entry.packageName, entry.name);
		System.out.println("Starting " + entry.name);
		// setup drives create, start and resume, so the activity runs through its full start-up.
		Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), launch).setup();
	}
}
