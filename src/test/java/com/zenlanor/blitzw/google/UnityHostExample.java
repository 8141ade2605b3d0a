package com.zenlanor.blitzw.google;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test: plays the Unity host's part. It launches MainActicity as Android would and
 * hands it each message that the game's scripts would send, one JSON a line from the file that
 * -Dmessages names (a built-in few without it); the Unity stand-in prints what Unity receives.
 * Run: mvn -B test -Dtest=UnityHostExample [-Dmessages=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	private static final String ROLE = "\"userId\":\"r7\",\"userName\":\"Ann\",\"userLevel\":\"12\","
			+ "\"serverName\":\"S1\",\"vipLevel\":\"3\",\"serverId\":\"1\"";

	@Test
	public void run() throws Exception
	{
		// Without -Dmessages it plays a login, a role submit, a pay, the user centre and a logout.
		String file = System.getProperty("messages");
		// Each line of the file is one message; blank lines are passed on as they are.
		List<String> messages = file != null ? Files.readAllLines(Paths.get(file)) : Arrays.asList(
				"{\"funcType\":1}",
				"{\"funcType\":4," + ROLE + "}",
				"{\"funcType\":3,\"goodsName\":\"60 Gems\",\"orderId\":\"o-1001\",\"extrasParams\":\"\","
						+ "\"goodsId\":\"gems60\",\"price\":6.99,\"callbackURL\":\"\"," + ROLE + "}",
				"{\"funcType\":5}",
				"{\"funcType\":2}");
		// Created and resumed as Android would, so onCreate initialises the SDK before any message
		// arrives.
		MainActicity activity = Robolectric.buildActivity(MainActicity.class).setup().get();
		for (String message : messages) {
			System.out.println("Unity sends " + message);
			// Messages go one at a time on this thread, in file order.
			activity.UnityMsgQuick(message);
		}
	}
}
