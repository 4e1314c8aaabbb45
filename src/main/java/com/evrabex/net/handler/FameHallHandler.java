/*
 * Decodes hall-of-fame replies into public fields that screens read once an Enable flag is raised.
 * Replies 2, 4 and 6 share resRankingList and all append to the same roleRankingListDatas, while
 * reply 8 appends to challDatas. totalCount, selfRank, orderValue and currentCount are overwritten
 * by whichever reply came last, and nothing here clears either list. Requests 1, 3 and 5 are built
 * by reqList, and request 7 is built on its own.
 */
package com.evrabex.net.handler;

import com.evrabex.data.halloffame.RoleChallengeData;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Hall of fame (module 16). Requests 1 (local list), 3 (role list), 5 (guild list) and 7 (hero
 * challenge list) are answered by 2, 4, 6 and 8. Each reply carries total count, own rank, own
 * order value and the rows of one page, which are appended to the lists (HRlist clears them).
 */
public class FameHallHandler extends Handler {

	public ArrayList<RoleRankingListData> roleRankingListDatas = new ArrayList<RoleRankingListData>();
	public ArrayList<RoleChallengeData> challDatas = new ArrayList<RoleChallengeData>();
	/**
	 * The row count of the last page only, not the list's size, since rows keep being appended.
	 */
	public int currentCount;
	public int totalCount;
	public int selfRank;
	public int orderValue;
	public boolean localRankingListEnable;
	public boolean roleRankingListEnable;
	public boolean sociatyRankingListEnable;
	public boolean heroRankingListEnable;

	public FameHallHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			resRankingList(packet);
			localRankingListEnable = true;
			break;
		case 4:
			resRankingList(packet);
			roleRankingListEnable = true;
			break;
		case 6:
			resRankingList(packet);
			sociatyRankingListEnable = true;
			break;
		case 8:
			// Same header as resRankingList, but the rows are RoleChallengeData and go into
			// challDatas.
			totalCount = packet.decodeInt();
			selfRank = packet.decodeInt();
			orderValue = packet.decodeInt();
			currentCount = packet.decodeByte();
			for (int i = 0; i < currentCount; i++) {
				challDatas.add(new RoleChallengeData(packet));
			}
			heroRankingListEnable = true;
			break;
		}
	}

	private void resRankingList(Packet packet) {
		totalCount = packet.decodeInt();
		selfRank = packet.decodeInt();
		orderValue = packet.decodeInt();
		// One byte gives the page's row count; with 0 rows the list is left as it was but the
		// header fields are still replaced.
		currentCount = packet.decodeByte();
		for (int i = 0; i < currentCount; i++) {
			roleRankingListDatas.add(new RoleRankingListData(packet));
		}
	}

	/**
	 * op travels in the packet's option, not the body; the body is start then sortBy.
	 */
	private void reqList(int type, byte start, byte op, byte sortBy) {
		Packet packet = new Packet(type);
		packet.setOption(op);
		packet.enter(start);
		packet.enter(sortBy);
		send(packet);
	}

	public void reqLocalRankingList(byte start, byte op, byte sortBy) {
		reqList(1, start, op, sortBy);
	}

	public void reqRoleRankingList(byte start, byte op, byte sortBy) {
		reqList(3, start, op, sortBy);
	}

	public void reqSociatyRankingList(byte start, byte op, byte sortBy) {
		reqList(5, start, op, sortBy);
	}

	/**
	 * No option is set here, and level comes before start.
	 */
	public void reqHeroRankingList(byte level, byte start) {
		Packet packet = new Packet(7);
		packet.enter(level);
		packet.enter(start);
		send(packet);
	}
}
