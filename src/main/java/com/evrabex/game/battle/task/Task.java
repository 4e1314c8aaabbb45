package com.evrabex.game.battle.task;

/**
 * One queued step of the battle (see Tasks). A task runs only while the current monitor's flag
 * shares a bit with getMonitorFlag(), or always when that flag is 32768.
 */
public abstract class Task {

	/** Does the step; true when it is finished and may be removed from the queue. */
	public abstract boolean doTask();

	/** The monitor flags this task may run under, or 32768 for any monitor. */
	public abstract int getMonitorFlag();

	/** Frees what the task holds; called once when it leaves the queue. */
	public void destroy() {
	}
}
