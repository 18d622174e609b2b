// Stand-in for the app's backend, written for this project: its in-memory data, seeded from stubs/seed.json.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

/**
 * All state of the stand-in backend: for every kind ("users", "teachers", "orders", ...) a list of
 * rows, each a Map<String,Object> (JSON numbers are Long or Double, objects Map, arrays List).
 * Loaded from stubs/seed.json (or the file named by -Dstandin.seed); reset() reloads it.
 * Every request handler runs while holding Store.LOCK, so handlers need no locking of their own.
 */
public final class Store {

	public static final Object LOCK = new Object();

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private static Map<String, List<Map<String, Object>>> tables;
	/** Uploaded files by name ("u3.png"), served under /static/upload/<name>. */
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int uploadCount;
	private static final SecureRandom RANDOM = new SecureRandom();

	private Store() {
	}

	/** Forgets everything and reloads the seed. */
	public static void reset() {
		synchronized (LOCK) {
			tables = loadSeed();
			uploads.clear();
			uploadCount = 0;
		}
	}

	static File seedFile() {
		String p = System.getProperty("standin.seed");
		if (p != null && !p.isEmpty()) {
			return new File(p);
		}
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, "stubs/seed.json");
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		return new File("stubs/seed.json");
	}

	private static Map<String, List<Map<String, Object>>> loadSeed() {
		File f = seedFile();
		try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
			Map<String, List<Map<String, Object>>> m = GSON.fromJson(r,
					new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {
					}.getType());
			return m == null ? new LinkedHashMap<String, List<Map<String, Object>>>() : m;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in backend: cannot read seed " + f.getAbsolutePath(), e);
		}
	}

	private static Map<String, List<Map<String, Object>>> tables() {
		if (tables == null) {
			tables = loadSeed();
		}
		return tables;
	}

	/** The live list of a kind (created empty when absent). */
	public static List<Map<String, Object>> list(String kind) {
		synchronized (LOCK) {
			List<Map<String, Object>> l = tables().get(kind);
			if (l == null) {
				l = new ArrayList<Map<String, Object>>();
				tables().put(kind, l);
			}
			return l;
		}
	}

	/** The first row of a kind whose key has the given value (compared as text), or null. */
	public static Map<String, Object> find(String kind, String key, Object value) {
		for (Map<String, Object> row : list(kind)) {
			if (same(row.get(key), value)) {
				return row;
			}
		}
		return null;
	}

	/** The row of a kind with this "id", or null. */
	public static Map<String, Object> byId(String kind, Object id) {
		return find(kind, "id", id);
	}

	/** All rows of a kind whose key has the given value (compared as text). */
	public static List<Map<String, Object>> where(String kind, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : list(kind)) {
			if (same(row.get(key), value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds a row; gives it a fresh "id" (text) when it has none. Returns the row. */
	public static Map<String, Object> add(String kind, Map<String, Object> row) {
		synchronized (LOCK) {
			if (text(row.get("id")).isEmpty()) {
				row.put("id", nextId(kind));
			}
			list(kind).add(row);
			return row;
		}
	}

	/** Removes rows of a kind whose key has the value; returns how many. */
	public static int remove(String kind, String key, Object value) {
		synchronized (LOCK) {
			int before = list(kind).size();
			list(kind).removeIf(r -> same(r.get(key), value));
			return before - list(kind).size();
		}
	}

	/** One more than the largest numeric "id" of the kind (1 for an empty kind), as text. */
	public static String nextId(String kind) {
		long max = 0;
		for (Map<String, Object> row : list(kind)) {
			try {
				max = Math.max(max, (long) Double.parseDouble(text(row.get("id"))));
			} catch (NumberFormatException e) {
				// ids that are not numbers do not count
			}
		}
		return String.valueOf(max + 1);
	}

	/** A value as text: null -> "", whole numbers without ".0". */
	public static String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !((Double) v).isInfinite()) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && text(a).equals(text(b));
	}

	/** A value as a number, 0 when it is none. */
	static double num(Object v) {
		try {
			return Double.parseDouble(text(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The time now as the backend writes it: "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** The row of this kind and id when it is the user's (its userid), or null. */
	static Map<String, Object> own(Map<String, Object> user, String kind, Object id) {
		Map<String, Object> r = byId(kind, id);
		return r != null && same(r.get("userid"), user.get("id")) ? r : null;
	}

	/** A new row: row("id", "1", "name", "x") (key/value pairs). */
	public static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** A deep copy (through JSON) of a row or list, to answer without exposing stored rows. */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T value) {
		if (value == null) {
			return null;
		}
		Class<?> type = value instanceof Map ? LinkedHashMap.class : value instanceof List ? ArrayList.class : value.getClass();
		return (T) GSON.fromJson(GSON.toJson(value), type);
	}

	// ---- users ----

	/** The user with this token, or null (also null for an empty token). */
	public static Map<String, Object> userByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		return find("users", "token", token);
	}

	public static Map<String, Object> userByMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		return find("users", "mobile", mobile);
	}

	/** A fresh random token. */
	public static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A random code of n digits. */
	public static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	// ---- uploaded files ----

	/** Stores uploaded bytes; returns the absolute URL they are served under. */
	public static String putUpload(byte[] data, String ext) {
		synchronized (LOCK) {
			String name = "u" + (++uploadCount) + (ext == null || ext.isEmpty() ? "" : "." + ext);
			uploads.put(name, data == null ? new byte[0] : data);
			return BackendServer.media("upload/" + name);
		}
	}

	static byte[] upload(String name) {
		synchronized (LOCK) {
			return uploads.get(name);
		}
	}
}
