package com.miraro.chatbot.controller;

import com.miraro.chatbot.sdk.ELvaChatServiceSdk;

/**
 * The library's settings from its caller: the customer-service server to check the network
 * against, the chat server that takes messages, and the host's network-check callback.
 */
public class ElvaServiceController {

	/**
	 * One set of settings for the whole process, which the caller fills in before the chat or a
	 * check starts.
	 */
	private static final ElvaServiceController instance = new ElvaServiceController();

	private String networkPingIP;
	/**
	 * Read on every send, so a change applies to the next queued message.
	 */
	private String chatServerUrl;
	/**
	 * Null until the host sets one.
	 */
	private ELvaChatServiceSdk.OnNetworkPingCallback onNetworkPingCallback;

	public static ElvaServiceController getInstance() {
		return instance;
	}

	public String getNetworkPingIP() {
		return networkPingIP;
	}

	public void setNetworkPingIP(String networkPingIP) {
		this.networkPingIP = networkPingIP;
	}

	public String getChatServerUrl() {
		return chatServerUrl;
	}

	public void setChatServerUrl(String chatServerUrl) {
		this.chatServerUrl = chatServerUrl;
	}

	public ELvaChatServiceSdk.OnNetworkPingCallback getOnNetworkPingCallback() {
		return onNetworkPingCallback;
	}

	public void setOnNetworkPingCallback(
			ELvaChatServiceSdk.OnNetworkPingCallback onNetworkPingCallback) {
		this.onNetworkPingCallback = onNetworkPingCallback;
	}
}
