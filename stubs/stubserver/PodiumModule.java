/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Module 18, PodiumHandler's requests: the activity list (1, answered by 2), claiming an activity
 * (3), signing in (7) and claiming the login award (10), all answered by 4 (a message), the
 * sign-in overview (5, answered by 6) and the login award overview (8, answered by 9). The list
 * holds a daily sign-in (isSignActive 1), a login award (2), a plain activity (0) and three entries
 * that open the first-pay, invite-friends and VIP screens (MpData.activity). Each role's
 * signed days and claims are kept in memory; this month's calendar is the real one.
 */
public class PodiumModule implements Module {

	static final int ID_SIGN_IN = 1;
	static final int ID_LOGIN = 2;
	static final int ID_NEWS = 3;

	/** Signed days of this month, by role id. */
	private final HashMap<Integer, HashSet<Integer>> signed = new HashMap<Integer, HashSet<Integer>>();
	/** Roles that claimed today's login award. */
	private final HashSet<Integer> loginClaimed = new HashSet<Integer>();
	/** Roles that claimed the plain activity. */
	private final HashSet<Integer> newsClaimed = new HashSet<Integer>();

	@Override
	public synchronized void handle(Session s, Packet req) {
		int roleId = s.role != null ? s.role.id : 0;
		switch (req.getType() & 0xFF) {
		case 1:
			podList(s, req);
			break;
		case 3: {
			req.decodeInt();
			int mpId = req.decodeInt();
			boolean ok = mpId == ID_NEWS && newsClaimed.add(roleId);
			s.send(message(ok ? 0 : 1, ok ? "Reward claimed" : "Already claimed"));
			break;
		}
		case 5:
			signInList(s, req, roleId);
			break;
		case 7: {
			boolean ok = signedDays(roleId).add(today().get(Calendar.DAY_OF_MONTH));
			s.send(message(ok ? 0 : 1, ok ? "Signed in" : "Already signed in today"));
			if (ok) {
				TaskModule.finishTask(s, TaskModule.TASK_SIGN_IN);
			}
			break;
		}
		case 8:
			loginList(s, req, roleId);
			break;
		case 10: {
			boolean ok = loginClaimed.add(roleId);
			s.send(message(ok ? 0 : 1, ok ? "Login award claimed" : "Nothing to claim"));
			break;
		}
		}
	}

	/**
	 * Sends the town square's start data: the players standing there (SquarePeople) and the levels
	 * that open the square's functions (login module, 252; SLimitLevel): a count, then id and
	 * level pairs. Everything opens at level 1, the racing bag (30) at 10.
	 */
	@Override
	public void roleEntered(Session s) {
		SquarePeople.send(s);
		int[][] limits = { { 1, 1 }, { 4, 1 }, { 5, 1 }, { 8, 1 }, { 10, 1 }, { 13, 1 }, { 15, 1 },
				{ 17, 1 }, { 18, 1 }, { 19, 1 }, { 26, 1 }, { 27, 1 }, { 30, 10 } };
		Packet p = Session.push(0, 252);
		p.enter((byte) limits.length);
		for (int[] l : limits) {
			p.enter((byte) l[0]);
			p.enter((short) l[1]);
		}
		s.send(p);
	}

	private HashSet<Integer> signedDays(int roleId) {
		HashSet<Integer> days = signed.get(roleId);
		if (days == null) {
			days = new HashSet<Integer>();
			signed.put(roleId, days);
		}
		return days;
	}

	private static Calendar today() {
		return Calendar.getInstance();
	}

	/** Reply 4 (resGetPod): option and message. */
	private static Packet message(int option, String text) {
		Packet p = Session.push(18, 4);
		p.setOption((byte) option);
		p.enter(text);
		return p;
	}

	/** Option 0: a count, then each activity as MpData(Packet) reads it. */
	private void podList(Session s, Packet req) {
		Packet p = Session.reply(req, req.getOption());
		if (req.getOption() != 0) {
			p.enter(0);
			s.send(p);
			return;
		}
		p.enter(6);
		writeMpData(p, ID_SIGN_IN, "Daily sign-in", "Sign in every day", (byte) 0, (byte) 1, "");
		writeMpData(p, ID_LOGIN, "Login award", "Log in every day", (byte) 0, (byte) 2, "");
		writeMpData(p, ID_NEWS, "Newcomer gift", "A gift for new heroes", (byte) 0, (byte) 0, "");
		writeMpData(p, ID_NEWS + 1, "First pay", "Gifts for the first payment", (byte) 0, (byte) 0, "FirstPayAct");
		writeMpData(p, ID_NEWS + 2, "Invite friends", "Gifts for inviting friends", (byte) 0, (byte) 0, "NewsGiftAct");
		writeMpData(p, ID_NEWS + 3, "VIP", "Pay to become VIP", (byte) 0, (byte) 0, "RechargeVip");
		s.send(p);
	}

	/** activity names the screen the entry opens (MpInfo), "" for none. */
	private static void writeMpData(Packet p, int id, String name, String title, byte tag, byte signActive,
			String activity) {
		p.enter(id);
		p.enter(name);
		p.enter(title);
		p.enter(title); // subTitle
		p.enter("Gold x100"); // strGet
		p.enter("Claim it on this page."); // strContent
		p.enter("2026-01-01"); // startTime
		p.enter("2026-12-31"); // endTime
		p.enter(tag);
		p.enter((byte) 0); // showSecret
		p.enter(signActive);
		p.enter(""); // imgName
		p.enter(activity);
		p.enter(false); // isStop
	}

	/**
	 * MpSignInData: id, name, title, total signed, today, then the last days of the previous month,
	 * this month and the first days of the next one so that the six calendar weeks (42 cells)
	 * start on a Sunday, then four gift rounds of three gifts.
	 */
	private void signInList(Session s, Packet req, int roleId) {
		HashSet<Integer> days = signedDays(roleId);
		Calendar c = today();
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH) + 1;
		int curDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar first = (Calendar) c.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		Calendar prev = (Calendar) first.clone();
		prev.add(Calendar.MONTH, -1);
		int prevMax = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
		int trail = 42 - lead - curDays;

		Packet p = Session.reply(req, 0);
		p.enter(ID_SIGN_IN);
		p.enter("Daily sign-in");
		p.enter("Sign in every day for gifts");
		p.enter(days.size());
		p.enter((byte) day);
		p.enter((byte) (prev.get(Calendar.MONTH) + 1));
		p.enter((byte) lead);
		for (int i = 0; i < lead; i++) {
			p.enter((byte) (prevMax - lead + 1 + i));
			p.enter((byte) 0);
		}
		p.enter((byte) month);
		p.enter((byte) curDays);
		for (int d = 1; d <= curDays; d++) {
			p.enter((byte) d);
			p.enter((byte) (days.contains(d) ? 1 : 0));
		}
		p.enter((byte) (month % 12 + 1));
		p.enter((byte) trail);
		for (int i = 1; i <= trail; i++) {
			p.enter((byte) i);
			p.enter((byte) 0);
		}
		p.enter((byte) 4);
		for (int round = 1; round <= 4; round++) {
			p.enter((byte) 3);
			for (int j = 0; j < 3; j++) {
				writeItem(p, (short) 0, 1000 + round * 10 + j, "Gift " + round + "-" + (j + 1), (short) round);
			}
		}
		s.send(p);
	}

	/** MpLoginData: id, title, days logged in, award waiting, then seven days of two gifts. */
	private void loginList(Session s, Packet req, int roleId) {
		Packet p = Session.reply(req, 0);
		p.enter(ID_LOGIN);
		p.enter("Login award");
		p.enter((byte) 1);
		p.enter(!loginClaimed.contains(roleId));
		p.enter((byte) 7);
		for (int d = 1; d <= 7; d++) {
			p.enter((byte) 2);
			writeItem(p, (short) 0, 2000 + d * 10, "Gold", (short) d);
			writeItem(p, (short) 0, 2001 + d * 10, "Honor", (short) 1);
		}
		s.send(p);
	}

	/** An item as ItemValue(Packet) reads it (key, equipped, count, then its ItemBase). */
	static void writeItem(Packet p, short key, int id, String name, short count) {
		p.enter(key);
		p.enter(false); // equiped
		p.enter(count);
		p.enter(id);
		p.enter(name);
		p.enter((byte) 1); // ptype
		p.enter((byte) 0); // subtype
		p.enter((byte) 1); // quality
		p.enter((short) 1); // imgIndex
		p.enter(""); // equipKey
		p.enter((byte) 0); // strengthLevel
		p.enter(100); // money
		p.enter(count);
		p.enter((short) 0); // honorLevelDemand
		p.enter((short) 0); // currentLastingness
		p.enter((short) 0); // maxLastingness
		p.enter(false); // bind
	}
}
