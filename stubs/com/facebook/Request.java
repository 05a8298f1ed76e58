// Stand-in for the Facebook SDK (see README): a Graph request, answered by a stand-in graph in
// memory that knows POST me/feed and GET me/apprequests.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private static final Map<String, JSONArray> graph = new HashMap<String, JSONArray>();
	private static int lastId = 0;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Response executeAndWait() {
		try {
			if (session == null || !session.isOpened())
				return error("The session is not open");
			if (httpMethod == HttpMethod.POST && graphPath.equals("me/feed")) {
				// The permission is checked locally here, whereas the SDK's Request leaves that
				// check to the Graph server.
				if (!session.getPermissions().contains("publish_stream"))
					return error("publish_stream is not granted");
				if (parameters.getString("message") == null && parameters.getString("link") == null)
					return error("A post needs a message or a link");
				return new Response(new JSONObject().put("id", addToGraph(graphPath, parameters)), null);
			}
			// Only these two paths are answered here; any other path gives an error response,
			// where the SDK would send the request to the server.
			if (httpMethod == HttpMethod.GET && graphPath.equals("me/apprequests"))
				return new Response(new JSONObject().put("data", new JSONArray(read(graphPath).toString())), null);
			return error("Unknown path " + graphPath);
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}

	/**
	 * Stores the parameters under the edge with a new id, and returns the id. The dialogs store
	 * what the player sends or shares here too.
	 */
	public static synchronized String addToGraph(String edge, Bundle parameters) throws JSONException {
		String id = String.valueOf(++lastId);
		JSONObject object = new JSONObject().put("id", id);
		for (String key : parameters.keySet())
			object.put(key, parameters.getString(key));
		read(edge).put(object);
		return id;
	}

	private static synchronized JSONArray read(String edge) {
		if (!graph.containsKey(edge))
			graph.put(edge, new JSONArray());
		return graph.get(edge);
	}
}
