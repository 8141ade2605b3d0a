package com.miraro.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import chatserver.ChatServer;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.utils.ABLogoutCommentTypeUtil;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Example, not a test: the chat library's caller. It opens the chat with the chat server stand-in
 * on 127.0.0.1, runs the network check that starts with the SDK, answers Yes and prints what the
 * server received, then prints the logout comment type of a small history.
 * Run: mvn -B test -Dtest=ChatCallerExample
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCallerExample {

	@Test
	public void run() throws Exception {
		ChatServer server = new ChatServer();
		ElvaServiceController.getInstance().setNetworkPingIP("http://127.0.0.1");
		ElvaServiceController.getInstance().setChatServerUrl(server.getUrl());
		Activity chat = Robolectric.setupActivity(ChatServiceActivity.class);

		// Sets the ping tags to "network" and "ping" and the traceroute tags to "lag".
		ABLogoutCommentTypeUtil.parseNetworkCheckSetting("{\"ping\":\"network,ping\",\"traceroute\":\"lag\"}");
		// The init tag "lag" matches a traceroute tag, so the check below traces rather than
		// pings.
		NetMQTT.setInitNetworkTagsList(Arrays.asList("lag"));
		ABLogoutCommentTypeUtil.startCheckInitNetwork(chat);

		// The check runs on its own thread and shows its dialog through the main looper.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			// Sleeps while the check thread works, then runs the main looper so the posted dialog
			// can appear; gives up after about five seconds.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		// Yes adds the log to the open chat fragment's conversation and queues it for sending.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 100 && !NetMQTT.isAlreadySendChatTraceroute; i++) {
			// The flag turns true only after the server answers 200; this waits up to five
			// seconds.
			Thread.sleep(50);
		}
		System.out.println("Chat server received: " + server.getReceived());
		server.stop();

		ChatMsg faq = new ChatMsg();
		// 2 marks a liked FAQ answer.
		faq.setCommentStatus(2);
		ArrayList<ChatMsg> history = new ArrayList<ChatMsg>(Arrays.asList(new ChatMsg(), faq));
		// The liked answer comes last; the tests give "1" for such a history when the star and url
		// types are "0".
		System.out.println("Logout comment type for a liked FAQ answer: "
				+ ABLogoutCommentTypeUtil.getLogoutCommentType(history));
	}
}
