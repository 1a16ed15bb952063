// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	/** A reply with a non-2xx status: the code is that status. */
	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** No usable reply (network or file error): the code is 0. */
	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	/** HTTP status of the reply, or 0 when there was none. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
