package com.evrabex.game.newhand;

import com.evrabex.data.task.TaskList;
import com.evrabex.data.task.TaskVo;

/**
 * Ties the newhand guide to the server's tasks: each guide task is walked through while the
 * hero's current main-line task is open, and that task being done marks the guide task finished,
 * so the guide then leads the player to the task list to claim it.
 */
public class NewhandGuideServer {

	private static NewhandGuideServer instance;

	/** The main-line task the current guide task waits on, 0 when none is known. */
	private int guideTaskId;

	public static NewhandGuideServer getInstance() {
		if (instance == null) {
			instance = new NewhandGuideServer();
		}
		return instance;
	}

	/** Called for every task in the lists when they arrive or change. */
	public void updateFromTaskUpdate(TaskVo v) {
		if (!NewhandGuide.getInstance().isGuiding() || v.type != TaskList.TASK_TYPE_MIAN) {
			return;
		}
		guideTaskId = v.id;
		if (v.isOk) {
			NewhandGuide.getInstance().setCurGuideTaskFinish(true);
		}
	}

	/** Called when the server reports task taskId done. */
	public void updateFromTaskFinish(int taskId) {
		if (NewhandGuide.getInstance().isGuiding() && taskId == guideTaskId) {
			NewhandGuide.getInstance().setCurGuideTaskFinish(true);
		}
	}
}
