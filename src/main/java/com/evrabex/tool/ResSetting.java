package com.evrabex.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrabex.region.Region;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * Settings kept across starts in the app's SharedPreferences "settings": the remembered accounts
 * (account type, name and password, most recent first) and whether to remember passwords, the
 * performance level (0 not chosen yet, 1 high, 2 common, 3 low), music, effects and vibration,
 * and the resource version (Region.VERSION_SUB_SUB), which is read back when this is created.
 */
public class ResSetting {
	private static final String PREFS = "settings";

	private static ResSetting instance;

	private final ArrayList<Byte> uChannelType = new ArrayList<Byte>();
	private final ArrayList<String> uAccount = new ArrayList<String>();
	private final ArrayList<String> uPassword = new ArrayList<String>();
	private byte performance;
	private boolean bgMusicOpen;
	private boolean soundEffectOpen;
	private boolean shakeEnable;

	public static ResSetting getInstance() {
		if (instance == null) {
			instance = new ResSetting();
		}
		return instance;
	}

	private ResSetting() {
		SharedPreferences sp = prefs();
		bgMusicOpen = sp.getBoolean("bg_music", true);
		soundEffectOpen = sp.getBoolean("sound_effect", true);
		shakeEnable = sp.getBoolean("shake", true);
		Region.VERSION_SUB_SUB = (short) sp.getInt("version", Region.VERSION_SUB_SUB);
	}

	private static SharedPreferences prefs() {
		return MIDlet.getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Reads the remembered accounts into the lists, replacing what they held. */
	public void readAccount() {
		uChannelType.clear();
		uAccount.clear();
		uPassword.clear();
		SharedPreferences sp = prefs();
		int count = sp.getInt("account_count", 0);
		for (int i = 0; i < count; i++) {
			uChannelType.add((byte) sp.getInt("account_type_" + i, 0));
			uAccount.add(sp.getString("account_name_" + i, ""));
			uPassword.add(sp.getString("account_pass_" + i, ""));
		}
	}

	/** Writes the accounts in the lists. */
	public void writeAccount() {
		SharedPreferences.Editor e = prefs().edit();
		e.putInt("account_count", uAccount.size());
		for (int i = 0; i < uAccount.size(); i++) {
			e.putInt("account_type_" + i, uChannelType.get(i));
			e.putString("account_name_" + i, uAccount.get(i));
			e.putString("account_pass_" + i, uPassword.get(i));
		}
		e.apply();
	}

	/**
	 * Puts an account first in the lists (the most recent one); an account of the same type and
	 * name that is already there is taken out first.
	 */
	public void addAccount(byte channelType, String account, String password) {
		for (int i = uAccount.size() - 1; i >= 0; i--) {
			if (uChannelType.get(i) == channelType && uAccount.get(i).equals(account)) {
				uChannelType.remove(i);
				uAccount.remove(i);
				uPassword.remove(i);
			}
		}
		uChannelType.add(0, channelType);
		uAccount.add(0, account);
		uPassword.add(0, password);
	}

	public void addAccount(Byte channelType, String account, String password) {
		addAccount(channelType.byteValue(), account, password);
	}

	public ArrayList<Byte> getuChannelType() {
		return uChannelType;
	}

	public ArrayList<String> getuAccount() {
		return uAccount;
	}

	public ArrayList<String> getuPassword() {
		return uPassword;
	}

	/** The first remembered account, or "" when there is none. */
	public String getFristAccount() {
		return uAccount.isEmpty() ? "" : uAccount.get(0);
	}

	/** Whether passwords are remembered. */
	public boolean savePass() {
		return prefs().getBoolean("save_pass", true);
	}

	public void setSavePass(boolean save) {
		prefs().edit().putBoolean("save_pass", save).apply();
	}

	public void readPerformance() {
		performance = (byte) prefs().getInt("performance", 0);
	}

	public byte getPerformance() {
		return performance;
	}

	public void setPerformance(byte performance) {
		this.performance = performance;
	}

	public void writePerformance() {
		prefs().edit().putInt("performance", performance).apply();
	}

	public boolean isBGMusicOpen() {
		return bgMusicOpen;
	}

	public void setBGMusicOpen(boolean open) {
		bgMusicOpen = open;
	}

	public boolean isSoundEffectOpen() {
		return soundEffectOpen;
	}

	public void setSoundEffectOpen(boolean open) {
		soundEffectOpen = open;
	}

	public void writeMusic() {
		prefs().edit().putBoolean("bg_music", bgMusicOpen).putBoolean("sound_effect", soundEffectOpen).apply();
	}

	public boolean isShakeEnable() {
		return shakeEnable;
	}

	public void setShakeEnable(boolean enable) {
		shakeEnable = enable;
	}

	public void writeShakeState() {
		prefs().edit().putBoolean("shake", shakeEnable).apply();
	}

	/** Keeps the resource version Region.VERSION_SUB_SUB. */
	public void writeVersion() {
		prefs().edit().putInt("version", Region.VERSION_SUB_SUB).apply();
	}
}
