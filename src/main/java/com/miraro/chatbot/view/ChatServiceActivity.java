/*
 * Chat activity that shows a ChatMainFragment. It also keeps static references to the chat
 * activity and fragment that are alive, which those screens set in onCreate and clear in
 * onDestroy.
 */
package com.miraro.chatbot.view;

import android.app.Activity;
import android.os.Bundle;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.op.ChatMainFragment;

/**
 * The library's chat activity: it shows a ChatMainFragment, and knows which chat screens are open.
 */
public class ChatServiceActivity extends Activity {

	private static ChatMainActivity chatActivity;
	private static ChatMainFragment chatFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is restored, because the fragment manager re-adds the saved
		// fragment and a second add would stack another one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new ChatMainFragment()).commit();
		}
	}

	public static ChatMainActivity getChatActivity() {
		return chatActivity;
	}

	public static void setChatActivity(ChatMainActivity activity) {
		chatActivity = activity;
	}

	public static ChatMainFragment getChatFragment() {
		return chatFragment;
	}

	public static void setChatFragment(ChatMainFragment fragment) {
		chatFragment = fragment;
	}
}
