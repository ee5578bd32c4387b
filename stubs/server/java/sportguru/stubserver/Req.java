// Stand-in for the app's server: one request's parameters and the checks every domain uses.
package sportguru.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** One request's parameters: query string plus form body, or a JSON body (its top-level values too). */
final class Req {
	final Store s;
	final String method;
	final Map<String, String> params = new HashMap<String, String>();
	final JsonObject json;

	Req(Store s, String method, String rawQuery, String contentType, byte[] body) throws UnsupportedEncodingException {
		this.s = s;
		this.method = method;
		parseForm(rawQuery);
		String text = new String(body, StandardCharsets.UTF_8);
		JsonObject j = null;
		if ((contentType != null && contentType.contains("json")) || text.trim().startsWith("{")) {
			try {
				JsonElement e = JsonParser.parseString(text);
				if (e.isJsonObject()) {
					j = e.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				throw new ApiError("请求格式错误");
			}
			if (j == null) {
				throw new ApiError("请求格式错误");
			}
			for (Map.Entry<String, JsonElement> en : j.entrySet()) {
				if (en.getValue().isJsonPrimitive()) {
					params.put(en.getKey(), en.getValue().getAsString());
				}
			}
		} else {
			parseForm(text);
		}
		this.json = j;
	}

	private void parseForm(String raw) throws UnsupportedEncodingException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(k, v);
		}
	}

	/** The value, with missing and "null" as "". */
	String str(String key) {
		String v = params.get(key);
		return v == null || v.equals("null") ? "" : v;
	}

	/** A filter is set unless missing, "", "null" or "-1". */
	boolean given(String key) {
		String v = str(key).trim();
		return !v.isEmpty() && !v.equals("-1");
	}

	String need(String key, String message) {
		String v = str(key).trim();
		if (v.isEmpty()) {
			throw new ApiError(message);
		}
		return v;
	}

	int num(String key, int def) {
		long v = lng(key, def);
		return v > Integer.MAX_VALUE ? Integer.MAX_VALUE : v < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) v;
	}

	long lng(String key, long def) {
		String v = str(key).trim();
		if (v.isEmpty()) {
			return def;
		}
		try {
			return v.contains(".") || v.contains("E") ? (long) Double.parseDouble(v) : Long.parseLong(v);
		} catch (NumberFormatException e) {
			throw new ApiError("参数格式错误: " + key);
		}
	}

	double dbl(String key, double def) {
		String v = str(key).trim();
		if (v.isEmpty()) {
			return def;
		}
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new ApiError("参数格式错误: " + key);
		}
	}

	boolean bool(String key) {
		String v = str(key).trim();
		return v.equalsIgnoreCase("true") || v.equals("1");
	}

	/** A JSON array's values, or a comma-separated value. */
	List<String> list(String key) {
		List<String> out = new ArrayList<String>();
		if (json != null && json.has(key) && json.get(key).isJsonArray()) {
			JsonArray a = json.getAsJsonArray(key);
			for (JsonElement e : a) {
				if (e.isJsonPrimitive()) {
					out.add(e.getAsString());
				}
			}
			return out;
		}
		for (String part : str(key).split(",")) {
			if (!part.trim().isEmpty()) {
				out.add(part.trim());
			}
		}
		return out;
	}

	boolean has(String key) {
		return params.containsKey(key) || (json != null && json.has(key) && !json.get(key).isJsonNull());
	}

	int lon() {
		return num("longitude", 0);
	}

	int lat() {
		return num("latitude", 0);
	}

	/** The signed-in user: user_id with a token this server issued to that user. */
	Store.User auth() {
		String token = str("token").trim();
		if (token.isEmpty()) {
			throw new ApiError("请先登录", 21332);
		}
		Integer id = s.tokens.get(token);
		Long expires = s.tokenExpiry.get(token);
		if (id == null) {
			throw new ApiError("登录已失效，请重新登录", 21332);
		}
		if (expires != null && expires < System.currentTimeMillis()) {
			throw new ApiError("登录已过期，请重新登录", 21327);
		}
		String uid = str("user_id").trim();
		if (!uid.isEmpty() && !uid.equals(String.valueOf(id))) {
			throw new ApiError("登录已失效，请重新登录", 21332);
		}
		return s.user(id);
	}

	/**
	 * The viewer of a public read: checked like auth() when a token is sent, else the user_id as
	 * given (or null when none), which only shapes per-viewer flags.
	 */
	Store.User viewer() {
		if (!str("token").trim().isEmpty()) {
			return auth();
		}
		String uid = str("user_id").trim();
		try {
			return uid.isEmpty() ? null : s.user(Integer.parseInt(uid));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The 0-based page `page` of `count` items (count defaults to 10). */
	<T> List<T> page(List<T> all) {
		int count = Math.max(1, num("count", 10));
		int page = Math.max(0, num("page", 0));
		long from = (long) page * count;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
	}
}
