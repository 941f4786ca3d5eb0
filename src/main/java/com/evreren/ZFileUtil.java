package com.evreren;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Device, network, file and intent helpers of the game layer.
 */
public final class ZFileUtil {

	private ZFileUtil() {
	}

	/**
	 * MAC of wlan0, else of the first other interface that has one, as "aa:bb:cc:dd:ee:ff". Null
	 * when the system hides it (no interface reports a hardware address).
	 */
	public static String getMacAddress() {
		String found = null;
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] hw = ni.getHardwareAddress();
				// Loopback interfaces and addresses that are absent or not 6 bytes are skipped, so
				// only full MACs are formatted.
				if (hw == null || hw.length != 6 || ni.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : hw) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// b & 0xff gives 0..255, so each byte prints as exactly two hex digits; for
					// example 0x0a gives "0a".
					sb.append(String.format("%02x", b & 0xff));
				}
				// wlan0 wins at once. Otherwise the first qualifying interface, in enumeration
				// order, is kept.
				if ("wlan0".equals(ni.getName())) {
					return sb.toString();
				}
				if (found == null) {
					found = sb.toString();
				}
			}
		} catch (Exception e) {
			// After a failure, any address found before it is still returned.
			ZLog.logError("mac: " + e.getMessage());
		}
		return found;
	}

	/**
	 * Six hex pairs separated by ':'.
	 */
	public static boolean isValidMac(String mac) {
		// Either case is accepted, so "AA:bb:0c:1d:2e:3f" passes. Any separator other than ':'
		// fails.
		return mac != null && mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");
	}

	/**
	 * No lookup service is named, so this is the device's own first non-loopback IPv4 address of
	 * an interface that is up; null when there is none.
	 */
	public static String getPublicIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Down and loopback interfaces are skipped. Only IPv4 counts, so an IPv6-only
				// device gives null.
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			ZLog.logError("ip: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Blocking form POST (application/x-www-form-urlencoded, UTF-8). Returns the response body
	 * for HTTP 200, else null.
	 */
	public static String post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A null value is sent as empty, as in "k=". A null name throws inside encode,
					// and the catch then makes the whole call return null.
					body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			// The body is encoded before connecting so its exact length can be fixed below.
			byte[] out = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends this Content-Length. Writing a different number of
			// bytes than out.length fails the request.
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			int code = conn.getResponseCode();
			// Any other status, other 2xx codes included, returns null with the body unread.
			if (code != HttpURLConnection.HTTP_OK) {
				ZLog.logError("post " + url + " http " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			ZLog.logError("post " + url + " failed: " + e.getMessage());
			return null;
		} finally {
			// Runs on every path, the early null returns included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Last path segment of the url, without query or fragment; for example
	 * "http://h/apk8/soft/484.apk?x=1" gives "484.apk". A url ending in '/' gives its hash in hex.
	 */
	public static String fileNameFromUrl(String url) {
		// A null url is handled as empty and so ends in the hash branch below.
		String s = url == null ? "" : url;
		// The fragment is cut before the query, so a '?' inside the fragment is not taken as a
		// query start.
		int cut = s.indexOf('#');
		if (cut >= 0) {
			s = s.substring(0, cut);
		}
		cut = s.indexOf('?');
		if (cut >= 0) {
			s = s.substring(0, cut);
		}
		String name = s.substring(s.lastIndexOf('/') + 1);
		// The hash covers the whole url, query included, so urls differing only in their query get
		// different names.
		return name.length() > 0 ? name : Integer.toHexString(String.valueOf(url).hashCode());
	}

	/**
	 * Null when the file is missing or not an image.
	 */
	public static Bitmap loadBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Throwable e) {
			ZLog.logError("bitmap " + path + ": " + e.getMessage());
			return null;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The +0.5f rounds to nearest for non-negative values; for example 3dp at density 1.5
		// gives (int) 5.0 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * An http or https url with a host.
	 */
	public static boolean isValidUrl(String url) {
		return URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(Uri.parse(url).getHost());
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		if (context == null || TextUtils.isEmpty(pkg)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the url in the app that handles ACTION_VIEW for it, in a new task.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Required when the context is not an activity, since startActivity from another context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app handles the url, it is only logged and the caller is not told.
			ZLog.logError("no app opens " + url);
		}
	}
}
