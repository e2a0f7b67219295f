/*
 * The start: Robolectric is the Android host, and this does the Qt C++ side's part and no more, printing
 * what each call returns and what the C++ side's stand-in received. Run: mvn -q test -Dtest=QtHostExample
 */
package com.ixrilor.piereongl707a;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixrilor.QtAdMob.QtAdMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the whole bridge once under Robolectric, making in order the calls the native side would
 * make and printing each result. It asserts nothing, so it passes unless a call throws.
 */
@RunWith(RobolectricTestRunner.class)
public class QtHostExample {

	@Test
	public void start() throws Exception {
		PlayControl activity = Robolectric.buildActivity(PlayControl.class).setup().get();
		print("QtNative.activity()", QtNative.activity().getClass().getName());
		// All seven permissions are granted before the request, and RECORD_AUDIO being granted is
		// what makes requestPermission report true.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
		print("requestPermission()", PlayControl.requestPermission());

		AudioManager am = activity.getSystemService(AudioManager.class);
		// The volume is set before registering, so setVolume(7) is the first native call recorded.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		PlayControl.registerBroadcastReceiver();
		activity.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Nina Simone")
				.putExtra("album", "Pastel Blues").putExtra("track", "Sinnerman")
				.putExtra("length", 621000).putExtra("playbackPosition", 1500));
		// Idling delivers the music broadcast to the registered receiver before the media-button
		// calls.
		shadowOf(Looper.getMainLooper()).idle();

		PlayControl.Play();
		PlayControl.Next();
		// The broadcast list also holds the music broadcast sent above, and only intents carrying
		// a KeyEvent extra are printed.
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (key != null)
				print("sent " + sent.getAction(), key);
		}
		PlayControl.Mute();
		print("music volume after Mute()", am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// initVisualizer and getVisualizerData are private statics, so they are reached through
		// PlayControlTest's reflective helper.
		print("initVisualizer()", PlayControlTest.jni("initVisualizer"));
		print("getVisualizerData()", PlayControlTest.jni("getVisualizerData"));

		QtAdMob admob = new QtAdMob();
		admob.InitializeAdBanner();
		admob.SetAdMobAppID("ca-app-pub-0000000000000000~0000000000");
		// The test device is named before the size, so the request sent by SetAdBannerSize loads,
		// and ShowAdBanner has a loaded banner to show.
		admob.AddAdTestDevice("EXAMPLE-DEVICE");
		admob.SetAdBannerUnitId("ca-app-pub-0000000000000000/0000000000");
		admob.SetAdBannerSize(0);
		admob.ShowAdBanner();
		print("IsAdBannerLoaded()", admob.IsAdBannerLoaded());
		print("IsAdBannerShowed()", admob.IsAdBannerShowed());
		print("GetAdBannerWidth() x GetAdBannerHeight()", admob.GetAdBannerWidth() + " x " + admob.GetAdBannerHeight());
	}

	/**
	 * Prints each step as the call, an arrow, then its result.
	 */
	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}
}
