package com.brarinix.fenrinia.api.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time, colour, e-mail and hash helpers shared by the api and the screens. Times are Unix seconds
 * unless a name says milliseconds.
 */
public class TimeUtils {

	private static final Pattern RGB = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");

	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");


	/**
	 * Seconds since the epoch of the given calendar.
	 */
	public static int toSeconds(Calendar cal) {
		return (int) (cal.getTimeInMillis() / 1000);
	}

	public static int toTimestamp(Calendar cal) {
		return toSeconds(cal);
	}

	public static int getTimestamp(Calendar cal) {
		return toSeconds(cal);
	}

	public static int fromCalendar(Calendar cal) {
		return toSeconds(cal);
	}

	/**
	 * Milliseconds of a time in seconds.
	 */
	public static long toMillis(int seconds) {
		return seconds * 1000L;
	}

	public static long toMillis(Calendar cal) {
		return cal.getTimeInMillis();
	}

	/**
	 * Seconds of a time in milliseconds.
	 */
	public static int fromMillis(long millis) {
		return (int) (millis / 1000);
	}

	/**
	 * Seconds left until the given time in milliseconds, never below 0.
	 */
	public static int secondsUntil(long targetMillis) {
		return (int) Math.max(0, (targetMillis - System.currentTimeMillis()) / 1000);
	}

	/**
	 * Date and time of a time in seconds, as yyyy-MM-dd HH:mm:ss.
	 */
	public static String fromTimestamp(Long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds.longValue() * 1000));
	}

	public static String formatTimestamp(Long seconds) {
		return fromTimestamp(seconds);
	}

	/**
	 * Colour of an "rgb(r, g, b)" text; opaque black when the text does not match.
	 */
	public static int parseColor(String rgb) {
		Matcher m = RGB.matcher(rgb == null ? "" : rgb.trim());
		if (!m.matches()) {
			return 0xFF000000;
		}
		return 0xFF000000 | (Integer.parseInt(m.group(1)) << 16) | (Integer.parseInt(m.group(2)) << 8) | Integer.parseInt(m.group(3));
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * MD5 of the text as lower-case hex, or null when it can't be made.
	 */
	public static String hash(String text) {
		if (text == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Crossing point of two segments given as x0,y0,x1,y1, or null when they don't cross.
	 */
	public static Map<String, Integer> intersect(Map<String, Integer> a, Map<String, Integer> b) {
		double x1 = a.get("x0"), y1 = a.get("y0"), x2 = a.get("x1"), y2 = a.get("y1");
		double x3 = b.get("x0"), y3 = b.get("y0"), x4 = b.get("x1"), y4 = b.get("y1");
		double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		if (d == 0) {
			return null;
		}
		double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
		double u = ((x1 - x3) * (y1 - y2) - (y1 - y3) * (x1 - x2)) / d;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		Map<String, Integer> point = new HashMap<String, Integer>();
		point.put("x", (int) Math.round(x1 + t * (x2 - x1)));
		point.put("y", (int) Math.round(y1 + t * (y2 - y1)));
		return point;
	}
}
