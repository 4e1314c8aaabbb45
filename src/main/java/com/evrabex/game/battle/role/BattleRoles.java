package com.evrabex.game.battle.role;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.tool.HighGraphics;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * All roles of the battle, in the order of the battle start, with the one whose turn it is.
 */
public class BattleRoles {

	private static BattleRoles instance;

	private ArrayList<BattleRole> roles = new ArrayList<BattleRole>();
	private HeroRole hero;
	private int currentPlayerID = -1;
	private boolean init;
	private boolean drawYourturn;

	private BattleRoles() {
	}

	public static BattleRoles getInstance() {
		if (instance == null) {
			instance = new BattleRoles();
		}
		return instance;
	}

	/**
	 * Makes the roles: the player with the hero's id is the hero, other players and server-played
	 * ones are player roles, floating ones assistants, the rest monsters. Each is set onto the
	 * ground below its start point.
	 */
	public void initRoles(ArrayList<GamePlayerVo> vos, BattleMap map) {
		roles.clear();
		hero = null;
		for (GamePlayerVo vo : vos) {
			BattleRole br;
			if (vo.playerType == GamePlayerVo.TYPE_PLAYER || vo.playerType == GamePlayerVo.TYPE_ANDROID) {
				if (vo.rid == HeroData.getInstance().id) {
					hero = new HeroRole(vo, map);
					br = hero;
				} else {
					br = new PlayerRole(vo, map);
				}
			} else if (vo.playerType == GamePlayerVo.TYPE_FLOAT) {
				br = new AssistantRole(vo, map);
			} else {
				br = new BattleRole(vo, map);
			}
			if (vo.playerType != GamePlayerVo.TYPE_FLOAT) {
				RoleMotion rm = br.getRoleMotion();
				rm.init();
				rm.updateRoleByCenter();
				br.setAngle(rm.averageAngle());
			}
			roles.add(br);
		}
	}

	public ArrayList<BattleRole> getRoles() {
		return roles;
	}

	/** The roles that are players (the hero among them). */
	public ArrayList<BattleRole> getPlayerRoles() {
		ArrayList<BattleRole> list = new ArrayList<BattleRole>();
		for (BattleRole br : roles) {
			if (br instanceof PlayerRole) {
				list.add(br);
			}
		}
		return list;
	}

	public BattleRole get(int id) {
		for (BattleRole br : roles) {
			if (br.getID() == id) {
				return br;
			}
		}
		return null;
	}

	public BattleRole getByMapID(byte mapID) {
		for (BattleRole br : roles) {
			if (br.getPlayer().mapID == mapID) {
				return br;
			}
		}
		return null;
	}

	public HeroRole getHero() {
		return hero;
	}

	public BattleRole getCurrentPlayer() {
		return get(currentPlayerID);
	}

	public void setCurrentPlayerID(int id) {
		currentPlayerID = id;
		drawYourturn = hero != null && id == hero.getID();
	}

	public void setDrawYourturn(boolean b) {
		drawYourturn = b;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	/** Whether a role still shows an effect (a damage or cure number). */
	public boolean hasEffect() {
		for (BattleRole br : roles) {
			if (!br.getRoleEffects().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDialog() {
		for (BattleRole br : roles) {
			if (br.getDialog() != null) {
				return true;
			}
		}
		return false;
	}

	/** Whether a dialog that must be read before the battle goes on is showing. */
	public boolean hasBlockDialog() {
		for (BattleRole br : roles) {
			if (br.getDialog() != null && br.getDialog().isLookOnce()) {
				return true;
			}
		}
		return false;
	}

	/** Over when the hero's side or all the other side is dead. */
	public boolean gameOver() {
		if (hero == null) {
			return false;
		}
		boolean friendAlive = false;
		boolean enemyAlive = false;
		for (BattleRole br : roles) {
			if (br.isDead() || br instanceof AssistantRole) {
				continue;
			}
			if (br.getPlayer().teamID == hero.getPlayer().teamID) {
				friendAlive = true;
			} else {
				enemyAlive = true;
			}
		}
		return !friendAlive || !enemyAlive;
	}

	/** The share of roles whose attack resources are loaded, scaled to n. */
	public int getDownloadedLength(int n) {
		if (roles.isEmpty()) {
			return n;
		}
		int done = 0;
		for (BattleRole br : roles) {
			if (br.isDownloaded()) {
				done++;
			}
		}
		return done * n / roles.size();
	}

	/** The first living visible role whose body holds the map point (x, y). */
	public BattleRole checkAttacked(int x, int y) {
		for (BattleRole br : roles) {
			if (!br.isDead() && br.isVisible() && br.isIn(x, y)) {
				return br;
			}
		}
		return null;
	}

	/** Every role stops what it does. */
	public void stop() {
		for (BattleRole br : roles) {
			br.stop();
		}
	}

	public void doing() {
		for (BattleRole br : roles) {
			br.doing();
		}
	}

	public void toScreen(int offX, int offY) {
		for (BattleRole br : roles) {
			br.toScreen(offX, offY);
		}
	}

	public void draw(Graphics g) {
		for (BattleRole br : roles) {
			if (!br.isDeadOver()) {
				br.draw(g);
			}
		}
	}

	/** Names, hp bars and effects; a blinking mark over the role whose turn it is. */
	public void drawUpper(Graphics g) {
		for (BattleRole br : roles) {
			br.drawUpper(g);
		}
		BattleRole cur = getCurrentPlayer();
		if (cur != null && cur.isVisible() && !cur.isDead() && (drawYourturn || !(cur instanceof HeroRole))
				&& System.currentTimeMillis() / 300 % 2 == 0) {
			HighGraphics.clipGame(g);
			int x = cur.getScreenX();
			int y = cur.getScreenY() - cur.getHeight() - 30;
			g.setColor(cur instanceof HeroRole ? 0x00ff00 : 0xff8000);
			for (int i = 0; i < 8; i++) {
				g.drawLine(x - 8 + i, y + i, x + 8 - i, y + i);
			}
		}
	}

	public void drawDialog(Graphics g) {
		for (BattleRole br : roles) {
			br.drawDialog(g);
		}
	}

	/** Frees the roles and forgets them; the next getInstance starts empty. */
	public void destroy() {
		for (BattleRole br : roles) {
			br.destroy();
		}
		roles.clear();
		hero = null;
		init = false;
		instance = null;
	}
}
