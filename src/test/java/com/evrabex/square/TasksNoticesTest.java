package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.data.task.TaskList;
import com.evrabex.data.task.TaskVo;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 14: the tasks the server pushes when the role enters (a daily task finished by signing in
 * at the podium) and the notices of the square's notice board.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TasksNoticesTest {

	@Test
	public void signingInFinishesTheDailyTaskAndTheNoticeBoardShowsTheNotices() throws Exception {
		Player player = Player.start();
		player.enterGame();
		TaskList tasks = TaskList.getInstance();
		assertTrue(tasks.isExistence());
		assertEquals(1, tasks.getTaskList(TaskList.TASK_TYPE_MIAN).size());
		TaskVo daily = tasks.getTaskList(TaskList.TASK_TYPE_DAY).get(0);
		assertFalse(daily.isOk);
		assertTrue(daily.isNew);

		Square.openPodium(player);
		Square.until(player, 60, () -> ConnPool.getPodiumHandler().mpSignInDatas != null);
		player.tap(640, 170);
		Square.untilMessage(player, 60, Strings.format(R.string.data_task, daily.name));
		assertTrue(daily.isOk);
		assertTrue(tasks.isHasOkTask(TaskList.TASK_TYPE_DAY));

		// back in the square (at its right end), the notice board lists the server's notices
		Square.back(player);
		player.waitFor("CitySquareView", 10);
		player.tap(150, 350);
		player.waitFor("NoticeView", 20);
		Square.until(player, 60, () -> ConnPool.getAttachHandler().notices.size() == 2);
		assertEquals("Welcome", ConnPool.getAttachHandler().notices.get(0).title);
	}
}
