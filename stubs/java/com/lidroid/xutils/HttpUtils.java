// Stand-in for xUtils 2 (com.lidroid.xutils, not served): HttpUtils.send (multipart POST, body text
// as the result) and HttpUtils.download (GET into a file). The work runs on a small thread pool
// through HttpURLConnection; callbacks are delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each send or download call queues one task on a shared pool of three daemon threads, and every
 * callback is posted to the main looper, with onStart always first. An upload is first assembled
 * as a list of byte arrays and files so its exact length is known before writing, which
 * fixed-length streaming needs. Progress throttles onLoading to one post a second, plus a final
 * one. A non-2xx status fails with that status as the code; any thrown exception fails with code
 * 0.
 */
public class HttpUtils {
	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	/** Progress is reported at most once a second, plus once at the end. */
	private static final long LOADING_RATE = 1000;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	/** Connect and read timeout in ms. */
	private final int timeout;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/** Sends params as multipart/form-data; onSuccess gets the reply body as text. */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final String methodName = method.name();
		POOL.execute(() -> {
			onMain(callBack::onStart);
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				conn.setRequestMethod(methodName);
				for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
				String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
				List<Object> parts = new ArrayList<Object>(); // byte[] or File
				long total = 0;
				for (Object[] p : params.getBodyParams()) {
					StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
							.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
					if (p[1] instanceof File) {
						File f = (File) p[1];
						head.append("; filename=\"").append(f.getName()).append("\"\r\n")
								.append("Content-Type: application/octet-stream\r\n\r\n");
						parts.add(head.toString().getBytes("UTF-8"));
						parts.add(f);
						total += f.length();
					} else {
						// A text parameter always goes out as a multipart part in this stub, even
						// when there are no file parameters, whereas xUtils 2 sends a request with
						// only text body parameters as a URL-encoded form.
						head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
								.append(p[1] == null ? "" : p[1]);
						parts.add(head.toString().getBytes("UTF-8"));
					}
					parts.add("\r\n".getBytes("UTF-8"));
				}
				parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				for (Object p : parts) {
					total += p instanceof byte[] ? ((byte[]) p).length : 0;
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				conn.setFixedLengthStreamingMode(total);
				Progress progress = new Progress(callBack, total, true);
				OutputStream out = conn.getOutputStream();
				for (Object p : parts) {
					if (p instanceof byte[]) {
						out.write((byte[]) p);
						progress.add(((byte[]) p).length);
					} else {
						InputStream in = new FileInputStream((File) p);
						try {
							copy(in, out, progress);
						} finally {
							in.close();
						}
					}
				}
				out.close();
				progress.done();
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					failure(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
					return;
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				Progress reply = new Progress(callBack, conn.getContentLength(), false);
				InputStream in = conn.getInputStream();
				try {
					copy(in, body, reply);
				} finally {
					in.close();
				}
				reply.done();
				final ResponseInfo<T> info = new ResponseInfo<T>((T) body.toString(charset(conn.getContentType())));
				onMain(() -> callBack.onSuccess(info));
			} catch (Exception e) {
				failure(callBack, new HttpException(e), e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	/** GET url into the file target. */
	public void download(String url, String target, RequestCallBack<File> callBack) {
		download(url, target, false, false, callBack);
	}

	/**
	 * GET url into the file target. autoResume asks only for the bytes after those already in the
	 * file; autoRename renames the file to the name in the reply's Content-Disposition, if any.
	 */
	public void download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		POOL.execute(() -> {
			onMain(callBack::onStart);
			HttpURLConnection conn = null;
			try {
				File file = new File(target);
				File dir = file.getAbsoluteFile().getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				long start = autoResume && file.isFile() ? file.length() : 0;
				conn = open(url);
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				int code = conn.getResponseCode();
				if (code == 416 && start > 0) {
					// nothing left to fetch: the file is already complete
					final ResponseInfo<File> info = new ResponseInfo<File>(file);
					onMain(() -> callBack.onSuccess(info));
					return;
				}
				if (code / 100 != 2) {
					failure(callBack, new HttpException(code, conn.getResponseMessage()), conn.getResponseMessage());
					return;
				}
				boolean append = code == HttpURLConnection.HTTP_PARTIAL;
				if (!append) {
					start = 0;
				}
				long length = conn.getContentLength();
				Progress progress = new Progress(callBack, length < 0 ? -1 : start + length, false);
				progress.add(start);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, append);
				try {
					copy(in, out, progress);
				} finally {
					out.close();
					in.close();
				}
				progress.done();
				String name = autoRename ? fileName(conn.getHeaderField("Content-Disposition")) : null;
				if (name != null) {
					File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
					if (file.renameTo(renamed)) {
						file = renamed;
					}
				}
				final ResponseInfo<File> info = new ResponseInfo<File>(file);
				onMain(() -> callBack.onSuccess(info));
			} catch (Exception e) {
				failure(callBack, new HttpException(e), e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		return conn;
	}

	/** Runs r on the main thread. */
	private static void onMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void failure(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
		onMain(() -> callBack.onFailure(e, msg));
	}

	private static void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			progress.add(n);
		}
	}

	private static String charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return i < 0 ? "UTF-8" : contentType.substring(i + 8).replace("\"", "").split(";")[0].trim();
	}

	/** The filename of a Content-Disposition header, or null. */
	private static String fileName(String disposition) {
		int i = disposition == null ? -1 : disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
		name = new File(name).getName();
		return name.length() == 0 ? null : name;
	}

	/** Counts bytes and posts onLoading at most once per LOADING_RATE. */
	private static final class Progress {
		private final RequestCallBack<?> callBack;
		private final long total;
		private final boolean uploading;
		private long current;
		private long lastPost;
		private long posted = -1;

		Progress(RequestCallBack<?> callBack, long total, boolean uploading) {
			this.callBack = callBack;
			this.total = total;
			this.uploading = uploading;
		}

		void add(long n) {
			current += n;
			if (System.currentTimeMillis() - lastPost >= LOADING_RATE) {
				done();
			}
		}

		/** Posts the count unless it was the last one posted. */
		void done() {
			final long cur = current;
			if (cur != posted) {
				posted = cur;
				lastPost = System.currentTimeMillis();
				onMain(() -> callBack.onLoading(total, cur, uploading));
			}
		}
	}
}
