/*
 * Runnable that, when run, unregisters the content observer and broadcast receiver captured at
 * construction; PlayControl posts it to the UI thread.
 */
package com.ixrilor.piereongl707a;

import android.app.Activity;

class UnRegisterReceiverRunnable implements Runnable {

	private Activity activity;
	private AudioBroadcastReceiver receiver;
	private VolumeObserver observer;

	public UnRegisterReceiverRunnable(Activity a, AudioBroadcastReceiver r, VolumeObserver o) {
		activity = a;
		receiver = r;
		observer = o;
    }
 
    @Override
    public void run() {
		onPause();
	}

	/**
	 * Observer first, then receiver; unregisterReceiver throws if the receiver is not registered.
	 */
	public void onPause() {
		activity.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
		activity.unregisterReceiver(receiver);
	}
}
