/*
 * Records a new four-digit pin from ten digit buttons and stores it under the "pin" preference
 * that MainActivity's page listener reads. Each tap fills the next of four dot images and appends
 * one digit. At the fourth digit, savePIN writes the pin and closes the screen. An interstitial ad
 * is initialised and shown when the screen opens, and nothing removes a digit once entered.
 */
package com.nortanex.newkeypad.lock.screen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nortanex.newkeypad.lock.screen.helper.MyPreferences;
import com.ironsource.mobilcore.MobileCore;

public class PinPreference extends Activity implements View.OnClickListener

{
	/**
	 * Grows by one digit per tap and is never shortened; it reaches exactly four characters before
	 * saving.
	 */
	private String currentPIN = "";
	int numberOfDots = 0;
	String TAG = "PIN";

	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The ad SDK must be initialised here before showInterstitial is called at the end of
		// onCreate.
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		setContentView(R.layout.pincode_prefs);
		
		handler = new Handler();

		// Four slots, matching the pin length that addSymbol checks.
		iv_dot = new ImageView[4];
		iv_dot[0] = (ImageView) findViewById(R.id.iv_dot1_prefs);
		iv_dot[1] = (ImageView) findViewById(R.id.iv_dot2_prefs);
		iv_dot[2] = (ImageView) findViewById(R.id.iv_dot3_prefs);
		iv_dot[3] = (ImageView) findViewById(R.id.iv_dot4_prefs);

		iv_one = (ImageView) findViewById(R.id.iv_one_prefs);
		iv_two = (ImageView) findViewById(R.id.iv_two_prefs);
		iv_three = (ImageView) findViewById(R.id.iv_three_prefs);
		iv_four = (ImageView) findViewById(R.id.iv_four_prefs);
		iv_five = (ImageView) findViewById(R.id.iv_five_prefs);
		iv_six = (ImageView) findViewById(R.id.iv_six_prefs);
		iv_seven = (ImageView) findViewById(R.id.iv_seven_prefs);
		iv_eight = (ImageView) findViewById(R.id.iv_eight_prefs);
		iv_nine = (ImageView) findViewById(R.id.iv_nine_prefs);
		iv_zero = (ImageView) findViewById(R.id.iv_zero_prefs);

		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		iv_six.setOnClickListener(this);
		iv_seven.setOnClickListener(this);
		iv_eight.setOnClickListener(this);
		iv_nine.setOnClickListener(this);
		iv_zero.setOnClickListener(this);
		MobileCore.showInterstitial(this, null);
	}

	/**
	 * Overwrites any earlier pin without asking for confirmation, then finishes the activity.
	 */
	void savePIN()
	{
		MyPreferences myprefs = new MyPreferences(getApplicationContext());
		myprefs.savePreference("pin", this.currentPIN);
		Log.v(TAG, "save");
		this.finish();
	}

	@Override
	public void onClick(View v)
	{
		Log.v("numer of dots", Integer.toString(numberOfDots));
		// iv_dot has exactly four entries, and numberOfDots moves in step with the pin length. Taps
		// that come after the fourth digit, while the screen is closing, are ignored.
		if (numberOfDots == iv_dot.length)
			return;
		// The dot is filled before the digit is known; only the ten digit buttons register this
		// listener.
		iv_dot[numberOfDots].setImageResource(R.drawable.fulldot);
		numberOfDots++;

		switch (v.getId())
		{
			case R.id.iv_one_prefs:
				addSymbol("1");
				break;
			case R.id.iv_two_prefs:
				addSymbol("2");
				break;
			case R.id.iv_three_prefs:
				addSymbol("3");
				break;
			case R.id.iv_four_prefs:
				addSymbol("4");
				break;
			case R.id.iv_five_prefs:
				addSymbol("5");
				break;
			case R.id.iv_six_prefs:
				addSymbol("6");
				break;
			case R.id.iv_seven_prefs:
				addSymbol("7");
				break;
			case R.id.iv_eight_prefs:
				addSymbol("8");
				break;
			case R.id.iv_nine_prefs:
				addSymbol("9");
				break;
			case R.id.iv_zero_prefs:
				addSymbol("0");
				break;

		}
	}

	/**
	 * Saves at exactly four characters; the dot guard in onClick stops further taps, so the pin
	 * never grows past four.
	 */
	private void addSymbol(String newSymbol)
	{
		Log.v(TAG, "LENGHT: " + currentPIN.length());
		currentPIN += newSymbol;
		Log.v(TAG, "LENGHT: " + currentPIN.length());
		if (currentPIN.length() == 4)
		{
			Log.v(TAG, "four");
			savePIN();
		}
	}

	private ImageView iv_dot[];
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	private ImageView iv_four;
	private ImageView iv_five;
	private ImageView iv_six;
	private ImageView iv_seven;
	private ImageView iv_eight;
	private ImageView iv_nine;
	private ImageView iv_zero;

}
