/*
 * Checks the pin path end to end. PinPreference's keypad stores a four-digit pin, and
 * MainActivity's page-0 keypad compares entries against it. A wrong entry vibrates, shakes and
 * clears the dots. A pending SMS or call-log action set by goToPin runs on unlock, unless the
 * pager left the pin page first.
 */
package com.nortanex.newkeypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;

import com.nortanex.newkeypad.lock.screen.helper.MyPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
	/**
	 * The keys for pin 0719, the value lockWithPin stores.
	 */
	private static final int[] PIN_KEYS = {R.id.iv_zero, R.id.iv_seven, R.id.iv_one, R.id.iv_nine};
	/**
	 * A full four-digit entry that differs from 0719.
	 */
	private static final int[] WRONG_KEYS = {R.id.iv_one, R.id.iv_one, R.id.iv_one, R.id.iv_one};

	private static void press(View root, int... keys) {
		// Each click runs one key's listener, in the order the keys are given.
		for (int key : keys)
			root.findViewById(key).performClick();
	}

	/** The keypad of a lock screen that stays open on its pin page. */
	private static View keypad(MainActivity lock) {
		// Fails early if the lock has already closed or left page 0, before the keypad view is
		// taken.
		assertFalse(lock.isFinishing());
		assertEquals(0, lock.pager.getCurrentItem());
		// The keypad is the root view of page 0's fragment, taken from slideAdapter.
		return lock.slideAdapter.getItem(0).getView();
	}

	private static MainActivity lockWithPin() {
		// Saved through MyPreferences, the same store PinPreference writes to, as the first test's
		// load confirms.
		new MyPreferences(RuntimeEnvironment.getApplication()).savePreference("pin", "0719");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void pinSetOnPinPreferenceUnlocksTheLockScreen() {
		Activity screen = Robolectric.buildActivity(PinPreference.class).setup().get();
		press(screen.getWindow().getDecorView(), R.id.iv_zero_prefs, R.id.iv_seven_prefs, R.id.iv_one_prefs,
				R.id.iv_nine_prefs);
		// The fourth digit completes the pin and closes PinPreference.
		assertTrue(screen.isFinishing());
		assertEquals("0719", new MyPreferences(screen).loadPreferenceString("pin"));

		MainActivity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		lock.pager.setCurrentItem(0);
		press(keypad(lock), PIN_KEYS);
		assertTrue(lock.isFinishing());
		// With no pending action, unlocking only finishes and starts nothing.
		assertNull(shadowOf(lock).getNextStartedActivity());
	}

	@Test
	public void wrongPinVibratesShakesAndClearsThenRightPinUnlocksThroughAd() {
		MainActivity lock = lockWithPin();
		lock.pager.setCurrentItem(0);
		View keypad = keypad(lock);
		press(keypad, WRONG_KEYS);
		assertFalse(lock.isFinishing());
		assertTrue(shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertNotNull(keypad.findViewById(R.id.dotsLayout_prefs).getAnimation());
		// Advances 800 ms of looper time so the delayed reset runs, after which the first dot must
		// show emptydot again.
		shadowOf(lock.getMainLooper()).idleFor(Duration.ofMillis(800));
		ImageView dot = keypad.findViewById(R.id.iv_dot1);
		assertEquals(R.drawable.emptydot, shadowOf(dot.getDrawable()).getCreatedFromResId());

		// After the reset, the right pin still unlocks.
		press(keypad, PIN_KEYS);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void goToPinOpensCallLogOrSmsAndBackToCentreDropsIt() {
		MainActivity lock = lockWithPin();
		// goToPin must itself leave the pager on page 0, because keypad() asserts that with no
		// setCurrentItem call here.
		lock.goToPin(MainActivity.ACTION_SMS, "5550100");
		press(keypad(lock), PIN_KEYS);
		Intent sms = shadowOf(lock).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The pending SMS opens as ACTION_VIEW on an sms: URI built from the number.
		assertEquals("sms:5550100", sms.getDataString());
		assertTrue(lock.isFinishing());

		lock = lockWithPin();
		lock.goToPin(MainActivity.ACTION_NUMBER, "5550100");
		press(keypad(lock), PIN_KEYS);
		// ACTION_NUMBER opens the call log, identified here by its MIME type.
		assertEquals(CallLog.Calls.CONTENT_TYPE, shadowOf(lock).getNextStartedActivity().getType());

		lock = lockWithPin();
		lock.goToPin(MainActivity.ACTION_SMS, "5550100");
		// Going to the centre and back clears the pending action, so the right pin then starts
		// nothing.
		lock.pager.setCurrentItem(1);
		lock.pager.setCurrentItem(0);
		press(keypad(lock), PIN_KEYS);
		assertTrue(lock.isFinishing());
		assertNull(shadowOf(lock).getNextStartedActivity());
	}
}
