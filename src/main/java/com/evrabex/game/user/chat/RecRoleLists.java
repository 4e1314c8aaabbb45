package com.evrabex.game.user.chat;

import com.evrabex.data.chat.RecentRole;

import java.util.ArrayList;

/**
 * The roles the hero had private chats with lately, newest first, each name once; at most
 * MAX_SIZE are kept.
 */
public class RecRoleLists {

	public static final int MAX_SIZE = 10;

	private static RecRoleLists instance;
	private ArrayList<RecentRole> roles = new ArrayList<RecentRole>();

	public static RecRoleLists getInstance() {
		if (instance == null) {
			instance = new RecRoleLists();
		}
		return instance;
	}

	public void addRole(RecentRole role) {
		for (int i = roles.size() - 1; i >= 0; i--) {
			if (roles.get(i).name.equals(role.name)) {
				roles.remove(i);
			}
		}
		roles.add(0, role);
		while (roles.size() > MAX_SIZE) {
			roles.remove(roles.size() - 1);
		}
	}

	public void clear() {
		roles.clear();
	}
}
