package com.evrabex.game.sociaty.baseinfo;

import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

/**
 * Guild ranks and what each may do. A rank is a number from 1 (the leader) to 5 (a plain member);
 * a lower number is a higher rank.
 */
public class SPermission {
	public static final byte LEADER = 1;
	public static final byte VICE_LEADER = 2;
	public static final byte ELDER = 3;
	public static final byte ELITE = 4;
	public static final byte MEMBER = 5;

	/** Action: edit the guild notice. */
	public static final byte ACTION_NOTICE = 0;
	/** Action: promote or demote a member. */
	public static final byte ACTION_APPOINT = 1;
	/** Action: accept or refuse those who ask to join. */
	public static final byte ACTION_APPLY = 2;
	/** Action: expel a member. */
	public static final byte ACTION_KICK = 3;

	/** The lowest rank allowed each action, indexed by action. */
	private static final byte[] LOWEST_RANK = { VICE_LEADER, VICE_LEADER, ELDER, ELDER };

	/** The name of a rank, or "" for a value outside 1 to 5. */
	public static String getPermissionName(byte permission) {
		String[] names = Strings.getStringArray(R.array.sociaty_permission);
		if (permission < LEADER || permission > names.length) {
			return "";
		}
		return names[permission - 1];
	}

	/** Whether a member of the given rank may do the action; unknown actions are refused. */
	public static boolean canDo(byte permission, byte action) {
		if (action < 0 || action >= LOWEST_RANK.length) {
			return false;
		}
		return permission >= LEADER && permission <= LOWEST_RANK[action];
	}
}
