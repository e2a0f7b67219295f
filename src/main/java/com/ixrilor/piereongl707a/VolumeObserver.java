/*
 * Content observer that reads the music stream volume on each change not made by itself and
 * forwards it to native code only when it differs from the last value reported. busy is true while
 * onChange runs.
 */
package com.ixrilor.piereongl707a;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import org.qtproject.qt5.android.QtNative;

class VolumeObserver extends ContentObserver {
	/**
	 * Static, so shared by every instance; it starts at 0, so the first change to a nonzero volume
	 * is reported.
	 */
	private static int prevvolume = 0;
	public boolean busy = true;
	private boolean ignore = false;
	private AudioManager am;
	
	public VolumeObserver(Context context, Handler handler) {
		super(handler);
		am = (AudioManager) QtNative.activity().getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);   
	}
	
	@Override
	public void onChange(boolean selfChange) {
		busy = true;
		if (! selfChange) {
			int newvolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (newvolume != prevvolume) {
				NativeCall.setVolume(newvolume);
				prevvolume = newvolume;
			}
		}
		busy = false;
	}
}
