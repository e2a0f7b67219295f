/*
 * Stands in for the app's Qt C++ side, which implements NativeCall's natives: a Robolectric shadow that
 * prints what each native received and keeps it for the start example and the tests to read.
 */
package com.ixrilor.piereongl707a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ixrilor.piereongl707a.NativeCall")
public class ShadowNativeCall {

	public static final List<String> received = new ArrayList<>();
	public static byte[] audioData;

	@Implementation
	protected static void getData(String action, String cmd, String artist, String album, String track, int mlen, int ppos) {
		receive("getData(" + String.join(", ", action, cmd, artist, album, track) + ", " + mlen + ", " + ppos + ")");
	}

	@Implementation
	protected static void setVolume(int volume) {
		receive("setVolume(" + volume + ")");
	}

	@Implementation
	protected static void convertAudioData(byte[] data) {
		audioData = data;
		receive("convertAudioData(" + Arrays.toString(data) + ")");
	}

	public static void receive(String call) {
		System.out.println("C++ side received " + call);
		received.add(call);
	}
}
