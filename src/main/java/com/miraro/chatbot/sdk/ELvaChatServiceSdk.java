package com.miraro.chatbot.sdk;

public class ELvaChatServiceSdk {

	/**
	 * Implemented by the host app to take a network check's log; returning true lets the library
	 * offer it to the player in a dialog.
	 */
	public interface OnNetworkPingCallback {
		/**
		 * Each finished check calls it once, even while an earlier dialog is still open.
		 */
		boolean onNetworkPingResult(String log);
	}
}
