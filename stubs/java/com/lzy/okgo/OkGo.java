// Stand-in for OkGo 3 (com.lzy.okgo, not served): the shared instance with its retry count, and
// post(url) building a PostRequest.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
	private static final OkGo INSTANCE = new OkGo();
	private volatile int retryCount = 3;

	public static OkGo getInstance() {
		return INSTANCE;
	}

	/** Times a request is tried again after a network error; applies to later requests. */
	public OkGo setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public static <T> PostRequest<T> post(String url) {
		return new PostRequest<T>(url);
	}
}
