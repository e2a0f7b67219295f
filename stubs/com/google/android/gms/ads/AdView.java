/*
 * Stand-in for Google Mobile Ads' AdView (not served by any registry reached here, and an ad service is
 * not rebuilt): a plain View that serves no live ads. loadAd answers on the listener from what it was
 * given: an invalid request without an app id or an ad unit id, a test ad for a request that names a
 * test device, else no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		// This stub answers at once inside loadAd, unlike the real AdView, which loads
		// asynchronously.
		if (MobileAds.appId == null || adUnitId == null || adUnitId.isEmpty()) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		} else if (!request.testDevices.isEmpty()) {
			adListener.onAdLoaded();
		} else {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	// no live ad refreshes, so there is nothing to pause or resume
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		adListener = null;
	}
}
