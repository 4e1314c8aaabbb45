/*
 * Singleton FIFO queue of battle tasks, run from the head. doing runs tasks until one returns
 * false, the monitor blocks the head, canDo is off or the queue empties. A finished task is
 * destroyed and removed, and an unfinished one stays at the head for the next call.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.monitor.Monitor;

import java.util.ArrayList;

public class Tasks {

	private static Tasks instance;

	private ArrayList<Task> tasks;
	private boolean canDo;
	private int warningdick;
	
	private Tasks(){
		tasks = new ArrayList<Task>();
		canDo = true;
	}

	public static Tasks getInstance() {
		if (instance == null) {
			instance = new Tasks();
		}
		return instance;
	}
	
	public void add(Task ev){
		tasks.add(ev);
		Debug.d("Tasks.add: taskname = "+ev.getClass().getName());
	}
	
	public void clear(){
		for (Task task : this.tasks) {
			task.destroy();
		}
		tasks.clear();
	}
	
	public void doing(Monitor monitor){
		boolean d = true;
		while (this.tasks.size() > 0 && canDo && d) {
			Task task = tasks.get(0);
			// Flag 32768 runs whatever the monitor holds; otherwise the two flags must share a
			// bit.
			if (task.getMonitorFlag() == 32768 || (task.getMonitorFlag()&monitor.getMonitorFlag())!=0) {
				d = task.doTask();
				if(d){
					task.destroy();
					Debug.d("Tasks.doing: done taskname = "+task.getClass().getName());
					tasks.remove(0);
				}
			}else{
				// Never reset by a success, so a warning is logged on every 21st blocked pass.
				warningdick++;
				if(warningdick>20){
					d = false;
					warningdick = 0;
					Debug.w("Tasks.doing: taskname = "+task.getClass().getName());
				}else{
					d = false;
				}
			}
		}
	}
	
	public String getFirstTask(){
		String s = "null";
		if(tasks.size()>0){
			s = tasks.get(0).getClass().getName();
		}
		return s;
	}

	public void setCanDo(boolean canDo) {
		this.canDo = canDo;
	}
	
	public boolean taskFinished(Monitor m) {
		// True only when a head exists, is not a 32768 task and shares no flag bit with m. An
		// empty queue gives false.
		boolean b = false;
		if(canDo){
			if(this.tasks.size()>0){
				Task task = tasks.get(0);
				if(task.getMonitorFlag() == 32768){
					b = false;
				}else if((task.getMonitorFlag()&m.getMonitorFlag())==0){
					b = true;
				}else{
					Debug.d("Tasks.taskFinished:task class = "+task.getClass().getName());
				}
			}else{
				Debug.d("Tasks.taskFinished:size = 0");
			}
		}else{
			Debug.d("Tasks.taskFinished:canDo = false");
		}
		return b;
	}
}
