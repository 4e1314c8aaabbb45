/*
 * Stand-in for com.baidu.location.ReceiveListener (outside code, the location service).
 */
package com.baidu.location;

/** Receives each location result as a JSON string. */
public interface ReceiveListener {

	void onReceive(String str);
}
