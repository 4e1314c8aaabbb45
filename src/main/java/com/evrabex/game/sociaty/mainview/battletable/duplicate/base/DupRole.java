/*
 * Drives one fighter on the battle screen: posType 0 is the left side using a gender-picked image,
 * and posType 1 the right side using an image that may still be downloading. setFlag picks an
 * action and sets the matching body, effect and lunAnimi frame sets. doing advances them each tick
 * and returns one-shot actions to ACTION_WAIT at their last frame, and draw paints them with a
 * life bar, a percentage and the name. updateData and addNewKill store battle numbers passed in by
 * callers. effectAnimi is indexed by posType, so only 0 and 1 map to an effect.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate.base;

import com.evrabex.adapter.Debug;
import com.evrabex.data.sociaty.multbattle.MultRoleData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DupRole {

	public static final byte ACTION_ATTACK = 0;
	public static final byte ACTION_HURT = 1;
	public static final byte ACTION_DEAD = 2;
	public static final byte ACTION_WAIT = 3;
	public static final byte ACTION_POWER = 4;
	private int x, y;
	private byte animiDur = 2;
	private AnimiPlayer leftAnimi, rightAnimi;
	private MultRoleData roleData;
	private Image roleImage, effectImage, lunImage;
	private AnimiPlayer[] effectAnimi;
	private AnimiPlayer leftEffectAnimi, rightEffectAnimi;
	private byte currFlag;
	private int killCount;
	private int currLife;
	private int maxLife;
	private int currAnger;
	private int maxAnger;
	private boolean showEffect;
	private DownloadImage di;
	private boolean downLoading;
	private AnimiPlayer lunAnimi;
	private Image role_exp_bars;
	private byte posType;

	public DupRole(MultRoleData data, byte type, DownloadImage di) {
		roleData = data;
		currLife = data.maxLife;
		maxLife = data.maxLife;
		currAnger = 0;
		// Anger starts at 0 out of a fixed maximum of 100.
		maxAnger = 100;
		posType = type;
		role_exp_bars = ImagesUtil.createImage(R.drawable.role_exp_bars);
		if (type == 0) {
			if (roleData.gender == 0) {
				roleImage = ImagesUtil.createImage("sociaty", "man");
			} else {
				roleImage = ImagesUtil.createImage("sociaty", "girl");
			}
			leftAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/role"));
			leftAnimi.setImage(roleImage);
			leftAnimi.setDuration(animiDur);
		} else {
			// An unfinished download sets downLoading, and doing swaps in the finished image
			// later.
			if (!di.isDoingOver()) {
				Debug.w("继续下载di图片");
				downLoading = true;
			}
			this.di = di;
			rightAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/monster"));
			rightAnimi.setImage(di.getImg());
			rightAnimi.setDuration(animiDur);
		}
		effectAnimi = new AnimiPlayer[2];
		effectImage = ImagesUtil.createImage("sociaty", "fighteft");
		leftEffectAnimi = new AnimiPlayer(new AnimiInfo2("/sociaty/fighteft"));
		leftEffectAnimi.setImage(effectImage);
		leftEffectAnimi.setDuration(animiDur);
		rightEffectAnimi = new AnimiPlayer(new AnimiInfo2("/sociaty/fighteft2"));
		rightEffectAnimi.setImage(effectImage);
		rightEffectAnimi.setDuration(animiDur);
		effectAnimi[0] = leftEffectAnimi;
		effectAnimi[1] = rightEffectAnimi;

		lunImage = ImagesUtil.createImage("sociaty", "quan");
		lunAnimi = new AnimiPlayer(new AnimiInfo("/sociaty/lun"));
		lunAnimi.setImage(lunImage);
		lunAnimi.setDuration(animiDur);
		// Any posType other than 0 or 1 leaves x at 0, and draw then skips all animations but
		// still paints the bars and the name.
		switch (posType) {
		case 0:
			x = 268;
			break;
		case 1:
			x = 543;
			break;
		default:
			break;
		}
		y = 210;
	}

	public void addNewKill() {
		killCount++;
	}

	public void destroy() {
		role_exp_bars.recycle();
		role_exp_bars = null;
		if (roleImage != null) {
			roleImage.recycle();
			roleImage = null;
		}
		effectImage.recycle();
		effectImage = null;
		lunImage.recycle();
		lunImage = null;
		for (int i = 0; i < effectAnimi.length; ++i) {
			effectAnimi[i] = null;
		}
	}

	public void doing() {
		// ATTACK, HURT and POWER play once and switch to WAIT on their last frame, DEAD stops on
		// its last frame, and WAIT loops. The effect for attack, hurt and power advances in step
		// and clears showEffect at its own last frame.
		switch (currFlag) {
		case ACTION_ATTACK:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi != null) {
					if (rightAnimi.isLastFrame()) {
						setFlag(ACTION_WAIT);
					} else {
						rightAnimi.nextFrame(false);
					}

				}
				break;
			default:
				break;
			}
			if (showEffect) {
				AnimiPlayer animi = effectAnimi[posType];
				if (animi.isLastFrame()) {
					showEffect = false;
				} else {
					animi.nextFrame(false);
				}
			}
			break;
		case ACTION_HURT:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					rightAnimi.nextFrame(false);
				}
				break;
			default:
				break;
			}
			if (showEffect) {
				AnimiPlayer animi = effectAnimi[posType];
				if (animi.isLastFrame()) {
					showEffect = false;
				} else {
					animi.nextFrame(false);
				}
			}
			break;
		case ACTION_DEAD:
			switch (posType) {
			case 0:
				if (!leftAnimi.isLastFrame()) {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (!rightAnimi.isLastFrame()) {
					rightAnimi.nextFrame(false);
				}
				break;
			default:
				break;
			}
			break;
		case ACTION_WAIT:
			switch (posType) {
			case 0:
				leftAnimi.nextFrame(true);
				break;
			case 1:
				rightAnimi.nextFrame(true);
				break;
			default:
				break;
			}
			break;
		case ACTION_POWER:
			switch (posType) {
			case 0:
				if (leftAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					leftAnimi.nextFrame(false);
				}
				break;
			case 1:
				if (rightAnimi.isLastFrame()) {
					setFlag(ACTION_WAIT);
				} else {
					rightAnimi.nextFrame(false);
				}
				break;
			default:
				break;
			}
			if (showEffect) {
				AnimiPlayer animi = effectAnimi[posType];
				if (animi.isLastFrame()) {
					showEffect = false;
				} else {
					animi.nextFrame(false);
				}
			}
			break;
		default:
			break;
		}
		lunAnimi.nextFrame(true);
		// Checked every tick so the right-side animation gets the image as soon as the download
		// completes; clearing downLoading makes the swap happen once.
		if (downLoading && di.isDoingOver()) {
			downLoading = false;
			Debug.w("di图片下载完毕");
			rightAnimi.setImage(di.getImg());
		}
	}

	public void draw(Graphics g) {
		if (x != 0 && y != 0) {
			if (posType == 0) {
				lunAnimi.draw(g, x, y);

			} else {
				lunAnimi.draw(g, x, y, true);
			}
			switch (currFlag) {
			case ACTION_ATTACK:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					AnimiPlayer animi = effectAnimi[posType];

					// Right-side effects are drawn 20 pixels further right than the body.
					animi.draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			case ACTION_HURT:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					AnimiPlayer animi = effectAnimi[posType];

					animi.draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			case ACTION_DEAD:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				break;
			case ACTION_POWER:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				if (showEffect) {
					AnimiPlayer animi = effectAnimi[posType];

					animi.draw(g, x + (posType == 1 ? 20 : 0), y);
				}
				break;
			case ACTION_WAIT:
				if (posType == 0) {
					leftAnimi.draw(g, x, y);
				} else {
					rightAnimi.draw(g, x, y, true);
				}
				break;
			default:
				break;
			}
		}
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The frame and then the fill are drawn from parts of role_exp_bars. The fill width scales
		// 119 pixels by remaining life, rounded down: 500 of 2000 life gives 500*119/2000 = 29
		// pixels and a label of 25%.
		HighGraphics.drawImage(g, role_exp_bars, x - 60, y + 90, 0, 12, 121,
				13);
		HighGraphics.drawImage(g, role_exp_bars, x - 60, y + 90 + 2, 0, 0,
				(currLife * 119 / maxLife), 8);
		g.setFont(SimpleUtil.SSMALL_FONT);
		UIUtil.drawTraceString(g, (currLife * 100 / maxLife) + "%", 0, x, y
				+ 90 - 2, 0xffffff, 0, 1);
		g.setFont(SimpleUtil.SMALL_FONT);
		// The name goes one small-font height above the bar.
		HighGraphics.drawString(g, roleData.name, x, y + 90
				- SimpleUtil.SMALL_FONT_HEIGHT, 1, 0xff);
	}

	public int getKillCount() {
		return killCount;
	}

	public int getLife() {
		return currLife;
	}

	public MultRoleData getRoleData() {
		return roleData;
	}

	/**
	 * Body and lunAnimi frame sets are wait 0, power 1, attack 2, hurt 3 and dead 4. The effect
	 * uses 0 for power, 1 for attack and 2 for hurt. DEAD and WAIT leave showEffect unchanged.
	 */
	public void setFlag(byte flag) {
		currFlag = flag;
		switch (currFlag) {
		case ACTION_ATTACK:
			if (posType == 0) {
				leftAnimi.setCurrentAction(2);
			} else {
				rightAnimi.setCurrentAction(2);
			}
			effectAnimi[posType].setCurrentAction(1);
			lunAnimi.setCurrentAction(2);
			showEffect = true;
			break;
		case ACTION_HURT:
			if (posType == 0) {
				leftAnimi.setCurrentAction(3);
			} else {
				rightAnimi.setCurrentAction(3);
			}
			effectAnimi[posType].setCurrentAction(2);
			lunAnimi.setCurrentAction(3);
			showEffect = true;
			break;
		case ACTION_DEAD:
			if (posType == 0) {
				leftAnimi.setCurrentAction(4);
			} else {
				rightAnimi.setCurrentAction(4);
			}
			lunAnimi.setCurrentAction(4);
			break;
		case ACTION_WAIT:
			if (posType == 0) {
				leftAnimi.setCurrentAction(0);
			} else {
				rightAnimi.setCurrentAction(0);
			}
			lunAnimi.setCurrentAction(0);
			break;
		case ACTION_POWER:
			if (posType == 0) {
				leftAnimi.setCurrentAction(1);
			} else {
				rightAnimi.setCurrentAction(1);
			}
			effectAnimi[posType].setCurrentAction(0);
			lunAnimi.setCurrentAction(1);
			showEffect = true;
			break;
		}
	}

	/**
	 * Only stores the values; the life bar and percentage show currLife on the next draw.
	 */
	public void updateData(int life, short anger) {
		currLife = life;
		currAnger = anger;
	}
}
