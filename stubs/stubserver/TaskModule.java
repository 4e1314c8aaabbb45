/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Module 2: the tasks, which the server pushes (TaskHandler): the whole list when a role enters
 * the game (2), and a task finished (6) when another module reports it done.
 */
public class TaskModule implements Module {

	/** Main-line task: go to the square. */
	static final int TASK_MAIN = 101;
	/** Daily task: sign in at the podium (finished by PodiumModule). */
	static final int TASK_SIGN_IN = 301;

	@Override
	public void handle(Session s, Packet req) {
		// The client sends no task requests.
	}

	/** The task list: a count, then each task's type and TaskVo(Packet) fields. */
	@Override
	public void roleEntered(Session s) {
		Packet p = Session.push(2, 2);
		p.enter((byte) 2);
		writeTask(p, (byte) 1, TASK_MAIN, "Visit the town square", true);
		writeTask(p, (byte) 3, TASK_SIGN_IN, "Sign in at the podium", false);
		s.send(p);
	}

	private static void writeTask(Packet p, byte type, int id, String name, boolean ok) {
		p.enter(type);
		p.enter(id);
		p.enter(name);
		p.enter(false); // not seen yet, so the task is new
		p.enter(false); // isRecom
		p.enter(ok);
	}

	/** Push 6, option 0, id the task, body its type. */
	static void finishTask(Session s, int taskId) {
		Packet p = Session.push(2, 6);
		p.setOption((byte) 0);
		p.setId(taskId);
		p.enter((byte) (taskId == TASK_SIGN_IN ? 3 : 1));
		s.send(p);
	}
}
