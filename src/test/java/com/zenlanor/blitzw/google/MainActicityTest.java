/*
 * Tests MainActicity's bridge from Unity messages to the game SDK under Robolectric. Each test
 * starts the activity, which initialises the SDK, then sends JSON whose funcType picks login,
 * logout, pay, submit role or user centre. Results are checked on the SDK manager's recorded state
 * and on log lines tagged "TAG", which are the only view of what reaches Unity.
 */
package com.zenlanor.blitzw.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quickgame.android.sdk.QuickGameManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActicityTest
{
	/**
	 * Role fields shared by the pay and submit-role messages; the SDK's text of the role lists
	 * them in this order, "r7/Ann/12/S1/3/1".
	 */
	private static final String ROLE = "\"userId\":\"r7\",\"userName\":\"Ann\",\"userLevel\":\"12\","
			+ "\"serverName\":\"S1\",\"vipLevel\":\"3\",\"serverId\":\"1\"";
	/**
	 * Pay message with funcType 3 and price as a string; removing price makes it a bad message.
	 */
	private static final String PAY = "{\"funcType\":3,\"goodsName\":\"Gems\",\"orderId\":\"o-1\","
			+ "\"extrasParams\":\"x\",\"goodsId\":\"g1\",\"price\":\"6.99\",\"callbackURL\":\"cb\"," + ROLE + "}";

	private final QuickGameManager sdk = QuickGameManager.getInstance();

	private MainActicity start()
	{
		return Robolectric.buildActivity(MainActicity.class).setup().get();
	}

	/** What QuickSDKLogic logged after the prefix: it logs each init result and each message it sends to Unity. */
	private static List<String> logged(String prefix)
	{
		List<String> found = new ArrayList<String>();
		// Reads Robolectric's captured log, so only lines under tag "TAG" count, and the prefix is
		// cut off to leave the value.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg.substring(prefix.length()));
			}
		}
		return found;
	}

	private static List<JSONObject> unity() throws Exception
	{
		List<JSONObject> sent = new ArrayList<JSONObject>();
		for (String json : logged(" SendMsgToUnity:")) {
			sent.add(new JSONObject(json));
		}
		return sent;
	}

	@Test
	public void startInitialisesTheSdkWithTheActivity()
	{
		MainActicity activity = start();
		assertSame(activity, sdk.getActivity());
		assertEquals("[true]", logged(" onInitFinished:").toString());
	}

	@Test
	public void initThatFailsIsRetried()
	{
		sdk.failNextInit();
		start();
		assertEquals("[false, true]", logged(" onInitFinished:").toString());
	}

	@Test
	public void initThatKeepsFailingStopsAfterThreeRetries()
	{
		for (int i = 0; i < 4; i++) {
			sdk.failNextInit();
		}
		start();
		// Four failures mean the first attempt plus three retries, with no further attempt after
		// that.
		assertEquals("[false, false, false, false]", logged(" onInitFinished:").toString());
	}

	@Test
	public void loginSendsTheUserToUnity() throws Exception
	{
		start().UnityMsgQuick("{\"funcType\":1}");
		JSONObject login = unity().get(0);
		assertEquals("OnQKLoginFinished", login.getString("func"));
		assertEquals("guest", login.getString("loginType"));
		for (String key : new String[] {"uid", "displayUid", "token"}) {
			assertTrue(key, login.getString(key).length() > 0);
		}
		// assertSame with Boolean.TRUE checks that isGuest is a JSON boolean, not the string
		// "true".
		assertSame(Boolean.TRUE, login.get("isGuest"));
	}

	@Test
	public void loginStateOtherThanOneIsACancel() throws Exception
	{
		MainActicity activity = start();
		// A login state of 0 is expected to reach Unity as a bare cancel.
		sdk.answerNextLogin(0);
		activity.UnityMsgQuick("{\"funcType\":1}");
		assertEquals("[{\"func\":\"OnQKLoginCancel\"}]", unity().toString());
	}

	@Test
	public void logoutIsReportedToUnity() throws Exception
	{
		start().UnityMsgQuick("{\"funcType\":2}");
		assertEquals("[{\"func\":\"OnQKLogoutFinished\"}]", unity().toString());
	}

	@Test
	public void payHandsTheOrderAndRoleToTheSdkAndReportsUnpaid() throws Exception
	{
		start().UnityMsgQuick(PAY);
		// The order's text lists goods name, order id, extras, goods id, price and callback URL,
		// in that order.
		assertEquals("Gems/o-1/x/g1/6.99/cb", sdk.getOrder().toString());
		assertEquals("r7/Ann/12/S1/3/1", sdk.getPayRole().toString());
		// With no pay outcome set up, the pay is expected to fail and report the order id.
		JSONObject failed = unity().get(0);
		assertEquals("OnQKPayFailed", failed.getString("func"));
		assertEquals("o-1", failed.getString("orderId"));
	}

	@Test
	public void paySuccessAndCancelReachUnity() throws Exception
	{
		MainActicity activity = start();
		sdk.succeedNextPay();
		activity.UnityMsgQuick(PAY);
		sdk.cancelNextPay();
		activity.UnityMsgQuick(PAY);
		List<JSONObject> sent = unity();
		assertEquals("OnQKPaySuccess", sent.get(0).getString("func"));
		assertEquals("x", sent.get(0).getString("extrasParams"));
		assertEquals("OnQKPayCancel", sent.get(1).getString("func"));
		assertEquals("o-1", sent.get(1).getString("orderId"));
	}

	@Test
	public void submitRoleInfoGivesTheSdkTheRole()
	{
		start().UnityMsgQuick("{\"funcType\":4," + ROLE + "}");
		assertEquals("r7/Ann/12/S1/3/1", sdk.getRole("r7").toString());
	}

	@Test
	public void userCentreIsOpenedForTheActivity()
	{
		MainActicity activity = start();
		activity.UnityMsgQuick("{\"funcType\":5}");
		assertSame(activity, sdk.getUserCenterActivity());
	}

	@Test
	public void badMessagesSendNothingToUnity() throws Exception
	{
		MainActicity activity = start();
		// Malformed JSON, a message without funcType, and a pay without price must each send
		// nothing to Unity.
		activity.UnityMsgQuick("{funcType:");
		activity.UnityMsgQuick("{\"goodsName\":\"Gems\"}");
		activity.UnityMsgQuick(PAY.replace("\"price\":\"6.99\",", ""));
		assertTrue(unity().isEmpty());
	}
}
