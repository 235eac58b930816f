/*
 * Shows a four-digit keypad that unlocks by matching typed digits against a PIN loaded from
 * preferences, and then leaves the host activity in a way chosen by setAction. Each tap fills the
 * next of four dots and appends a digit to currentPIN, and the fourth digit triggers
 * checkPinNumber. A match either opens the call log, opens an SMS view for intent_number, or just
 * finishes the activity. A mismatch vibrates, clears the typed digits, shakes the dots and sets
 * show_ads, so later successful unlocks first show a MobileCore interstitial and only navigate in
 * its callback.
 */
package com.nortanex.newkeypad.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortanex.newkeypad.lock.screen.helper.MyPreferences;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class FLeft extends Fragment implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Stored PIN read in getPINcode; checkPinNumber compares the typed digits against it.
	 */
	public String PIN = "";
	private ImageView  iv_one, iv_two, iv_three, iv_four, iv_five, iv_six, iv_seven, iv_eight, iv_nine, iv_zero;
	private ImageView[] iv_dot;
	/**
	 * Selects what checkPinNumber does after a match; it stays ACTION_NORMAL unless setAction is
	 * called before the PIN is completed.
	 */
	private int intent_action = MainActivity.ACTION_NORMAL ;
	private String intent_number = null;
	private boolean ad_loaded = false;
	private String currentPIN = "";
	View view;
	Handler handler;
	MyPreferences myprefs;
	RelativeLayout mainLayout;
	/**
	 * Index of the next dot to fill; onClick keeps it in 0..3 between taps by wrapping it to 0
	 * after the fourth dot.
	 */
	int numberOfDots = 0;
	int bad_pin = 0 ;
	/**
	 * Starts false and is only ever set to true, in wrongPIN, so every unlock after the first
	 * wrong entry goes through an interstitial.
	 */
	boolean show_ads = false; 
	/**
	 * Repaints every dot empty, then fills the first numberOfDots of them. It is posted 800 ms
	 * after the fourth tap, when the counter is already 0, so the full row stays visible briefly
	 * before clearing; taps made within those 800 ms are redrawn full.
	 */
	final Runnable r = new Runnable() {
		public void run() {
			for(ImageView dot:iv_dot){
				dot.setImageResource(R.drawable.emptydot);
			}
			for (int i=0;i<numberOfDots;i++){
				iv_dot[i].setImageResource(R.drawable.fulldot);
			}
		}
	};




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	
		getPINcode();
		// Initialises the interstitial ad unit here so that MobileCore.showInterstitial in
		// checkPinNumber has it ready.
		MobileCore.init(getActivity(), "YOUR_MOBILECORE_DEVELOPER_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		
		// The keypad is only inflated when the stored PIN is longer than two characters; otherwise
		// the view field is returned unchanged, null on first creation, and handler is never
		// created.
		if (PIN.length()>2 ){
			view = inflater.inflate(R.layout.pincode, container, false);
			iniUI();
			handler = new Handler();
		}
		return view;
	}



	/**
	 * Load the PIN code from shared preferences
	 */
	void getPINcode(){
		myprefs=new MyPreferences(getActivity().getApplicationContext());  
		PIN = myprefs.loadPreferenceString("pin");
	}






	/**
	 * INI graphical user interface
	 */
	private void iniUI(){
		// Exactly four dots, which onClick relies on when indexing iv_dot with numberOfDots.
		iv_dot = new ImageView[4];
		iv_dot[0] = (ImageView)view.findViewById(R.id.iv_dot1);
		iv_dot[1] = (ImageView)view.findViewById(R.id.iv_dot2);
		iv_dot[2] = (ImageView)view.findViewById(R.id.iv_dot3);
		iv_dot[3] = (ImageView)view.findViewById(R.id.iv_dot4);

		iv_one = (ImageView)view.findViewById(R.id.iv_one);
		iv_two = (ImageView)view.findViewById(R.id.iv_two);
		iv_three = (ImageView)view.findViewById(R.id.iv_three);
		iv_four = (ImageView)view.findViewById(R.id.iv_four);
		iv_five = (ImageView)view.findViewById(R.id.iv_five);
		iv_six = (ImageView)view.findViewById(R.id.iv_six);
		iv_seven = (ImageView)view.findViewById(R.id.iv_seven);
		iv_eight = (ImageView)view.findViewById(R.id.iv_eight);
		iv_nine = (ImageView)view.findViewById(R.id.iv_nine);
		iv_zero = (ImageView)view.findViewById(R.id.iv_zero);

		// Every key gets both listeners: onTouch only mirrors the pressed state and returns false,
		// so the click still reaches onClick.
		iv_one.setOnClickListener(this);
		iv_one.setOnTouchListener(this);
		iv_two.setOnClickListener(this);
		iv_two.setOnTouchListener(this);
		iv_three.setOnClickListener(this);
		iv_three.setOnTouchListener(this);
		iv_four.setOnTouchListener(this);
		iv_five.setOnTouchListener(this);
		iv_six.setOnTouchListener(this);
		iv_seven.setOnTouchListener(this);
		iv_eight.setOnTouchListener(this);
		iv_nine.setOnTouchListener(this);
		iv_zero.setOnTouchListener(this);

		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		iv_six.setOnClickListener(this);
		iv_seven.setOnClickListener(this);
		iv_eight.setOnClickListener(this);
		iv_nine.setOnClickListener(this);
		iv_zero.setOnClickListener(this);
	}

	/**
	 * Implement interface onClick
	 */
	public void onClick(View v) {		
		Log.d("numer of dots", Integer.toString(numberOfDots));
		// The dot is filled before the counter moves. Example: with numberOfDots 3, iv_dot[3] is
		// filled, the counter becomes 4, is reset to 0 and the clearing runnable is scheduled.
		iv_dot[numberOfDots].setImageResource(R.drawable.fulldot);
		numberOfDots++;
		if (numberOfDots == 4){
			numberOfDots = 0;
			handler.postDelayed(r, 800);
		}	
		switch (v.getId()) {
		case R.id.iv_one:
			addSymbol("1");
			break;
		case R.id.iv_two:
			addSymbol("2");
			break;
		case R.id.iv_three:
			addSymbol("3");
			break;
		case R.id.iv_four:
			addSymbol("4");
			break;
		case R.id.iv_five:
			addSymbol("5");
			break;
		case R.id.iv_six:
			addSymbol("6");
			break;
		case R.id.iv_seven:
			addSymbol("7");
			break;
		case R.id.iv_eight:
			addSymbol("8");
			break;
		case R.id.iv_nine:
			addSymbol("9");
			break;
		case R.id.iv_zero:
			addSymbol("0");
			break;
		}
	}
	/**
	 * Add symbol to Pin string
	 * @param newSymbol
	 */
	private void addSymbol(String newSymbol){
		currentPIN += newSymbol;
		// The check runs only when exactly four digits have been entered, so a match needs a
		// four-character stored PIN; a wrong PIN clears currentPIN, so the length never grows past
		// four.
		if (currentPIN.length() == 4 ){
			checkPinNumber();
		}
	}

	public void checkPinNumber() {
		if (currentPIN.equalsIgnoreCase(PIN))
		{
			// ACTION_NUMBER opens the call log, ACTION_SMS and any other non-normal action open an
			// SMS view, and ACTION_NORMAL just closes the activity.
			if (intent_action != MainActivity.ACTION_NORMAL){
				if (intent_action == MainActivity.ACTION_NUMBER){
					if (show_ads){
						// With ads on, navigation is moved into onConfirmation so that it happens
						// only after the interstitial reports back.
						MobileCore.showInterstitial(getActivity(), new CallbackResponse() {
	
							@Override public void onConfirmation(CallbackResponse.TYPE type) {
								// Call Log
								final Intent i = new Intent();
								// ACTION_VIEW with the call log content type asks the system for
								// an app that shows the call log.
								i.setAction(android.content.Intent.ACTION_VIEW);
								i.setType(CallLog.Calls.CONTENT_TYPE);
	
								getActivity().startActivity(i);
								getActivity().finish();
								// Called right after finish: 0 gives no enter animation and
								// fade_out animates the lock screen away.
								getActivity().overridePendingTransition(0, R.anim.fade_out);
							}
						});
					}
					else{
						final Intent i = new Intent();
						i.setAction(android.content.Intent.ACTION_VIEW);
						i.setType(CallLog.Calls.CONTENT_TYPE);
	
						getActivity().startActivity(i);
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.fade_out);
					}
					
				}
				else if (intent_action == MainActivity.ACTION_SMS){
					// SMS
					if (show_ads){
						MobileCore.showInterstitial(getActivity(), new CallbackResponse() {
							
							@Override public void onConfirmation(CallbackResponse.TYPE type) {
								// Builds an sms: URI whose scheme-specific part is the number
								// passed to setAction.
								Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", intent_number, null));
								getActivity().startActivity(sendIntent);
								getActivity().finish();
								getActivity().overridePendingTransition(0, R.anim.fade_out);
							}
						});
					}
					else{
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", intent_number, null));
						getActivity().startActivity(sendIntent);
						getActivity().finish();
						getActivity().overridePendingTransition(0, R.anim.fade_out);
					}
				}

				else{
					// This fallback for unknown actions navigates immediately and never shows an
					// interstitial.
					Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", intent_number, null));
					getActivity().startActivity(sendIntent);
					getActivity().finish();
					getActivity().overridePendingTransition(0, R.anim.fade_out);
				}
			}	
			else {
				if (show_ads){
					MobileCore.showInterstitial(getActivity(), new CallbackResponse() {
	
						@Override
						public void onConfirmation(CallbackResponse.TYPE type) {
							getActivity().finish();
							getActivity().overridePendingTransition(0, R.anim.fade_out); 
						}
					});
				}
				else{
					getActivity().finish();
					getActivity().overridePendingTransition(0, R.anim.fade_out);
				}
				
			}
		}
		else
			wrongPIN();
	}

	/**
	 * Show Wrong PIN
	 */
	private void wrongPIN() {
		// The first wrong entry enables ads for every later successful unlock.
		show_ads = true;
		Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(500);
		// Only the typed digits need clearing here; onClick already reset numberOfDots on the
		// fourth tap.
		currentPIN = "";
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
		final View dotsLayout = view.findViewById(R.id.dotsLayout_prefs);
		dotsLayout.startAnimation(shake);
	}

	/**
	 * Implement interface onTouch
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setPressed(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setPressed(false);
		}
		// Returning false leaves the event unconsumed so the click listener still fires.
		return false;
	}

	/**
	 * Set intent action
	 * @param action 
	 * @param number 
	 */
	public void setAction(int action, String number){
		// Must be called before the fourth digit is entered; the number is used only by the SMS
		// branches.
		this.intent_action = action;
		this.intent_number = number;
	}
	/**
	 * Set intent action
	 * @param action 
	 */
	public void setAction(int action){
		// Leaves intent_number as it was.
		this.intent_action = action;
	}


}
