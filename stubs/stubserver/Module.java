/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * Answers the requests of one server module (the high byte of the packet type, as
 * com.evrabex.net.ConnPool routes the replies). Register each module in GameServer's static block.
 */
public interface Module {

	/** Handles one request; replies go out through s.send or s.reply. */
	void handle(Session s, Packet req);

	/**
	 * Called after the session's role entered the game (RoleModule), so a module can push the data
	 * the client gets at the start (bag, tasks, ...). Does nothing by default.
	 */
	default void roleEntered(Session s) {
	}
}
