package com.evrabex.common;

/** Receives the events of a control, popup box or screen. */
public interface IEventCallback {
	/**
	 * @param result what happened
	 * @param source the object that sent it
	 */
	void eventCallback(EventResult result, Object source);
}
