/*
 * Tests how ABLogoutCommentTypeUtil picks a logout comment type from a chat history. It also tests
 * how the util parses the network-check setting into NetMQTT's tag lists. Each case sets the three
 * static configured types, then builds a history from fixed messages that differ only in one flag.
 */
package com.miraro.chatbot.utils;

import static org.junit.Assert.assertEquals;

import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.model.ChatMsg;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABLogoutCommentTypeUtilTest {

	/**
	 * Comment status 1 is FAQ, 2 liked and 3 disliked; url2Flag 1 marks a form and actionFlag 1 an
	 * action.
	 */
	private static final ChatMsg PLAIN = msg(0, 0, 0), FAQ = msg(1, 0, 0),
			LIKE = msg(2, 0, 0), DISLIKE = msg(3, 0, 0), FORM = msg(0, 1, 0),
			ACTION = msg(0, 0, 1);

	private static ChatMsg msg(int commentStatus, int url2Flag, int actionFlag) {
		ChatMsg chatMsg = new ChatMsg();
		chatMsg.setCommentStatus(commentStatus);
		chatMsg.setUrl2Flag(url2Flag);
		chatMsg.setActionFlag(actionFlag);
		return chatMsg;
	}

	/** The type for a history, with the star, url click and url submit types set first. */
	private static String type(String star, String click, String submit, ChatMsg... list) {
		// These fields are static, so each call overwrites the last case's values; tearDown resets
		// them to "0".
		ABLogoutCommentTypeUtil.logoutCommentType_star = star;
		ABLogoutCommentTypeUtil.logoutCommentType_url_click = click;
		ABLogoutCommentTypeUtil.logoutCommentType_url_submit = submit;
		return ABLogoutCommentTypeUtil.getLogoutCommentType(new ArrayList<ChatMsg>(Arrays.asList(list)));
	}

	@Before
	public void setUp() {
		NetMQTT.setNetworkPingTagsList(new ArrayList<String>());
		NetMQTT.setNetworkTracerouteTagsList(new ArrayList<String>());
	}

	@After
	public void tearDown() {
		type("0", "0", "0");
	}

	@Test
	public void starTypeAndShortHistoriesKeepTheStarType() {
		// Star type "3" wins over a disliked FAQ and a form. A one-message history yields the star
		// type too, here "0".
		assertEquals("3", type("3", "7", "8", DISLIKE, FORM));
		assertEquals("0", type("0", "7", "8", DISLIKE));
	}

	@Test
	public void withAFaqDislikeThenUrlsThenLike() {
		// With "0" star: LIKE then DISLIKE gives "2". LIKE then PLAIN gives the submit type "8",
		// or the click type "7" when submit is "0". With all types "0", a like gives "1" and an
		// FAQ with a form gives "5".
		assertEquals("2", type("0", "7", "8", LIKE, DISLIKE));
		assertEquals("8", type("0", "7", "8", LIKE, PLAIN));
		assertEquals("7", type("0", "7", "0", LIKE, PLAIN));
		assertEquals("1", type("0", "0", "0", PLAIN, LIKE));
		assertEquals("5", type("0", "0", "0", FAQ, FORM));
	}

	@Test
	public void withoutAFaqUrlsThenFormThenAction() {
		// Without an FAQ the url types still come first, "8" and then "7". Otherwise a form gives
		// "4", an action alone gives "6", and nothing gives "0".
		assertEquals("8", type("0", "7", "8", FORM, ACTION));
		assertEquals("7", type("0", "7", "0", FORM, ACTION));
		assertEquals("4", type("0", "0", "0", ACTION, FORM));
		assertEquals("6", type("0", "0", "0", PLAIN, ACTION));
		assertEquals("0", type("0", "0", "0", PLAIN, PLAIN));
	}

	@Test
	public void networkCheckSettingFillsTheTagLists() {
		ABLogoutCommentTypeUtil.parseNetworkCheckSetting("{\"ping\":\"network,ping\",\"traceroute\":\"lag\"}");
		assertEquals(Arrays.asList("network", "ping"), NetMQTT.getNetworkPingTagsList());
		assertEquals(Arrays.asList("lag"), NetMQTT.getNetworkTracerouteTagsList());

		// A setting with no ping key leaves the ping list as it was, and malformed JSON changes
		// neither list.
		ABLogoutCommentTypeUtil.parseNetworkCheckSetting("{\"traceroute\":\"slow\"}");
		assertEquals(Arrays.asList("network", "ping"), NetMQTT.getNetworkPingTagsList());
		assertEquals(Arrays.asList("slow"), NetMQTT.getNetworkTracerouteTagsList());

		ABLogoutCommentTypeUtil.parseNetworkCheckSetting("{\"ping\":");
		assertEquals(Arrays.asList("network", "ping"), NetMQTT.getNetworkPingTagsList());
		assertEquals(Arrays.asList("slow"), NetMQTT.getNetworkTracerouteTagsList());
	}
}
