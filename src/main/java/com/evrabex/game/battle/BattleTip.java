/*
 * Shows hit-result banners during battle. add writes a chat line to BattleMessage and creates a
 * TipItem image. The image slides in from x 800 to 512 and is stacked vertically around y 240 so
 * it does not overlap earlier tips. doing advances every tip and removes those that have faded
 * out. A tip can only fade once its skill is over and setCanDisappear has recorded a time later
 * than the tip's creation.
 */
package com.evrabex.game.battle;

import android.graphics.Paint;

import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleTip {

	public static final byte TYPE_HIT_PERFECT = 0;
	public static final byte TYPE_HIT_NORMAL = 2;
	public static final byte TYPE_HIT_HUIXIN = 3;
	public static final byte TYPE_HIT_BACK = 4;
	public static final byte TYPE_HIT_AUTO_GUIDE = 5;

	private static BattleTip instance;

	private ArrayList<TipItem> tips;
	/**
	 * Set by setCanDisappear; only tips created before this time may fade.
	 */
	private long time;

	private BattleTip() {
		tips = new ArrayList<TipItem>();
	}

	public static BattleTip getInstance() {
		if (instance == null) {
			instance = new BattleTip();
		}
		return instance;
	}

	public void add(BattleRole br, Skill skill, byte tipType) {
		// 普通命中不提示
		if (tipType == TYPE_HIT_NORMAL) {
			return;
		}
		// Auto-guide tips are always shown; other tips are skipped while the guide is on or when a
		// tip of the same type already exists.
		if (tipType != TYPE_HIT_AUTO_GUIDE && (Guide.getInstance().isEnable() || exist(skill, tipType))) {
			return;
		}
		String text = null;
		String n = br.getNickName();
		switch (tipType) {
		case BattleTip.TYPE_HIT_PERFECT:
			text = Strings.format(R.string.battle_tip3, n);
			break;
		case BattleTip.TYPE_HIT_NORMAL:
			text = Strings.format(R.string.battle_tip4, n);
			break;
		case BattleTip.TYPE_HIT_HUIXIN:
			text = Strings.format(R.string.battle_tip2, n);
			break;
		case BattleTip.TYPE_HIT_BACK:
			text = Strings.format(R.string.battle_tip1, n);
			break;
		case BattleTip.TYPE_HIT_AUTO_GUIDE:
			text = Strings.format(R.string.battle_tip5, n);
			break;
		}
		BattleMessage.getInstance().add(text);

		TipItem item = new TipItem(skill, tipType, 240);
		// Tries the image centred on 240 first, then alternates below and above, moving out by one
		// image height each time. For example, with height 40: 220, then 260 and 180, then 300 and
		// 140.
		int tempY = 240 - item.img.getHeight() / 2;
		if (exist(tempY)) {
			tempY = item.img.getHeight() / 2;
			for (;;) {
				if (!exist(tempY + 240)) {
					item.y = tempY + 240;
					break;
				} else if (!exist(240 - tempY - item.img.getHeight())) {
					item.y = 240 - tempY - item.img.getHeight();
					break;
				}
				tempY += item.img.getHeight();
			}
		} else {
			item.y = tempY;
		}
		tips.add(item);
	}

	/**
	 * 清空提示。
	 */
	public void clear() {
		// Walks backwards so that removing an entry does not shift indices that have not been
		// visited yet.
		for (int i = tips.size() - 1; i >= 0; i--) {
			TipItem t = tips.get(i);
			tips.remove(i);
			t.destroy();
		}
	}

	/**
	 * 逻辑。
	 */
	public void doing() {
		for (int i = tips.size() - 1; i >= 0; i--) {
			TipItem t = tips.get(i);
			t.doing();
			if (t.isOver()) {
				tips.remove(i);
				t.destroy();
			}
		}
	}

	/**
	 * 绘制。
	 */
	public void draw(Graphics g) {
		for (TipItem tip : tips) {
			tip.draw(g);
		}
	}

	/**
	 * 允许消失。
	 */
	public void setCanDisappear() {
		time = System.currentTimeMillis();
	}

	private boolean exist(int y) {
		for (TipItem t : tips) {
			// Only tips with alpha above 120 hold their slot, so a fading tip lets a new one take
			// its place.
			if (t.y == y && t.paint.getAlpha() > 120) {
				return true;
			}
		}
		return false;
	}

	private boolean exist(Skill skill, byte tipType) {
		for (TipItem t : tips) {
			if (t.tipType == tipType) {
				return true;
			}
		}
		return false;
	}

	private class TipItem {
		/**
		 * The x at which sliding stops and fading may start.
		 */
		private final int MIN_X = 512;

		private Paint paint;
		private boolean over;
		private int dick;

		public long createTime;
		public Skill skill;
		public byte tipType;
		public Image img;
		public int x, y;

		public TipItem(Skill skill, byte tipType, int y) {
			createTime = System.currentTimeMillis();
			switch (tipType) {
			case TYPE_HIT_PERFECT:
				img = ImagesUtil.createImage(R.drawable.battle_hitperfect);
				break;
			case TYPE_HIT_NORMAL:
				img = ImagesUtil.createImage(R.drawable.battle_hitnormal);
				break;
			case TYPE_HIT_HUIXIN:
				img = ImagesUtil.createImage(R.drawable.battle_hithuixin);
				break;
			case TYPE_HIT_BACK:
				img = ImagesUtil.createImage(R.drawable.battle_hitback);
				break;
			case TYPE_HIT_AUTO_GUIDE:
				img = ImagesUtil.createImage(R.drawable.battle_hitautoguide);
				break;
				}
			this.skill = skill;
			this.tipType = tipType;
			// Every tip starts at x 800 and slides left.
			x = 800;
			this.y = y;
			paint = new Paint();
		}

		public void destroy() {
			if (img != null) {
				img.recycle();
				img = null;
				}
		}

		public void doing() {
			if (over){
				return;
			}
			// Moves 60 px per call and clamps at 512: 800, 740, 680, 620, 560, then 500 clamped to
			// 512, so five calls.
			if (x >= MIN_X) {
				x -= 60;
				x = Math.max(MIN_X, x);
			}
			// Fades by 30 alpha per call from the Paint default of 255: 255, 225 and so on down to
			// 15, then 0 on the ninth call, which marks the tip over.
			if (x == MIN_X && skill.isOver() && createTime < time) {
				int alpha = Math.max(paint.getAlpha() - 30, 0);
				paint.setAlpha(alpha);
				if (alpha == 0) {
					over = true;
				}
			}
		}

		public void draw(Graphics g) {
			HighGraphics.drawImage(g, img, x, y, 20, paint);
		}

		public boolean isOver() {
			return over;
		}

	}
}
