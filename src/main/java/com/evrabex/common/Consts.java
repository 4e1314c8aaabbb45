package com.evrabex.common;

import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Build and connection constants. The login server's address comes from the IP setting
 * (assets/ip_setting.txt: one line "host:port"); the other values come from the config setting
 * (assets/config_setting.properties: cooperate, series_id, environment, full_res_version,
 * apple_check_version, http_base).
 */
public class Consts {
	public static final String IP_SETTING_FILE = "/ip_setting.txt";
	public static final String CONFIG_SETTING_FILE = "/config_setting.properties";

	/** "host:port" of the login server, from the IP setting. */
	public static String DEFAULT_IP = "127.0.0.1:18801";
	/** Base address of the HTTP server (version link, APK download, pay confirmation). */
	public static String HTTP_BASE = "http://127.0.0.1:18802";
	/** "host:port" of the chosen game server. */
	public static String curr_ip_port;
	public static short current_server_id;
	public static String current_server_name;

	/** SMS prefix and number, sent by the login server. */
	public static String SMS_PREFIX = "";
	public static String SMS_NO = "";

	/** Series (product line) id sent with the login requests. */
	public static byte SERIES_ID = 1;
	/**
	 * True for the build that ships every resource: nothing is copied at the first start (stored
	 * resources are cleaned instead).
	 */
	public static boolean FULL_RES_VERSION = false;
	/** Option of the server list request. */
	public static byte APPLE_CHECK_VERSION = 0;

	private static byte cooperate = 1;
	private static byte environment = 0;

	/** The cooperation channel id of this build. */
	public static byte getCooperate() {
		return cooperate;
	}

	/** The environment (0 for Android) sent with the login requests. */
	public static byte getEnvironment() {
		return environment;
	}

	/** Reads the login server's "host:port" from the IP setting into DEFAULT_IP. */
	public static void readIPSetting() {
		InputStream is = Adapters.getInstance().getResourceAsStream(IP_SETTING_FILE);
		if (is == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					DEFAULT_IP = line;
					break;
				}
			}
			reader.close();
		} catch (IOException e) {
			Debug.e("Consts", "readIPSetting: " + e.getMessage());
		}
		Debug.i("Consts.readIPSetting ", DEFAULT_IP);
	}

	/** Reads the config setting. */
	public static void readConfigSetting() {
		Properties p = readProperties(CONFIG_SETTING_FILE);
		if (p == null) {
			return;
		}
		cooperate = Byte.parseByte(p.getProperty("cooperate", "" + cooperate).trim());
		SERIES_ID = Byte.parseByte(p.getProperty("series_id", "" + SERIES_ID).trim());
		environment = Byte.parseByte(p.getProperty("environment", "" + environment).trim());
		FULL_RES_VERSION = Boolean.parseBoolean(p.getProperty("full_res_version", "" + FULL_RES_VERSION).trim());
		APPLE_CHECK_VERSION = Byte.parseByte(p.getProperty("apple_check_version", "" + APPLE_CHECK_VERSION).trim());
		HTTP_BASE = p.getProperty("http_base", HTTP_BASE).trim();
	}

	/** Loads a properties file from the assets, or null when it is missing. */
	public static Properties readProperties(String path) {
		InputStream is = Adapters.getInstance().getResourceAsStream(path);
		if (is == null) {
			return null;
		}
		Properties p = new Properties();
		try {
			p.load(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (IOException e) {
			Debug.e("Consts", "readProperties " + path + ": " + e.getMessage());
		}
		return p;
	}
}
