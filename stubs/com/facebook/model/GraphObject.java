// Stand-in for the Facebook SDK (see README): an answer of the stand-in graph.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	/**
	 * Only getInnerJSONObject here; the SDK's GraphObject also has getProperty, setProperty and
	 * more.
	 */
	JSONObject getInnerJSONObject();
}
