package com.evrabex.net.handler;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.RolePropertyIntros;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.game.square.set.Setting;
import com.evrabex.net.Packet;

/**
 * The hero and other roles (module 1). Requests 1 (enter the game with a role), 3 (another role's
 * detail), 5 (make friends), 11 (property tooltips) and 15 (account settings) are answered by 2,
 * 4, 6, 12 and 16. 7 (show fashion dress), 9 (rename card) and 13 (search) have no reply here; a
 * search is answered with the hall of fame list of that state (FameHallHandler). The server pushes
 * 18 when the hero was renamed and 20 with changed hero properties.
 */
public class RoleHandler extends Handler {

	public boolean roleLoginEnable;
	/** 0 entered, 1 refused (roleLoginError), 2 entered while a match is running. */
	public byte roleLoginOption;
	public String roleLoginError;
	public boolean friendsDetailEnable;
	public byte friendsDetailOption;
	public String friendsDetailError;
	public PlayerRoomInfo rDetData;
	public boolean makeFriendsEnable;
	public boolean updateSettingEnable;
	public boolean renameEnable;
	public boolean CitySquareRenameEnable;

	public RoleHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			roleLoginOption = packet.getOption();
			if (roleLoginOption == 1) {
				roleLoginError = packet.decodeString();
			} else {
				HeroData.getInstance().setData(packet);
			}
			roleLoginEnable = true;
			break;
		case 4:
			friendsDetailOption = packet.getOption();
			if (friendsDetailOption == 0) {
				rDetData = new PlayerRoomInfo(packet);
			} else {
				rDetData = null;
				friendsDetailError = packet.decodeString();
			}
			friendsDetailEnable = true;
			break;
		case 6:
			makeFriendsEnable = true;
			break;
		case 12:
			RolePropertyIntros.getInstance().parse(packet);
			break;
		case 16:
			updateSettingEnable = true;
			break;
		case 18:
			HeroData.getInstance().name = packet.decodeString();
			renameEnable = true;
			CitySquareRenameEnable = true;
			break;
		case 20:
			HeroData.getInstance().updateProperty(packet);
			break;
		}
	}

	/** Renames the hero; reply 18 carries the new name. */
	public void reqRename(String name) {
		Packet packet = new Packet(17);
		packet.enter(name);
		send(packet);
	}

	public void reqRoleLogin(int roleId) {
		Packet packet = new Packet(1);
		packet.enter(roleId);
		send(packet);
	}

	public void reqFriendsDetail(int roleId) {
		Packet packet = new Packet(3);
		packet.enter(roleId);
		send(packet);
	}

	public void reqMakeFriends(int roleId) {
		Packet packet = new Packet(5);
		packet.enter(roleId);
		send(packet);
	}

	public void reqFashionDraw(boolean draw) {
		Packet packet = new Packet(7);
		packet.enter(draw);
		send(packet);
	}

	public void reqNameCard() {
		send(new Packet(9));
	}

	public void reqRoleProperty() {
		send(new Packet(11));
	}

	/** state is the hall of fame list being searched. */
	public void reqSearchRole(byte state, String name) {
		Packet packet = new Packet(13);
		packet.setOption(state);
		packet.enter(name);
		send(packet);
	}

	/** Sends the location, online-hint and refuse-invite switches of Setting.state. */
	public void updateSettingInfo() {
		Packet packet = new Packet(15);
		packet.enter(Setting.state[3]);
		packet.enter(Setting.state[4]);
		packet.enter(Setting.state[5]);
		send(packet);
	}
}
