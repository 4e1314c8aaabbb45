package com.evrabex.net.handler;

import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.data.role.EquipData;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.net.Packet;
import com.evrabex.window.control.invite.InviteMsgManager;

import java.util.ArrayList;

/**
 * Rooms and matches (module 3). Requests: 1 ready, 3 cancel ready, 5 start (arena, or a dungeon
 * stage with its difficulty), 7 cancel the match, 9 change the room mode, 11 answer a mode change
 * question, 13 enter a room of a model (given in the option), 17 leave the room. Replies and
 * pushes (each raises its flag with the option):
 * 2 ready (role id), 4 cancel (role id), 6 start, 8 match (option 0 carries the battle: map id,
 * map file name, map intro, hole mode, show wind, wind factor and amplify, the players and the
 * elements), 10 mode changed (mode), 12 mode change question, 14 joined a room (the room, then the
 * players), 16 a player entered (the player), 18 a player left (role id), 20 a player was kicked
 * (role id), 22 room update (option 0: crater flag), 24 seats (seat mask), 26 roles shown in the
 * town square (count in the option, then id, name, gender, equipment of each).
 */
public class RoomHandler extends Handler {

	public RoomInfo joinRoom = new RoomInfo();
	public ArrayList<PlayerRoomInfo> players = new ArrayList<PlayerRoomInfo>();
	public boolean joinHandlerEnable;
	public byte joinOption;
	public boolean quitHandlerEnable;
	public byte quitOption;
	public boolean kickHandlerEnable;
	public byte kickOption;
	public int kickRoleId;
	public boolean readyHandlerEnable;
	public byte readyOption;
	public boolean cancelHandlerEnable;
	public byte cancelOption;
	public boolean startHandlerEnable;
	public byte startOption;
	public boolean matchHandlerEnable;
	public byte matchOption;
	public boolean updateRoomEnable;
	public byte updateRoomOption;
	public boolean setSeatEnable;
	public boolean roomModeChangeEnable;
	public byte roomModeChangeOption;
	public byte roomMode;
	public boolean askChangeRoomModeEnable;

	public short mapId;
	public String gameMapFileName;
	public String mapIntro;
	public boolean gameHoleMode;
	public boolean showWind;
	public GameFactor gameFactor = new GameFactor();
	public ArrayList<GamePlayerVo> gamePlayerInfos = new ArrayList<GamePlayerVo>();
	public ArrayList<ElementVo> gameElements = new ArrayList<ElementVo>();

	public boolean showHandlerEnable;
	public int ShowOption;
	public ArrayList<PeopleRoleData> roleVoList = new ArrayList<PeopleRoleData>();

	/** The wind of a battle. */
	public static class GameFactor {
		public byte windFactor;
		public byte windAmplify;
	}

	public RoomHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		byte option = packet.getOption();
		switch (packet.getType() & 0xFF) {
		case 2:
			readyOption = option;
			if (option == 0) {
				setPlayerState(packet.decodeInt(), PlayerRoomInfo.FLAG_READY);
			}
			readyHandlerEnable = true;
			break;
		case 4:
			cancelOption = option;
			if (option == 0) {
				setPlayerState(packet.decodeInt(), PlayerRoomInfo.FLAG_WAIT);
			}
			cancelHandlerEnable = true;
			break;
		case 6:
			startOption = option;
			startHandlerEnable = true;
			break;
		case 8:
			matchOption = option;
			if (option == 0) {
				resGameStart(packet);
			}
			matchHandlerEnable = true;
			break;
		case 10:
			roomModeChangeOption = option;
			if (option == 0) {
				roomMode = packet.decodeByte();
			}
			roomModeChangeEnable = true;
			break;
		case 12:
			roomModeChangeOption = option;
			askChangeRoomModeEnable = true;
			break;
		case 14:
			joinOption = option;
			if (option == 0) {
				joinRoom.createForJoin(packet);
				roomMode = joinRoom.model;
				players.clear();
				byte count = packet.decodeByte();
				for (int i = 0; i < count; i++) {
					players.add(new PlayerRoomInfo(packet));
				}
			}
			joinHandlerEnable = true;
			break;
		case 16:
			joinOption = option;
			if (option == 0) {
				players.add(new PlayerRoomInfo(packet));
			}
			joinHandlerEnable = true;
			break;
		case 18:
			quitOption = option;
			if (option == 0) {
				removePlayer(packet.decodeInt());
			}
			quitHandlerEnable = true;
			break;
		case 20:
			kickOption = option;
			if (option == 0) {
				kickRoleId = packet.decodeInt();
				removePlayer(kickRoleId);
			}
			kickHandlerEnable = true;
			break;
		case 22:
			updateRoomOption = option;
			if (option == 0) {
				joinRoom.isCrater = packet.decodeBoolean();
			}
			updateRoomEnable = true;
			break;
		case 24:
			joinRoom.states = packet.decodeByte();
			for (int i = 0; i < joinRoom.seatStates.length; i++) {
				joinRoom.seatStates[i] = ((joinRoom.states >> i) & 1) == 1;
			}
			setSeatEnable = true;
			break;
		case 26:
			// A role that an earlier reply named already stands in the square: only the new ones
			// are put first in the list and counted in ShowOption, which the square adds (with
			// those of a reply that it has not taken yet).
			if (!showHandlerEnable) {
				ShowOption = 0;
			}
			for (int i = 0; i < option; i++) {
				int id = packet.decodeInt();
				String name = packet.decodeString();
				byte gender = packet.decodeByte();
				EquipData equip = new EquipData(packet);
				if (indexOfRole(id) < 0) {
					roleVoList.add(ShowOption++, new PeopleRoleData(id, name, gender, equip));
				}
			}
			showHandlerEnable = true;
			break;
		case 28:
			resInvite(packet);
			break;
		}
	}

	/**
	 * An invitation to a room: mode (2 dungeon, else arena), sender id and name, room id, dungeon
	 * stage id and difficulty. Kept for the invite button unless the hero refuses invitations.
	 */
	private void resInvite(Packet packet) {
		InviteMsgVo vo = new InviteMsgVo();
		vo.mode = packet.decodeByte();
		vo.senderId = packet.decodeInt();
		vo.senderName = packet.decodeString();
		vo.roomId = packet.decodeShort();
		vo.passID = packet.decodeInt();
		vo.dif = packet.decodeInt();
		if (!HeroData.getInstance().refuseInvite) {
			vo.init();
			InviteMsgManager.getInstance().add(vo);
		}
	}

	private void resGameStart(Packet packet) {
		mapId = packet.decodeShort();
		gameMapFileName = packet.decodeString();
		mapIntro = packet.decodeString();
		gameHoleMode = packet.decodeBoolean();
		showWind = packet.decodeBoolean();
		gameFactor.windFactor = packet.decodeByte();
		gameFactor.windAmplify = packet.decodeByte();
		gamePlayerInfos.clear();
		byte count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			gamePlayerInfos.add(new GamePlayerVo(packet));
		}
		gameElements.clear();
		count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			gameElements.add(new ElementVo(packet));
		}
	}

	private void setPlayerState(int roleId, byte state) {
		for (PlayerRoomInfo p : players) {
			if (p.id == roleId) {
				p.state = state;
			}
		}
	}

	private void removePlayer(int roleId) {
		for (int i = players.size() - 1; i >= 0; i--) {
			if (players.get(i).id == roleId) {
				players.remove(i);
			}
		}
	}

	/** Enters a room of the model (RoomInfo.MODLE_ARENA or MODLE_DUP); reply 14. */
	public void reqEnterRoom(byte model) {
		Packet packet = new Packet(13);
		packet.setOption(model);
		send(packet);
	}

	/** Leaves the room; every player of the room gets 18 with the role id. */
	public void reqQuitRoom() {
		send(new Packet(17));
	}

	public void reqReadyRoom() {
		send(new Packet(1));
	}

	public void reqCancelRoom() {
		send(new Packet(3));
	}

	public void reqStartRoom() {
		send(new Packet(5));
	}

	/** Starts a dungeon stage at a difficulty. */
	public void reqStartRoom(short passId, byte dif) {
		Packet packet = new Packet(5);
		packet.setOption((byte) 1);
		packet.enter(passId);
		packet.enter(dif);
		send(packet);
	}

	public void reqCancelMatchRoom() {
		send(new Packet(7));
	}

	public void reqRoomModeChange(byte mode) {
		Packet packet = new Packet(9);
		packet.enter(mode);
		send(packet);
	}

	private int indexOfRole(int id) {
		for (int i = 0; i < roleVoList.size(); i++) {
			if (roleVoList.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Asks for the roles near a location (degrees, sent as millionths); the reply is 26, the
	 * roles shown in the square.
	 */
	public void reqNearbyRoles(double latitude, double longitude) {
		Packet packet = new Packet(25);
		packet.enter((int) (latitude * 1000000));
		packet.enter((int) (longitude * 1000000));
		send(packet);
	}

	/** Accepts an invitation: the next room entered is the inviter's (room id and mode). */
	public void reqAcceptInvite(InviteMsgVo vo) {
		Packet packet = new Packet(27);
		packet.setOption(vo.mode);
		packet.enter(vo.roomId);
		packet.enter(vo.senderId);
		send(packet);
	}

	public void reqAskChangeRoomMode(boolean yes) {
		Packet packet = new Packet(11);
		packet.enter(yes);
		send(packet);
	}
}
