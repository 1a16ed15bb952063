// Stand-in for OkGo 3 (com.lzy.okgo, not served): a POST of text and file parameters as
// multipart/form-data over HttpURLConnection, tried again after network errors as many times as
// OkGo's retry count says; the callback runs on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PostRequest<T> {
	private static final int TIMEOUT = 60 * 1000;
	private final String url;
	private Object tag;
	private CacheMode cacheMode = CacheMode.DEFAULT;
	/** name and value (String or File) pairs, in the order added */
	private final List<Object[]> params = new ArrayList<Object[]>();

	public PostRequest(String url) {
		this.url = url;
	}

	/** Marks the request, e.g. with its owner. */
	public PostRequest<T> tag(Object tag) {
		this.tag = tag;
		return this;
	}

	public PostRequest<T> cacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return this;
	}

	/** Adds a text parameter; unless isReplace[0] is false it replaces earlier text values of key. */
	public PostRequest<T> params(String key, String value, boolean... isReplace) {
		put(key, value, isReplace.length == 0 || isReplace[0]);
		return this;
	}

	/** Adds a file parameter, replacing earlier files of key. */
	public PostRequest<T> params(String key, File file) {
		put(key, file, true);
		return this;
	}

	private void put(String key, Object value, boolean replace) {
		for (Iterator<Object[]> it = params.iterator(); replace && it.hasNext();) {
			Object[] p = it.next();
			if (p[0].equals(key) && (p[1] instanceof File) == (value instanceof File)) {
				it.remove();
			}
		}
		params.add(new Object[] { key, value });
	}

	/** Sends the request on a background thread. */
	public void execute(final StringCallback callback) {
		Thread thread = new Thread(() -> {
			int tries = 1 + OkGo.getInstance().getRetryCount();
			Response<String> response = null;
			for (int i = 0; response == null; i++) {
				try {
					response = send();
				} catch (IOException e) {
					if (i + 1 >= tries) {
						response = new Response<String>(null, null, e);
					}
				} catch (RuntimeException e) {
					response = new Response<String>(null, null, e);
				}
			}
			final Response<String> r = response;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (r.getException() == null) {
					callback.onSuccess(r);
				} else {
					callback.onError(r);
				}
			});
		}, "OkGo");
		thread.setDaemon(true);
		thread.start();
	}

	/** One attempt; an HTTP error status gives an error response, a network error throws. */
	private Response<String> send() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			String boundary = "----okgo" + UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (Object[] p : params) {
				StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
				if (p[1] instanceof File) {
					head.append("; filename=\"").append(((File) p[1]).getName()).append("\"\r\n")
							.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream((File) p[1]);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
				} else {
					head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(p[1] == null ? "" : p[1]);
					out.write(head.toString().getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			String message = conn.getResponseMessage();
			if (code / 100 != 2) {
				return new Response<String>(null, message, new Exception("HTTP " + code + " " + message));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return new Response<String>(body.toString(charset(conn.getContentType())), message, null);
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).replace("\"", "").split(";")[0].trim();
	}
}
