/*
 * Static native entry points through which Java passes track info, volume and waveform bytes to
 * native code.
 */
package com.ixrilor.piereongl707a;

class NativeCall {
	public static native void getData(String action, String  cmd, String artist, String album, String track, int mlen, int ppos);
	public static native void setVolume(int volume);
	public static native void convertAudioData(byte[] audioData);
}
