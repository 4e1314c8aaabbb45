package com.evrabex.common;

/**
 * What a control hands to its IEventCallback: the kind of event (0 is a press/confirm, 1 a
 * cancel, other numbers are chosen by the sender) and a value that says which item or button.
 */
public class EventResult {
	public int event;
	public int value;

	public EventResult(int event) {
		this.event = event;
	}

	public EventResult(int event, int value) {
		this.event = event;
		this.value = value;
	}
}
