// Stand-in for xUtils 2 (com.lidroid.xutils, not served): only the method enum that callers name.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
