package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the gif upload server: takes a multipart/form-data upload, keeps its file under an
 * id of its own and replies {"meta":{"status":200,"msg":"OK"},"data":{"id":...}}; an upload
 * without a file gets meta status 400.
 */
public class UploadServer extends LoopbackServer {

	/** The files kept, by the id given for each; the form fields of the last upload. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final Map<String, String> fields = new ConcurrentHashMap<>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	public UploadServer() throws IOException {
		super(Collections.emptyMap());
	}

	@Override
	protected void handle(HttpExchange exchange, String body) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		byte[] file = null;
		for (String part : body.split(boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - 2);
			if (headers.contains("filename=")) {
				file = content.getBytes(StandardCharsets.ISO_8859_1);
			} else {
				String name = headers.substring(headers.indexOf("name=\"") + 6);
				fields.put(name.substring(0, name.indexOf('"')), content);
			}
		}
		if (file == null) {
			send(exchange, 400, "{\"meta\":{\"status\":400,\"msg\":\"No file\"}}");
			return;
		}
		String id = "gif" + nextId.getAndIncrement();
		files.put(id, file);
		send(exchange, 200, "{\"meta\":{\"status\":200,\"msg\":\"OK\"},\"data\":{\"id\":\"" + id + "\"}}");
	}
}
