/*
 * Shows a pager of promotional images fetched from a remote JSON feed, with a button that opens
 * the market page for the package listed at the current page's index. The Task AsyncTask does all
 * network work: its first run reads the feed's "::"-separated img and url lists and downloads
 * images 0 to firstLoad; each later run downloads one more image. loaded, drawable, images and
 * urls are shared between the background task and the UI thread, and a new download starts only
 * when a swipe settles on the last loaded page. Any network failure finishes the activity.
 */
package com.nortanex.newkeypad.lock.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nortanex.newkeypad.lock.screen.helper.ImageAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast") 
public class FullScreenInterstitial extends Activity{
	Task myTask;
	ProgressDialog progressDialog;
	private ViewPager pager;
	ImageAdapter adapter;

	private SharedPreferences.Editor	sEditor;
	private SharedPreferences			sharedPreferences;

	private TextView		txt_android;
	private Button			btn_select;

	/**
	 * Index of the last image in the first batch; with 1, two images are loaded before the pager
	 * is shown.
	 */
	int firstLoad = 1;
	/**
	 * Index of the last downloaded image; 0 also selects the first-run branch in doInBackground.
	 */
	int loaded = 0;
	String img = "";
	String url = "";
	/**
	 * Parallel arrays from the feed: image i is shown on page i and its package is urls[i].
	 */
	String[] images = null;
	String[] urls = null;
	/**
	 * Backing list for ImageAdapter, appended in download order so it lines up with images and
	 * urls.
	 */
	List<Drawable> drawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawable = new ArrayList<Drawable>(); 
		myTask = new Task(this);
		setProgressBarIndeterminateVisibility(true);
		progressDialog =  ProgressDialog.show(this, "Please wait", "Loading");
		// The task starts before the layout is set, but pager is only used in onPostExecute, which
		// runs on the UI thread after onCreate returns.
		myTask.execute("");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_fullscreen_interstitial);


		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sEditor = sharedPreferences.edit();
		pager = (ViewPager) findViewById(R.id.dialog_android_pager);

		btn_select = (Button) findViewById(R.id.dialog_android_btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToMarket(urls[pager.getCurrentItem()]);		
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Example: after the first batch loaded is 1; when a swipe settles on page 1,
				// addLocker downloads images[2] and loaded becomes 2.
				if (state == ViewPager.SCROLL_STATE_SETTLING && loaded == pager.getCurrentItem()){
					// Download next picture
					addLocker();
				}
			}
		});
	}

	public void goToMarket(String src) {
		// The src value is used as the package id in the market URI.
		Intent browse = new Intent(	Intent.ACTION_VIEW, Uri.parse("market://details?id="+src));
		startActivity (browse);
	}
	@SuppressLint("NewApi") private void json(){
		try{


			// Allows network calls on whichever thread calls json.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy); 

			JSONObject json = RestClient.get("http://promo-host.example/inzynierka/selfpromo/interstitiallockers.php");
			// A null result leaves images and urls as they were, null on the first run.
			if( json != null){
				try {
					img = json.getString("img");
					url = json.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				images = img.split("::");
				urls = url.split("::");


			}
		}catch(Exception e){
			// json runs inside doInBackground, so the toast has to be posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
				}
			});
			this.finish();
		}
	}
	void addLocker(){
		setProgressBarIndeterminateVisibility(true);
		progressDialog =  ProgressDialog.show(this, "Please wait", "Loading");
		myTask = new Task(this);
		myTask.execute("");
	}

	class Task extends AsyncTask<String, Integer, String>{

		Context ctx ; 

		public Task(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected String doInBackground(String... params) {

			if (loaded == 0){
				json();
				// The bound is inclusive, so indices 0 to firstLoad are fetched, and loaded
				// records each successful index.
				for (int i = 0; i<= firstLoad; i++){
					try {
						URL myUrl = new URL(images[i]);
						InputStream inputStream = (InputStream) myUrl.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						loaded = i;
					} catch (Exception e) {
						FullScreenInterstitial.this.finish();
					}
				}
			}
			else{
				// When every image is already loaded, nothing is fetched and the pager stays as it
				// is.
				if (loaded + 1 < images.length){
					try {
						URL myUrl = new URL(images[loaded+1]);
						InputStream inputStream = (InputStream) myUrl.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						loaded ++;
					} catch (Exception e) {
						FullScreenInterstitial.this.finish();
					}
				}
			}

			return "0";
		}



		@Override
		protected void onPostExecute(String result) {

			setProgressBarIndeterminateVisibility(false);
			progressDialog.dismiss();
			try {
				Log.e("Loaded", Integer.toString(loaded));
				// The adapter is created once, when the first batch reaches firstLoad; later runs
				// only notify it. If that batch failed, adapter is still null and the catch closes
				// the activity.
				if (loaded == firstLoad){
					adapter = new ImageAdapter(getBaseContext(), drawable);
					pager.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				FullScreenInterstitial.this.finish();
				Toast.makeText(getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
			}
		}


	}
}
