package com.miraro.chatbot.netping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to an address on a background thread: one ping a hop, its time to live growing
 * until the address itself answers.
 */
public class TraceRoute {

	/**
	 * Caps the loop, so an unreachable address costs at most 30 single pings.
	 */
	private static final int MAX_HOPS = 30;
	private static final Pattern FROM = Pattern.compile("[Ff]rom (\\S+?):? ");

	public interface Callback {
		void complete(Result result);
	}

	public static class Result {
		private final String content;

		Result(String content) {
			this.content = content;
		}

		public String content() {
			return content;
		}
	}

	public static void start(final String address,
			final NetworkPingLogger logger, final Callback complete) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder trace = new StringBuilder("traceroute " + address
						+ "\n");
				for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
					String out = Ping.exec("ping", "-n", "-c", "1", "-t",
							String.valueOf(ttl), address);
					Matcher from = FROM.matcher(out);
					String hop = ttl + "  " + (from.find() ? from.group(1) : "*");
					logger.log(hop);
					trace.append(hop).append('\n');
					// 目标地址本身应答即结束
					if (out.contains(" bytes from ")) {
						break;
					}
				}
				// Called on the trace thread.
				complete.complete(new Result(trace.toString()));
			}
		}).start();
	}
}
