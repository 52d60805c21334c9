package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the code talks to (the ad server, and the base of the game's event
 * service and the gif upload server): an HTTP server on loopback, on a free port, that answers each
 * request's key (its path unless a subclass says otherwise) with the reply it was started with, and
 * with 204 and no body where it was given none. It records the URI and body of every request.
 */
public class LoopbackServer {

	public static final class Reply {
		final int status;
		final String body;
		final long delayMillis;

		Reply(int status, String body, long delayMillis) {
			this.status = status;
			this.body = body;
			this.delayMillis = delayMillis;
		}
	}

	public static Reply reply(int status, String body) {
		return new Reply(status, body, 0);
	}

	/** A reply that comes only after the given time, as from a slow network. */
	public static Reply delayed(long delayMillis, int status, String body) {
		return new Reply(status, body, delayMillis);
	}

	public final List<String> uris = new CopyOnWriteArrayList<>();
	public final List<String> bodies = new CopyOnWriteArrayList<>();
	private final Map<String, Reply> replies;
	private final HttpServer server;

	public LoopbackServer(Map<String, Reply> replies) throws IOException {
		this.replies = replies;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url(String path) {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	protected String key(HttpExchange exchange, String body) {
		return exchange.getRequestURI().getPath();
	}

	protected void handle(HttpExchange exchange, String body) throws IOException {
		uris.add(exchange.getRequestURI().toString());
		bodies.add(body);
		Reply reply = replies.get(key(exchange, body));
		if (reply == null) {
			send(exchange, 204, "");
			return;
		}
		try {
			Thread.sleep(reply.delayMillis);
		} catch (InterruptedException e) {
			return;
		}
		send(exchange, reply.status, reply.body);
	}

	protected static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
