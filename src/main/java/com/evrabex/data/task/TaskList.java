/*
 * Keeps the player's tasks as a singleton in six lists keyed by task type 1 to MAX_SIZE.
 * addTaskList replaces all lists from a packet and addNewTasks appends to them; both then
 * recompute visibility flags, the default selection and newhand guide state. Other methods mark
 * completions, update condition progress and remove tasks, and clean drops the instance so the
 * next getInstance starts empty.
 */
package com.evrabex.data.task;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.newhand.NewhandGuideServer;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskList {
	private static TaskList instance;
	public HashMap<Integer, ArrayList<TaskVo>> tasks = new HashMap<Integer, ArrayList<TaskVo>>();
	private int lastTypeId = 1;
	private boolean isExisted;
	public boolean[] visiables;
	public int selectTypeId;
	public int selectListId;
	public boolean tipGuide;
	public boolean tipVip;
	public static final byte TASK_TYPE_MIAN = 1;
	public static final byte TASK_TYPE_EXTENSION = 2;
	public static final byte TASK_TYPE_DAY = 3;
	public static final byte TASK_TYPE_ACTIVITY = 4;
	public static final byte TASK_TYPE_VIP = 5;
	public static final byte TASK_TYPE_GUILD = 6;
	public static final byte MAX_SIZE = 6;
	public static boolean newTask;

	/**
	 * Each type key from 1 to MAX_SIZE gets an empty list here, so lookups for those keys never
	 * return null.
	 */
	private TaskList() {
		for (int i = 0; i < MAX_SIZE; i++) {
			ArrayList<TaskVo> arr = new ArrayList<TaskVo>();
			tasks.put(i + 1, arr);
		}
		visiables = new boolean[MAX_SIZE];
	}

	private void cleanAll() {
		for (int i = 0; i < MAX_SIZE; i++) {
			tasks.get(i + 1).clear();
		}
	}

	public static TaskList getInstance() {
		if (instance == null)
			instance = new TaskList();
		return instance;
	}

	/**
	 * Each record is a type byte followed by a TaskVo; the type must be 1 to MAX_SIZE, because
	 * only those keys have lists.
	 */
	public void addNewTasks(Packet packet) {
		byte count = packet.decodeByte();
		int i;
		byte type;
		ArrayList<TaskVo> arr;
		TaskVo vo;
		for (i = 0; i < count; i++) {
			type = packet.decodeByte();
			arr = tasks.get((int) type);
			vo = new TaskVo(packet);
			vo.type = type;
			if (vo.isNew) {
				newTask = true;
			}
			arr.add(vo);
		}
		this.setExistence(true);
		initVisiables();
		initSelect();
		initGuide();
		Debug.i("TaskList.addNewTask.count=" + count);
	}

	/**
	 * Same layout as addNewTasks, but every list is emptied first, so the packet becomes the whole
	 * task set.
	 */
	public void addTaskList(Packet packet) {
		cleanAll();
		byte i;
		byte count = packet.decodeByte();
		byte type;
		ArrayList<TaskVo> arr;
		TaskVo vo;
		for (i = 0; i < count; i++) {
			type = packet.decodeByte();
			arr = tasks.get((int) type);
			vo = new TaskVo(packet);
			vo.type = type;
			if (vo.isNew) {
				newTask = true;
			}
			arr.add(vo);
		}
		this.setExistence(true);
		initVisiables();
		initSelect();
		initGuide();
		Debug.i("TaskList.addTaskList.count=" + count);
	}

	public void clean() {
		isExisted = false;
		instance = null;
		newTask = false;
	}

	/**
	 * Main and extension tasks survive; the day, VIP, activity and guild lists are emptied.
	 */
	public void cleanTaskList() {
		getTaskList(TASK_TYPE_DAY).clear();
		getTaskList(TASK_TYPE_VIP).clear();
		getTaskList(TASK_TYPE_ACTIVITY).clear();
		getTaskList(TASK_TYPE_GUILD).clear();
		initVisiables();
		initSelect();
	}

	public void delTaskById(byte type, int id) {
		TaskVo vo = getTaskVo(type, id);
		if (vo != null) {
			getTaskList(type).remove(vo);
		}
		initVisiables();
		initSelect();
	}

	/**
	 * Option 0 reads the task id from the header and the type from the body, marks the first match
	 * finished and posts its name; the guide gets the id even when nothing matched.
	 */
	public void finishTask(Packet packet) {
		if (packet.getOption() == 0) {
			int taskId = packet.getId();

			byte type = packet.decodeByte();
			ArrayList<TaskVo> arr = this.getTaskList(type);
			for (TaskVo vo : arr) {
				if (vo.id == taskId) {
					vo.isOk = true;
					Object[] objs = new Object[] { vo.name };
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(R.string.data_task,
									objs)));
					break;
				}
			}

			NewhandGuideServer.getInstance().updateFromTaskFinish(taskId);
			initSelect();
			Debug.i("TaskList.有任务完成啦~！");

		} else if (packet.getOption() == 1) {

		}
	}

	public int getLastTypeId() {
		return lastTypeId;
	}

	public ArrayList<TaskVo> getTaskList(int type) {
		return tasks.get(type);
	}

	/**
	 * Scans the whole list, so with duplicate ids the last match is returned; returns null when
	 * none matches.
	 */
	public TaskVo getTaskVo(int type, int taskId) {
		TaskVo taskVo = null;
		ArrayList<TaskVo> arr = this.getTaskList(type);
		for (TaskVo vo : arr) {
			if (vo.id == taskId) {
				taskVo = vo;
			}
		}
		return taskVo;
	}

	public void init() {
		setExistence(false);
		Debug.i("TaskList.init");
	}

	public void initGuide() {
		// Covers types 1 through 5, main to VIP.
		for (int i = 1; i < 6; i++) {
			for (TaskVo v : this.getTaskList(i)) {
				NewhandGuideServer.getInstance().updateFromTaskUpdate(v);
			}
		}
	}

	/**
	 * selectTypeId becomes the lowest type with a finished task, or 0 if there is none;
	 * selectListId takes the index of each finished task found, so the last one wins, and it is
	 * untouched when none exist.
	 */
	public void initSelect() {
		int i, j;
		selectTypeId = 0;
		for (i = 0; i < MAX_SIZE; i++) {
			if (isHasOkTask(i + 1)) {
				if (selectTypeId == 0)
					selectTypeId = i + 1;
				ArrayList<TaskVo> list = getTaskList(i + 1);
				for (j = 0; j < list.size(); j++) {
					if (list.get(j).isOk) {
						selectListId = j;
					}
				}
			}
		}
	}

	public void initVisiables() {
		int i;
		for (i = 0; i < MAX_SIZE; i++) {
			if (getTaskList(i + 1).size() > 0) {
				visiables[i] = true;
			} else {
				visiables[i] = false;
			}
		}
	}

	public boolean isExistence() {
		return isExisted;
	}

	public boolean isHasNewMessage() {
		// True only below hero level 11 while the static newTask flag, set by either add method,
		// is on.
		if (HeroData.getInstance().level < 11 && TaskList.newTask) {
			return true;
		}
		return false;
	}

	public boolean isHasNewTask(int type) {
		boolean newTask = false;
		ArrayList<TaskVo> arrList = getTaskList(type);
		for (TaskVo v : arrList) {
			if (v.isNew) {
				newTask = true;
				break;
			}
		}
		return newTask;
	}

	public boolean isHasOkTask(int type) {
		boolean havaOk = false;
		ArrayList<TaskVo> arrList = getTaskList(type);
		for (TaskVo v : arrList) {
			if (v.isOk) {
				havaOk = true;
				break;
			}
		}
		return havaOk;
	}

	public boolean isTaskMessage() {
		int i;
		for (i = 1; i <= MAX_SIZE; i++) {
			for (TaskVo v : getTaskList(i)) {
				if (v.isOk != false)
					return true;
			}
		}
		return false;
	}

	public void setExistence(boolean b) {
		this.isExisted = b;
	}

	public void setLastTypeId(int id) {
		// Accepts 1 to MAX_SIZE except VIP; for example, 6 is stored while 5 or 0 is ignored.
		if (id <= MAX_SIZE && id > 0 && id != TASK_TYPE_VIP)
			lastTypeId = id;
	}

	/**
	 * Reads the task id, type, condition id and progress text, then replaces the progress of
	 * matching conditions; a task without detailed info has no conditions, so nothing changes.
	 */
	public void updateFinishProcess(Packet packet) {
		int id = packet.decodeInt();
		byte type = packet.decodeByte();
		short index = packet.decodeShort();
		String str = packet.decodeString();

		ArrayList<TaskVo> list = this.getTaskList(type);
		for (TaskVo vo : list) {
			if (vo.id == id) {
				for (int i = 0; i < vo.cvs.length; i++) {
					if (vo.cvs[i].id == index) {
						vo.cvs[i].process = str;
					}
				}
			}
		}

	}

}
