/*
 * Acts as a home-screen entry point: it reads the launcher package saved in the "defaultLauncher"
 * preferences and forwards to that launcher's home activity. When nothing is saved, or the saved
 * package is this app, it opens HomeConfigurationMain instead. Either way it closes system dialogs
 * and finishes itself.
 */
package com.nortanex.newkeypad.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.nortanex.newkeypad.lock.screen.home.HomeConfigurationMain;

public class HomeStartLockScreen extends Activity {
	public static final String PREFS_NAME = "defaultLauncher";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String launcher = getValue(getApplicationContext(),"launcher", "defaultValue");
		Log.d("launcher", launcher);
		// "defaultValue" is the fallback passed to getValue, so it means no launcher has been
		// saved; matching this package prevents the activity from launching itself.
		if (launcher.equalsIgnoreCase("defaultValue") || launcher.equalsIgnoreCase(getPackageName())){
			startActivity(new Intent(getApplicationContext(), HomeConfigurationMain.class));
		}
		else{
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		// Restricts the home intent to the saved launcher package.
		home.setPackage(launcher);
		Log.e("launcher", launcher);
		startActivity(home);
		}
		// Dismisses open system dialogs such as the notification shade before this activity
		// finishes.
		Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.sendBroadcast(i);
		finish();	
	}
	String getValue(Context context,String key, String value){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, value);
	}
}
