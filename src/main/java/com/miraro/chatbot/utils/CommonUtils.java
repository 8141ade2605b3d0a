/*
 * Null-safe empty check, and a comma-separated string turned into a list.
 */
package com.miraro.chatbot.utils;

import java.util.ArrayList;
import java.util.Arrays;

public class CommonUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 逗号分隔的tags转为列表
	public static ArrayList<String> getStrToList(String str) {
		// Null input throws. Spaces are kept and trailing empty items dropped: "a, b," gives "a"
		// and " b".
		return new ArrayList<String>(Arrays.asList(str.split(",")));
	}
}
