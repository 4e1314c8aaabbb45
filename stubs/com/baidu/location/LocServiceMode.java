/*
 * Stand-in for com.baidu.location.LocServiceMode (outside code, the location service): how the
 * location service runs.
 */
package com.baidu.location;

/** How the location service runs. */
public enum LocServiceMode {
	/** answers each request at once */
	Immediat,
	/** runs in the background and reports changes */
	Background
}
