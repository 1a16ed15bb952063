// Stand-in for OkGo 3 (com.lzy.okgo, not served): a callback that takes the reply body as text.
// Called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
	public abstract void onSuccess(Response<String> response);

	public void onError(Response<String> response) {
	}
}
