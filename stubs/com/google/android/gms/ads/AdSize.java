/*
 * Stand-in for Google Mobile Ads' AdSize (not served by any registry reached here): the sizes QtAdMob
 * asks for, in dp, and their size in pixels on the display's density.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

	private static final int FULL_WIDTH = -1;
	private static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (width == FULL_WIDTH) {
			return metrics.widthPixels;
		}
		return Math.round(width * metrics.density);
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int dp = height;
		if (height == AUTO_HEIGHT) {
			float screenHeight = metrics.heightPixels / metrics.density;
			dp = screenHeight <= 400 ? 32 : screenHeight <= 720 ? 50 : 90;
		}
		return Math.round(dp * metrics.density);
	}
}
