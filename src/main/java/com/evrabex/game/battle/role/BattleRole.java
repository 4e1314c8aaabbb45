package com.evrabex.game.battle.role;

import com.evrabex.common.DoingManager;
import com.evrabex.common.Point;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.command.StandCommand;
import com.evrabex.game.battle.role.dialog.RoleDialog;
import com.evrabex.game.battle.role.effect.RoleEffect;
import com.evrabex.game.role.ICommand;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A role on the battlefield, made from a GamePlayerVo of the battle start. Its map point is the
 * middle of its feet; it stands on the terrain (RoleMotion), does one command at a time (stand,
 * walk, fall, die...), shows effects (damage numbers) and dialogs over its head, and is drawn by
 * its animation (a monster's downloaded animation; players draw their own, see PlayerRole).
 */
public class BattleRole {

	/** Hp bar strip: row 1 is the empty track, row 10 the fill, both 89 x 8. */
	public static Image imgBloodLine;

	protected GamePlayerVo player;
	protected BattleMap map;
	protected int mapX, mapY;
	protected int screenX, screenY;
	protected byte direct;
	protected int angle;
	protected int hp;
	protected int hpMax;
	private int drawHp;
	protected int anger, angerMax;
	private boolean dead;
	private boolean deadOver;
	private boolean visible = true;
	private boolean notHurted;
	private boolean notDamage;
	private boolean vsSelected;
	private ICommand command;
	private RoleMotion roleMotion;
	private RoleDialog dialog;
	private ArrayList<RoleDialog> dialogs = new ArrayList<RoleDialog>();
	private ArrayList<RoleEffect> roleEffects = new ArrayList<RoleEffect>();
	private StateBuff stateBuff = new StateBuff();
	private PassiveTip passiveTip = new PassiveTip();
	protected RoleAnimi roleAnimi;
	protected PetAnimi petAnimi;
	private DownloadImage diHead;
	private boolean downloaded;
	private AnimiPlayer skillEffect;

	public BattleRole(GamePlayerVo player, BattleMap map) {
		this.player = player;
		this.map = map;
		mapX = player.x;
		mapY = player.y;
		direct = player.direct;
		angle = player.angle;
		hp = player.hp;
		hpMax = Math.max(1, player.hpMax);
		drawHp = hp;
		anger = player.anger;
		angerMax = player.angerMax;
		visible = !player.hide;
		roleMotion = new RoleMotion(this, map);
		roleAnimi = new RoleAnimi(player);
		if (player.isPet && player.petImgName != null) {
			petAnimi = new PetAnimi(player.petImgName);
		}
		if (player.showBlood && player.playerType != GamePlayerVo.TYPE_PLAYER
				&& player.playerType != GamePlayerVo.TYPE_ANDROID) {
			diHead = new DownloadImage(true, (byte) 7, player.headID + ".png");
			DoingManager.getInstance().put(diHead);
		}
		if (imgBloodLine == null) {
			imgBloodLine = ImagesUtil.createImage("battle", "bloodline");
		}
		command = new StandCommand(this);
	}

	public static void clean() {
		if (imgBloodLine != null) {
			imgBloodLine.recycle();
			imgBloodLine = null;
		}
	}

	public GamePlayerVo getPlayer() {
		return player;
	}

	public int getID() {
		return player.rid;
	}

	public String getName() {
		return player.name;
	}

	public String getNickName() {
		return player.name;
	}

	public int getVipLevel() {
		return player.vipLevel;
	}

	public BattleMap getMap() {
		return map;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setMapX(int mapX) {
		this.mapX = mapX;
	}

	public void setMapY(int mapY) {
		this.mapY = mapY;
	}

	public int getScreenX() {
		return screenX;
	}

	public int getScreenY() {
		return screenY;
	}

	public void toScreen(int offX, int offY) {
		screenX = mapX - offX;
		screenY = mapY - offY;
	}

	public int getWidth() {
		return player.width > 0 ? player.width : 40;
	}

	public int getHeight() {
		return player.height > 0 ? player.height : 60;
	}

	/** The middle of the body, relative to the map point. */
	public Point getCenter() {
		return new Point(0, -getHeight() / 2);
	}

	/** Whether the map point (x, y) is inside the body. */
	public boolean isIn(int x, int y) {
		return x >= mapX - getWidth() / 2 && x <= mapX + getWidth() / 2 && y >= mapY - getHeight() && y <= mapY;
	}

	public byte getDirect() {
		return direct;
	}

	public void setDirect(byte direct) {
		this.direct = direct;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getHpMax() {
		return hpMax;
	}

	/** The hp the bars show: it follows the real hp a few points per tick. */
	public int getDrawHp() {
		return drawHp;
	}

	public int getAnger() {
		return anger;
	}

	public int getAngerMax() {
		return angerMax;
	}

	public void setAnger(int anger) {
		this.anger = Math.min(anger, angerMax);
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	/** Whether the death is played to its end. */
	public boolean isDeadOver() {
		return deadOver;
	}

	public void setDeadOver(boolean deadOver) {
		this.deadOver = deadOver;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isNotHurted() {
		return notHurted;
	}

	public void setNotHurted(boolean notHurted) {
		this.notHurted = notHurted;
	}

	/** Whether the damage it takes is hidden. */
	public boolean isNotDamage() {
		return notDamage;
	}

	public void setNotDamage(boolean notDamage) {
		this.notDamage = notDamage;
	}

	public boolean isVsSelected() {
		return vsSelected;
	}

	public void setVsSelected(boolean vsSelected) {
		this.vsSelected = vsSelected;
	}

	/** Whether the role has a slot in the VS bar: players, and monsters that show their blood. */
	public boolean showVS() {
		return player.playerType == GamePlayerVo.TYPE_PLAYER || player.playerType == GamePlayerVo.TYPE_ANDROID
				|| player.showBlood;
	}

	/** Roles of another team than the hero's. */
	public boolean isEnemy() {
		HeroRole hero = HeroRole.getInstance();
		if (hero == null || hero == this) {
			return false;
		}
		return hero.getPlayer().teamID != player.teamID;
	}

	public ICommand getCommand() {
		return command;
	}

	/** Replaces the command: the old one is destroyed, the new one initialised. */
	public void setCommand(ICommand command) {
		if (this.command != null) {
			this.command.destroy();
		}
		this.command = command;
		command.init();
	}

	public RoleMotion getRoleMotion() {
		return roleMotion;
	}

	public void setRoleMotion(RoleMotion roleMotion) {
		this.roleMotion = roleMotion;
	}

	public RoleDialog getDialog() {
		return dialog;
	}

	public void setDialog(RoleDialog dialog) {
		this.dialog = dialog;
	}

	/** Queues a dialog: it shows once the current one is gone. */
	public void addDialog(RoleDialog d) {
		if (dialog == null) {
			dialog = d;
		} else {
			dialogs.add(d);
		}
	}

	public ArrayList<RoleEffect> getRoleEffects() {
		return roleEffects;
	}

	public StateBuff getStateBuff() {
		return stateBuff;
	}

	public PassiveTip getPassiveTip() {
		return passiveTip;
	}

	public RoleAnimi getRoleAnimi() {
		return roleAnimi;
	}

	public PetAnimi getPetAnimi() {
		return petAnimi;
	}

	/** Starts loading what its attacks draw (the shells are shared, so nothing of its own). */
	public void initDownload() {
		downloaded = true;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	/** Plays a skill's effect on the role (the hp, power or fly image flashing over it). */
	public void initSkillEffect(Image img) {
		if (img == null) {
			skillEffect = null;
			return;
		}
		skillEffect = new AnimiPlayer(new com.evrabex.resource.animi.AnimiInfo("/bombeffect"));
		skillEffect.setImage(img);
	}

	/** Whether the skill effect on the role has played (or there is none). */
	public boolean doneSkillEffect() {
		return skillEffect == null || skillEffect.isLastFrame();
	}

	public void clearSkillEffect() {
		skillEffect = null;
	}

	public void doing() {
		command.doingCommand();
		if (drawHp > hp) {
			drawHp = Math.max(hp, drawHp - Math.max(1, hpMax / 40));
		} else if (drawHp < hp) {
			drawHp = Math.min(hp, drawHp + Math.max(1, hpMax / 40));
		}
		if (!roleEffects.isEmpty()) {
			RoleEffect e = roleEffects.get(0);
			e.doing();
			if (e.isOver()) {
				roleEffects.remove(0);
			}
		}
		if (dialog != null) {
			dialog.doing();
			if (dialog != null && dialog.isClosed()) {
				dialog = null;
			}
		}
		if (dialog == null && !dialogs.isEmpty()) {
			dialog = dialogs.remove(0);
		}
		if (skillEffect != null && !skillEffect.isLastFrame()) {
			skillEffect.nextFrame(false);
		}
		if (roleAnimi.getPlayer() != null) {
			roleAnimi.getPlayer().nextFrame(!dead);
		}
		if (petAnimi != null) {
			petAnimi.doing(this);
		}
	}

	/** The body: a monster's animation, mirrored when it faces left. */
	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		HighGraphics.clipGame(g);
		if (petAnimi != null) {
			petAnimi.draw(g, map);
		}
		AngerEffect.draw(g, this);
		AnimiPlayer ap = roleAnimi.getPlayer();
		if (ap != null) {
			// angle rises counter-clockwise; the canvas turns clockwise
			ap.draw(g, screenX, screenY, direct == 0, -angle, null);
		}
		if (skillEffect != null && !skillEffect.isLastFrame()) {
			skillEffect.draw(g, screenX, screenY - getHeight() / 2);
		}
	}

	/** Over the body: the name, the hp bar and the effects. */
	public void drawUpper(Graphics g) {
		if (!visible || deadOver) {
			return;
		}
		HighGraphics.clipGame(g);
		if (player.showBlood) {
			int w = drawHp * 89 / hpMax;
			if (drawHp > 0) {
				w = Math.max(w, 2);
			}
			HighGraphics.drawImage(g, imgBloodLine, screenX - 44, screenY + 4, 1, 1, 89, 8);
			HighGraphics.drawImage(g, imgBloodLine, screenX - 44, screenY + 4, 1, 10, w, 8);
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		UIUtil.drawTraceString(g, getName(), 0, screenX, screenY + 14, isEnemy() ? 0xff8080 : 0xffffff, 0x0,
				Graphics.HCENTER | Graphics.TOP);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (!roleEffects.isEmpty()) {
			roleEffects.get(0).draw(g);
		}
	}

	public void drawDialog(Graphics g) {
		if (dialog != null && visible) {
			dialog.draw(g);
		}
	}

	/** The head in the VS bar: a monster's downloaded head image, 40 x 40 at (x, y). */
	public void drawHead(Graphics g, int x, int y) {
		if (diHead != null && diHead.isDownloaded() && diHead.getImg() != null) {
			HighGraphics.drawImage(g, diHead.getImg(), x, y);
		}
	}

	/** Stops what the role does: it stands. */
	public void stop() {
		if (!dead) {
			setCommand(new StandCommand(this));
		}
	}

	public void destroy() {
		if (command != null) {
			command.destroy();
		}
		roleEffects.clear();
		dialog = null;
		dialogs.clear();
		stateBuff.destroy();
		passiveTip.destroy();
		if (diHead != null) {
			diHead.destroy();
			diHead = null;
		}
	}

	/** The states a role can be in for some rounds (frozen, angle fixed, fainted). */
	public static class StateBuff {
		private boolean ice;
		private boolean lockAngle;
		private boolean faint;

		public void setIce(boolean ice) {
			this.ice = ice;
		}

		public void setLockAngle(boolean lockAngle) {
			this.lockAngle = lockAngle;
		}

		public boolean isLockAngle() {
			return lockAngle;
		}

		public void setFaint(boolean faint) {
			this.faint = faint;
		}

		/** Ends every state. */
		public void destroy() {
			ice = false;
			lockAngle = false;
			faint = false;
		}
	}

	/**
	 * The passive skills that fired for the role this round, sent by the server (a text each);
	 * shown over its head until the round ends.
	 */
	public class PassiveTip {
		private ArrayList<String> tips = new ArrayList<String>();

		/** Reads one passive skill's text from the packet. */
		public void add(Packet in) {
			String s = in.decodeString();
			tips.add(s);
			com.evrabex.game.battle.effect.Effects.getInstance()
					.add(new com.evrabex.game.battle.effect.HeadTip(BattleRole.this, s));
		}

		/** The round ends: the passive skills of this round are spent. */
		public void triggerCurrentRound() {
			tips.clear();
		}

		public void destroy() {
			tips.clear();
		}
	}

	/**
	 * The body animation. A monster's comes from its first image name (animation type 10, image
	 * type 7), downloaded while the battle loads; players draw theirs from their equipment, so they
	 * have none here. The flag is the action (0 stand, 2 walk, 6 die...).
	 */
	public static class RoleAnimi {
		private DownloadAnimi da;
		private DownloadImage di;
		private AnimiPlayer player;
		private byte flag;
		private int altered;
		private boolean monster;

		public RoleAnimi(GamePlayerVo vo) {
			monster = vo.playerType != GamePlayerVo.TYPE_PLAYER && vo.playerType != GamePlayerVo.TYPE_ANDROID;
			if (monster && vo.imgNames != null && vo.imgNames.length > 0) {
				da = new DownloadAnimi((byte) 10, vo.imgNames[0] + ".ani");
				di = new DownloadImage(true, (byte) 7, vo.imgNames[0] + ".png");
				DoingManager.getInstance().put(da);
				DoingManager.getInstance().put(di);
			}
		}

		public boolean isDownloaded() {
			return da == null || (da.isDownloaded() && di.isDownloaded());
		}

		/** Makes the player; a monster without images gets an animation that draws nothing. */
		public void init() {
			if (player != null || !monster) {
				return;
			}
			if (da != null) {
				player = new AnimiPlayer(da.getAnimi());
				player.setImage(di.getImg());
			} else {
				player = new AnimiPlayer(new com.evrabex.resource.animi.AnimiInfo(
						new java.io.ByteArrayInputStream(new byte[0])));
			}
		}

		public void setFlag(byte flag) {
			this.flag = flag;
			if (player != null) {
				player.setCurrentAction(flag + altered);
			}
		}

		public byte getFlag() {
			return flag;
		}

		/** Switches between the two waiting actions (the action after the flag's). */
		public void alterAction() {
			altered = altered == 0 ? 1 : 0;
			setFlag(flag);
		}

		public AnimiPlayer getPlayer() {
			return player;
		}
	}

	/**
	 * A pet walking beside its owner, 50 px behind it. Its animation is downloaded (type 19, like
	 * the pet icons).
	 */
	public static class PetAnimi {
		private DownloadAnimi da;
		private DownloadImage di;
		private AnimiPlayer player;
		public int centerPetX, centerPetY;
		public byte petDirect;

		public PetAnimi(String name) {
			da = new DownloadAnimi((byte) 19, name + ".ani");
			di = new DownloadImage(true, (byte) 19, name + ".png");
			DoingManager.getInstance().put(da);
			DoingManager.getInstance().put(di);
		}

		public boolean isDownloaded() {
			return da.isDownloaded() && di.isDownloaded();
		}

		public void init() {
			if (player == null) {
				player = new AnimiPlayer(da.getAnimi());
				player.setImage(di.getImg());
			}
		}

		public void doing(BattleRole owner) {
			petDirect = owner.getDirect();
			centerPetX = owner.getMapX() + (petDirect == 0 ? 50 : -50);
			centerPetY = owner.getMapY();
			if (player != null) {
				player.nextFrame(true);
			}
		}

		public void draw(Graphics g, BattleMap map) {
			if (player != null) {
				player.draw(g, centerPetX - map.getMapOffX(), centerPetY - map.getMapOffY(), petDirect == 0);
			}
		}
	}
}
