/*
 * Holds one link entry decoded from a server packet: a type byte and a URL. A type is resolved to
 * its URL by searching the login handler's regLogins list. The URL is opened through the MIDlet's
 * platformRequest, or a "no link" notice is shown when no entry matches.
 */
package com.evrabex.data;

import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.io.ConnectionNotFoundException;

// byte type
// string address
public class RegLogin {

	public byte type;
	public String URL;
	public final static byte TYPE_UPDATEVERSON = 0;
	public final static byte TYPE_DANGLE = 1;
	public final static byte TYPE_JIUYOU = 2;
	public final static byte TYPE_XINLANG = 3;
	public final static byte TYPE_QQ = 4;
	public final static byte TYPE_DORVAFEN = 5;
	public final static byte TYPE_ACITVECODE = 6;
	/**
	 * Reads the byte and then the string; this order must follow the packet layout.
	 */
	public RegLogin(Packet packet) {
		this.type = packet.decodeByte();
		this.URL = packet.decodeString();
	}

	/**
	 * The first entry with a matching type wins; an empty string means none was found.
	 */
	public static String getURLByType(byte type) {
		for (RegLogin reg : ConnPool.getLoginHandler().regLogins) {
			if (reg.type == type) {
				return reg.URL;
			}
		}
		return "";
	}

	/**
	 * An empty URL shows a notice and logs the type. A ConnectionNotFoundException from
	 * platformRequest is only printed.
	 */
	public static void reqLinkWeb(byte type) {
		String url = RegLogin.getURLByType(type);
		if (url.equals("")) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.data_nolink)));
			Debug.w("can`t find the linkAddress:" + type);
			return;
		}
		try {
			MainMidlet.getInstance_2().platformRequest(url);

		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
