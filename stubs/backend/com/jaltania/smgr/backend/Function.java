// Stand-in for the app's server (not available here): one REST function of /rest4m/restPostApiDemo.do.
package com.jaltania.smgr.backend;

/**
 * One functionid of the REST endpoint. The returned string becomes resultMessage with resultCode
 * "0"; throwing {@link Failure} answers resultCode "1" with its message.
 */
public interface Function {

	String call(Call call);

	/** An error answer: resultCode "1", resultMessage = the message. */
	class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Failure(String message) {
			super(message);
		}
	}
}
