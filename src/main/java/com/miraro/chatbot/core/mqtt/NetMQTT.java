package com.miraro.chatbot.core.mqtt;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's shared network-check state: the server's ping and traceroute tags, the player's tags
 * handed in when the SDK starts, and what the last check sent.
 */
public class NetMQTT {

	/**
	 * Set only after the chat server answers 200 to a message of that type; the tests reset them
	 * to false before each case.
	 */
	public static boolean isAlreadySendChatTraceroute = false;
	public static boolean isAlreadySendChatPing = false;
	public static String networkPingChatTag = "";
	/**
	 * Read at send time, so a newer check changes the type of messages still waiting in the queue.
	 */
	public static String networkCheckTypeMsg = "";

	/**
	 * The setters keep the given list itself, so later changes the caller makes to it show here.
	 */
	private static List<String> networkTracerouteTagsList = new ArrayList<String>();
	private static List<String> networkPingTagsList = new ArrayList<String>();
	private static List<String> initNetworkTagsList = new ArrayList<String>();

	public static List<String> getNetworkTracerouteTagsList() {
		return networkTracerouteTagsList;
	}

	public static void setNetworkTracerouteTagsList(List<String> list) {
		networkTracerouteTagsList = list;
	}

	public static List<String> getNetworkPingTagsList() {
		return networkPingTagsList;
	}

	public static void setNetworkPingTagsList(List<String> list) {
		networkPingTagsList = list;
	}

	public static List<String> getInitNetworkTagsList() {
		return initNetworkTagsList;
	}

	public static void setInitNetworkTagsList(List<String> list) {
		initNetworkTagsList = list;
	}
}
