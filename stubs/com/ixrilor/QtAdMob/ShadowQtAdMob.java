/*
 * Stands in for the app's Qt C++ side, which implements QtAdMob's natives: a Robolectric shadow that
 * hands what each native received to ShadowNativeCall, which prints it and keeps it.
 */
package com.ixrilor.QtAdMob;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.ixrilor.piereongl707a.ShadowNativeCall.receive;

@Implements(QtAdMob.class)
public class ShadowQtAdMob {

	@Implementation
	protected static void onBannerLoading() {
		receive("onBannerLoading()");
	}

	@Implementation
	protected static void onBannerLoaded() {
		receive("onBannerLoaded()");
	}

	@Implementation
	protected static void onBannerFailedToLoad(int errorCode) {
		receive("onBannerFailedToLoad(" + errorCode + ")");
	}

	@Implementation
	protected static void onBannerClicked() {
		receive("onBannerClicked()");
	}

	@Implementation
	protected static void onBannerClosed() {
		receive("onBannerClosed()");
	}
}
