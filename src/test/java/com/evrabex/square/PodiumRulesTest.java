package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.window.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules of the podium's lists (PodiumHandler and MpView), fed with the replies as the server
 * writes them: which list an answer fills, the login award entry that leaves the list when there
 * is nothing to claim, and a podium closed before its sign-in data came.
 */
@RunWith(GameRunner.class)
public class PodiumRulesTest {

	/** Reply 2 (the activity list) of an option; each entry is {id, isSignActive, stopped}. */
	private static Packet list(int option, int[]... entries) {
		Packet p = new Packet(18 << 8 | 2);
		p.setOption((byte) option);
		p.enter(entries.length);
		for (int[] e : entries) {
			p.enter(e[0]);
			for (int i = 0; i < 7; i++) {
				p.enter("Activity " + e[0]); // name, title, subTitle, reward, content, start, end
			}
			p.enter((byte) 0); // tag
			p.enter((byte) 0); // showSecret
			p.enter((byte) e[1]);
			p.enter(""); // imgName
			p.enter(""); // activity
			p.enter(e[2] == 1);
		}
		return p;
	}

	/** Reply 9 (the login award overview), with no days of gifts. */
	private static Packet login(boolean hasAward) {
		Packet p = new Packet(18 << 8 | 9);
		p.enter(2);
		p.enter("Login award");
		p.enter((byte) 3);
		p.enter(hasAward);
		p.enter((byte) 0);
		return p;
	}

	/** Reply 6 (the sign-in overview): a calendar of 42 days of one month, none signed, no gifts. */
	private static Packet signIn() {
		Packet p = new Packet(18 << 8 | 6);
		p.enter(1);
		p.enter("Daily sign-in");
		p.enter("Sign in every day");
		p.enter(0);
		p.enter((byte) 1);
		p.enter((byte) 1);
		p.enter((byte) 0);
		p.enter((byte) 2);
		p.enter((byte) 42);
		for (int d = 1; d <= 42; d++) {
			p.enter((byte) d);
			p.enter((byte) 0);
		}
		p.enter((byte) 3);
		p.enter((byte) 0);
		p.enter((byte) 0);
		return p;
	}

	@Test
	public void anAnswerFillsTheListOfItsOptionAndAnEmptyLoginAwardLeavesIt() throws Exception {
		Player.start().waitFor("PerformanceTip", 60);
		PodiumHandler h = ConnPool.getPodiumHandler();
		ConnPool.parsePacket(list(0, new int[] { 1, 1, 0 }, new int[] { 2, 2, 0 }, new int[] { 3, 2, 1 },
				new int[] { 4, 0, 0 }));
		assertTrue(h.podListEnable);
		assertEquals(4, h.mpDatas.size());
		// an award to claim keeps the login entry
		ConnPool.parsePacket(login(true));
		assertEquals(4, h.mpDatas.size());
		// nothing to claim: the running login entry leaves, the stopped one stays
		ConnPool.parsePacket(login(false));
		assertEquals(3, h.mpDatas.size());
		assertEquals(3, h.posSize);
		assertEquals(3, h.mpDatas.get(1).id);
		// option 2 is the limited activities' list; any other option empties both
		ConnPool.parsePacket(list(2, new int[] { 7, 0, 0 }));
		assertEquals(0, h.mpDatas.size());
		assertEquals(1, h.LimitActDatas.size());
		h.podListEnable = false;
		ConnPool.parsePacket(list(1, new int[] { 8, 0, 0 }));
		assertTrue(h.podListEnable);
		assertEquals(0, h.mpDatas.size() + h.LimitActDatas.size());
	}

	@Test
	public void thePodiumClosesBeforeAndAfterItsSignInDataCame() throws Exception {
		Activity screen = Player.start().waitFor("PerformanceTip", 60);
		PodiumHandler h = ConnPool.getPodiumHandler();
		// the list names a sign-in first, whose panel asks for its data; the podium closes at once
		MpView podium = new MpView();
		screen.show(podium);
		ConnPool.parsePacket(list(0, new int[] { 1, 1, 0 }, new int[] { 4, 0, 0 }));
		podium.doing();
		assertNull(h.mpSignInDatas);
		podium.destroy();
		assertEquals(0, h.mpDatas.size());
		// opened again, the data comes and goes with the podium; a third opening closes early too
		for (int i = 0; i < 2; i++) {
			podium = new MpView();
			screen.show(podium);
			ConnPool.parsePacket(list(0, new int[] { 1, 1, 0 }));
			podium.doing();
			if (i == 0) {
				ConnPool.parsePacket(signIn());
				podium.doing();
				assertEquals(1, h.mpSignInDatas.currDay);
			}
			podium.destroy();
			assertNull(h.mpSignInDatas);
		}
	}
}
