/*
 * Runs the system ping on a new thread, logs each output line, and parses the average round-trip
 * time from the summary line. It then hands the Result to the callback on that same thread.
 * TraceRoute also uses exec, which runs any command and returns stdout and stderr merged, or the
 * exception text if the command cannot start.
 */
package com.miraro.chatbot.netping;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings an address with the system ping on a background thread.
 */
public class Ping {

	/**
	 * Matches for example "min/avg/max/mdev = 0.040/0.052/0.071/0.011 ms": \S* takes "/mdev", and
	 * group 1 captures 0.052.
	 */
	private static final Pattern AVG = Pattern
			.compile("min/avg/max\\S* = [\\d.]+/([\\d.]+)/");

	public interface Callback {
		void complete(Result result);
	}

	public static class Result {
		// ping的全部输出, 含错误输出
		public String result;
		// 平均往返时间(ms); 无回复时不低于任何良好值
		public float avg = Float.MAX_VALUE;
	}

	public static void start(final String address, final int count,
			final NetworkPingLogger logger, final Callback complete) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Result result = new Result();
				result.result = exec("ping", "-n", "-c", String.valueOf(count),
						address);
				for (String line : result.result.split("\n")) {
					logger.log(line);
				}
				Matcher matcher = AVG.matcher(result.result);
				if (matcher.find()) {
					result.avg = Float.parseFloat(matcher.group(1));
				}
				complete.complete(result);
			}
		}).start();
	}

	// 执行命令, 返回其全部输出
	static String exec(String... command) {
		StringBuilder out = new StringBuilder();
		try {
			Process process = new ProcessBuilder(command)
					.redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line).append('\n');
			}
			process.waitFor();
		} catch (Exception e) {
			out.append(e).append('\n');
		}
		return out.toString();
	}
}
