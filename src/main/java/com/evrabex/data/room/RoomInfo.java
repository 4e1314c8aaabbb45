/*
 * Describes a room and is filled from packets in two layouts: createForJoin for the room being
 * entered and createForList for a room-list row. Both read a pass id and a difficulty only in
 * MODLE_DUP. The map id is then derived from the pass id and the dungeon data is looked up. Static
 * helpers turn a mode byte into a label and test for the arena-type modes.
 */
package com.evrabex.data.room;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

public class RoomInfo {

	public static final byte MODLE_ARENA = 0x00;
	public static final byte BATTLE_MODL_FIRE = 0x01;
	public static final byte BATTLE_MODL_GUILD = 0x05;
	public static final byte BATTLE_MODL_INTEGRAL=0x06;
	public static final byte MODLE_DUP = 0x02;

	/**
	 * Filled once in the static initializer. getRoomMode reads indices 0 to 3, so the resource
	 * array needs at least four entries.
	 */
	public static String []modeTexts;
	
	public static final byte TYPE_CRATER = 0x00;
	public static final byte TYPE_NAME = 0x01;

	static{
		modeTexts=Strings.getStringArray(R.array.room_mode_texts);
	}
	
	/**
	 * Fire maps to label 1, guild to 2 and integral to 3. Arena, MODLE_DUP and any unknown value
	 * all fall to label 0.
	 */
	public static String getRoomMode(byte modle) {
		String mode = null;
		switch (modle) {
		case BATTLE_MODL_FIRE:
			mode = modeTexts[1];
			break;
		case BATTLE_MODL_GUILD:
			mode = modeTexts[2];
			break;
		case BATTLE_MODL_INTEGRAL:
			mode = modeTexts[3];
			break;
		case MODLE_ARENA:
		default:
			mode = modeTexts[0];
			break;
		}
		return mode;
	}
	
	/**
	 * True for the four arena-type modes and false for MODLE_DUP or any other value.
	 */
	public static boolean isRoomInArena(byte modle){
		return modle == BATTLE_MODL_FIRE || modle == MODLE_ARENA|| modle==BATTLE_MODL_GUILD|| modle==BATTLE_MODL_INTEGRAL;
	}

	
	public short id;
	public boolean isStartGame;
	public byte states;
	public byte currentPCount;
	public byte allPCounts;
	public boolean[] seatStates = new boolean[3];
	public String name;
	public short masterLevel;
	public boolean isFull;
	public byte model;
	public int passId;
	public short mapId;
	public byte dupDif;
	public boolean isCrater;
	public boolean isLoacl;
	public int masterId;
	public boolean isHasModeGuide;
	public boolean isWatch;
	public DuplicateData dd;
	public PassData pd;

	public RoomInfo() {
	}

	public RoomInfo(short roomId, byte model, byte currentPCount,byte allPCounts) {
		this.id = roomId;
		this.model = model;
		this.currentPCount = currentPCount;
		this.allPCounts = allPCounts;
	}

	/**
	 * Returns this so the call can be chained. isWatch is reset to false and allPCounts is left
	 * untouched.
	 */
	public RoomInfo createForJoin(Packet p) {
		id = p.decodeShort();
		masterId = p.decodeInt();
		mapId = p.decodeShort();
		model = p.decodeByte();
		name = p.decodeString();
        isCrater = p.decodeBoolean();
        isLoacl = p.decodeBoolean();
        isWatch = false;
        if (model==MODLE_DUP) {
			passId = p.decodeShort();
			// Overrides the decoded mapId with passId / 100, so pass 1203 gives map 12. A pass id
			// below 100 gives map 0, which takes defaultDup and leaves pd unchanged.
			mapId = (short) (passId/100);
			dupDif = p.decodeByte();
			if (mapId>0) {
				dd=MainlandDatas.getInstance().getDupDataByID(mapId);
				pd=MainlandDatas.getInstance().getPassDataByID(passId);
			} else {
				dd = MainlandDatas.getInstance().defaultDup;
			}
		}
        isHasModeGuide=p.decodeBoolean();
        currentPCount = p.decodeByte();
        return this;
	}

	public void createForList(Packet p) {
		id = p.decodeShort();
		isStartGame = p.decodeBoolean();
		currentPCount = p.decodeByte();
		allPCounts = p.decodeByte();
		name = p.decodeString();
        masterLevel = p.decodeShort();
        // Computed from the two counts just read, so 4 of 4 is full.
        isFull=currentPCount>=allPCounts;
        model = p.decodeByte();
        if (model==MODLE_DUP) {
			passId = p.decodeShort();
			mapId = (short) (passId/100);
			dupDif = p.decodeByte();
			if (mapId>0) {
				dd=MainlandDatas.getInstance().getDupDataByID(mapId);
				pd=MainlandDatas.getInstance().getPassDataByID(passId);
			} else {
				dd = MainlandDatas.getInstance().defaultDup;
			}
		}
        
	}
}
