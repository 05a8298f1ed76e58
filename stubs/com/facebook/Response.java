// Stand-in for the Facebook SDK (see README): an answer of the stand-in graph, or its error.
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

import java.util.List;

public class Response {

	private final JSONObject answer;
	private final FacebookRequestError error;

	Response(JSONObject answer, FacebookRequestError error) {
		this.answer = answer;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		if (answer == null)
			return null;
		return new GraphObject() {

			@Override
			public JSONObject getInnerJSONObject() {
				return answer;
			}
		};
	}

	/** The stand-in graph answers with objects only, never with a list. */
	public List<GraphObject> getGraphObjectList() {
		return null;
	}
}
