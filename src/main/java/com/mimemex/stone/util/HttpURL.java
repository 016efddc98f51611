package com.mimemex.stone.util;

import android.content.Context;
import android.util.Log;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Calls to the web backend. Paths are relative to GlobalVars.ConnectionUrl. Every call blocks, so
 * it is made from a worker thread; it never throws: a network failure gives an unsuccessful
 * ApiResponse with a message. The session cookies set by the login response are kept in
 * GlobalVars.mCookie and sent with every later request.
 */
public class HttpURL {
	private static final String TAG = "HttpURL";

	public static ApiResponse get(Context context, String path) {
		return request(path, "GET", null, GlobalVars.mCookie);
	}

	/** method is "POST" or "PUT"; body is sent as JSON (may be empty). */
	public static ApiResponse post(Context context, String path, String body, String method) {
		return request(path, method, body, GlobalVars.mCookie);
	}

	public static ApiResponse PatchID(Context context, String path) {
		return request(path, "PATCH", "", GlobalVars.mCookie);
	}

	/**
	 * Logs in: on success the cookies the response sets become the session (GlobalVars.mCookie),
	 * and the login name and the user's id are kept (GlobalVars.sysUserID, s_userID).
	 */
	public static ApiResponse postLogin(Context context, String path) {
		SessionCookies cookies = new SessionCookies();
		ApiResponse response = request(path, "POST", "", cookies);
		if (response.isSuccess()) {
			GlobalVars.mCookie = cookies;
			GlobalVars.sysUserID = queryParam(path, "userCode");
			try {
				GlobalVars.s_userID = new JSONObject(response.getData()).optString("userID", null);
			} catch (Exception e) {
				GlobalVars.s_userID = null;
			}
		}
		return response;
	}

	private static ApiResponse request(String path, String method, String body, CookieStore cookies) {
		HttpURLConnection conn = null;
		try {
			String url = path.startsWith("http") ? path : GlobalVars.ConnectionUrl + path;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setUseCaches(false);
			try {
				conn.setRequestMethod(method);
			} catch (ProtocolException e) {
				// The JVM's HttpURLConnection (unit tests) knows no PATCH; Android's does.
				conn.setRequestMethod("POST");
				conn.setRequestProperty("X-HTTP-Method-Override", method);
			}
			conn.setRequestProperty("Accept", "application/json");
			if (cookies != null && !cookies.getCookies().isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Cookie c : cookies.getCookies()) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(c.getName()).append('=').append(c.getValue());
				}
				conn.setRequestProperty("Cookie", sb.toString());
			}
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				if (bytes.length > 0) {
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				}
				// Not streamed: the JVM's HttpURLConnection drops a streamed request's 401 answer text.
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = conn.getResponseCode();
			if (cookies != null) {
				saveCookies(conn, cookies);
			}
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : readText(in);
			if ((status < 200 || status >= 300) && text.length() == 0) {
				text = "请求失败（" + status + "）";
			}
			return new ApiResponse(status, text);
		} catch (IOException e) {
			Log.e(TAG, method + " " + path + " failed", e);
			return new ApiResponse(0, "网络连接失败，请检查网络！");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void saveCookies(HttpURLConnection conn, CookieStore cookies) {
		// Headers by index, so the cookies keep the order the server set them in.
		for (int i = 1; conn.getHeaderField(i) != null; i++) {
			if (!"Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				continue;
			}
			String value = conn.getHeaderField(i);
			try {
				for (HttpCookie hc : HttpCookie.parse(value)) {
					BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
					c.setDomain(hc.getDomain() != null ? hc.getDomain() : conn.getURL().getHost());
					c.setPath(hc.getPath() != null ? hc.getPath() : "/");
					if (hc.getMaxAge() >= 0) {
						c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
					}
					cookies.addCookie(c);
				}
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "bad Set-Cookie: " + value);
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}

	private static String queryParam(String path, String name) {
		int q = path.indexOf('?');
		if (q < 0) {
			return null;
		}
		for (String pair : path.substring(q + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
				try {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				} catch (Exception e) {
					return pair.substring(eq + 1);
				}
			}
		}
		return null;
	}

	/**
	 * A cookie store that keeps the cookies in the order the server set them (BasicCookieStore
	 * sorts them by name); a cookie set again replaces the old one in place, an expired one is
	 * dropped.
	 */
	static class SessionCookies implements CookieStore {
		private final List<Cookie> cookies = new ArrayList<Cookie>();

		@Override
		public synchronized void addCookie(Cookie cookie) {
			int index = -1;
			for (int i = 0; i < cookies.size(); i++) {
				if (cookies.get(i).getName().equals(cookie.getName())) {
					index = i;
				}
			}
			boolean expired = cookie.isExpired(new Date());
			if (index >= 0 && expired) {
				cookies.remove(index);
			} else if (index >= 0) {
				cookies.set(index, cookie);
			} else if (!expired) {
				cookies.add(cookie);
			}
		}

		@Override
		public synchronized List<Cookie> getCookies() {
			return new ArrayList<Cookie>(cookies);
		}

		@Override
		public synchronized boolean clearExpired(Date date) {
			boolean removed = false;
			for (int i = cookies.size() - 1; i >= 0; i--) {
				if (cookies.get(i).isExpired(date)) {
					cookies.remove(i);
					removed = true;
				}
			}
			return removed;
		}

		@Override
		public synchronized void clear() {
			cookies.clear();
		}
	}
}
