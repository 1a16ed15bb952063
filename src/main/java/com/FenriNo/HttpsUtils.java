/*
 * Sends a POST to a URL built from host, path and URL-encoded query pairs, with optional headers
 * and a UTF-8 string body, using a new DefaultHttpClient for each call. The reply body is read
 * fully into memory before the client's connection manager is shut down, so the returned response
 * can still be read afterwards.
 */
package com.FenriNo;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * http/https 请求（Apache HttpClient），https 用系统默认的证书校验。
 * <p>DefaultHttpClient: on the phone Android's own, older org.apache.http classes come first
 * (targetSdkVersion 22), and they lack what HttpClients.createDefault() needs.
 */
@SuppressWarnings("deprecation")
public class HttpsUtils {

	/**
	 * POST body 到 host+path（querys 拼在地址后），返回服务器的应答（任何状态码），连不上时抛出异常
	 * @param host   如 https://host[:port]
	 * @param method 只用于 POST
	 */
	public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
			Map<String, String> querys, String body) throws Exception {
		HttpPost request = new HttpPost(buildUrl(host, path, querys));
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}
		}
		if (body != null) {
			request.setEntity(new StringEntity(body, "utf-8"));
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getEntity() != null) {
				// Buffering reads the whole body while the connection is still open; without it
				// the stream would be cut off by the shutdown in finally.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static String buildUrl(String host, String path, Map<String, String> querys) throws Exception {
		StringBuilder url = new StringBuilder(host);
		if (path != null) {
			url.append(path);
		}
		if (querys != null && !querys.isEmpty()) {
			String sep = "?";
			for (Map.Entry<String, String> q : querys.entrySet()) {
				// URLEncoder uses form encoding, so with path "/ocr" and querys {q: "a b"} the URL
				// becomes host + "/ocr?q=a+b"; a null value adds only "?q".
				url.append(sep).append(URLEncoder.encode(q.getKey(), "utf-8"));
				if (q.getValue() != null) {
					url.append("=").append(URLEncoder.encode(q.getValue(), "utf-8"));
				}
				sep = "&";
			}
		}
		return url.toString();
	}
}
