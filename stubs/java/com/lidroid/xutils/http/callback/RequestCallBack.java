// Stand-in for xUtils 2 (com.lidroid.xutils, not served): request callbacks, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	/** Before the request is made. */
	public void onStart() {
	}

	/** Progress: bytes sent (isUploading) or received so far of total (-1 if unknown). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
