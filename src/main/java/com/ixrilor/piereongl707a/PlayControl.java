/*
 * Activity whose static methods let native code control playback and volume and capture the output
 * waveform. Playback commands are sent as media button broadcasts, volume goes through
 * AudioManager, and waveforms come from a Visualizer. Static fields hold the shared state:
 * receiver and observer from registration, the saved volume for the mute toggle, and the
 * visualizer with its buffer. initVisualizer must run before getVisualizerData so that the buffer
 * exists and matches the capture size.
 */
package com.ixrilor.piereongl707a;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import org.qtproject.qt5.android.QtNative;
import org.qtproject.qt5.android.bindings.QtActivity;

public class PlayControl extends QtActivity {

	private static AudioBroadcastReceiver receiver;
	private static RegisterReceiverRunnable registerRunnable;
	private static VolumeObserver observer;
	private static int mutedVolume = 0;
	private static MediaPlayer mP;
	private static Visualizer viz;
	private static byte[] buffer;    

	/**
	 * On API 23 and above, if RECORD_AUDIO is missing, it requests the permission set, blocks the
	 * calling thread for 10 seconds and returns false whatever the user chose, so the caller must
	 * ask again to see a grant. It returns true on older APIs or when already granted.
	 */
	public static boolean requestPermission(){
		boolean havepermissions = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Activity a = QtNative.activity();
			Context c = a.getApplicationContext();
			if (c.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {

				a.requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.MODIFY_AUDIO_SETTINGS,
						Manifest.permission.WAKE_LOCK,
						Manifest.permission.ACCESS_NETWORK_STATE,
						Manifest.permission.INTERNET
				},1);
				try {
					Thread.sleep(10000);
				} catch (Exception e) {
				}
				havepermissions = false;
			}
		}
		return havepermissions;
	}
	
	/**
	 * Session 0 attaches to the global output mix. The buffer is sized to the capture size so
	 * getWaveForm fills it exactly; the return value is that size.
	 */
	private static int initVisualizer(){
		int capsize = 0;
		            
		viz = new Visualizer(0);
		if (viz != null) {
			viz.setEnabled(false);
			capsize = viz.getCaptureSize();
			buffer = new byte[capsize];
			viz.setEnabled(true);
		}
		return capsize;
	}

	private static void visualizerOnOff(boolean onoff){
		if (viz != null)
			viz.setEnabled(onoff);
	}
	private static void visualizerRelease(){
		if (viz != null)
			viz.release();
	}

	/**
	 * Returns false only when the waveform read fails; otherwise the buffer is handed to native
	 * code for conversion.
	 */
	private static boolean getVisualizerData(){
		boolean availible = true;
		if (viz != null && viz.getWaveForm(buffer)!=Visualizer.SUCCESS) {
			availible = false;
		} else {
			// データを表示用のバッファに変換する
			NativeCall.convertAudioData(buffer);
		}
		return(availible);
	}

	private static AudioManager am() {
		return (AudioManager) QtNative.activity().getApplicationContext()
		.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Reports the current music volume right away, so native code starts with the right value
	 * before any change is observed.
	 */
	public static void registerBroadcastReceiver() {
		registerRunnable = new RegisterReceiverRunnable(QtNative.activity());
		QtNative.activity().runOnUiThread(registerRunnable);
		receiver = registerRunnable.getreceiver();
		observer = registerRunnable.getobserver();
		NativeCall.setVolume(am().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	public static void unRegisterBroadcastReceiver(){
		QtNative.activity().runOnUiThread(new UnRegisterReceiverRunnable(QtNative.activity(), receiver, observer));
	}

	/**
	 * Sends ordered ACTION_MEDIA_BUTTON broadcasts for key up and then key down with the given
	 * code; null means no receiver permission is required.
	 */
	private static void processButton(int keyCode){
		Context context = QtNative.activity().getApplicationContext();
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)), null);
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)), null);
	}    


	public static void Play(){
		processButton(KeyEvent.KEYCODE_MEDIA_PLAY);
	}

	public static void Pause(){
		processButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
	}

	public static void PlayPause(){
		processButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
	}

	public static void Stop(){
		processButton(KeyEvent.KEYCODE_MEDIA_STOP);
	}

	public static void Next(){
		processButton(KeyEvent.KEYCODE_MEDIA_NEXT);
	}

	public static void Prev(){
		processButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
	}

	/**
	 * Toggle where mutedVolume 0 means not muted. For example, volume 7 is saved and set to 0, and
	 * the next call restores 7 and clears the saved value. If the volume is already 0, nothing is
	 * saved, so the next call mutes again.
	 */
	public static void Mute() {
        AudioManager audioManager = am();
        if (mutedVolume == 0) {
        	mutedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
        			0, 0);
        } else {
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
        			mutedVolume, 0);	
        	mutedVolume = 0;
        }
	}

	/**
	 * Clears the saved volume so a later Mute saves the new level instead of restoring an old one.
	 */
	public static void VolumeUp(){
		am().adjustVolume(AudioManager.ADJUST_RAISE, 0);
		mutedVolume = 0;
	}

	public static void VolumeDn(){
		am().adjustVolume(AudioManager.ADJUST_LOWER, 0);
		mutedVolume = 0;
	}

	/**
	 * True while any app is playing music, not only this one.
	 */
	public static boolean isPlaying(){
		return(am().isMusicActive());
	}

	/**
	 * Returns the ANDROID_ID secure setting.
	 */
	public static String getAndroidName(){
		return Settings.Secure.getString(QtNative.activity().getContentResolver(), "android_id");
	}
}
