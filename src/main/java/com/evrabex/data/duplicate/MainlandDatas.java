/*
 * Keeps a process-wide singleton of the dungeon map: one land whose dungeon array holds every
 * dungeon and its passes, plus index tables that map a flat position to land, dungeon and pass
 * slots. pasre must run first, because it builds the land, both index tables and the sizes that
 * every lookup loops over. parsePass then fills in unlock, finish and text state, and finishPass
 * updates that state after a single result and queues notice messages. clean drops the singleton,
 * so the next getInstance builds a fresh one.
 */
package com.evrabex.data.duplicate;

import com.evrabex.adapter.Debug;
import com.evrabex.data.duplicate.array.MainlandArray;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.Mainland;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

/**
 * 主题地图 主界面数据 副本 关卡进度
 *
 */
public class MainlandDatas extends MainlandArray {

	private static MainlandDatas instance;
	public static String[] difs = Strings.getStringArray(R.array.dup_dif_texts);
	public boolean isWin;
	public boolean isExit;
	/**
	 * These counts are static, so they survive clean and still apply to a new instance until pasre
	 * runs again.
	 */
	private static byte dupSize;
	private static byte passSize;
	public static final byte LAND_SIZE = 1;
	public DuplicateData defaultDup;
	/**
	 * passIndex[pos] holds {land, dungeon slot, pass slot} for a flat pass position. dupIndex[i]
	 * holds {land, dungeon slot}.
	 */
	private int[][] passIndex;
	private int[][] dupIndex;

	public MainlandDatas() {
		super(LAND_SIZE);
		String[] names = Strings.getStringArray(R.array.dup_name);
		// defaultDup is not placed in any land, so id lookups never return it. Only the icon load
		// and destroy calls include it.
		defaultDup = new DuplicateData(0);
		defaultDup.id = 0;
		defaultDup.iconName = "fb_1";
		defaultDup.name = names[0];
	}

	/**
	 * Difficulties 1 to 4 select difs[0] to difs[3]. Any other value, such as 0 or 5, falls back
	 * to difs[0].
	 */
	public static String getDifStr(int dif) {
		String str;
		switch (dif) {
		case 1:
			str = difs[0];
		break;
		case 2:
			str = difs[1];
		break;
		case 3:
			str = difs[2];
		break;
		case 4:
			str = difs[3];
		break;
		default:
			str = difs[0];
		break;
		}
		return str;
	}

	/**
	 * Resolves a flat dungeon position through dupIndex. It needs pasre to have run, because
	 * dupIndex is null before that.
	 */
	private DuplicateData getDuplicateData(int positon) {
		return lands[dupIndex[positon][0]].dupArray
				.getDupData(dupIndex[positon][1]);
	}

	public static MainlandDatas getInstance() {
		if (instance == null)
			instance = new MainlandDatas();
		return instance;
	}

	private PassData getPassData(int positon) {
		return lands[passIndex[positon][0]].dupArray
				.getDupData(passIndex[positon][1]).passArray
				.getPassData(passIndex[positon][2]);
	}

	public void clean() {
		instance = null;
	}

	public void destroyDupIcon() {
		for (int i = 0; i < dupSize; i++)
			getDuplicateData(i).destroyIcon();
		defaultDup.destroyIcon();
	}

	/**
	 * Applies one finished-pass result. The option is the dungeon id, followed by the highest
	 * unlocked pass id, a finish bitmask and a difficulty. An unknown dungeon id is ignored after
	 * all the fields have been read.
	 */
	public void finishPass(Packet p) {
		int dupID = p.getOption();
		int maxPassID = p.decodeShort();
		int finishID = p.decodeShort();
		int dif = p.decodeByte();
		Debug.i("DuplicateDatas.initPassLimit.dupId=" + dupID);
		Debug.i("DuplicateDatas.initPassLimit.unlockMaxID=" + maxPassID);
		Debug.i("DuplicateDatas.initPassLimit.finishPassID=" + finishID);
		Debug.i("DuplicateDatas.initPassLimit.dif=" + dif);
		DuplicateData dupData = getDupDataByID(dupID);
		if (dupData == null)
			return;
		// A message is posted only when the maximum difficulty rises; an equal or lower value
		// changes nothing.
		if (dupData.unlockMaxDif < dif) {
			dupData.unlockMaxDif = (byte)dif;
			MessageManager
					.getInstance()
					.addMessageItem(
							new MessageItem(String.format(Strings
									.getString(R.string.room_open_dup_dif),
									dupData.name, getDifStr(dif))));
		}
		if (!dupData.unlock) {
			dupData.unlock = true;
			dupData.isFristOpen = true;
			// The dungeon id minus one is used as its dupIndex position. The range check skips the
			// land update for ids outside 1 to dupIndex.length.
			if (dupID >= 1 && dupID <= dupIndex.length
					&& !lands[dupIndex[dupID - 1][0]].unlock) {
				lands[dupIndex[dupID - 1][0]].unlock = true;
				lands[dupIndex[dupID - 1][0]].isFristOpen = true;
				lands[dupIndex[(dupID - 1)][0]].isShow = true;
			}
			MessageManager
					.getInstance()
					.addMessageItem(
							new MessageItem(String.format(Strings
									.getString(R.string.room_open_dup),
									dupData.name)));
		}
		PassData passData;
		for (int i = 0; i < dupData.passSize; i++) {
			passData = dupData.passArray.getPassData(i);
			// A pass whose per-difficulty arrays are too short for dif is skipped instead of being
			// indexed.
			if (dif < 0 || dif >= passData.finsih.length
					|| dif >= passData.unlock.length
					|| dif >= passData.isFristOpen.length)
				continue;
			// Bit i + 1 of finishID marks pass i, because + binds tighter than >> and >> binds
			// tighter than &. For example, finishID 6 (binary 110) marks passes 0 and 1 as
			// finished.
			passData.finsih[dif] = (finishID >> i + 1 & 1) == 1;
			// Passes with an id up to maxPassID are unlocked for this difficulty; later ones are
			// set locked.
			if (passData.id <= maxPassID) {
				passData.unlock[dif] = true;
				passData.isFristOpen[dif] = true;
			} else
				passData.unlock[dif] = false;
		}
	}
	
	/**
	 * Scans the dupSize positions in order and returns null when no dungeon has the id.
	 */
	public DuplicateData getDupDataByID(int dupID) {
		for (int j = 0; j < dupSize; j++) {
			DuplicateData dupData = getDuplicateData(j);
			if (dupData.id == dupID)
				return dupData;
		}
		return null;
	}

	/**
	 * Scans the passSize positions in the same way and returns null when no pass has the id.
	 */
	public PassData getPassDataByID(int passID) {
		for (int j = 0; j < passSize; j++) {
			PassData passData = getPassData(j);
			if (passData.id == passID)
				return passData;
		}
		return null;
	}

	/**
	 * Returns the row of passIndex itself, so changing it changes later lookups.
	 */
	public int[] getPassInLandIndex(int pos) {
		return passIndex[pos];
	}

	public void loadDupIcon() {
		for (int i = 0; i < dupSize; i++)
			getDuplicateData(i).loadIcon();
		defaultDup.loadIcon();
	}

	/**
	 * Reads three sections in order: per-dungeon unlock and finish state, per-pass texts, and
	 * per-dungeon unlock levels.
	 */
	public void parsePass(Packet p) {
		byte ddCount = p.getOption();
		Debug.i("MainlandDatas  parsePass  ddCount=" + ddCount);
		for (int i = 0; i < ddCount; i++) {
			DuplicateData dupData = getDupDataByID(p.decodeByte());
			// For an unknown dungeon id, the difficulty byte and four pairs of shorts are read and
			// dropped, which keeps the reader aligned for the next dungeon.
			if (dupData == null) {
				p.decodeByte();
				for (int dif = 1; dif < 5; dif++) {
					p.decodeShort();
					p.decodeShort();
				}
				continue;
			}
			dupData.unlockMaxDif = p.decodeByte();
			Debug.i("MainlandDatas.diffculty=" + dupData.unlockMaxDif);
			// Difficulties 1 to 4 are used as direct indices, so each pass's unlock and finish
			// arrays need at least five slots.
			for (int dif = 1; dif < 5; dif++) {
				int bar = p.decodeShort();
				
				Debug.i("DuplicateDatas.bar=" + bar);
				for (int j = 0; j < dupData.passSize; j++) {
					PassData passData = dupData.passArray.getPassData(j);
					// Pass ids are derived as dungeon id * 100 + slot + 1, so dungeon 3, slot 0
					// becomes 301, and bar is compared against that id.
					passData.id = dupData.id * 100 + j + 1;
					if (passData.id <= bar) {
						passData.unlock[dif] = true;
						dupData.unlock = true;
						// Here i, the record's position in the packet, is used as the dungeon
						// position in dupIndex.
						if (i < dupIndex.length)
							lands[dupIndex[i][0]].unlock = true;
					} else
						passData.unlock[dif] = false;
				}
				int finishID = p.decodeShort();
				// bit (j + 1) marks pass j as finished
				for (int j = 0; j < dupData.passSize; j++) {
					PassData passData = dupData.passArray.getPassData(j);
					passData.finsih[dif] = (finishID >> j + 1 & 1) == 1;
				}
			}
		}
		byte passCount = p.decodeByte();
		Debug.i("DuplicateDatas.passCount=" + passCount);
		for (int i = 0; i < passCount; i++) {
			if (i < passSize) {
				PassData passData = getPassData(i);
				passData.id = p.decodeShort();
				passData.difficultyText = p.decodeString();
				passData.npcElement = p.decodeInt();
				// Both texts are pre-wrapped to width 100 in the small font.
				passData.mtDifficulty = MultiText.parse(
						passData.difficultyText, SimpleUtil.SMALL_FONT, 100);
				passData.introText = p.decodeString();
				passData.mtIntro = MultiText.parse(passData.introText,
						SimpleUtil.SMALL_FONT, 100);
			}
		}
		byte dupCount = p.decodeByte();
		Debug.i("DuplicateDatas  dupCount=" + dupCount);
		for (int i = 0; i < dupCount; i++) {
			byte dupId = p.decodeByte();
			short bar = p.decodeShort();
			// Sets the unlock level only for known dungeon ids; other records are read and
			// ignored.
			if (getDupDataByID(dupId) != null)
				getDupDataByID(dupId).unlockLevel = bar;
		}
	}

	/**
	 * Builds the map from scratch. The option gives the dungeon count and the id gives the pass
	 * count, and each dungeon record is followed by its pass records. Only land 0 is created.
	 */
	public void pasre(Packet p) {
		Debug.i("MainlandDatas pasre");
		byte dupCount = p.getOption();
		int passCount = p.getId();
		dupIndex = new int[dupCount][2];
		passIndex = new int[passCount][3];
		lands[0] = new Mainland(dupCount);
		Debug.i("MainlandDatas dupCount=" + dupCount + "  passCount" + passCount);
		DuplicateData duplicateData;
		PassData passData;
		for (int i = 0; i < dupCount; i++) {
			duplicateData = new DuplicateData(p.decodeByte());
			duplicateData.id = p.decodeByte();
			dupIndex[i][0] = 0;
			dupIndex[i][1] = p.decodeByte();
			duplicateData.name = p.decodeString();
			duplicateData.iconName = p.decodeString();
			duplicateData.isSingle = p.decodeBoolean();
			for (int j = 0; j < duplicateData.passSize; j++) {
				passData = new PassData();
				passData.index = p.decodeInt();
				byte dupPos = p.decodeByte();
				byte passPos = p.decodeByte();
				passData.boss = p.decodeBoolean();
				// A pass record whose index lies outside passIndex has already been fully read, so
				// skipping it keeps the reader aligned. That pass is left out of the dungeon's
				// pass array.
				if (passData.index < 0 || passData.index >= passIndex.length)
					continue;
				passIndex[passData.index][0] = 0;
				passIndex[passData.index][1] = dupPos;
				passIndex[passData.index][2] = passPos;
				// Each dungeon slot owns two music entries, normal then boss. Slot 2 gives index 4
				// for a normal pass and 5 for a boss pass, and an index out of range leaves the
				// default music.
				int musicIndex = dupIndex[i][1] * 2 + (passData.boss ? 1 : 0);
				if (musicIndex >= 0
						&& musicIndex < SoundManager.IDS_BACKGROUND_DUP_BATTLE.length)
					passData.background_music = SoundManager.IDS_BACKGROUND_DUP_BATTLE[musicIndex];
				duplicateData.passArray.setPassData(
						passIndex[passData.index][2], passData);
			}
			lands[dupIndex[i][0]].dupArray.setDupData(dupIndex[i][1],
					duplicateData);
		}
		// The sizes are stored after every slot has been filled, and passCount is narrowed to a
		// byte.
		dupSize = dupCount;
		passSize = (byte) passCount;
	}

}
