/*
 * Tests that the launcher activity shows the player with the house banner over it, using a local
 * BannerServer on port 80 to answer banner fetches and record each request path. A test sets the
 * static server, then calls launch, which runs the main looper until the first banner request
 * arrives. Later steps combine the looper's fake clock (idleFor) with real sleeps in idle, so that
 * timed reloads fire and the server thread gets time to answer. StartApp reuses launch, idle and
 * screenshot.
 */
package com.eltarex.android.eduapp18;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import bnr.BannerServer;
import com.google.ads.AdView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityPlayerActivityTest {
	/**
	 * Every banner request path begins with this. With the English default locale it carries
	 * lang=en, and the tests append the count c and the type t.
	 */
	static final String BNR = "/and/banner/bnr.php?mp=ea18&lang=en&";
	static BannerServer server;

	@After
	public void closeServer() throws Exception {
		// Frees port 80 so that the next test's BannerServer can bind it. Every test must
		// therefore set server first.
		server.close();
	}

	/** Launches the manifest's launcher activity and runs the main looper until its banner request is answered. */
	static ActivityController<UnityPlayerActivity> launch() throws Exception {
		Intent it = RuntimeEnvironment.getApplication().getPackageManager()
		  .getLaunchIntentForPackage("com.eltarex.android.eduapp18");
		assertEquals(UnityPlayerActivity.class.getName(), it.getComponent().getClassName());
		// Counts from the requests already recorded, so a second launch on the same server waits
		// for one new request.
		int n = server.requests.size() + 1;
		// setup runs create, start and resume, so EltarexAd is built and the views are laid out
		// before any screenshot.
		ActivityController<UnityPlayerActivity> ctl = Robolectric.buildActivity(UnityPlayerActivity.class, it).setup();
		await(n);
		return ctl;
	}

	/** Runs the main looper until the server has had n requests (10 s at most), then two seconds more for the answer. */
	static void await(int n) throws Exception {
		// 400 rounds of 25 ms caps the wait at about 10 s. The 80 rounds below add about 2 s.
		for (int i = 0; i < 400 && server.requests.size() < n; i++) idle();
		for (int i = 0; i < 80; i++) idle();
	}

	static void idle() throws Exception {
		// The sleep gives the server thread real time to answer, while idle runs only main-looper
		// tasks that are already due.
		Thread.sleep(25);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap screenshot(Activity act) {
		View v = act.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static ViewGroup content(Activity act) {
		return act.findViewById(android.R.id.content);
	}

	static void putCheckTime(long time) {
		// This check time decides whether the first fetch asks for type a or type c.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
		  .putLong("PreferATCADNWccheckTime", time).commit();
	}

	@Test
	public void startShowsPlayerAndHouseBanner() throws Exception {
		server = new BannerServer("c", 30);
		UnityPlayerActivity act = launch().get();
		assertEquals(BNR + "c=1&t=c", server.requests.get(0));
		assertSame(act.mUnityPlayer, content(act).getChildAt(0));
		Bitmap shot = screenshot(act);
		// The top pixel is UnityPlayer's blue; the bottom pixel lies inside the 50dp strip and is
		// the orange of the server's type c PNG.
		assertEquals(0xff204080, shot.getPixel(shot.getWidth() / 2, 10));
		assertEquals(0xffffa000, shot.getPixel(shot.getWidth() / 2, shot.getHeight() - 10));
	}

	@Test
	public void reloadsAfterXSecondUntilDestroyed() throws Exception {
		server = new BannerServer("c", 30);
		ActivityController<UnityPlayerActivity> ctl = launch();
		// The server sends X-SECOND 30, so 29 s of fake clock brings no reload. One more second
		// brings c=2, and after destroy no third request comes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		await(2);
		assertEquals(1, server.requests.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(2);
		assertEquals(BNR + "c=2&t=c", server.requests.get(1));
		ctl.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(3);
		assertEquals(2, server.requests.size());
	}

	@Test
	public void postAnalyticsEventReachesLog() throws Exception {
		server = new BannerServer("c", 30);
		Kicker.postAnalyticsEvent(launch().get(), "game", "clear", "stage 1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("game,clear,stage 1", ShadowLog.getLogsForTag("Analytics").get(0).msg);
	}

	@Test
	public void failedFetchesFallBackToAdmobBanner() throws Exception {
		// An empty types string answers every fetch without a banner. The type c fetch then falls
		// back to type a, the check time is stored, and the handler swaps the house banner for the
		// AdMob view, leaving two children.
		server = new BannerServer("", 30);
		UnityPlayerActivity act = launch().get();
		await(2);
		assertEquals(BNR + "c=1&t=a", server.requests.get(1));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(act).getLong("PreferATCADNWccheckTime", 0) > 0);
		assertEquals(2, content(act).getChildCount());
		assertEquals(EltarexAdDefUnity.Ad_Admob_EN_ID, ((AdView) content(act).getChildAt(1)).adUnitId);
	}

	@Test
	public void failureTodayAsksTypeAFailureBeforeAsksTypeC() throws Exception {
		server = new BannerServer("ca", 30);
		// A check time of now makes the first fetch type a. A check time two days back makes it
		// type c again.
		putCheckTime(System.currentTimeMillis());
		launch();
		assertEquals(BNR + "c=1&t=a", server.requests.get(0));
		putCheckTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		launch();
		assertEquals(BNR + "c=1&t=c", server.requests.get(1));
	}

	@Test
	public void tapOpensRedirectWithCountAndType() throws Exception {
		server = new BannerServer("c", 30);
		UnityPlayerActivity act = launch().get();
		// Child 1 is the house banner. A touch down opens the redirect page with the same count
		// and type as the banner shown.
		content(act).getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://bnr.maker.example/and/redirect/redirect.php?mp=ea18&lang=en&c=1&t=c", it.getDataString());
	}

	@Test
	public void kickerCallsReachTheAds() throws Exception {
		server = new BannerServer("c", 30);
		UnityPlayerActivity act = launch().get();
		Kicker kicker = new Kicker();
		assertEquals(10.0f, kicker.getUseAdsTime(act), 0);
		EltarexAd ad = act.eltarexAd;
		// With eltarexAd null the kicks show no dialog and start no activity. Once it is restored,
		// between them they open the interstitial dialog and the banner URL.
		act.eltarexAd = null;
		kicker.kickSplash(act);
		kicker.kickMoreApps(act);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(act).getNextStartedActivity());
		act.eltarexAd = ad;
		kicker.kickSplash(act);
		kicker.kickMoreApps(act);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(EltarexAdDefUnity.Ad_Admob_Interstitial_EN_ID,
		  shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(EltarexAdDefUnity.EltarexAdBannerUrlE, it.getDataString());
	}
}
