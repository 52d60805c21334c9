package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the game's event service: records each event posted to it and answers an event's
 * name with the reply it was given for that name at its start, else with nothing.
 */
public class EventService extends LoopbackServer {

	public EventService(Map<String, Reply> replies) throws IOException {
		super(replies);
	}

	@Override
	protected String key(HttpExchange exchange, String body) {
		try {
			return new JSONObject(body).getString("name");
		} catch (JSONException e) {
			return "";
		}
	}
}
