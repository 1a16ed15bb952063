// Stand-in for the app's server (not available here): one call of /rest4m/restPostApiDemo.do as a function sees it.
package com.jaltania.smgr.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

/**
 * The request of one REST call: its functionid, the bean the app sent (params, as a map), the
 * store and the address the app reached this server at.
 */
public class Call {
	/** Numbers keep their text (2 stays 2, not 2.0); no HTML escaping. */
	public static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.disableHtmlEscaping()
			.create();

	public final String functionId;
	public final Map<String, Object> params;
	public final Store store;
	/** "http://host:port" as the app addressed this server. */
	public final String serverUrl;

	Call(String functionId, Map<String, Object> params, Store store, String serverUrl) {
		this.functionId = functionId;
		this.params = params;
		this.store = store;
		this.serverUrl = serverUrl;
	}

	/** A request field as text, "" when missing. */
	public String str(String key) {
		return str(params, key);
	}

	/** A record field as text, "" when missing. */
	public static String str(Map<String, ?> record, String key) {
		Object v = record == null ? null : record.get(key);
		return v == null ? "" : v.toString();
	}

	public static String json(Object o) {
		return GSON.toJson(o);
	}
}
