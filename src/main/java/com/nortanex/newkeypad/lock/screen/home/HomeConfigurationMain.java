/*
 * Queries the package manager for HOME activities and builds two parallel lists, package names and
 * display labels, so that a row's position indexes both. A tap stores that row's package and
 * closes the screen.
 */
package com.nortanex.newkeypad.lock.screen.home;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nortanex.newkeypad.lock.screen.HomeStartLockScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home apps installed, leaving out this one. The chosen app's package is stored under
 * "launcher" in HomeStartLockScreen.PREFS_NAME, where HomeStartLockScreen reads it to forward
 * Home there.
 */
public class HomeConfigurationMain extends ListActivity {
	/**
	 * Filled in onCreate in the same order as the adapter's labels, so the clicked position picks
	 * the matching package here.
	 */
	private List<String> packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		List<String> labels = new ArrayList<String>();
		for (ResolveInfo info : getPackageManager().queryIntentActivities(home, 0)) {
			// This app's own package is kept out of both lists, so it can never be chosen.
			if (!info.activityInfo.packageName.equals(getPackageName())) {
				packages.add(info.activityInfo.packageName);
				labels.add(info.loadLabel(getPackageManager()).toString());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// commit stores the choice before finish, so the next Home press already reads it.
		getSharedPreferences(HomeStartLockScreen.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("launcher", packages.get(position)).commit();
		finish();
	}
}
