/*
 * Works out which post-chat comment code to report on logout from a conversation's messages and
 * three static flags. It also runs a network check when server-set network tags match the init
 * tags or the message tags. On logout, getLogoutCommentType picks the FAQ branch or the form
 * branch from the messages' comment statuses. For the network check, parseNetworkCheckSetting
 * stores tag lists in NetMQTT, and the two startCheck methods match against those lists. A match
 * starts TraceRoute or Ping against the controller's host with its scheme removed. The result goes
 * to the host app's OnNetworkPingCallback or to a yes/no dialog, which can pass the log to the
 * chat screen.
 */
package com.miraro.chatbot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.bot.SendChatMsgNetworkTask;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.netping.NetworkPingLogger;
import com.miraro.chatbot.netping.Ping;
import com.miraro.chatbot.netping.TraceRoute;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.sdk.ELvaChatServiceSdk;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ABLogoutCommentTypeUtil {

	// 客服默认点赞(nps=3)
	public static String logoutCommentType_star = "0";

	// 点击了url的类型
	public static String logoutCommentType_url_click = "0";

	// 提交了url链接的类型
	public static String logoutCommentType_url_submit = "0";

	/**
	 * Set to true on the UI thread when the network dialog is built and cleared by its dismiss
	 * listener, so a second check result cannot stack another dialog on an open one.
	 */
	public static boolean isAlertDialogShowing = false;

	/**
	 * Passed as showType through the dialog into doSendConversationNetworkPingMsg, so the chat
	 * screen knows whether the log came from ping (2) or traceroute (1).
	 */
	public static final int NETWORK_PING_TYPE = 2;
	public static final int NETWORK_TRACEROUTE_TYPE = 1;
	public static final int NETWORK_DEFAULT_TYPE = 0;
	/**
	 * Ping averages strictly below this value count as good; a good result only shows a toast and
	 * never reaches the callback or the dialog.
	 */
	private static final float NETWORK_PING_GOOD_VALUE = 300F;
	/**
	 * One of these two strings is written to NetMQTT.networkPingChatTag when a check completes,
	 * matching the kind of check that ran.
	 */
	private static final String NETWORK_PING_TAGS = "network,ping";
	private static final String NETWORK_TRACEROUTE_TAGS = "network,traceroute";
	/**
	 * Used both as JSON keys in parseNetworkCheckSetting and as the value stored in
	 * NetMQTT.networkCheckTypeMsg.
	 */
	private static final String NETWORK_PING = "ping";
	private static final String NETWORK_TRACEROUTE = "traceroute";
	/**
	 * Scheme prefixes that getRealNetworkPingIP strips so that only a host is handed to Ping or
	 * TraceRoute.
	 */
	private static final String NETWORK_HTTPS = "https://";
	private static final String NETWORK_HTTP = "http://";

	/*
	 * 判断logout返回值 传入FAQ列表数据
	 */
	public static String getLogoutCommentType(ArrayList<ChatMsg> list) {

		// A star value of "3" is returned as it is, and the messages are not inspected at all.
		String logoutType = logoutCommentType_star;
		if (logoutType.equals("3")) {// 客服点赞，直接返回
		} else {
			// With a null list or fewer than two messages, the star flag is returned unchanged,
			// which is "0" by default.
			if (list != null && list.size() > 1) {
				if (isHaveFaq(list)) {// 具有FAQ
					logoutType = getFaqType(list);
				} else {// faq无需
					logoutType = getFormType(list);
				}
			}

		}

		return logoutType;
	}

	// 是否具有FAQ
	private static boolean isHaveFaq(ArrayList<ChatMsg> list) {
		boolean isHaveFaq = false;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg chatMsg = list.get(i);
			// Statuses 1, 2 and 3 all count as FAQ. A list whose only status is 1 takes the FAQ
			// branch and ends at "5" unless a URL flag is set.
			if (1 == chatMsg.getCommentStatus()
					|| 2 == chatMsg.getCommentStatus()
					|| 3 == chatMsg.getCommentStatus()) {
				isHaveFaq = true;
				break;
			}
		}

		return isHaveFaq;
	}

	/*
	 * 判断具有FAQ时的logout返回值
	 */
	private static String getFaqType(ArrayList<ChatMsg> list) {
		// Checks in fixed priority: any down vote (status 3) gives "2", then a URL submit "8",
		// then a URL click "7", then any up vote (status 2) gives "1", else "5". Example: statuses
		// {2, 3} give "2", because down votes are tested first.
		String logoutType = "5"; // faq无所谓
		if (isHaveOpposition(list)) {// 具有踩
			logoutType = "2"; // 强制评论(踩)
		} else {// faq无踩
			// The flags are compared to the exact codes "8" and "7"; any other value stored in
			// them is ignored here.
			if (logoutCommentType_url_submit.equals("8")) {// 用户输入url提交
				logoutType = logoutCommentType_url_submit;
			} else {
				if (logoutCommentType_url_click.equals("7")) {// 用户点击过url
					logoutType = logoutCommentType_url_click;
				} else {// 用户无提交的链接
					if (isHaveSupport(list)) {// 具有赞
						logoutType = "1"; // 强制评论(赞)
					} else {// 无赞无踩
						logoutType = "5"; // faq无所谓
					}
				}

			}

		}

		return logoutType;
	}

	// 是否有踩
	private static boolean isHaveOpposition(ArrayList<ChatMsg> list) {
		boolean isHaveOpposition = false;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg chatMsg = list.get(i);
			// The break ends the scan at the first match; the result does not depend on where in
			// the list the message sits.
			if (3 == chatMsg.getCommentStatus()) {
				isHaveOpposition = true;
				break;
			}
		}

		return isHaveOpposition;
	}

	// 是否有赞
	private static boolean isHaveSupport(ArrayList<ChatMsg> list) {
		boolean isHaveSupport = false;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg chatMsg = list.get(i);
			if (2 == chatMsg.getCommentStatus()) {
				isHaveSupport = true;
				break;
			}
		}

		return isHaveSupport;
	}

	/*
	 * 判断无FAQ时的logout返回值
	 */

	private static String getFormType(ArrayList<ChatMsg> list) {
		// Priority without FAQ: URL submit "8", then URL click "7", then any message with url2Flag
		// 1 gives "4", then any with actionFlag 1 gives "6", else "0".
		String logoutType = "0"; // 用户无提交的链接
		if (logoutCommentType_url_submit.equals("8")) {// 用户输入url提交
			logoutType = logoutCommentType_url_submit;
		} else {// 用户无输入的url
			if (logoutCommentType_url_click.equals("7")) {// 用户点击过url
				logoutType = logoutCommentType_url_click;
			} else {// 用户无点击过url
				if (isHaveForm(list)) {// 具有FORM
					logoutType = "4";
				} else {// 无form
					if (isHaveAction(list)) {// 具有action
						logoutType = "6";
					} else {
						logoutType = "0"; // 用户无提交的链接
					}

				}

			}

		}

		return logoutType;
	}

	// 是否具有FORM
	private static boolean isHaveForm(ArrayList<ChatMsg> list) {
		boolean isHaveForm = false;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg chatMsg = list.get(i);
			if (1 == chatMsg.getUrl2Flag()) {
				isHaveForm = true;
				break;
			}
		}

		return isHaveForm;
	}

	// 是否具有Action
	private static boolean isHaveAction(ArrayList<ChatMsg> list) {
		boolean isHaveAction = false;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ChatMsg chatMsg = list.get(i);
			if (1 == chatMsg.getActionFlag()) {
				isHaveAction = true;
				break;
			}
		}

		return isHaveAction;
	}

	/**
	 * 解析setting列表ping、traceroute返回的tags
	 * 
	 */
	public static void parseNetworkCheckSetting(String str_tag) {
		// Expects a JSON object with optional "traceroute" and "ping" string values, each split
		// into a list by CommonUtils.getStrToList. A missing key gives an empty optString, which
		// leaves the matching NetMQTT list as it was. Malformed JSON is caught and printed, and
		// nothing is stored.
		if (!CommonUtils.isEmpty(str_tag)) {
			try {
				// 使用JSONObject解析
				JSONObject jsonObject = new JSONObject(str_tag);

				String traceroute = jsonObject.optString(NETWORK_TRACEROUTE);
				String ping = jsonObject.optString(NETWORK_PING);

				if (!CommonUtils.isEmpty(traceroute)) {
					NetMQTT.setNetworkTracerouteTagsList(CommonUtils
							.getStrToList(traceroute));
				}

				if (!CommonUtils.isEmpty(ping)) {
					NetMQTT.setNetworkPingTagsList(CommonUtils
							.getStrToList(ping));
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * 初始sdk过程中，开始请求ping、traceroute
	 * 
	 */
	public static void startCheckInitNetwork(final Activity activity) {

		// Because of the else-if, at most one check starts per call, and traceroute wins when both
		// tag sets match. Each check also needs its NetMQTT already-sent flag to be false.
		if (isInitHaveNetworkTracerouteTags()
				&& !NetMQTT.isAlreadySendChatTraceroute) {// 存在tags标签内于服务端配置的traceroute

			System.out
					.println("network++ 存在网络标签和从未发送过客诉是 请求init_traceroute");
			startReqNetworkTraceroute(activity);
		} else if (isInitHaveNetworkPingTags()
				&& !NetMQTT.isAlreadySendChatPing) {// 存在tags标签内于服务端配置的Ping

			System.out.println("network++ 存在网络标签和从未发送过客诉是 请求init_Ping");
			startReqNetworkPing(activity);
		}

	}

	/**
	 * 进聊天页面后，开始请求ping、traceroute
	 * 
	 */

	public static void startCheckNetwork(final Activity activity,
			ArrayList<ChatMsg> list) {

		// Same choice as at init, but tags come from the chat messages rather than from NetMQTT's
		// init tag list.
		if (isHaveNetworkTracerouteTags(list)
				&& !NetMQTT.isAlreadySendChatTraceroute) {// 存在tags标签内于服务端配置的traceroute

			System.out.println("network++ 存在网络标签和从未发送过客诉是 请求traceroute");
			startReqNetworkTraceroute(activity);
		} else if (isHaveNetworkPingTags(list) && !NetMQTT.isAlreadySendChatPing) {// 存在tags标签内于服务端配置的Ping

			System.out.println("network++ 存在网络标签和从未发送过客诉是 请求Ping");
			startReqNetworkPing(activity);
		}
	}

	/**
	 * 判断是否具有tags标签内于init服务端配置的traceroute
	 * 
	 */
	private static boolean isInitHaveNetworkTracerouteTags() {
		boolean isHaveNetworkTracerouteTags = false;

		// Both lists must be non-empty; each init tag is compared case-insensitively with each
		// traceroute tag. Example: init ["Network"] against traceroute ["network"] gives true. The
		// break leaves only the inner loop, so later init tags are still scanned, but the result
		// stays true.
		if (NetMQTT.getNetworkTracerouteTagsList() != null
				&& NetMQTT.getNetworkTracerouteTagsList().size() > 0) {

			if (NetMQTT.getInitNetworkTagsList() != null
					&& NetMQTT.getInitNetworkTagsList().size() > 0) {

				int size = NetMQTT.getInitNetworkTagsList().size();

				for (int i = 0; i < size; i++) {

					String tags = NetMQTT.getInitNetworkTagsList().get(i);

					if (!CommonUtils.isEmpty(tags)) {
						int tracerouteSize = NetMQTT
								.getNetworkTracerouteTagsList().size();

						for (int j = 0; j < tracerouteSize; j++) {
							String str = NetMQTT.getNetworkTracerouteTagsList()
									.get(j);
							if (!CommonUtils.isEmpty(str)
									&& str.equalsIgnoreCase(tags)) {
								isHaveNetworkTracerouteTags = true;
								break;
							}
						}
					}
				}
			}
		}

		return isHaveNetworkTracerouteTags;
	}

	/**
	 * 判断是否具有tags标签内于init服务端配置的ping
	 * 
	 */
	private static boolean isInitHaveNetworkPingTags() {
		boolean isHaveNetworkPingTags = false;
		// Same matching as the traceroute version, but against NetMQTT's ping tag list.
		if (NetMQTT.getNetworkPingTagsList() != null
				&& NetMQTT.getNetworkPingTagsList().size() > 0) {

			if (NetMQTT.getInitNetworkTagsList() != null
					&& NetMQTT.getInitNetworkTagsList().size() > 0) {

				int size = NetMQTT.getInitNetworkTagsList().size();

				for (int i = 0; i < size; i++) {

					String tags = NetMQTT.getInitNetworkTagsList().get(i);

					if (!CommonUtils.isEmpty(tags)) {
						int pingSize = NetMQTT.getNetworkPingTagsList().size();

						for (int j = 0; j < pingSize; j++) {
							String str = NetMQTT.getNetworkPingTagsList()
									.get(j);
							if (!CommonUtils.isEmpty(str)
									&& str.equalsIgnoreCase(tags)) {
								isHaveNetworkPingTags = true;
								break;
							}
						}
					}
				}
			}
		}

		return isHaveNetworkPingTags;
	}

	/**
	 * 判断是否具有tags标签内于服务端配置的traceroute
	 * 
	 */

	private static boolean isHaveNetworkTracerouteTags(ArrayList<ChatMsg> list) {
		boolean isHaveNetworkTracerouteTags = false;
		if (NetMQTT.getNetworkTracerouteTagsList() != null
				&& NetMQTT.getNetworkTracerouteTagsList().size() > 0) {
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {

					ChatMsg msg = list.get(i);
					// Null messages and messages with an empty tag name are skipped; each
					// remaining tag is compared case-insensitively with every configured
					// traceroute tag.
					if (msg != null && !CommonUtils.isEmpty(msg.getTagName())) {
						String tags = msg.getTagName();

						int tracerouteSize = NetMQTT
								.getNetworkTracerouteTagsList().size();

						for (int j = 0; j < tracerouteSize; j++) {
							String str = NetMQTT.getNetworkTracerouteTagsList()
									.get(j);
							if (!CommonUtils.isEmpty(str)
									&& str.equalsIgnoreCase(tags)) {
								isHaveNetworkTracerouteTags = true;
								break;
							}
						}
					}
				}
			}
		}

		return isHaveNetworkTracerouteTags;
	}

	/**
	 * 判断是否具有tags标签内于服务端配置的Ping
	 * 
	 */
	private static boolean isHaveNetworkPingTags(ArrayList<ChatMsg> list) {
		boolean isHaveNetworkPingTags = false;
		if (NetMQTT.getNetworkPingTagsList() != null
				&& NetMQTT.getNetworkPingTagsList().size() > 0) {
			if (list != null && list.size() > 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {

					ChatMsg msg = list.get(i);
					// Same per-message scan as the traceroute version, against the ping tag list.
					if (msg != null && !CommonUtils.isEmpty(msg.getTagName())) {
						String tags = msg.getTagName();

						int pingSize = NetMQTT.getNetworkPingTagsList().size();

						for (int j = 0; j < pingSize; j++) {
							String str = NetMQTT.getNetworkPingTagsList()
									.get(j);
							if (!CommonUtils.isEmpty(str)
									&& str.equalsIgnoreCase(tags)) {
								isHaveNetworkPingTags = true;
								break;
							}
						}
					}
				}
			}
		}

		return isHaveNetworkPingTags;
	}

	/**
	 * 以traceroute的方式请求IP 遍历执行解析
	 * 
	 */

	private static void startReqNetworkTraceroute(final Activity activity) {

		// An empty host after stripping means no traceroute starts. The completion callback sets
		// NetMQTT's tag and type fields before passing the result on, so later sends can read
		// which check ran.
		String customerIP = getRealNetworkPingIP(ElvaServiceController
				.getInstance().getNetworkPingIP());
		if (!CommonUtils.isEmpty(customerIP)) {
			try {
				TraceRoute.start(customerIP, new NetworkPingLogger(),
						new TraceRoute.Callback() {
							@Override
							public void complete(TraceRoute.Result result) {

								System.out.println("network++ TraceRoute类型");

								NetMQTT.networkPingChatTag = NETWORK_TRACEROUTE_TAGS;
								NetMQTT.networkCheckTypeMsg = NETWORK_TRACEROUTE;

								startNetworkTracerouteCallbackResult(result,
										activity, NETWORK_TRACEROUTE_TYPE);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 以ping的方式请求IP 遍历执行解析
	 * 
	 */
	private static void startReqNetworkPing(final Activity activity) {
		// Same flow as the traceroute request, but through Ping.start, with ping tags and
		// NETWORK_PING_TYPE set in the callback.
		String customerIP = getRealNetworkPingIP(ElvaServiceController
				.getInstance().getNetworkPingIP());
		if (!CommonUtils.isEmpty(customerIP)) {
			try {
				Ping.start(customerIP, 5, new NetworkPingLogger(),
						new Ping.Callback() {
							@Override
							public void complete(Ping.Result result) {

								System.out.println("network++ ping类型");

								NetMQTT.networkPingChatTag = NETWORK_PING_TAGS;
								NetMQTT.networkCheckTypeMsg = NETWORK_PING;

								startNetworkPingCallbackResult(result,
										activity, NETWORK_PING_TYPE);

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取实际的IP
	private static String getRealNetworkPingIP(String networkPingIP) {
		String realNetworkPingIP = networkPingIP;
		if (!CommonUtils.isEmpty(networkPingIP)) {
			if (networkPingIP.contains(NETWORK_HTTPS)) {

				realNetworkPingIP = networkPingIP.replace(NETWORK_HTTPS, "");

			}

			if (realNetworkPingIP.contains(NETWORK_HTTP)) {

				realNetworkPingIP = realNetworkPingIP.replace(NETWORK_HTTP, "");

			}
		}

		return realNetworkPingIP;
	}

	/**
	 * 执行traceroute日志 执行解析
	 * 
	 */
	private static void startNetworkTracerouteCallbackResult(TraceRoute.Result result,
			final Activity activity, int showType) {
		if (result != null) {
			// Traceroute output has no quality check, unlike ping; any non-null result is
			// reported.
			final String net_log = result.content();
			final ELvaChatServiceSdk.OnNetworkPingCallback callBack = ElvaServiceController
					.getInstance().getOnNetworkPingCallback();
			if (callBack != null) {
				// A true return from the host callback means the dialog is shown as well. False
				// means the host handled the log and no dialog appears.
				boolean isNotCallBack = callBack.onNetworkPingResult(net_log);
				if (isNotCallBack) {
					showNetworkPingDialog(activity, net_log, showType);

				}
			} else {
				showNetworkPingDialog(activity, net_log, showType);
			}
		}
	}

	/**
	 * 执行ping日志 执行解析
	 * 
	 */

	private static void startNetworkPingCallbackResult(Ping.Result result,
			final Activity activity, int showType) {
		if (result != null) {

			// Only results that are not good reach the callback or dialog. Example: avg 120 shows
			// the "ok" toast and stops; avg 450 goes on to the callback or dialog.
			if (!isNetworkGood(activity, result.avg)) {// avg不为良好 则执行代理
				final String net_log = result.result;
				final ELvaChatServiceSdk.OnNetworkPingCallback callBack = ElvaServiceController
						.getInstance().getOnNetworkPingCallback();
				if (callBack != null) {
					boolean isNotCallBack = callBack
							.onNetworkPingResult(net_log);
					if (isNotCallBack) {
						showNetworkPingDialog(activity, net_log, showType);

					}
				} else {
					showNetworkPingDialog(activity, net_log, showType);
				}
			}
		}
	}

	/**
	 * 根据ping平均延迟判断网络是否良好
	 * 
	 */
	private static boolean isNetworkGood(final Activity activity, float avg) {

		System.out.println("network++ avg:" + avg);

		boolean isGood = false;

		// The comparison is strict, so an avg of exactly 300 is not good. The toast is posted
		// through runOnUiThread because Toast must be shown on the UI thread, whichever thread the
		// ping callback runs on.
		if (NETWORK_PING_GOOD_VALUE > avg) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							activity,
							activity.getString(ResUtils.getId(activity,
									"string", "network_ping_ok")),
							Toast.LENGTH_SHORT).show();

				}
			});

			isGood = true;
		}

		return isGood;
	}

	/**
	 * 弹出dialog给用户选择是否发送网络检测结果
	 * 
	 */

	private static void showNetworkPingDialog(final Activity activity,
			final String net_log, final int showType) {

		// Building the dialog, and both reading and setting the showing flag, run on the UI
		// thread. This serializes checks from concurrent ping or traceroute callbacks.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (isAlertDialogShowing == false) {
					isAlertDialogShowing = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);

					builder.setMessage(activity.getString(ResUtils.getId(
							activity, "string", "network_ping")));
					builder.setPositiveButton(activity.getString(ResUtils
							.getId(activity, "string", "mark_yes")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only the Yes button forwards the log; No just dismisses, and
									// the log is dropped.
									disponseConversationNetworkPingData(
											net_log, showType);
									dialog.dismiss();

								}
							});

					builder.setNegativeButton(activity.getString(ResUtils
							.getId(activity, "string", "mark_no")),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					final AlertDialog mAlertDialog = builder.create();
					mAlertDialog.show();

					// The dismiss listener clears the flag on any dismissal, including both
					// buttons, since each calls dismiss().
					mAlertDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									isAlertDialogShowing = false;
								}
							});

				}
			}
		});

	}

	/**
	 * 传递网络检测结果至ChatMainActivity 或 ChatMainFragment
	 * 
	 */
	private static void disponseConversationNetworkPingData(String net_log,
			int showType) {
		// The chat screens are fetched statically at click time; if neither exists, the log is
		// dropped.
		ChatMainActivity activity = ChatServiceActivity.getChatActivity();
		ChatMainFragment fragment = ChatServiceActivity.getChatFragment();
		if (activity != null || fragment != null) {

			if (activity != null) {
				// Each non-null target adds the message with send state "0" and the current time
				// in milliseconds, then starts its own SendChatMsgNetworkTask thread.
				activity.doSendConversationNetworkPingMsg(
						"0", net_log,
						String.valueOf(System.currentTimeMillis()), showType);
				new Thread(new SendChatMsgNetworkTask()).start();
			}

			if (fragment != null) {
				fragment.doSendConversationNetworkPingMsg(
						"0", net_log,
						String.valueOf(System.currentTimeMillis()), showType);
				new Thread(new SendChatMsgNetworkTask()).start();
			}

		}

	}

}
