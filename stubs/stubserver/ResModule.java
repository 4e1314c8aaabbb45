/*
 * Part of the stand-in for the game's server (see GameServer): not the real server.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Module 15, ResHandler's file requests (1): answers 2 with the type, the names and a ResInfo
 * holding each file read from the folder &lt;root&gt;/&lt;type&gt;/&lt;name&gt;, where root is
 * the system property stubserver.res (default stubs/stubserver/res); a missing file has size 0.
 */
public class ResModule implements Module {

	@Override
	public void handle(Session s, Packet req) {
		switch (req.getType() & 0xFF) {
		case 1:
			byte type = req.decodeByte();
			byte count = req.decodeByte();
			String[] names = req.decodeStrings(count);
			Packet p = Session.reply(req, 0);
			p.enter(type);
			p.enter(count);
			for (int i = 0; i < count; i++) {
				p.enter(names[i]);
			}
			p.enter(count);
			for (int i = 0; i < count; i++) {
				byte[] content = read(type, names[i]);
				p.enter(content.length);
				p.enter(content);
			}
			s.send(p);
			break;
		}
	}

	private byte[] read(byte type, String name) {
		File root = new File(System.getProperty("stubserver.res", "stubs/stubserver/res"));
		File f = new File(new File(root, String.valueOf(type)), name);
		try {
			if (f.isFile()) {
				return Files.readAllBytes(f.toPath());
			}
		} catch (IOException e) {
			GameServer.log("cannot read " + f + ": " + e);
		}
		return new byte[0];
	}
}
