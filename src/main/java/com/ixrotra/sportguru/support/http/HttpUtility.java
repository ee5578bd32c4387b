/*
 * A stateless eager singleton. Every public method ends in doRequest, which opens a connection,
 * writes an optional UTF-8 body and reads the whole reply through readAll.
 */
package com.ixrotra.sportguru.support.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the app's requests over HttpURLConnection (http and https alike) and returns the response
 * body as a UTF-8 String, also for an error status when the server sends a body. A failed
 * connection throws.
 */
public class HttpUtility {

	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	private static HttpUtility httpUtility = new HttpUtility();

	private HttpUtility() {
	}

	public static HttpUtility getInstance() {
		return httpUtility;
	}

	public String executeNormalTask(HttpMethod httpMethod, String url, Map<String, String> param) throws Exception {
		switch (httpMethod) {
		case Post:
			// Post sends the parameters as a form-encoded body; every other method value adds them
			// to the URL.
			return doRequest("POST", url, encodeParams(param), "application/x-www-form-urlencoded; charset=utf-8");
		case Get:
		case Get_AVATAR_File:
		case Get_PICTURE_FILE:
		default:
			String query = encodeParams(param);
			if (query.length() > 0) {
				// For example, url "a?x=1" with query "y=2" becomes "a?x=1&y=2"; an empty query
				// leaves the URL as it is.
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			return doRequest("GET", url, null, null);
		}
	}

	public String executeNormalHttpsTask(HttpMethod httpMethod, String url, Map<String, String> param) throws Exception {
		// Takes the same path as executeNormalTask; the URL scheme alone decides between http and
		// https.
		return executeNormalTask(httpMethod, url, param);
	}

	public String executeJSONTask(HttpMethod httpMethod, String url, String json) throws Exception {
		// Always sends POST, whatever httpMethod says; a null json sends an empty body.
		return doRequest("POST", url, json == null ? "" : json, "application/json; charset=utf-8");
	}

	private static String encodeParams(Map<String, String> param) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				// Entries with a null key or value are dropped; for example, {q: "a b"} gives
				// "q=a+b".
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=")
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	private static String doRequest(String method, String url, String body, String contentType) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", CHARSET);
			if (body != null) {
				byte[] data = body.getBytes(CHARSET);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// The length is the UTF-8 byte count, which differs from the character count for
				// non-ASCII text.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.flush();
				os.close();
			}
			int code = conn.getResponseCode();
			// For codes 400 and up the error stream is read, so the caller gets an error body as a
			// normal result; when there is no body, an IOException such as "HTTP 404" is thrown.
			InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + code);
			}
			return readAll(is);
		} finally {
			// Runs on success and on every exception.
			conn.disconnect();
		}
	}

	private static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		// Decoding once at the end keeps multi-byte characters intact when they are split across
		// 4096-byte reads.
		return new String(bos.toByteArray(), CHARSET);
	}
}
