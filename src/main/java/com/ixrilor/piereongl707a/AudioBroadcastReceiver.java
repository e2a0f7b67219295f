/*
 * Receives broadcasts carrying track metadata and a command. Missing string extras are replaced
 * with placeholder text and missing length or position with -1, then everything is passed to
 * native code in one NativeCall.getData call.
 */
package com.ixrilor.piereongl707a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String cmd  = intent.getStringExtra("command");
		String artist = intent.getStringExtra("artist");
		String album = intent.getStringExtra("album");
		String track = intent.getStringExtra("track");
		// -1 marks an absent length or playback position.
		int mlen = intent.getIntExtra("length",-1);
		int ppos = intent.getIntExtra("playbackPosition",-1);

		if(action == null)
			action = "No action";
		if(cmd == null)
			cmd = "No command";
		if(artist == null)
			artist = "No artist";
		if(album == null)
			album = "No title";
		if(track == null)
			track = "No name";
		NativeCall.getData(action, cmd, artist, album, track, mlen,ppos);
	}	
}
