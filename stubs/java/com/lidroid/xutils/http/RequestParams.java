// Stand-in for xUtils 2 (com.lidroid.xutils, not served): request headers and body parameters
// (text or file), sent by HttpUtils.send as multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** name and value (String or File) pairs, in the order added */
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	/** Sets a request header, replacing one of the same name. */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public List<Object[]> getBodyParams() {
		return bodyParams;
	}
}
