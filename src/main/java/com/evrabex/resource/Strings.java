package com.evrabex.resource;

import android.content.res.Resources;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of res/values (strings and string arrays), read through the activity's Resources.
 * format() fills the placeholders of a string with the given values.
 */
public class Strings {

	private static Resources res() {
		return MIDlet.getActivity().getResources();
	}

	public static String getString(int id) {
		return res().getString(id);
	}

	public static String[] getStringArray(int id) {
		return res().getStringArray(id);
	}

	/** The string id with its placeholders filled (see format(String, Object...)). */
	public static String format(int id, Object... args) {
		return format(getString(id), args);
	}

	/**
	 * The text with its placeholders filled: {i} and %i$s (or %i$d, counted from 1) take the
	 * value of that index; plain %s and %d take the values in order; %% gives %.
	 */
	public static String format(String text, Object... args) {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < args.length; i++) {
			String value = String.valueOf(args[i]);
			replaceAll(sb, "{" + i + "}", value);
			replaceAll(sb, "%" + (i + 1) + "$s", value);
			replaceAll(sb, "%" + (i + 1) + "$d", value);
		}
		int next = 0;
		for (int at = 0; at < sb.length() - 1; at++) {
			char c = sb.charAt(at + 1);
			if (sb.charAt(at) != '%') {
				continue;
			}
			if (c == '%') {
				sb.deleteCharAt(at);
			} else if ((c == 's' || c == 'd') && next < args.length) {
				String value = String.valueOf(args[next++]);
				sb.replace(at, at + 2, value);
				at += value.length() - 1;
			}
		}
		return sb.toString();
	}

	private static void replaceAll(StringBuilder sb, String key, String value) {
		int at = sb.indexOf(key);
		while (at >= 0) {
			sb.replace(at, at + key.length(), value);
			at = sb.indexOf(key, at + value.length());
		}
	}
}
