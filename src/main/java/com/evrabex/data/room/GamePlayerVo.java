/*
 * Decodes one battle participant from a sequentially read Packet, so the field order must match
 * the sender exactly, or every later field shifts. Every type reads the same header first.
 * playerType then selects the tail: players and TYPE_ANDROID read equipment, an optional pet, VIP
 * level, PlayerData and social fields. All other types read optional MonsterData, image names, a
 * scale, an animation type with optional per-action tables, an optional head id and two flags.
 */
package com.evrabex.data.room;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.MonsterData;
import com.evrabex.data.battle.PlayerData;
import com.evrabex.data.role.EquipData;
import com.evrabex.net.Packet;

public class GamePlayerVo {

	/**
	 * Compared against animiType. Only ANIMI_SERVER changes how the packet is decoded here.
	 */
	public static final byte ANIMI_NORMAL     = 0;
	public static final byte ANIMI_SHEEP      = 1;
	public static final byte ANIMI_COW        = 2;
	public static final byte ANIMI_GUN        = 3;
	public static final byte ANIMI_WUPO       = 4;
	public static final byte ANIMI_APPLE      = 5;
	public static final byte ANIMI_MIRROR     = 6;
	public static final byte ANIMI_EYE        = 7;
	public static final byte ANIMI_WHITE_SNOW = 8;
	public static final byte ANIMI_SPIDER     = 9;
	public static final byte ANIMI_GBL        = 10;
	public static final byte ANIMI_MIRROR2    = 11;
	public static final byte ANIMI_MAGIC_BALL = 12;
	public static final byte ANIMI_SERVER = 13;
	public static final byte ANIMI_CRAB = 14;
	
	/**
	 * Compared against playerType. Only TYPE_PLAYER and TYPE_ANDROID take the player branch.
	 */
	public static final byte TYPE_MONSTER = 2;
	public static final byte TYPE_BOSS = 1;
	public static final byte TYPE_PLAYER = 0;
	public static final byte TYPE_ELEMENT = 3;
	public static final byte TYPE_ANDROID = -1;
	public static final byte TYPE_FLOAT = 4;
	
	public int rid;
	public short level;
	public byte mapID;
	public byte teamID;
	public short x, y;
	public byte direct;
	public String name;
	public byte gender;
	public int hp, hpMax;
	public int attack,defence;
	public short anger, angerMax;
	public boolean hide;
	public short angle;
	public byte playerType;
	public short width, height;
	public short damage;
	public short damagePercent;
	public byte absorb;
	
	public EquipData equip;
	public boolean isPet;
	public int petID;
	public short petElementType;
	public String petImgName;
	
	public short vipLevel;
	public PlayerData playerData;
	public byte bomb;
	public String factionName;
	public short age;
	public byte star;
	public boolean throwOrFire;
	public boolean canAddFriend;
	public int fighting;

	public MonsterData monsterData;
	public byte imgCount;
	public String[] imgNames;
	public float scale;
	
	public byte animiType;
	public byte animiActionsCount;
	public AnimiActionInfo[] animiActions;
	
	public short headID;
	public byte loadPercent;
	public byte waitSwitch;
	public boolean newAnimi;
	public boolean offline;
	/**
	 * Starts as true and is overwritten only in the non-player branch, so players keep true.
	 */
	public boolean showBlood=true;
	
	/**
	 * A count-prefixed list of key/value byte pairs, read interleaved. doubleWait is set when the
	 * keys hold both 0 and 1. Pairs (0,5),(1,3) set it; pairs (0,5),(2,3) do not.
	 */
	public class AnimiActionInfo {
		public byte count;
		public byte keys[];
		public byte values[];
		
		public boolean doubleWait;
		
		public AnimiActionInfo(Packet data) {
			count = data.decodeByte();
			Debug.d("AnimiActionInfo....count = ", count);
			keys = new byte[count];
			values = new byte[count];
			for (int i = 0; i < count; i++) {
				keys[i] = data.decodeByte();
				values[i] = data.decodeByte();
				Debug.d("AnimiActionInfo....key = ", keys[i], ", value = ", values[i]);
			}
			if(contain((byte)0) && contain((byte)1))
				doubleWait = true;
		}
		
		/**
		 * A linear scan that stops at the first matching key.
		 */
		private boolean contain(byte k) {
			boolean contain = false;
			for (int i = 0; i < keys.length; i++) {
				if(keys[i] == k){
					contain = true;
					break;
				}
			}
			return contain;
		}
	}

	public GamePlayerVo(Packet packet) {
		rid = packet.decodeInt();
		Debug.d("GamePlayerVo...rid = "+rid);
		level = packet.decodeShort();
		Debug.d("GamePlayerVo...level = "+level);
		mapID = packet.decodeByte();
		Debug.d("GamePlayerVo...mapID = "+mapID);
		// Derived from mapID rather than read: 20 or below gives team 0 and above 20 gives team
		// 20, so mapID 5 gives 0 and mapID 21 gives 20.
		teamID = mapID <= 20 ? (byte) 0 : (byte) 20;
		x = packet.decodeShort();
		y = packet.decodeShort();
		direct = packet.decodeByte();
		name = packet.decodeString();
		Debug.d("GamePlayerVo...name = "+name);
		gender = packet.decodeByte();
		hp = packet.decodeInt();
		hpMax = packet.decodeInt();
		attack = packet.decodeInt();
		defence = packet.decodeInt();
		anger = packet.decodeShort();
		angerMax = packet.decodeShort();
		hide = packet.decodeBoolean();
		angle = packet.decodeShort();
		playerType = packet.decodeByte();
		Debug.d("GamePlayerVo...playerType = "+playerType);
		width = packet.decodeShort();
		height = packet.decodeShort();
		damage = packet.decodeShort();
		damagePercent = packet.decodeShort();
		absorb = packet.decodeByte();

		if (playerType == TYPE_PLAYER || playerType == TYPE_ANDROID) {
			equip = new EquipData(packet);
			isPet = packet.decodeBoolean();
			if (isPet) {
				petID = packet.decodeInt();
				petElementType = packet.decodeShort();
				petImgName = packet.decodeString();
			}
			// Sent as a byte and widened to short.
			vipLevel=packet.decodeByte();
			Debug.d("vipLevel = " + vipLevel);
			playerData = new PlayerData(packet);
			bomb = packet.decodeByte();
			factionName = packet.decodeString();
			age = packet.decodeShort();
			star = packet.decodeByte();
			// Stores the inverse of the decoded boolean.
			throwOrFire = packet.decodeBoolean() ? false : true;
			canAddFriend = packet.decodeBoolean();
			fighting=packet.decodeInt();
		} else {
			// A presence flag precedes MonsterData. When it is false, monsterData stays null.
			if(packet.decodeBoolean())
				monsterData = new MonsterData(packet);
			imgCount = packet.decodeByte();
			imgNames = packet.decodeStrings(imgCount);
			// Scale is sent in tenths, so a byte of 15 gives 1.5f.
			scale = packet.decodeByte() / 10.0f;
			animiType = packet.decodeByte();
			Debug.d("GamePlayerVo....animiType = ", animiType);
			// Action tables are present only for ANIMI_SERVER. For any other type, animiActions
			// stays null.
			if(animiType == ANIMI_SERVER){
				animiActionsCount = packet.decodeByte();
				Debug.d("GamePlayerVo....animiActionsCount = ", animiActionsCount);
				animiActions = new AnimiActionInfo[animiActionsCount];
				for (int i = 0; i < animiActions.length; i++) {
					animiActions[i] = new AnimiActionInfo(packet);
				}
			}
			showBlood=packet.decodeBoolean();
			// headID is sent only when showBlood is true; otherwise it stays 0.
			if (showBlood) {
				headID=packet.decodeShort();
				Debug.d("GamePlayerVo...headID = ", headID);
			}
			waitSwitch=packet.decodeByte();
			newAnimi = packet.decodeBoolean();
		}
	}
}
