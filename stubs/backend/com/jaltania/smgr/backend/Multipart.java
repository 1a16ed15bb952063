// Stand-in for the app's server (not available here): how its upload servlets read multipart/form-data.
package com.jaltania.smgr.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A multipart/form-data body split into its text fields and its file parts. */
public class Multipart {
	private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
	private static final Pattern FILENAME = Pattern.compile("(?i)(?:^|;)\\s*filename\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");
	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

	/** A file part: field name, the client's file name and the bytes. */
	public static class FilePart {
		public final String name;
		public final String fileName;
		public final byte[] data;

		FilePart(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final Map<String, String> fields = new LinkedHashMap<String, String>();
	public final List<FilePart> files = new ArrayList<FilePart>();

	/** Parses body; a content type that is not multipart or has no boundary gives no parts. */
	public static Multipart parse(String contentType, byte[] body) {
		Multipart mp = new Multipart();
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
			return mp;
		}
		Matcher m = BOUNDARY.matcher(contentType);
		if (!m.find()) {
			return mp;
		}
		String boundary = m.group(1) != null ? m.group(1) : m.group(2);
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		while (pos >= 0) {
			int start = pos + first.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int end = indexOf(body, delim, start);
			if (end < 0) {
				break;
			}
			mp.addPart(body, start, end);
			pos = end + 2;
		}
		return mp;
	}

	private void addPart(byte[] body, int start, int end) {
		int hdrEnd = indexOf(body, new byte[] { '\r', '\n', '\r', '\n' }, start);
		if (hdrEnd < 0 || hdrEnd > end) {
			return;
		}
		String name = null;
		String fileName = null;
		for (String line : new String(body, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon < 0 || !line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
				continue;
			}
			String disp = line.substring(colon + 1);
			name = param(NAME, disp);
			fileName = param(FILENAME, disp);
		}
		if (name == null) {
			return;
		}
		byte[] data = new byte[end - (hdrEnd + 4)];
		System.arraycopy(body, hdrEnd + 4, data, 0, data.length);
		if (fileName == null) {
			fields.put(name, new String(data, StandardCharsets.UTF_8));
		} else if (!fileName.isEmpty() || data.length > 0) {
			files.add(new FilePart(name, fileName, data));
		}
	}

	/** The first file part with one of these field names, or null. */
	public FilePart file(String... names) {
		for (String n : names) {
			for (FilePart f : files) {
				if (f.name.equals(n)) {
					return f;
				}
			}
		}
		return null;
	}

	private static String param(Pattern p, String disp) {
		Matcher m = p.matcher(disp);
		if (!m.find()) {
			return null;
		}
		return (m.group(1) != null ? m.group(1) : m.group(2)).trim();
	}

	static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (data[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
