/*
 * Checks the Home-button path. HomeStartLockScreen either forwards Home to the stored launcher or,
 * when no usable launcher is stored, opens HomeConfigurationMain. A tap in that chooser stores the
 * launcher that the next Home press uses.
 */
package com.nortanex.newkeypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.nortanex.newkeypad.lock.screen.home.HomeConfigurationMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Starts HomeStartLockScreen as a Home press would, requires that it finishes at once, and
	 * returns the intent it started.
	 */
	private static Intent pressHome() {
		Activity home = Robolectric.buildActivity(HomeStartLockScreen.class).setup().get();
		assertTrue(home.isFinishing());
		return shadowOf(home).getNextStartedActivity();
	}

	private static void storeLauncher(String launcher) {
		// Writes straight to the "defaultLauncher" file; the stored value is only seen if this
		// name equals HomeStartLockScreen.PREFS_NAME.
		RuntimeEnvironment.getApplication().getSharedPreferences("defaultLauncher", Context.MODE_PRIVATE).edit()
				.putString("launcher", launcher).commit();
	}

	@Test
	public void homeOpensChooserWhenNoneOrThisAppIsChosen() {
		// With no launcher stored, Home must open the chooser.
		assertEquals(HomeConfigurationMain.class.getName(), pressHome().getComponent().getClassName());
		// Storing this app's own package must also lead to the chooser instead of forwarding Home
		// back to this app.
		storeLauncher(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(HomeConfigurationMain.class.getName(), pressHome().getComponent().getClassName());
	}

	@Test
	public void chosenLauncherReceivesHome() {
		ComponentName launcher = new ComponentName("org.example.launcher", "org.example.launcher.Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registers a fake home activity with the shadow package manager, so the chooser's query
		// finds it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

		HomeConfigurationMain chooser = Robolectric.buildActivity(HomeConfigurationMain.class).setup().get();
		ListView list = chooser.getListView();
		// A single row shows that only the fake launcher is listed.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertTrue(chooser.isFinishing());

		Intent home = pressHome();
		// The forwarded intent is checked by package rather than component, and it must still
		// carry CATEGORY_HOME.
		assertEquals("org.example.launcher", home.getPackage());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
