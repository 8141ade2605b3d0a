/*
 * Carries network-check logs from a chat screen to the chat server. addNetworkPingMsg puts a log
 * into the screen's conversation and onto one static queue that both chat screens share. run
 * drains that queue and posts each message as JSON to the URL held by ElvaServiceController. On
 * HTTP 200 it marks the current check type as sent in NetMQTT. The message's type and tag are read
 * from NetMQTT when run posts it, not when the message was queued.
 */
package com.miraro.chatbot.bot;

import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.model.ChatMsg;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sends the queued network check messages to the customer-service chat server.
 */
public class SendChatMsgNetworkTask implements Runnable {

	/**
	 * A concurrent queue lets adding and polling happen on different threads.
	 */
	private static final ConcurrentLinkedQueue<ChatMsg> queue = new ConcurrentLinkedQueue<ChatMsg>();

	// 网络检测日志作为一条消息加入会话并排队发送
	public static void addNetworkPingMsg(ArrayList<ChatMsg> chatMsgList,
			String net_log, String timeStamp) {
		ChatMsg chatMsg = new ChatMsg();
		chatMsg.setMsg(net_log);
		chatMsg.setTimeStamp(timeStamp);
		chatMsgList.add(chatMsg);
		queue.add(chatMsg);
	}

	@Override
	public void run() {
		ChatMsg chatMsg;
		// The loop ends at the first null poll, so messages queued after that wait for the next
		// run.
		while ((chatMsg = queue.poll()) != null) {
			try {
				JSONObject body = new JSONObject();
				body.put("msg", chatMsg.getMsg());
				body.put("timeStamp", chatMsg.getTimeStamp());
				body.put("type", NetMQTT.networkCheckTypeMsg);
				body.put("tag", NetMQTT.networkPingChatTag);

				HttpURLConnection connection = (HttpURLConnection) new URL(
						ElvaServiceController.getInstance().getChatServerUrl())
						.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
				// getResponseCode sends the request and waits for the reply. A connection that
				// fails throws, and the catch drops that one message before the loop moves on.
				int code = connection.getResponseCode();
				connection.disconnect();

				if (code != HttpURLConnection.HTTP_OK) {
					System.out.println("network++ 发送失败: " + code);
				} else if ("traceroute".equals(NetMQTT.networkCheckTypeMsg)) {
					NetMQTT.isAlreadySendChatTraceroute = true;
				} else if ("ping".equals(NetMQTT.networkCheckTypeMsg)) {
					NetMQTT.isAlreadySendChatPing = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
