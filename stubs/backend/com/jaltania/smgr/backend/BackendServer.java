// Stand-in for the app's server (not available here): its REST endpoint, upload servlets and file server on one port.
package com.jaltania.smgr.backend;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend on 127.0.0.1:
 * <ul>
 * <li>POST .../rest4m/restPostApiDemo.do, form field params = {functionid, params: "bean JSON", head};
 * answers {resultCode, resultMessage}.</li>
 * <li>POST .../ZfsServlet (multipart: UPLOAD_TYPE, SAVE_LOCSUBDIR, SAVE_NAME, part file1 or file) and
 * POST .../RMfileUploadServletForTeam (headers USER_ID, MSG_ID, part file): stores the file in the
 * upload folder and answers {resultCode, fileUrlPath, fileName}.</li>
 * <li>GET of any other path: the file from the upload folder, else from the files folder next to
 * the data folder (stubs/backend/files); in a .properties file ${server} reads as this server's
 * http://host:port and ${pushPort} as the push broker's port (system property smgr.pushPort, 1883).</li>
 * <li>POST of a path registered as a function (an outside service's JSON API, e.g. the ID-card OCR):
 * see {@link #service}.</li>
 * </ul>
 * Prints one line per request.
 */
public class BackendServer {
	private final HttpServer server;
	private final ExecutorService executor;
	private final Store store;
	private final File uploadDir;
	private final File filesDir;
	private final Map<String, Function> functions = new HashMap<String, Function>();
	private final Function generic = new GenericFunction();

	private BackendServer(int port, File dataDir, File uploadDir) throws IOException {
		this.store = new Store(dataDir);
		this.uploadDir = uploadDir.getAbsoluteFile();
		this.filesDir = new File(dataDir.getAbsoluteFile().getParentFile(), "files");
		this.uploadDir.mkdirs();
		LoginFunctions.register(functions);
		NoticeFunctions.register(functions);
		AttendanceFunctions.register(functions);
		RepairFunctions.register(functions);
		PeopleFunctions.register(functions);
		ItemFunctions.register(functions);
		PatrolFunctions.register(functions);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
	}

	/** Starts the backend on 127.0.0.1:port (0 = a free port). */
	public static BackendServer start(int port, File dataDir, File uploadDir) throws IOException {
		BackendServer b = new BackendServer(port, dataDir, uploadDir);
		b.server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public Store store() {
		return store;
	}

	/** Arguments: port [uploadDir [dataDir]]; dataDir defaults to stubs/backend/data. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		File up = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("backend-upload").toFile();
		File data = new File(args.length > 2 ? args[2] : "stubs/backend/data");
		BackendServer b = start(port, data, up);
		System.out.println("backend listening on 127.0.0.1:" + b.getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = path(ex);
			String method = ex.getRequestMethod();
			if ("POST".equals(method) && path.endsWith("/restPostApiDemo.do")) {
				rest(ex);
			} else if ("POST".equals(method) && path.endsWith("/ZfsServlet")) {
				upload(ex, false);
			} else if ("POST".equals(method) && path.endsWith("/RMfileUploadServletForTeam")) {
				upload(ex, true);
			} else if ("POST".equals(method) && functions.containsKey(path)) {
				service(ex, path);
			} else if ("GET".equals(method)) {
				file(ex, path);
			} else {
				log(method + " " + path + " -> 405");
				send(ex, 405, "text/plain; charset=UTF-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// ---------------------------------------------------------------- REST

	private void rest(HttpExchange ex) throws IOException {
		Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
		form.putAll(parseForm(new String(readBody(ex), StandardCharsets.UTF_8)));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		String functionId = "";
		try {
			Map<String, Object> outer = jsonObject(form.get("params"));
			functionId = Call.str(outer, "functionid");
			Object inner = outer.get("params");
			Map<String, Object> params = inner instanceof Map ? castMap(inner) : jsonObject(Call.str(outer, "params"));
			Function f = functions.get(functionId);
			if (f == null && GenericFunction.serves(functionId)) {
				f = generic;
			}
			if (f == null) {
				throw new Function.Failure("未知接口：" + functionId);
			}
			Call call = new Call(functionId, params, store, serverUrl(ex));
			String message;
			synchronized (store) {
				message = f.call(call);
			}
			reply.put("resultCode", "0");
			reply.put("resultMessage", message);
		} catch (Function.Failure e) {
			reply.put("resultCode", "1");
			reply.put("resultMessage", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("resultCode", "1");
			reply.put("resultMessage", "服务器处理异常：" + e);
		}
		String json = Call.json(reply);
		log("REST " + functionId + " -> " + reply.get("resultCode") + " " + shorten(Call.str(reply, "resultMessage")));
		send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * An outside service behind an API gateway: without an "Authorization: APPCODE &lt;code&gt;" header
	 * 401; else the function gets the JSON body as params and its answer is sent as JSON (200), a
	 * Failure as 400 with no body and the message in the X-Ca-Error-Message header.
	 */
	private void service(HttpExchange ex, String path) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.trim().startsWith("APPCODE")) {
			log("POST " + path + " -> 401 no AppCode");
			ex.getResponseHeaders().set("X-Ca-Error-Message", "Unauthorized");
			send(ex, 401, "text/plain; charset=UTF-8", new byte[0]);
			return;
		}
		Call call = new Call(path, jsonObject(new String(readBody(ex), StandardCharsets.UTF_8)), store, serverUrl(ex));
		try {
			String answer;
			synchronized (store) {
				answer = functions.get(path).call(call);
			}
			log("POST " + path + " -> 200 " + shorten(answer));
			send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (Function.Failure e) {
			log("POST " + path + " -> 400 " + e.getMessage());
			ex.getResponseHeaders().set("X-Ca-Error-Message", e.getMessage());
			send(ex, 400, "text/plain; charset=UTF-8", new byte[0]);
		}
	}

	private static Map<String, Object> jsonObject(String json) {
		if (json == null || json.trim().isEmpty()) {
			return new LinkedHashMap<String, Object>();
		}
		Map<String, Object> m = Call.GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
		return m == null ? new LinkedHashMap<String, Object>() : m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (body == null || body.isEmpty()) {
			return form;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return form;
	}

	/** "http://host:port" from the Host header the client sent. */
	private static String serverUrl(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		return "http://" + host;
	}

	// ---------------------------------------------------------------- uploads

	/**
	 * Stores the file part under uploadDir/SAVE_LOCSUBDIR/(SAVE_NAME or the part's file name), made
	 * unique with "_1", "_2", ... before the extension. The team upload stores under
	 * team/&lt;USER_ID&gt;/.
	 */
	private void upload(HttpExchange ex, boolean team) throws IOException {
		String path = path(ex);
		Multipart mp = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), readBody(ex));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Multipart.FilePart part = team ? mp.file("file") : mp.file("file1", "file");
		String subDir = team ? "team/" + ex.getRequestHeaders().getFirst("USER_ID") : mp.fields.get("SAVE_LOCSUBDIR");
		List<String> dirs = segments(subDir);
		String name = baseName(team ? null : mp.fields.get("SAVE_NAME"));
		if (name.isEmpty() && part != null) {
			name = baseName(part.fileName);
		}
		if (part == null) {
			reply.put("resultCode", "1");
			reply.put("fileUrlPath", "没有上传文件");
		} else if (dirs == null || name.equals("..")) {
			reply.put("resultCode", "1");
			reply.put("fileUrlPath", "非法的保存路径");
		} else {
			File dir = uploadDir;
			for (String d : dirs) {
				dir = new File(dir, d);
			}
			dir.mkdirs();
			File f = unique(dir, name.isEmpty() ? "file" : name);
			try (OutputStream out = new FileOutputStream(f)) {
				out.write(part.data);
			}
			StringBuilder url = new StringBuilder();
			for (String d : dirs) {
				url.append('/').append(d);
			}
			url.append('/').append(f.getName());
			reply.put("resultCode", "0");
			reply.put("fileUrlPath", url.toString());
			reply.put("fileName", f.getName());
		}
		log("POST " + path + " " + mp.fields + (part != null ? " " + part.name + "=" + part.fileName + " (" + part.data.length + " bytes)" : "")
				+ " -> " + reply.get("resultCode") + " " + reply.get("fileUrlPath"));
		send(ex, 200, "application/json; charset=UTF-8", Call.json(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** A new empty file in dir named name, or name_1, name_2 ... (before the extension). */
	private static File unique(File dir, String name) throws IOException {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		File f = new File(dir, name);
		for (int i = 1; !f.createNewFile(); i++) {
			f = new File(dir, base + "_" + i + ext);
		}
		return f;
	}

	private static String baseName(String name) {
		if (name == null) {
			return "";
		}
		name = name.trim();
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** The non-empty segments of a relative path, or null when one is "..". */
	private static List<String> segments(String path) {
		List<String> segs = new ArrayList<String>();
		if (path == null) {
			return segs;
		}
		for (String s : path.split("[/\\\\]+")) {
			if (s.equals("..")) {
				return null;
			}
			if (!s.isEmpty() && !s.equals(".")) {
				segs.add(s);
			}
		}
		return segs;
	}

	// ---------------------------------------------------------------- files

	private void file(HttpExchange ex, String path) throws IOException {
		List<String> segs = segments(path);
		File found = null;
		if (segs != null && !segs.isEmpty()) {
			for (File root : new File[] { uploadDir, filesDir }) {
				File f = root;
				for (String s : segs) {
					f = new File(f, s);
				}
				if (f.isFile()) {
					found = f;
					break;
				}
			}
		}
		if (found == null) {
			log("GET " + path + " -> 404");
			send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(found.getName());
		byte[] body = Files.readAllBytes(found.toPath());
		if (found.getName().endsWith(".properties")) {
			body = new String(body, StandardCharsets.UTF_8).replace("${server}", serverUrl(ex))
					.replace("${pushPort}", System.getProperty("smgr.pushPort", "1883")).getBytes(StandardCharsets.UTF_8);
		}
		log("GET " + path + " -> 200 " + found);
		send(ex, 200, type != null ? type : "application/octet-stream", body);
	}

	// ---------------------------------------------------------------- plumbing

	/**
	 * The decoded path of the request, read from the raw request line: a path that starts with "//"
	 * (a root URL ending in "/" plus a path starting with "/") would otherwise be taken for a host.
	 */
	private static String path(HttpExchange ex) throws UnsupportedEncodingException {
		String raw = ex.getRequestURI().toString();
		int q = raw.indexOf('?');
		if (q >= 0) {
			raw = raw.substring(0, q);
		}
		return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
	}

	private static byte[] readBody(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String shorten(String s) {
		return s.length() > 200 ? s.substring(0, 200) + "…" : s;
	}

	private static void log(String line) {
		System.out.println("[backend] " + line);
	}
}
