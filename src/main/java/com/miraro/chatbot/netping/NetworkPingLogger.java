package com.miraro.chatbot.netping;

import android.util.Log;

/**
 * Takes each line of a ping or traceroute as it runs, into the Android log.
 */
public class NetworkPingLogger {

	private static final String TAG = "NetworkPing";

	public void log(String line) {
		// Info level under one tag, so every check's lines can be filtered together.
		Log.i(TAG, line);
	}
}
