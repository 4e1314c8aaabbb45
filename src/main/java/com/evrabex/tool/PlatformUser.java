package com.evrabex.tool;

/** The player as a pay platform sees them: server, user and channel ids as decimal strings. */
public class PlatformUser {
	public String serverl_id;
	public String user_id;
	public String channel;
}
