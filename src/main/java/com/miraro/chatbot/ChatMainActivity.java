/*
 * Chat screen run as an activity that keeps its own conversation list. It registers itself with
 * ChatServiceActivity for its lifetime so other code can reach it, and
 * doSendConversationNetworkPingMsg appends a check log to the list and queues it for
 * SendChatMsgNetworkTask.
 */
package com.miraro.chatbot;

import android.app.Activity;
import android.os.Bundle;

import com.miraro.chatbot.bot.SendChatMsgNetworkTask;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;

/**
 * A chat screen as an activity; it holds its conversation.
 */
public class ChatMainActivity extends Activity {

	private final ArrayList<ChatMsg> chatMsgList = new ArrayList<ChatMsg>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatServiceActivity.setChatActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so ChatServiceActivity stops pointing at a destroyed
		// activity.
		ChatServiceActivity.setChatActivity(null);
		super.onDestroy();
	}

	public ArrayList<ChatMsg> getChatMsgList() {
		return chatMsgList;
	}

	public void doSendConversationNetworkPingMsg(String msgType,
			String net_log, String timeStamp, int showType) {
		SendChatMsgNetworkTask.addNetworkPingMsg(chatMsgList, net_log,
				timeStamp);
	}
}
