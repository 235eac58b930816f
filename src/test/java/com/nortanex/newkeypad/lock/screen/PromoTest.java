/*
 * Runs FullScreenInterstitial against a local PromoServer by pointing the JVM's HTTP proxy at it.
 * The tests check that two pictures load first and a third loads after a swipe, that the select
 * button opens the market page of the shown app, and that an unreachable server ends in a toast
 * and finish.
 */
package com.nortanex.newkeypad.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Proxy properties are JVM-wide, so they are cleared after each test to keep one test's port
	 * out of the next.
	 */
	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void proxyTo(int port) {
		// URL connections honour these properties, so the app's unchanged promo URL reaches the
		// local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	/** Runs the main looper until the condition holds, while the app's worker thread loads. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 tries 20 ms apart, about ten seconds. Idling the main looper each time applies
		// results that the worker thread posted.
		for (int tries = 0; tries < 500 && !condition.getAsBoolean(); tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked once more after the loop, so a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void showsPromoPicturesLoadsNextOnSwipeAndOpensMarket() throws Exception {
		// Three 8 by 8 PNGs named by app id. The server lists them sorted by name, so
		// com.example.second is page 1.
		for (String app : new String[] {"com.example.first", "com.example.second", "com.example.third"})
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(app + ".png"));
		// Port 0 lets the system pick a free port, which is then read back for the proxy.
		HttpServer server = PromoServer.start(folder.getRoot(), 0);
		try {
			proxyTo(server.getAddress().getPort());
			FullScreenInterstitial promo = Robolectric.buildActivity(FullScreenInterstitial.class).setup().get();
			ViewPager pager = promo.findViewById(R.id.dialog_android_pager);
			// Only two pictures should be loaded at first.
			await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

			pager.setCurrentItem(1, true);
			await(() -> pager.getAdapter().getCount() == 3);

			promo.findViewById(R.id.dialog_android_btn_select).performClick();
			Intent market = shadowOf(promo).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			// The button targets the shown page, page 1, whose id is the second name in sorted
			// order.
			assertEquals("market://details?id=com.example.second", market.getDataString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutServerSaysSoAndCloses() throws Exception {
		int closedPort;
		// Binding and then closing a socket yields a port with no listener, so connections to it
		// are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		proxyTo(closedPort);
		FullScreenInterstitial promo = Robolectric.buildActivity(FullScreenInterstitial.class).setup().get();
		// The failure must show this toast, after which the activity closes.
		await(() -> "Problem with Internet connection".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(promo.isFinishing());
	}
}
