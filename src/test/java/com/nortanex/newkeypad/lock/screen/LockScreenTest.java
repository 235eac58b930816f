/*
 * Drives MainActivity under Robolectric through its preferences, pager and key handling. The tests
 * cover which wallpaper is drawn and its blurred copy, a pager that rests on page 1, the keys it
 * swallows, its window flags, the kill broadcast, the launch counter, and how a custom picture is
 * scaled down.
 */
package com.nortanex.newkeypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nortanex.newkeypad.lock.screen.helper.MyPreferences;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Created on the Robolectric application for each test instance; its writes land in the
	 * default preferences that MainActivity is expected to read.
	 */
	private MyPreferences prefs = new MyPreferences(RuntimeEnvironment.getApplication());

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void restsOnCentreOverStoredWallpaperWithBlurredCopy() {
		// The stored value is a drawable resource id, and the assertion below requires that the
		// ImageView was created from that same id.
		prefs.savePreference(MainActivity.WALLPAPER, R.drawable.fulldot);
		MainActivity lock = open();
		ImageView wallpaper = lock.findViewById(R.id.imageView1);
		assertEquals(R.drawable.fulldot, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
		BitmapDrawable blur = (BitmapDrawable) ((ImageView) lock.findViewById(R.id.imageView_blur)).getDrawable();
		// The blurred copy is expected to be a bitmap 16 pixels wide.
		assertEquals(16, blur.getBitmap().getWidth());
		assertEquals(1, lock.pager.getCurrentItem());
		// Page 2 must snap back to the centre, page 1, without closing the activity.
		lock.pager.setCurrentItem(2);
		assertEquals(1, lock.pager.getCurrentItem());
		assertFalse(lock.isFinishing());
	}

	@Test
	public void consumesHomeAndVolumeKeysAndHidesBarWhenAsked() {
		// Sets the settings key directly in the default preferences before the activity opens.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("block_notification_bar", true).commit();
		MainActivity lock = open();
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// Power must pass through, unlike Home and the volume keys, which are consumed.
		assertFalse(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
		int flags = lock.getWindow().getAttributes().flags;
		// FLAG_FULLSCREEN is expected because block_notification_bar is set. FLAG_DISMISS_KEYGUARD
		// lets the activity dismiss the system keyguard.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
	}

	@Test
	public void swipeToPageZeroWithoutPinUnlocks() {
		MainActivity lock = open();
		// With no pin stored, moving to page 0 unlocks by finishing the activity.
		lock.pager.setCurrentItem(0);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void killBroadcastCloses() {
		MainActivity lock = open();
		lock.sendBroadcast(new Intent(MainActivity.KILL_ACTIVITY));
		// The receiver runs on the main looper, so idling the looper delivers the broadcast before
		// the check.
		shadowOf(lock.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void launchCounterCyclesOneToFourThenZero() {
		// Each open() advances ADS_NUMBER, and after 4 it wraps to 0, so six launches read 1, 2,
		// 3, 4, 0, 1 in turn.
		int[] expected = {1, 2, 3, 4, 0, 1};
		for (int count : expected) {
			open();
			assertEquals(count, prefs.loadPreferenceInteger("ADS_NUMBER"));
		}
	}

	@Test
	public void customPictureShowsAndIsHalvedWhenOverTwiceTheScreen() throws Exception {
		int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// One picture is exactly the screen width; the other is two pixels wider than twice the
		// screen, just past the halving threshold.
		for (int width : new int[] {screenWidth, screenWidth * 2 + 2}) {
			File picture = folder.newFile();
			ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", picture);
			// The custom wallpaper is stored as a file path, and each open() reads the latest one.
			prefs.savePreference(MainActivity.WALLPAPER_CUSTOM, picture.getPath());
			ImageView wallpaper = open().findViewById(R.id.imageView1);
			// For example, on a 480-pixel screen the 962-pixel picture exceeds 960, so 481 is
			// expected, while the 480-pixel picture stays at 480.
			int expected = width > screenWidth * 2 ? width / 2 : width;
			assertEquals(expected, ((BitmapDrawable) wallpaper.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void mockClassClosesAtOnce() {
		// MockClass must already be finishing by the end of setup.
		assertTrue(Robolectric.buildActivity(MockClass.class).setup().get().isFinishing());
	}
}
