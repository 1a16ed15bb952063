// Stand-in for OkGo 3 (com.lzy.okgo, not served): the outcome handed to the callback.
package com.lzy.okgo.model;

public final class Response<T> {
	private final T body;
	private final String message;
	private final Throwable exception;

	public Response(T body, String message, Throwable exception) {
		this.body = body;
		this.message = message;
		this.exception = exception;
	}

	/** The converted reply body; null on error. */
	public T body() {
		return body;
	}

	/** The HTTP reason phrase, or null when no reply came. */
	public String message() {
		return message;
	}

	/** The cause of an error; null on success. */
	public Throwable getException() {
		return exception;
	}
}
