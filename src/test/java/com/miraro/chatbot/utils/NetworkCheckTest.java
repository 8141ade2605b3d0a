package com.miraro.chatbot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import chatserver.ChatServer;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

	/**
	 * Thread-safe, because the callback adds on the check's thread while the test reads on its
	 * own.
	 */
	private final List<String> hostLogs = new CopyOnWriteArrayList<String>();
	/**
	 * Volatile so a value set by the test is seen on the check's thread.
	 */
	private volatile boolean hostAnswer = true;
	private ChatServer server;

	@Before
	public void setUp() throws Exception {
		server = new ChatServer();
		ElvaServiceController controller = ElvaServiceController.getInstance();
		controller.setNetworkPingIP("https://127.0.0.1");
		controller.setChatServerUrl(server.getUrl());
		controller.setOnNetworkPingCallback(log -> {
			hostLogs.add(log);
			return hostAnswer;
		});
		// The tests below expect tags to match regardless of case: init tag "LAG" runs a
		// traceroute, and chat tag "Slow" runs a ping.
		ABLogoutCommentTypeUtil.parseNetworkCheckSetting("{\"traceroute\":\"lag\",\"ping\":\"slow\"}");
		NetMQTT.setInitNetworkTagsList(Arrays.asList("pay", "LAG"));
		// Reset for every test, because once a traceroute has been sent a later check no longer
		// calls the host, as yesSendsTheLogThroughTheOpenChatOnce expects.
		NetMQTT.isAlreadySendChatTraceroute = false;
		NetMQTT.isAlreadySendChatPing = false;
		ABLogoutCommentTypeUtil.isAlertDialogShowing = false;
		ChatServiceActivity.setChatActivity(null);
		ChatServiceActivity.setChatFragment(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until done or the time is up. */
	private static void idle(long millis, BooleanSupplier done) throws InterruptedException {
		// Sleeps 20 ms between idles so the check's thread can post work. It returns once done
		// holds or the time runs out, and either way it does not fail; the assertions decide.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		idle(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ArrayList<ChatMsg> tagged(String tagName) {
		ChatMsg chatMsg = new ChatMsg();
		chatMsg.setTagName(tagName);
		return new ArrayList<ChatMsg>(Arrays.asList(chatMsg));
	}

	@Test
	public void initTagsRunATracerouteForTheHostAndTheDialog() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ABLogoutCommentTypeUtil.startCheckInitNetwork(activity);
		AlertDialog dialog = awaitDialog();
		assertEquals(1, hostLogs.size());
		assertTrue(hostLogs.get(0), hostLogs.get(0).contains("1  127.0.0.1"));
		assertEquals("traceroute", NetMQTT.networkCheckTypeMsg);
		assertEquals(activity.getString(ResUtils.getId(activity, "string", "network_ping")),
				shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void aHostThatTakesTheLogGetsNoDialog() throws Exception {
		hostAnswer = false;
		ABLogoutCommentTypeUtil.startCheckInitNetwork(Robolectric.setupActivity(Activity.class));
		idle(5000, () -> !hostLogs.isEmpty());
		// A condition that never holds waits the full 300 ms, which gives a late dialog time to
		// appear before the test checks that none did.
		idle(300, () -> false);
		assertEquals(1, hostLogs.size());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void chatTagsRunAPingAndAGoodOneShowsTheToast() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ABLogoutCommentTypeUtil.startCheckNetwork(activity, tagged("Slow"));
		// A ping to the loopback address is expected to rate as good and show this toast.
		idle(15000, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your network is in good condition.", ShadowToast.getTextOfLatestToast());
		assertEquals("ping", NetMQTT.networkCheckTypeMsg);
		assertTrue(hostLogs.isEmpty());
	}

	@Test
	public void anEmptyServerAddressStartsNothing() throws Exception {
		ElvaServiceController.getInstance().setNetworkPingIP("https://");
		ABLogoutCommentTypeUtil.startCheckInitNetwork(Robolectric.setupActivity(Activity.class));
		idle(1000, () -> false);
		assertTrue(hostLogs.isEmpty());
	}

	@Test
	public void aResultWhileADialogIsOpenIsDropped() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ABLogoutCommentTypeUtil.startCheckInitNetwork(activity);
		awaitDialog();
		ABLogoutCommentTypeUtil.startCheckNetwork(activity, tagged("lag"));
		idle(5000, () -> hostLogs.size() == 2);
		idle(300, () -> false);
		assertEquals(2, hostLogs.size());
		// The second log still reaches the host, but only the first dialog is ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void yesSendsTheLogThroughTheOpenChatOnce() throws Exception {
		Activity activity = Robolectric.setupActivity(ChatServiceActivity.class);
		ABLogoutCommentTypeUtil.startCheckInitNetwork(activity);
		click(awaitDialog(), DialogInterface.BUTTON_POSITIVE);
		List<ChatMsg> conversation = ChatServiceActivity.getChatFragment().getChatMsgList();
		// Yes puts the log into the open fragment's conversation at once, and the post follows on
		// another thread.
		assertEquals(hostLogs.get(0), conversation.get(0).getMsg());
		idle(5000, () -> NetMQTT.isAlreadySendChatTraceroute);
		JSONObject sent = new JSONObject(server.getReceived().get(0));
		assertEquals(hostLogs.get(0), sent.getString("msg"));
		assertEquals("traceroute", sent.getString("type"));
		// Type and tag are read from NetMQTT at send time, so the check is expected to have set
		// them for a traceroute.
		assertEquals("network,traceroute", sent.getString("tag"));

		// After a sent traceroute, the same tag starts no new report to the host.
		ABLogoutCommentTypeUtil.startCheckNetwork(activity, tagged("lag"));
		idle(1000, () -> false);
		assertEquals(1, hostLogs.size());
	}

	@Test
	public void yesWithNoOpenChatOrNoSendsNothing() throws Exception {
		ABLogoutCommentTypeUtil.startCheckInitNetwork(Robolectric.setupActivity(Activity.class));
		// Yes with no chat screen open has no conversation to add to, so nothing is expected to be
		// queued.
		click(awaitDialog(), DialogInterface.BUTTON_POSITIVE);

		Activity chat = Robolectric.setupActivity(ChatServiceActivity.class);
		ABLogoutCommentTypeUtil.startCheckInitNetwork(chat);
		// The test waits for a count of two because the first dialog, already answered, still
		// counts among the shown dialogs.
		idle(5000, () -> ShadowDialog.getShownDialogs().size() == 2);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ChatServiceActivity.getChatFragment().getChatMsgList().isEmpty());
		idle(1000, () -> false);
		assertTrue(server.getReceived().isEmpty());
		assertFalse(NetMQTT.isAlreadySendChatTraceroute);
	}
}
