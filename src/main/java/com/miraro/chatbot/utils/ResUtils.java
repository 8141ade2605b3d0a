/*
 * Looks up a resource id by type and name in the app's own package; it returns 0 when there is
 * none.
 */
package com.miraro.chatbot.utils;

import android.content.Context;

public class ResUtils {

	// 按类型和名称获取应用资源id
	public static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
