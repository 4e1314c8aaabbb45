/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

/**
 * The chat of AttachHandler (module 10): a message sent (1) goes out as 2 (id the sender, option
 * the channel; sender name, text, and for channel 7 the bugle and VIP title, then the frame
 * index). A private message (channel 5) reaches the named role and comes back to the sender; the
 * other channels reach every role online. Channel 7 (bugle) carries no target here.
 */
public class ChatMessages {

	public static final byte CHANNEL_PRIVATE = 5;
	public static final byte CHANNEL_BUGLE = 7;

	static void send(Session s, Packet req) {
		if (s.role == null) {
			return;
		}
		byte channel = req.getOption();
		String target = null;
		if (channel == CHANNEL_PRIVATE) {
			if (req.decodeByte() == 0) {
				target = req.decodeString();
			} else {
				req.decodeInt();
			}
		}
		String text = req.decodeString();
		req.decodeString(); // attachment
		Packet p = Session.push(10, 2);
		p.setId(s.role.id);
		p.setOption(channel);
		p.enter(channel == CHANNEL_PRIVATE && target != null ? target : s.role.name);
		p.enter(text);
		if (channel == CHANNEL_BUGLE) {
			p.enter("");
			p.enter("");
		}
		p.enter((byte) 0);
		if (channel == CHANNEL_PRIVATE) {
			Session to = target == null ? null : Online.byName(target);
			if (to != null && to != s) {
				Packet q = Session.push(10, 2);
				q.setId(s.role.id);
				q.setOption(channel);
				q.enter(s.role.name);
				q.enter(text);
				q.enter((byte) 0);
				to.send(q);
			}
			s.send(p);
		} else {
			for (Session each : Online.all()) {
				each.send(p);
			}
		}
	}
}
