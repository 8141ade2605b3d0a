/*
 * Chat screen run as a fragment inside ChatServiceActivity. It keeps its own conversation list and
 * registers itself there between onCreate and onDestroy. doSendConversationNetworkPingMsg appends
 * a check log to the list and queues it for SendChatMsgNetworkTask.
 */
package com.miraro.chatbot.op;

import android.app.Fragment;
import android.os.Bundle;

import com.miraro.chatbot.bot.SendChatMsgNetworkTask;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;

/**
 * A chat screen as a fragment of ChatServiceActivity; it holds its conversation.
 */
public class ChatMainFragment extends Fragment {

	private final ArrayList<ChatMsg> chatMsgList = new ArrayList<ChatMsg>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChatServiceActivity.setChatFragment(this);
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so the static reference stops pointing at a destroyed
		// fragment.
		ChatServiceActivity.setChatFragment(null);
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
