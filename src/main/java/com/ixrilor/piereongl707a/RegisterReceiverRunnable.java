/*
 * Registers, when run, one broadcast receiver for three music-player actions and one content
 * observer on the system settings tree. The constructor builds both up front, with the observer
 * posting to a main-looper Handler, and getters expose the same instances.
 */
package com.ixrilor.piereongl707a;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

class RegisterReceiverRunnable implements Runnable {

	private Activity activity;
	private AudioBroadcastReceiver receiver;
	private VolumeObserver observer;

	public RegisterReceiverRunnable(Activity a) {
		activity = a;
		receiver = new AudioBroadcastReceiver();
		observer = new VolumeObserver(a, new Handler(Looper.getMainLooper()));
	}

	@Override
	public void run() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.music.metachanged");
		filter.addAction("com.android.music.playstatechanged");
		filter.addAction("com.android.music.musicservicecommand");
		activity.registerReceiver(receiver, filter);
		// Passing true also watches URIs below Settings.System.CONTENT_URI, so a change notified
		// on any system setting reaches the observer. The receiver is registered on the activity,
		// while the observer goes on the application context's resolver.
		activity.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
	}

	public AudioBroadcastReceiver getreceiver() {
		return receiver;
	}

	public VolumeObserver getobserver() {
		return observer;
	}
}
