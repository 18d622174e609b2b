// Stand-in for the app's backend, written for this project: the request parameters of one call.
package standin;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Parameters of a request, gathered from (1) the path segments after the action, each decoded the
 * way the app's ResponseUtils encodes a bean (Base64 of Gson JSON, '/' written as '-'), (2) the query
 * string, (3) an urlencoded form body and (4) multipart/form-data fields and file parts.
 * Keys are the send beans' Java field names.
 */
public final class Params {

	private final Map<String, String> values = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	/** The action's path (e.g. "student/register/student_login") and the raw segments after it. */
	final String route;
	final List<String> segments;

	Params(String route, List<String> segments) {
		this.route = route;
		this.segments = segments;
		for (String seg : segments) {
			JsonObject o = decodeSegment(seg);
			if (o != null) {
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					JsonElement v = e.getValue();
					if (v == null || v.isJsonNull()) {
						continue;
					}
					values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			}
		}
	}

	/**
	 * Decodes one path segment: URL-unquote (not plus), drop whitespace, '-' to '/', pad '=',
	 * Base64, JSON object. Returns null when the segment is not such an object.
	 */
	public static JsonObject decodeSegment(String seg) {
		try {
			String s = percentDecode(seg).replaceAll("\\s", "").replace('-', '/').replace('_', '/');
			while (s.length() % 4 != 0) {
				s += "=";
			}
			String json = new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Percent-decoding only ('+' stays '+', unlike URLDecoder). */
	static String percentDecode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '%' && i + 2 < b.length) {
				int h = Character.digit(b[i + 1], 16), l = Character.digit(b[i + 2], 16);
				if (h >= 0 && l >= 0) {
					out.write(h * 16 + l);
					i += 2;
					continue;
				}
			}
			out.write(b[i]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Adds "a=1&b=2" pairs (query string or urlencoded form); keys already set by the path win. */
	void addForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			k = URLDecoder.decode(k, StandardCharsets.UTF_8);
			v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			if (!k.isEmpty() && !values.containsKey(k)) {
				values.put(k, v);
			}
		}
	}

	/** Parses a multipart/form-data body (loopj's SimpleMultipartEntity and others). */
	void addMultipart(byte[] body, String contentType) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headStart = indexOf(body, new byte[] {'\r', '\n'}, start) + 2;
			int headEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, headStart);
			if (headStart < 2 || headEnd < 0) {
				break;
			}
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			int dataEnd = next - 2; // the CRLF before the delimiter
			String headers = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			String name = headerParam(headers, "name");
			String filename = headerParam(headers, "filename");
			byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			if (name != null) {
				if (filename != null) {
					files.put(name, data);
					fileNames.put(name, filename);
				} else if (!values.containsKey(name)) {
					values.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * The value of the first of the given keys that is present and non-empty, else "".
	 * Several keys allow for lenient matching: str("checkcode", "checkCode").
	 */
	public String str(String... keys) {
		for (String k : keys) {
			String v = values.get(k);
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return "";
	}

	/** True when the key was sent (even empty). */
	public boolean has(String key) {
		return values.containsKey(key);
	}

	/** The value as an int (first non-empty key); 0 when absent or not a number. */
	public int integer(String... keys) {
		String v = str(keys);
		try {
			return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The bytes of a multipart file part, or null. */
	public byte[] file(String key) {
		return files.get(key);
	}

	/** The file name a multipart file part was sent with, or "". */
	public String fileName(String key) {
		String n = fileNames.get(key);
		return n == null ? "" : n;
	}

	/** The token parameter. */
	public String token() {
		return str("token");
	}

	/** The user the request's token belongs to, or null. */
	public Map<String, Object> user() {
		return Store.userByToken(token());
	}

	@Override
	public String toString() {
		return route + " " + values + (files.isEmpty() ? "" : " files=" + fileNames);
	}
}
