/*
 * Stand-in for Google Mobile Ads' AdListener (not served by any registry reached here): the events
 * QtAdMob listens for, doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
