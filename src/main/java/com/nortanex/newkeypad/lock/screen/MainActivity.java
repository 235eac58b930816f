/*
 * Shows a three-page lock screen over a wallpaper and a blurred copy of it, with page 1 as the
 * resting page. onCreate sets window flags from preferences before super.onCreate, advances a
 * stored ad counter and schedules a notification alarm. It then loads the wallpaper, building two
 * blur levels for built-in wallpapers, and wires the pager listener. Swiping to page 0 closes the
 * activity when the stored pin is shorter than two characters; otherwise it fades the blurred
 * image in over that page. A KILL_ACTIVITY broadcast, registered in onResume, finishes the
 * activity, and goToPin lets callers jump to page 0 with an action code.
 */
package com.nortanex.newkeypad.lock.screen;

import ads.home.system.NotificationAd;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nortanex.newkeypad.lock.screen.helper.MyPreferences;

import java.io.File;

public class MainActivity extends FragmentActivity
{
    public static final String WALLPAPER = "wallpaper";
    public static final String WALLPAPER_BG_COLOR = "wallpaper_bg_color";
    public static final String WALLPAPER_CUSTOM = "wallpaper_custom";
    public static final String ADS_TIME = "ads_time";
    public static final String ADS_SHOW = "ads_show";
    public static final String HOME_ADS_SHOW = "ads_show";
    public static final String ADS_TITLE = "ads_title";
    public static final String ADS_SUMMARY = "ads_summary";
    public static final String ADS_URL = "ads_url";
    public static final String KILL_ACTIVITY = "com.papalab.pinlock.kill_activity";
    
    /**
     * Eight hours in milliseconds: 8*60*60*1000 = 28,800,000, which fits in int arithmetic before
     * widening to long.
     */
    public static final long ADS_RECURRENCE_TIME = 8 * 60 * 60 * 1000;
    
    private ImageView background_image;
    private ImageView blur_image;
    private LinearLayout parent;
    private MyPreferences pref;
    private Bitmap bmp;
    /**
     * Radius-12 blur of the built-in wallpaper; it stays null when a custom wallpaper file is
     * used, because only the resource branch of loadWallpapers sets it.
     */
    private Bitmap blur_bmp_1;
    /**
     * Radius-24 blur applied on top of blur_bmp_1, so it is stronger than a single pass; this is
     * the image shown while dragging toward page 0.
     */
    private Bitmap blur_bmp_2;
    private boolean dev_mode = true;
    private static final String TAG = "MAIN_ACTIVITY_TEST";
    private KillActivity killActivity = new KillActivity();
    
    /**
     * Action codes that goToPin passes to the page-0 fragment; ACTION_NORMAL is sent back when the
     * user returns from page 0 to page 1.
     */
    public static final int ACTION_NORMAL = 0;
    public static final int ACTION_NUMBER = 100;
    public static final int ACTION_SMS = 200;
    
    /**
     * adsCounter wraps once the count passes this value, so the stored count runs 1, 2, 3, 4, 0
     * and repeats every five launches.
     */
    public static final int ADS_COUNT = 4;
    
    /**
     * Receiver for the KILL_ACTIVITY broadcast; its finish delegates to the enclosing activity's
     * finish.
     */
    private class KillActivity extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
        
        public void finish()
        {
            MainActivity.this.finish();
        }
        
    }
    
    public ViewPager pager;
    public SlidePagerAdapter slideAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Preferences are read before super.onCreate because the fullscreen flag must be on the
		// window before content is set.
		pref = new MyPreferences(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets this window dismiss a non-secure system keyguard when it is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		if (pref.loadPreferenceBoolean("block_notification_bar", false))
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Loads the stored count so that adsCounter increments the persisted value rather than
		// starting from 0 on every launch.
		ads_number = pref.loadPreferenceInteger("ADS_NUMBER");

		adsCounter();
		ads();
		NotificationAd noti = new NotificationAd();
		noti.setAlarm(getBaseContext(), 10);
		parent = (LinearLayout)findViewById(R.id.main_parent);
        background_image = (ImageView)findViewById(R.id.imageView1);
        background_image.setScaleType(ScaleType.CENTER_CROP);
        blur_image = (ImageView)findViewById(R.id.imageView_blur);
        blur_image.setScaleType(ScaleType.CENTER_CROP);
        loadWallpapers(background_image);
        
        slideAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(slideAdapter);
        // Starts on the centre page so the user can swipe left to page 0.
        pager.setCurrentItem(1);
        
        pager.setOnPageChangeListener(new OnPageChangeListener()
        {
        	int alpha = 0;
        	MyPreferences myprefs = new MyPreferences(getApplicationContext());
        	// The pin is read once, when the listener is created, so a pin saved while this
        	// activity is open is not seen until it is recreated.
        	String pin = myprefs.loadPreferenceString("pin");
        	// Remembers the previous page so onPageSelected can detect a return from page 0 to
        	// page 1.
        	int currentPage = 1;
			@Override
			public void onPageSelected(int page)
			{
				if (page == 2)
				{
					// Page 2 cannot be rested on; selecting it snaps straight back to the centre.
					pager.setCurrentItem(1);
				}
				if (page == 0)
				{
					if (pin.length() < 2)
					{
						finish();
						overridePendingTransition(0,R.anim.fade_out);
					}
				}
				// Leaving page 0 for page 1 resets the page-0 fragment to ACTION_NORMAL, so a
				// number or SMS action set by goToPin does not carry over.
				if (currentPage == 0 && page == 1)
				{
					((FLeft)slideAdapter.getItem(0)).setAction(ACTION_NORMAL);
				}
				currentPage = page;
			}
			
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels)
			{
				if (!(pin.length() > 2))
				{
					return;
				}
				// While dragging between pages 0 and 1, offset falls from 1 toward 0. For example,
				// at offset 0.8, alpha is 204 and the backdrop alpha is 51. At offset 0.2, alpha
				// is 51, raised to 100, so the backdrop alpha is capped at 155.
				alpha = (int)(255f*offset);
				if (alpha < 100)
					alpha = 100;
				if (offset != 0 && position == 0)
				{
					pager.setBackgroundColor(Color.argb(255 - alpha, 0, 0, 0));
					blur_image.setImageBitmap(blur_bmp_2);
					// The alpha passed on works out to 3 - 3*offset. For example, at offset 0.9
					// the blur alpha is 0.3, and it reaches 1 by offset 2/3.
					float of = 1f + (1f - offset)*2f;
					log("OF: " + of);
					setMyAlpha(blur_image, of-offset);
				}
				else if (position == 1)
				{
					// At position 1 the centre page is settled or being dragged right, so the dark
					// backdrop and the blur image are cleared.
					pager.setBackgroundColor(Color.argb(0, 0, 0, 0));
					blur_image.setImageBitmap(null);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	private void ads()
	{
	}

	int ads_number = 0;
	/**
	 * Increments the count and saves it, then resets it to 0 when it exceeds ADS_COUNT. For
	 * example, a stored 4 becomes 5, which is saved and then overwritten with 0.
	 */
	public void adsCounter(){
		ads_number++;
		pref.savePreference("ADS_NUMBER", ads_number);
		if(ads_number > ADS_COUNT){
			ads_number = 0;
			pref.savePreference("ADS_NUMBER", 0);
		}
		
		Log.e(TAG, "ADS NUMBER: " + ads_number);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// getItem returns the adapter's single centre instance, so this forwards the pause
		// straight to that fragment.
		slideAdapter.getItem(1).onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The receiver is unregistered in onDestroy.
		registerReceiver(killActivity, new IntentFilter(KILL_ACTIVITY));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (killActivity != null)
			unregisterReceiver(killActivity);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_HOME) 
        {
			return true;
        } 
        return false;
	}
	
	// Consumes home and volume keys; the power key is passed on
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
        // No branch calls super.dispatchKeyEvent, so key events are not passed to views or
        // onKeyDown from here; the return value only tells the system whether the key was
        // consumed.
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
        	result = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	result = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
		{
			result = true;
        } 

        return result;
	}
	private void loadWallpapers(ImageView wallpaperView)
	{
		log("load wallpaper");
		if (pref == null)
		{
			new Exception("Preference are null");
		}
		// A non-empty custom path takes priority. A missing file falls back to the resource id
		// stored under WALLPAPER, with no blur built.
		if (!pref.loadPreferenceString(WALLPAPER_CUSTOM).equals(""))
		{
			File file = new File(pref.loadPreferenceString(WALLPAPER_CUSTOM));
			if (file.exists())
			{

				BitmapFactory.Options op = new BitmapFactory.Options();
				// The bounds-only decode returns no bitmap; it just fills outWidth and outHeight,
				// so the image size can be checked before allocating pixels.
				op.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM),op);
				log("" + op.outWidth);
				log("" + op.outHeight);
				Display display = getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// Images more than twice the screen size in either dimension are decoded at half
				// width and height. For example, a 4000x3000 file on a 1080x1920 screen exceeds
				// 2160 and decodes to 2000x1500.
				if (width*2 < op.outWidth || height*2 < op.outHeight)
				{
					log("if");
					op.inJustDecodeBounds = false;
					op.inSampleSize = 2;
					wallpaperView.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM),
							op)));
				}
				else
				{
					wallpaperView.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM))));
					log("ELSE");
				}
			}
			else
			{
				log("ELSE");
				wallpaperView.setImageResource(pref.loadPreferenceInteger(WALLPAPER));
			}
		}
		else
		{
			try
			{
				Log.e("ELSE","ELSE");
				
				Options op = new BitmapFactory.Options();
				// The built-in wallpaper is decoded at half size only to make the blurs cheaper;
				// the full-size resource is still shown.
				op.inSampleSize = 2;
				
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						pref.loadPreferenceInteger(WALLPAPER), op);
				
				blur_bmp_1 = blurBitmap(bmp,12);
				blur_bmp_2 = blurBitmap(blur_bmp_1,24);
				// The blur view starts fully transparent, holding the lighter blur, until
				// onPageScrolled raises its alpha.
				setMyAlpha(blur_image, 0);
				blur_image.setImageBitmap(blur_bmp_1);
			}
			catch (Exception e)
			{
				
			}
			// Runs even when decoding or blurring fails, so the plain wallpaper is always set in
			// this branch.
			wallpaperView.setImageResource(pref.loadPreferenceInteger(WALLPAPER));
		}
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size, leaving the input untouched. The radius
	 * must lie within ScriptIntrinsicBlur's allowed range of above 0 and at most 25; the callers
	 * use 12 and 24.
	 */
	public Bitmap blurBitmap(Bitmap bitmap,float rad)
	{

		//Let's create an empty bitmap with the same size of the bitmap we want to blur
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		//Instantiate a new Renderscript
		RenderScript rs = RenderScript.create(this);

		//Create an Intrinsic Blur Script using the Renderscript
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		//Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
		Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
		Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

		//Set the radius of the blur
		blurScript.setRadius(rad);

		//Perform the Renderscript
		blurScript.setInput(allIn);
		// Runs the blur over every cell of the output allocation, reading from the input.
		blurScript.forEach(allOut);

		//Copy the final bitmap created by the out Allocation to the outBitmap
		allOut.copyTo(outBitmap);

		//After finishing everything, we destroy the Renderscript.
		rs.destroy();

		return outBitmap;


	}
	
	private void log(String msg)
	{
		// dev_mode is set to true and never changed in this class, so every message is logged at
		// debug level.
		if (dev_mode)
		{
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * Holds one fixed instance for each of the three pages and always returns the same one. This
	 * is what lets the activity cast getItem(0) to FLeft and call it directly.
	 */
	public class SlidePagerAdapter extends FragmentStatePagerAdapter
	{
		FLeft left = new FLeft();
		FCenter center = new FCenter();
		FRight right = new FRight();
		
		public SlidePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position)
		{
			// Any position other than 0 or 2 maps to the centre page.
			if (position == 0)
				return left;
			else if (position == 2)
				return right;
			else
				return center;
		}
		
		@Override
		public int getCount()
		{
			return 3;
		}
		
	}
	
	/**
	 * Smoothly scrolls to page 0 and hands the action and args to that fragment; types other than
	 * ACTION_NUMBER and ACTION_SMS do nothing. Selecting page 0 also fires the page listener,
	 * which finishes the activity when the stored pin is shorter than two characters.
	 */
	public void goToPin(int type,String args)
	{
		if (type == ACTION_NUMBER)
		{
			pager.setCurrentItem(0,true);
			((FLeft)slideAdapter.getItem(0)).setAction(ACTION_NUMBER, args);
		}
		if (type == ACTION_SMS)
		{
			pager.setCurrentItem(0,true);
			((FLeft)slideAdapter.getItem(0)).setAction(ACTION_SMS, args);
		}
	}
	
	@SuppressLint("NewApi")
	public void setMyAlpha(View view,float alpha)
	{
		// View.setAlpha exists only from API 11. On older versions, a 100 ms animation from alpha
		// to alpha, with fill-after, holds the same visual value.
		if (Build.VERSION.SDK_INT < 11)
		{
			AlphaAnimation animation = new AlphaAnimation(alpha,alpha);
			animation.setDuration(100);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		else
			view.setAlpha(alpha);
	}
}
