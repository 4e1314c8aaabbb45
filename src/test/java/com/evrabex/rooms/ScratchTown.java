package com.evrabex.rooms;

import com.evrabex.MainController;
import com.evrabex.Player;
import com.evrabex.game.GameController;
import com.evrabex.net.ConnPool;

import java.lang.reflect.Method;

import stubserver.GameServer;

/** Scratch only (not to be committed): a way to the town without the login screens. */
public class ScratchTown {
	public static Player town() throws Exception {
		Player p = Player.start();
		p.waitFor("PerformanceTip", 60);
		p.tap(400, 281);
		p.waitFor("MainMenu", 100);
		GameServer.Account a = GameServer.addAccount("rooms" + System.nanoTime() % 1000, "pw");
		Method m = GameServer.class.getDeclaredMethod("addRole", GameServer.Account.class, String.class, byte.class);
		m.setAccessible(true);
		GameServer.Role r = (GameServer.Role) m.invoke(null, a, "Hero" + a.userId, (byte) 0);
		ConnPool.getGameConn().openDirect("127.0.0.1:" + GameServer.port(), true);
		ConnPool.getLoginHandler().reqLogin(a.name, "pw");
		p.frames(10);
		ConnPool.getLoginHandler().reqRoleList(a.userId, a.token);
		p.frames(10);
		ConnPool.getRoleHandler().reqRoleLogin(r.id);
		MainController.getInstance().show(new GameController((byte) 0));
		p.frames(20);
		p.frames(40);
		return p;
	}
}
