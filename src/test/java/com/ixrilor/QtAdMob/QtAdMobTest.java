/*
 * Robolectric tests that drive QtAdMob's banner calls against a launched PlayControl activity.
 * They read two things: the native callbacks recorded in ShadowNativeCall.received, and the AdView
 * children of the window's root view. Each test starts from a fresh activity, a cleared callback
 * list and an initialized banner set. It then checks callback order, the loaded and shown flags,
 * sizes, visibility and positions.
 */
package com.ixrilor.QtAdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixrilor.piereongl707a.PlayControl;
import com.ixrilor.piereongl707a.ShadowNativeCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QtAdMobTest {

	private PlayControl activity;
	private Context context;
	private int statusBarHeight;
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own QtAdMob.
	 */
	private final QtAdMob admob = new QtAdMob();
	/**
	 * The list is static and shared across all tests in the JVM, so initialize clears it after the
	 * activity launches. Only callbacks a test causes are compared.
	 */
	private final List<String> received = ShadowNativeCall.received;

	@Before
	public void initialize() {
		activity = Robolectric.buildActivity(PlayControl.class).setup().get();
		received.clear();
		context = activity.getApplicationContext();
		// Looks up the platform's status_bar_height dimension by name. Every expected banner y is
		// offset by this value.
		statusBarHeight = context.getResources().getDimensionPixelSize(
				context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		admob.InitializeAdBanner();
	}

	/**
	 * Collects only direct AdView children of the root view, in child order. Banners nested deeper
	 * would not be found.
	 */
	private List<AdView> banners() {
		List<AdView> banners = new ArrayList<>();
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof AdView) {
				banners.add((AdView) root.getChildAt(i));
			}
		}
		return banners;
	}

	@Test
	public void initializeAddsThreeHiddenBannersBelowTheStatusBar() {
		assertTrue(statusBarHeight > 0);
		// InitializeAdBanner alone adds three banners, all GONE and placed at y equal to the
		// status bar height.
		assertEquals(3, banners().size());
		for (AdView banner : banners()) {
			assertEquals(View.GONE, banner.getVisibility());
			assertEquals(statusBarHeight, banner.getY(), 0);
		}
	}

	@Test
	public void requestGoesOutOnceUnitIdAndSizeAreSetAndLoads() {
		admob.SetAdMobAppID("ca-app-pub-0000000000000000~0000000000");
		admob.AddAdTestDevice("TEST-DEVICE");
		admob.SetAdBannerUnitId("ca-app-pub-0000000000000000/0000000000");
		// Nothing is requested while the size is still unset, even with app id, test device and
		// unit id given.
		assertTrue(received.isEmpty());
		admob.SetAdBannerSize(0);
		// Setting the size sends one request. Because a test device was named, it loads on the
		// first try and reports the BANNER pixel size.
		assertEquals(Arrays.asList("onBannerLoading()", "onBannerLoaded()"), received);
		assertTrue(admob.IsAdBannerLoaded());
		assertEquals(AdSize.BANNER.getWidthInPixels(context), admob.GetAdBannerWidth());
		assertEquals(AdSize.BANNER.getHeightInPixels(context), admob.GetAdBannerHeight());
	}

	@Test
	public void noFillFallsBackThroughTheSizesAndInvalidRequestDoesNot() {
		admob.SetAdMobAppID("ca-app-pub-0000000000000000~0000000000");
		admob.SetAdBannerUnitId("ca-app-pub-0000000000000000/0000000000");
		admob.SetAdBannerSize(0);
		// Without a test device, each size tried brings one onBannerLoading. After three no-fill
		// answers only a single failure callback arrives, and the reported width stays at BANNER.
		assertEquals(Arrays.asList("onBannerLoading()", "onBannerLoading()", "onBannerLoading()",
				"onBannerFailedToLoad(" + AdRequest.ERROR_CODE_NO_FILL + ")"), received);
		assertFalse(admob.IsAdBannerLoaded());
		assertEquals(AdSize.BANNER.getWidthInPixels(context), admob.GetAdBannerWidth());

		received.clear();
		// An empty unit id fails with INVALID_REQUEST after one loading callback, with no fallback
		// through the other sizes.
		admob.SetAdBannerUnitId("");
		assertEquals(Arrays.asList("onBannerLoading()",
				"onBannerFailedToLoad(" + AdRequest.ERROR_CODE_INVALID_REQUEST + ")"), received);
	}

	@Test
	public void showRequestsWhenNotLoadedAndHideHides() {
		admob.SetAdMobAppID("ca-app-pub-0000000000000000~0000000000");
		admob.SetAdBannerUnitId("ca-app-pub-0000000000000000/0000000000");
		admob.SetAdBannerSize(0);
		// The test device is added after the size, so the first request has already failed. The
		// list is then cleared, leaving only what ShowAdBanner's new request produces.
		admob.AddAdTestDevice("TEST-DEVICE");
		received.clear();
		admob.ShowAdBanner();
		assertEquals(Arrays.asList("onBannerLoading()", "onBannerLoaded()"), received);
		assertTrue(admob.IsAdBannerShowed());
		// The first banner child is the one shown.
		assertEquals(View.VISIBLE, banners().get(0).getVisibility());
		admob.HideAdBanner();
		assertFalse(admob.IsAdBannerShowed());
		assertEquals(View.GONE, banners().get(0).getVisibility());
	}

	@Test
	public void positionMovesBannersBelowTheStatusBar() {
		// Position (10, 20) yields x 10 and y 20 plus the status bar height on every banner.
		admob.SetAdBannerPosition(10, 20);
		for (AdView banner : banners()) {
			assertEquals(10, banner.getX(), 0);
			assertEquals(20 + statusBarHeight, banner.getY(), 0);
		}
	}

	@Test
	public void shutdownRemovesBannersAndLifecycleCallsStillWork() {
		admob.ShutdownAdBanner();
		assertTrue(banners().isEmpty());
		// These run after shutdown with no assertions, so the test passes only if none of them
		// throws.
		admob.onPause();
		admob.onResume();
		admob.onDestroy();
	}
}
