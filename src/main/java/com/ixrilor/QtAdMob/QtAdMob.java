/*
 * Manages three AdMob banner views, one for each entry in adsizes, and shows only the one at index
 * bannernum. All view work is posted to the UI thread. A load is requested only after both the
 * unit id and the size have been set, tracked as bits in m_ReadyToRequest. When a load gets no
 * fill, the next size is tried; after the third size it wraps back to the first and reports the
 * failure. Load events reach native code through static native callbacks. InitializeAdBanner must
 * run first, because it sets activity and creates the views that every other method dereferences.
 */
package com.ixrilor.QtAdMob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.qtproject.qt5.android.QtNative;

public class QtAdMob {
	/**
	 * Parallel to adsizes: view i always uses adsizes[i]. Entries stay null until
	 * InitializeAdBanner and become null again after ShutdownAdBanner.
	 */
	private AdView[] m_AdBannerView = new AdView[] { null, null, null };
	/**
	 * Index of the active view and size, kept in 0..2 by the no-fill fallback in onAdFailedToLoad.
	 */
	private int bannernum = 0;
	private boolean m_IsAdBannerShowed = false;
	private boolean m_IsAdBannerLoaded = false;
	private int m_AdBannerWidth = 0;
	private int m_AdBannerHeight = 0;
	private int m_StatusBarHeight = 0;
	private ViewGroup m_ViewGroup;
	private Activity activity;
	/**
	 * Bit 1 is set by SetAdBannerUnitId and bit 2 by SetAdBannerSize, so a request happens only
	 * when both have run and the value is 3.
	 */
	private int m_ReadyToRequest = 0;
	private String m_TestDevice;
	private String m_AdMobAppID;

	/**
	 * Fallback order used when an ad request returns no fill.
	 */
	private AdSize[] adsizes = new AdSize[] { AdSize.BANNER, AdSize.SMART_BANNER, AdSize.FULL_BANNER};

	private AdSize currentAdSize() {
		return m_AdBannerView[bannernum].getAdSize();
	}

	/**
	 * Reads the platform dimension status_bar_height in pixels, or returns 0 if the resource is
	 * not found; banners are shifted down by this amount.
	 */
	private int GetStatusBarHeight() {
		int result = 0;
		Context c = activity.getApplicationContext();
		int resourceId = c.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = c.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Caches the pixel size of the active view's AdSize, so GetAdBannerWidth and GetAdBannerHeight
	 * match the size currently in use.
	 */
	private void _SetAdBannerSize() {
		Context c = activity.getApplicationContext();
		AdSize s = m_AdBannerView[bannernum].getAdSize();
		m_AdBannerWidth = s.getWidthInPixels(c);
		m_AdBannerHeight = s.getHeightInPixels(c);
	}

	/**
	 * Gives each existing view its own adsizes entry. After the loop, the cached width and height
	 * are those of adsizes[2] until a load or fallback recomputes them.
	 */
	public void SetAdBannerSize(final int size) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Context c = activity.getApplicationContext();
				for (int i = 0; i < 3; i++) {
					m_AdBannerWidth = adsizes[i].getWidthInPixels(c);
					m_AdBannerHeight = adsizes[i].getHeightInPixels(c);
					if (m_AdBannerView[i] != null) {
						m_AdBannerView[i].setAdSize(adsizes[i]);
					}
				}
				// Marks the size as set; if the unit id is already set (1|2 == 3) and nothing has
				// loaded yet, this triggers the first request.
				m_ReadyToRequest |= 2;
				if (m_ReadyToRequest == 3 && !IsAdBannerLoaded()) {
					RequestBanner();
				}
			}
		});
	}

	/**
	 * Moves all three views so that switching sizes keeps the position; y is offset by the status
	 * bar, for example y=10 with a 63px bar gives 73.
	 */
	public void SetAdBannerPosition(final int x, final int y) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < 3; i++) {
					m_AdBannerView[i].setLayoutParams(layoutParams);
					m_AdBannerView[i].setX(x);
					m_AdBannerView[i].setY(y+m_StatusBarHeight);
				}
			}
		});
	}

	/**
	 * The same unit id goes to every view, so a size fallback can reuse it.
	 */
	public void SetAdBannerUnitId(final String adId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					m_AdBannerView[i].setAdUnitId(adId);
				}
				// Marks the unit id as set; paired with bit 2 from SetAdBannerSize.
				m_ReadyToRequest |= 1;
				if (m_ReadyToRequest == 3 && !IsAdBannerLoaded()) {
					RequestBanner();
				}
			}
		});
	}

	/**
	 * Only stored here; RequestBanner applies it to each later request.
	 */
	public void AddAdTestDevice(String deviceId) {
		m_TestDevice = deviceId;
	}

	public void SetAdMobAppID(String appId) {
		m_AdMobAppID = appId;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobileAds.initialize(activity.getApplicationContext(), m_AdMobAppID);
			}
		});
	}

	public boolean IsAdBannerShowed() {
		return m_IsAdBannerShowed;
	}

	public boolean IsAdBannerLoaded() {
		return m_IsAdBannerLoaded;
	}

	public int GetAdBannerWidth() {
		return m_AdBannerWidth;
	}

	public int GetAdBannerHeight() {
		return m_AdBannerHeight;
	}

	/**
	 * Can trigger the first request. The shown flag is set even before an ad has loaded, so the
	 * view is already visible when the ad arrives.
	 */
	public void ShowAdBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!IsAdBannerShowed()) {
					if (m_ReadyToRequest == 3 && !IsAdBannerLoaded()) {
						RequestBanner();
					}
					m_AdBannerView[bannernum].setVisibility(android.view.View.VISIBLE);
					m_IsAdBannerShowed = true;
				}
			}
		});
	}

	/**
	 * Notifies native code, then loads into the active view; the test device is added only when it
	 * is non-empty.
	 */
	private void RequestBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onBannerLoading();
				AdRequest.Builder adRequest = new AdRequest.Builder();
				if (m_TestDevice != null && !m_TestDevice.isEmpty()) {
					adRequest.addTestDevice(m_TestDevice);
				}
				m_AdBannerView[bannernum].loadAd(adRequest.build());				
			}
		});
	}

	public void HideAdBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (IsAdBannerShowed()) {
					m_AdBannerView[bannernum]
							.setVisibility(android.view.View.GONE);
					m_IsAdBannerShowed = false;
				}
			}
		});
	}

	/**
	 * Makes the active view's visibility match m_IsAdBannerShowed; called after bannernum changes.
	 */
	private void changeBannerVisible() {
		if (!m_IsAdBannerShowed) {
			m_AdBannerView[bannernum].setVisibility(android.view.View.GONE);
		} else {
			m_AdBannerView[bannernum].setVisibility(android.view.View.VISIBLE);
		}
	}

	/**
	 * activity and the status bar height are taken on the calling thread; the views are built on
	 * the UI thread, hidden, at (0, status bar height). If the root view is not a ViewGroup, the
	 * views are created but never added and get no listener.
	 */
	public void InitializeAdBanner() {
		activity = QtNative.activity();
		m_StatusBarHeight = GetStatusBarHeight();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					m_AdBannerView[i] = new AdView(activity
							.getApplicationContext());

					m_AdBannerView[i].setVisibility(android.view.View.GONE);

					View view = activity.getWindow()
							.getDecorView().getRootView();
					if (view instanceof ViewGroup) {
						m_ViewGroup = (ViewGroup) view;
						android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

						m_AdBannerView[i].setLayoutParams(layoutParams);
						m_AdBannerView[i].setX(0);
						m_AdBannerView[i].setY(m_StatusBarHeight);

						m_ViewGroup.addView(m_AdBannerView[i]);

						// Each listener acts on bannernum, not on view i.
						m_AdBannerView[i].setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								m_IsAdBannerLoaded = true;
								_SetAdBannerSize();
								onBannerLoaded();
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {
								m_IsAdBannerLoaded = false;

								// No fill: fall back to the next banner size
								if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
									bannernum++;
									if (bannernum < 3) {
										changeBannerVisible();
										_SetAdBannerSize();
										RequestBanner();
										return;
									} else {
										bannernum = 0;
										_SetAdBannerSize();
										changeBannerVisible();
									}
								}
								onBannerFailedToLoad(errorCode);
							}
							
							@Override
							public void onAdClosed() {
								onBannerClosed();
							}

							@Override
							public void onAdLeftApplication() {
								onBannerClicked();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Removes and nulls every view; the lifecycle methods below then skip them.
	 */
	public void ShutdownAdBanner() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_AdBannerView != null) {
					m_IsAdBannerShowed = false;
					for (int i = 0; i < 3; i++) {
						m_ViewGroup.removeView(m_AdBannerView[i]);
						m_AdBannerView[i] = null;
					}
				}
			}
		});
	}

	/**
	 * Callbacks implemented in native code, called on the UI thread.
	 */
	private static native void onBannerLoading();

	private static native void onBannerLoaded();

	private static native void onBannerFailedToLoad(int errorCode);

	private static native void onBannerOpened();

	private static native void onBannerClicked();

	private static native void onBannerClosed();

	private static native void ChangeSize(int w);

	private static native void DebugMessage(String msg);

	public void onCreate(Bundle savedInstanceState) {
	}

	/**
	 * The host activity must forward its lifecycle to these methods; null views are skipped.
	 */
	public void onPause() {
		for (int i = 0; i < 3; i++) {
			if (m_AdBannerView[i] != null) {
				m_AdBannerView[i].pause();
			}
		}
	}

	public void onResume() {
		for (int i = 0; i < 3; i++) {
			if (m_AdBannerView[i]!= null) {
				m_AdBannerView[i].resume();
			}
		}
	}

	public void onDestroy() {
		for (int i = 0; i < 3; i++) {
			if (m_AdBannerView[i] != null) {
				m_AdBannerView[i].destroy();
			}
		}
	}
}
