package com.evrabex.net.handler;

import com.evrabex.data.task.TaskList;
import com.evrabex.net.Packet;

/**
 * Tasks (module 2), all pushed by the server into TaskList: 2 the whole task list, 4 new tasks,
 * 6 a task finished, 8 a task's progress.
 */
public class TaskHandler extends Handler {

	public TaskHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			TaskList.getInstance().addTaskList(packet);
			break;
		case 4:
			TaskList.getInstance().addNewTasks(packet);
			break;
		case 6:
			TaskList.getInstance().finishTask(packet);
			break;
		case 8:
			TaskList.getInstance().updateFinishProcess(packet);
			break;
		}
	}
}
