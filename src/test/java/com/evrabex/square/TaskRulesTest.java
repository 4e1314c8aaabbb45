package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.task.TaskList;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules of the tasks (TaskList, fed by the task module's pushes) and of the square's
 * messages, notices and props (AttachHandler): a whole list replaces, new tasks add, a finished
 * task is marked once with its message; notices add up, a refused prop reads no item, and only
 * tip options 1 and 2 are shown.
 */
@RunWith(GameRunner.class)
public class TaskRulesTest {

	/** A task push (2 the whole list, 4 new tasks); each task is {type, id, isOk}. */
	private static Packet tasks(int type, int[]... list) {
		Packet p = new Packet(2 << 8 | type);
		p.enter((byte) list.length);
		for (int[] t : list) {
			p.enter((byte) t[0]);
			p.enter(t[1]);
			p.enter("Task " + t[1]);
			p.enter(false); // not seen: new
			p.enter(false);
			p.enter(t[2] == 1);
		}
		return p;
	}

	private static Packet finished(int option, int id, int type) {
		Packet p = new Packet(2 << 8 | 6);
		p.setOption((byte) option);
		p.setId(id);
		p.enter((byte) type);
		return p;
	}

	@Test
	public void aWholeListReplacesNewTasksAddAndAFinishedTaskIsMarked() throws Exception {
		Player.start().waitFor("PerformanceTip", 60);
		TaskList list = TaskList.getInstance();
		ConnPool.parsePacket(tasks(2, new int[] { 1, 101, 0 }, new int[] { 3, 301, 0 }));
		ConnPool.parsePacket(tasks(4, new int[] { 3, 302, 0 }, new int[] { 6, 601, 0 }));
		assertEquals(2, list.getTaskList(TaskList.TASK_TYPE_DAY).size());
		assertTrue(list.visiables[TaskList.TASK_TYPE_GUILD - 1]);
		assertTrue(TaskList.newTask);
		assertEquals(0, list.selectTypeId);
		ConnPool.parsePacket(tasks(2, new int[] { 1, 101, 0 }));
		assertEquals(0, list.getTaskList(TaskList.TASK_TYPE_DAY).size());
		assertFalse(list.visiables[TaskList.TASK_TYPE_GUILD - 1]);

		// option 1 of a finish changes nothing; option 0 marks the task and tells its name
		ConnPool.parsePacket(tasks(4, new int[] { 3, 301, 0 }));
		ConnPool.parsePacket(finished(1, 301, 3));
		assertFalse(list.getTaskVo(3, 301).isOk);
		ConnPool.parsePacket(finished(0, 301, 3));
		assertTrue(list.getTaskVo(3, 301).isOk);
		assertEquals(TaskList.TASK_TYPE_DAY, list.selectTypeId);
		assertTrue(Player.messages().contains(Strings.format(R.string.data_task, "Task 301")));
		// the day list is emptied at a new day; the main line stays
		list.cleanTaskList();
		assertEquals(0, list.selectTypeId);
		assertEquals(1, list.getTaskList(TaskList.TASK_TYPE_MIAN).size());
	}

	@Test
	public void noticesAddUpARefusedPropReadsNoItemAndOnlyShownTipsAreQueued() throws Exception {
		Player.start().waitFor("PerformanceTip", 60);
		AttachHandler h = ConnPool.getAttachHandler();
		for (int reply = 0; reply < 2; reply++) {
			Packet p = new Packet(10 << 8 | 4);
			p.enter(1);
			p.enter(reply + 1);
			p.enter("Notice " + reply);
			p.enter("Text");
			p.enter("2026-12-0" + (reply + 1));
			ConnPool.parsePacket(p);
		}
		assertEquals(1, h.noticeCount);
		assertEquals(2, h.notices.size());

		Packet prop = new Packet(10 << 8 | 8);
		prop.setOption((byte) 1);
		ConnPool.parsePacket(prop);
		assertTrue(h.propInfoEnable);
		assertNull(h.itemValue);

		int before = Player.messages().size();
		String[] texts = { "Stored only", "Shown with an id", "Shown" };
		for (int option = 0; option < 3; option++) {
			Packet tip = new Packet(10 << 8 | 255);
			tip.setOption((byte) option);
			tip.enter(texts[option]);
			ConnPool.parsePacket(tip);
			assertEquals(texts[option], h.tipMsg);
		}
		assertEquals(before + 2, Player.messages().size());
		assertFalse(Player.messages().contains("Stored only"));
	}
}
