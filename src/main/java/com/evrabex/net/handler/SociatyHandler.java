package com.evrabex.net.handler;

import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Guild (module 11). Requests 1 (member list), 3 (base contribution of a kind), 5 (harvest the
 * world tree) and 7 (world tree data) are answered by 2, 4, 6 and 8; the server pushes 10 with
 * the guild dungeon team (captain id and members) and 12 with the hero's rank in the guild.
 * Requests 13 (the hero's guild), 15 (manage a member: action code 4 expel, 5 promote, 6 demote,
 * and the member's id), 17 (the list of guilds), 19 (join a guild) and 21 (the guild dungeon team,
 * answered by push 10; option 1 asks to join it) are answered by 14 (SociatyVo), 16 (option 0
 * with the action, member id and new rank), 18 (count, then id, name, level, leader, members and
 * maximum of each), 20 (option 0 with the guild's name) and 10.
 */
public class SociatyHandler extends Handler {

	public ArrayList<SociatyDetailVo> sociatyDetailVosList = new ArrayList<SociatyDetailVo>();
	public boolean sociatyRoleDetailEnable;
	public byte sociatyRoleDetailOption;
	public boolean baseContrInfoEnable;
	public boolean worldTreeHarvestEnable;
	public byte worldTreeHarvestOption;
	public boolean worldTreeEnable;
	public ArrayList<SDupRoleVo> dupRoleVos = new ArrayList<SDupRoleVo>();
	public int captionId;
	public boolean sociatyInfoEnable;
	public boolean manageEnable;
	public byte manageOption;
	public boolean sociatyListEnable;
	public ArrayList<SociatyVo> sociatyList = new ArrayList<SociatyVo>();
	public boolean joinSociatyEnable;
	public byte joinSociatyOption;
	public String joinSociatyName;
	public boolean dupTeamEnable;

	public SociatyHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			sociatyRoleDetailOption = packet.getOption();
			if (sociatyRoleDetailOption == 0) {
				sociatyDetailVosList.clear();
				short count = packet.decodeShort();
				for (int i = 0; i < count; i++) {
					sociatyDetailVosList.add(new SociatyDetailVo(packet));
				}
			}
			sociatyRoleDetailEnable = true;
			break;
		case 4:
			byte kind = packet.decodeByte();
			SelfPermission.getInstance().setBaseContri(kind, packet.decodeInt());
			baseContrInfoEnable = true;
			break;
		case 6:
			worldTreeHarvestOption = packet.getOption();
			worldTreeHarvestEnable = true;
			break;
		case 8:
			WorldTreeData.getInstance().parse(packet);
			worldTreeEnable = true;
			break;
		case 10:
			dupRoleVos.clear();
			captionId = packet.decodeInt();
			byte size = packet.decodeByte();
			for (int i = 0; i < size; i++) {
				dupRoleVos.add(new SDupRoleVo(packet));
			}
			dupTeamEnable = true;
			break;
		case 12:
			SelfPermission.getInstance().parse(packet);
			break;
		case 14:
			SociatyVo.getInstance().parse(packet);
			sociatyInfoEnable = true;
			break;
		case 16:
			manageOption = packet.getOption();
			if (manageOption == 0) {
				resManage(packet.decodeByte(), packet.decodeInt(), packet.decodeByte());
			}
			manageEnable = true;
			break;
		case 18:
			sociatyList.clear();
			short n = packet.decodeShort();
			for (int i = 0; i < n; i++) {
				SociatyVo vo = new SociatyVo();
				vo.id = packet.decodeInt();
				vo.name = packet.decodeString();
				vo.level = packet.decodeShort();
				vo.leaderName = packet.decodeString();
				vo.memberCount = packet.decodeShort();
				vo.memberMax = packet.decodeShort();
				sociatyList.add(vo);
			}
			sociatyListEnable = true;
			break;
		case 20:
			joinSociatyOption = packet.getOption();
			joinSociatyName = packet.decodeString();
			joinSociatyEnable = true;
			break;
		}
	}

	/**
	 * Applies a done management action to the member list: an expelled member leaves it (as list
	 * option 2) and the guild's member count; a promoted or demoted one gets the new rank (option
	 * 3).
	 */
	private void resManage(byte action, int roleId, byte permission) {
		for (int i = sociatyDetailVosList.size() - 1; i >= 0; i--) {
			SociatyDetailVo vo = sociatyDetailVosList.get(i);
			if (vo.id == roleId) {
				if (action == 4) {
					sociatyDetailVosList.remove(i);
					SociatyVo.getInstance().memberCount--;
					sociatyRoleDetailOption = 2;
				} else {
					vo.permission = permission;
					sociatyRoleDetailOption = 3;
				}
				sociatyRoleDetailEnable = true;
			}
		}
	}

	public void reqSociatyInfo() {
		send(new Packet(13));
	}

	/** Action code 4 expels, 5 promotes, 6 demotes the member. */
	public void reqManage(byte action, int roleId) {
		Packet packet = new Packet(15);
		packet.enter(action);
		packet.enter(roleId);
		send(packet);
	}

	public void reqSociatyList() {
		send(new Packet(17));
	}

	public void reqJoinSociaty(int sociatyId) {
		Packet packet = new Packet(19);
		packet.enter(sociatyId);
		send(packet);
	}

	/** Asks the guild dungeon team; join true also puts the hero in it. */
	public void reqDupTeam(boolean join) {
		Packet packet = new Packet(21);
		packet.setOption((byte) (join ? 1 : 0));
		send(packet);
	}

	public void reqWorldTree() {
		send(new Packet(7));
	}

	public void reqSociatyRoleDetailInfo() {
		send(new Packet(1));
	}

	public void reqBaseContriInfo(byte kind) {
		Packet packet = new Packet(3);
		packet.enter(kind);
		send(packet);
	}

	public void reqWorldTreeHarvest() {
		send(new Packet(5));
	}
}
