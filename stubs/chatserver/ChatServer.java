// Stand-in for the customer-service chat server (a game's server, not rebuilt): it listens on
// 127.0.0.1 on a free port, accepts the chat library's POSTs and keeps the bodies it received.
package chatserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {

	private final HttpServer server;
	private final List<String> received = new CopyOnWriteArrayList<String>();

	public ChatServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean post = "POST".equals(exchange.getRequestMethod());
			if (post) {
				received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(post ? 200 : 405, -1);
			exchange.close();
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public List<String> getReceived() {
		return received;
	}

	public void stop() {
		server.stop(0);
	}
}
