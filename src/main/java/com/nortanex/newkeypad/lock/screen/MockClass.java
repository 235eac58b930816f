/*
 * An activity that finishes as soon as it is created, showing no content.
 */
package com.nortanex.newkeypad.lock.screen;

import android.app.Activity;
import android.os.Bundle;

public class MockClass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		finish();
	}

}
