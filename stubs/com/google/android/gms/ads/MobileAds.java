/*
 * Stand-in for Google Mobile Ads' MobileAds (not served by any registry reached here): keeps the app id
 * it is initialized with, which the stand-in AdView needs before it answers a request.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	static String appId;

	public static void initialize(Context context, String applicationCode) {
		// This only keeps the id; the real call also starts the SDK.
		appId = applicationCode;
	}
}
