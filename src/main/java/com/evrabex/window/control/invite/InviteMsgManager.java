package com.evrabex.window.control.invite;

import com.evrabex.data.invite.InviteMsgVo;

import java.util.LinkedList;

/**
 * Holds the invitations received, for the invite button to show one by one. While adding is off
 * (the new-player guide is still running) invitations are dropped.
 */
public class InviteMsgManager {

	private static InviteMsgManager instance;

	private final LinkedList<InviteMsgVo> msgs = new LinkedList<InviteMsgVo>();
	private boolean canAdd;

	public static InviteMsgManager getInstance() {
		if (instance == null) {
			instance = new InviteMsgManager();
		}
		return instance;
	}

	/** Turns the taking of invitations on or off; off drops those held. */
	public synchronized void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
		if (!canAdd) {
			msgs.clear();
		}
	}

	/** Keeps an invitation, when adding is on. */
	public synchronized void add(InviteMsgVo msg) {
		if (canAdd && msg != null) {
			msgs.add(msg);
		}
	}

	/** Takes the oldest invitation held, or null. */
	public synchronized InviteMsgVo poll() {
		return msgs.poll();
	}

	public synchronized int size() {
		return msgs.size();
	}
}
