/*
 * Robolectric tests of PlayControl's static calls between Android audio services and the native
 * side, with native calls read from ShadowNativeCall.received. They cover the permission request,
 * music-player broadcasts and volume changes reaching the natives, media-button broadcasts, mute,
 * playing state, the device id and the Visualizer. Each test launches a fresh PlayControl and
 * checks that it became QtNative's activity.
 */
package com.ixrilor.piereongl707a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest {

	private PlayControl activity;
	private Application app;
	private AudioManager am;
	private final List<String> received = ShadowNativeCall.received;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PlayControl.class).setup().get();
		received.clear();
		app = activity.getApplication();
		am = app.getSystemService(AudioManager.class);
		// QtActivity's onCreate sets QtNative's activity, so a launched PlayControl must be the
		// one returned.
		assertSame(activity, QtNative.activity());
	}

	// the C++ side calls PlayControl's private statics through JNI
	static Object jni(String name, Object... args) throws Exception {
		// Matches by name only and invokes the first declared method of that name. A null target
		// works only for static methods, and an unknown name throws NoSuchMethodException.
		for (Method method : PlayControl.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private void volumeChange(int volume) {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Notifying Settings.System.CONTENT_URI is what triggers an observer registered on that
		// tree; setting the volume alone does not.
		app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		// The observer's Handler posts to the main looper, so idling runs onChange before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Registered receivers are delivered on the main looper, so idling runs them before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void requestPermissionAsksUntilRecordAudioIsGranted() {
		// Returns false while RECORD_AUDIO is missing, and that call asks for seven permissions at
		// once.
		assertFalse(PlayControl.requestPermission());
		assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertTrue(PlayControl.requestPermission());
	}

	@Test
	public void registeredPlayersBroadcastsAndVolumeReachNative() {
		// The volume is set before registering, and the expected list starts with setVolume(4), so
		// registering sends the current volume.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		PlayControl.registerBroadcastReceiver();
		broadcast(new Intent("com.android.music.metachanged").putExtra("command", "next").putExtra("artist", "Björk")
				.putExtra("album", "Debut").putExtra("track", "Human Behaviour").putExtra("length", 252000)
				.putExtra("playbackPosition", 3000));
		broadcast(new Intent("com.android.music.playstatechanged"));
		// Missing extras arrive as fixed default strings, and missing ints arrive as -1.
		assertEquals(Arrays.asList("setVolume(4)",
				"getData(com.android.music.metachanged, next, Björk, Debut, Human Behaviour, 252000, 3000)",
				"getData(com.android.music.playstatechanged, No command, No artist, No title, No name, -1, -1)"), received);
	}

	@Test
	public void volumeObserverSendsOnlyChangedVolume() {
		PlayControl.registerBroadcastReceiver();
		received.clear();
		volumeChange(9);
		// The same volume again sends nothing, leaving one setVolume(9) from two notifications.
		volumeChange(9);
		assertEquals(Arrays.asList("setVolume(9)"), received);
	}

	@Test
	public void unregisteredReceiverAndObserverStop() {
		PlayControl.registerBroadcastReceiver();
		PlayControl.unRegisterBroadcastReceiver();
		received.clear();
		broadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Björk"));
		volumeChange(11);
		// After unregistering, neither the broadcast nor the volume notification produces any
		// native call.
		assertEquals(new ArrayList<String>(), received);
	}

	@Test
	public void mediaButtonsSendOrderedKeyEvents() {
		final List<Integer> keys = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				keys.add(((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
				// Robolectric hands a button's two back-to-back ordered broadcasts one pending result: hold it
				goAsync();
			}
		}, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
		PlayControl.Play();
		PlayControl.Pause();
		PlayControl.PlayPause();
		PlayControl.Stop();
		PlayControl.Next();
		PlayControl.Prev();
		shadowOf(Looper.getMainLooper()).idle();
		// Each of the six calls sends two ordered media-button broadcasts with the same key code,
		// in call order, giving twelve entries.
		assertEquals(Arrays.asList(126, 126, 127, 127, 85, 85, 86, 86, 87, 87, 88, 88), keys);
	}

	@Test
	public void muteTogglesAndVolumeKeysForgetTheKeptVolume() {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Trace: volume 5, Mute keeps 5 and sets 0, and the next Mute restores 5.
		PlayControl.Mute();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		PlayControl.Mute();
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		PlayControl.Mute();
		// Mute keeps 5 and sets 0, then VolumeUp forgets the kept volume. With volume 3, Mute sets
		// 0 instead of restoring 5.
		PlayControl.VolumeUp();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		PlayControl.Mute();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// VolumeDn also forgets the kept volume, so with volume 6 the next Mute again sets 0.
		PlayControl.VolumeDn();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		PlayControl.Mute();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void isPlayingAndAndroidName() {
		shadowOf(am).setIsMusicActive(true);
		// isPlaying follows AudioManager's music-active state.
		assertTrue(PlayControl.isPlaying());
		shadowOf(am).setIsMusicActive(false);
		assertFalse(PlayControl.isPlaying());
		// getAndroidName returns the Settings.Secure android_id value.
		Settings.Secure.putString(app.getContentResolver(), "android_id", "4f2a9c1e7b3d");
		assertEquals("4f2a9c1e7b3d", PlayControl.getAndroidName());
	}

	@Test
	public void visualizerHandsWaveformToNative() throws Exception {
		int capsize = (Integer) jni("initVisualizer");
		Field field = PlayControl.class.getDeclaredField("viz");
		field.setAccessible(true);
		Visualizer viz = (Visualizer) field.get(null);
		// initVisualizer returns the capture size of the Visualizer it stores in the private
		// static viz.
		assertEquals(viz.getCaptureSize(), capsize);
		// One-element arrays let the anonymous source record values, since captured locals must be
		// effectively final.
		final byte[][] captured = new byte[1][];
		final int[] status = { Visualizer.SUCCESS };
		final boolean[] released = { false };
		shadowOf(viz).setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				captured[0] = waveform;
				return status[0];
			}

			@Override
			public void release() {
				released[0] = true;
			}
		});
		assertTrue((Boolean) jni("getVisualizerData"));
		// On SUCCESS, getVisualizerData returns true and passes the very array the source filled
		// to convertAudioData.
		assertSame(captured[0], ShadowNativeCall.audioData);
		status[0] = Visualizer.ERROR;
		received.clear();
		assertFalse((Boolean) jni("getVisualizerData"));
		// On ERROR it returns false and makes no native call.
		assertTrue(received.isEmpty());

		jni("visualizerOnOff", false);
		assertFalse(viz.getEnabled());
		jni("visualizerOnOff", true);
		assertTrue(viz.getEnabled());
		jni("visualizerRelease");
		// visualizerRelease releases the Visualizer's source.
		assertTrue(released[0]);
	}
}
