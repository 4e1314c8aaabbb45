package com.evrabex.region;

import com.evrabex.common.Consts;
import com.evrabex.tool.Imei;

import java.util.Properties;

/**
 * The build's region and version. The region is read once from the setting "region" in
 * assets/config_setting.properties: 1 is the English build, 5 the Vietnamese build (the default).
 */
public class Region {
	private static final byte REGION_EN = 1;
	private static final byte REGION_VN = 5;

	/** Channel of the Vietnamese build (the channel FactoryChannel makes). */
	public static final byte CHANNEL_VN_MF = 5;
	/** Channel of the game's own accounts, picked on the login screen. */
	public static final byte CHANNEL_MF = 1;

	public static byte CURRENT_REGION = readRegion();
	/** Channel of the accounts picked on the login screen. */
	public static byte page_channel = CHANNEL_VN_MF;

	public static byte VERSION_MAIN = 1;
	public static byte VERSION_SUB = 0;
	/** Resource version; the server raises it, ResSetting keeps it. */
	public static short VERSION_SUB_SUB = 0;

	private static byte readRegion() {
		try {
			Properties p = Consts.readProperties(Consts.CONFIG_SETTING_FILE);
			if (p != null) {
				return Byte.parseByte(p.getProperty("region", "" + REGION_VN).trim());
			}
		} catch (RuntimeException e) {
			// no activity yet or a bad value: the default region
		}
		return REGION_VN;
	}

	public static boolean isEn() {
		return CURRENT_REGION == REGION_EN;
	}

	public static boolean isVN() {
		return CURRENT_REGION == REGION_VN;
	}

	/** The device id read by Imei. */
	public static String getIMEI() {
		return Imei.getImei();
	}
}
