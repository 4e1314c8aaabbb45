/*
 * Draws non-negative integers as rows of digit glyphs cut from sprite-sheet images, with one
 * static image per number style chosen by a byte type code. A caller loads a style's sheet with
 * its load method, draws with draw or drawSingle, and releases the sheet with a destroy method.
 * draw splits the value into digits in a static buffer shared by every call. It shifts the start
 * point for the anchor using getWidth and getHeight, draws a sign glyph for some types, and then
 * calls drawSingle for each digit. drawSingle picks that digit's cell from the type's sheet.
 */
package com.evrabex.resource;

import android.graphics.Paint;

import com.evrabex.region.Region;
import com.evrabex.tool.HighGraphics;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member except destroyAll is static, so the loaded sheets and the digit buffer are shared
 * by all callers.
 */
public class Numbers {

	public static final byte TYPE_COUNTDOWN = 0;// 十进制 (0~9) 通用类型
	public static final byte TYPE_DAMAGE = 1;// 十进制 (0~9) 普通攻击数字类型
	public static final byte TYPE_ROOM_WAIT = 2;// 十进制 (0~9) 房间内等待人数
	public static final byte TYPE_MATCH_COUNTDOWN = 3;//十进制（0~9）通用类型
	public static final byte TYPE_ROOM_LIST_ID = 4;//十进制（0~9）用于房间列表上房间id的数字
	public static final byte TYPE_BOX_ROOM_ID = 5;//十进制（0~9）用于宝箱怪所在房间号
	public static final byte TYPE_CURE = 6;
	public static final byte TYPE_ANGER = 7;// 十进制（0~9）怒气加减
	public static final byte TYPE_EQUIP_LEVEL = 9;// 十进制（0~9）装备升级
	public static final byte TYPE_WIND = 10;// 十进制（0~9）风属性
	public static final byte TYPE_UPGRADE = 11;// 十进制（0~9）升级数字
	public static final byte TYPE_SKILL_LEVEL_BLACK = 12;// 十进制（0~9）升级数字
	public static final byte TYPE_ROLE_LEVEL1 = 13;// 十进制（0~9）主界面人物等级
	public static final byte TYPE_ROLE_LEVEL2 = 14;// 十进制（0~9）主界面人物等级
	public static final byte TYPE_ROLE_LEVEL3 = 15;// 十进制（0~9）主界面人物等级
	public static final byte TYPE_HALL_D = 16;// 十进制（0~9）大厅等级
	public static final byte TYPE_HALL_H = 17;// 十进制（0~9）大厅等级
	public static final byte TYPE_HALL_M = 18;// 十进制（0~9）大厅等级
	public static final byte TYPE_HLEADER_1 = 19;// 十进制（0~9）大厅势力榜
	public static final byte TYPE_SMITHY_STRENGTH_LEVEL /*강화 레벨*/ = 20;// 十进制（0~9）强化等级
	public static final byte TYPE_ROLE_COIN /*铜钱类型*/ = 21;// （bucks）
	public static final byte TYPE_ROLE_GOLD /*元宝类型*/ = 22;//元宝 （gold）
	public static final byte TYPE_ROLE_GIFT /*红点类型*/ = 23;//红点 （gift）
	public static final byte TYPE_ROLE_HONOR /*蓝点类型*/ = 24;//蓝点 （honor）
	public static final byte TYPE_TASK_EXP = 25;//任务
	public static final byte TYPE_ROLE_CONTRIBUTION /*公会贡献*/ = 26;//公会贡献
	public static final byte TYPE_RedPacket_Count = 29;
	public static final byte TYPE_ROLE_LEVEL4 = 30;//人物等级（第四行数字）
	public static final byte TYPE_EXP = 31;//exp
	public static final byte TYPE_PET_ELEMENT_LEVEL = 32;//宠物元素等级数字
	public static final byte TYPE_COMMIT_HELLOFRIEND_NUM = 33;//寒暄数量数字
	/**
	 * Digits of the last value passed to draw, least significant first; an int magnitude has at
	 * most 10 digits, so 15 slots cover it.
	 */
	private static byte[] nums = new byte[15];
	/**
	 * Number of valid entries in nums, reset at the start of each draw.
	 */
	private static byte numCount;
	/**
	 * Sign glyph shared by the cure and anger types; loadImgCure and loadImgAnger each load it
	 * only when it is still null.
	 */
	private static Image img_plus;
	private static Image img_minus;

	private static Image imgCountdown;

	private static Image imgDamage;
	public static Image imgCommitHelloNum;
	public static Image imgCommitFriendNum;
	private static Image imgRoomWaitNumber;
	private static Image imgRoomMatchNumber;
	private static Image imgRoomNumber;
	private static Image imgCure;
	private static Image imgAnger;
	private static Image imgEquipLevel;
	private static Image imgWindLevel;
	private static Image imgUpgrade;
	private static Image imgSkillLevelBlack;
	/**
	 * One sheet for all four role-level types: rows start at y 0, 22, 44 and 66, each 22 high,
	 * with 19-pixel digit cells.
	 */
	private static Image imgRoleLevel;
	private static Image imgh_level_num_d;
	private static Image imgh_level_num_h;
	private static Image imgh_level_num_m;
	private static Image imgh_hleader_1;
	private static Image imgSmithyStrengthLevel;
	/**
	 * One sheet for the wealth types: rows start at y 0, 19, 38, 57 and 76, with 14-pixel cells
	 * after a region-dependent left offset.
	 */
	private static Image imgRoleWealth;//铜钱、元宝、礼券、荣誉等数字
	public static Image imgRedPacketNumber;
	private static Image imgTaskExp;
	private static Image imgExp;
	public static Image imgPetElementLevelNumber;

	/**
	 * recycle frees the bitmap and the null lets the matching load method create it again.
	 */
	public static void destoryCommitFriendNum() {
		if (imgCommitFriendNum != null){
			imgCommitFriendNum.recycle();
			imgCommitFriendNum = null;
		}
		
	}
	public static void destoryCommitHelloNum() {
		if (imgCommitHelloNum != null){
			imgCommitHelloNum.recycle();
			imgCommitHelloNum = null;
		}
		
	}
	

	/**
	 * Releases what loadImgDamage creates: the minus glyph and the damage digits.
	 */
	public static void destoryDamage() {

		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}
	}
	public static void destoryPetLevelNumbers() {

		if (imgPetElementLevelNumber != null) {
			imgPetElementLevelNumber.recycle();
			imgPetElementLevelNumber = null;
		}
	}
	/**
	 * Releases the battle sheets and both sign glyphs; because img_plus is nulled, a later
	 * loadImgCure or loadImgAnger loads it again.
	 */
	public static void destroyBattle() {

		if (img_plus != null) {
			img_plus.recycle();
			img_plus = null;
		}
		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}
		if (imgCure != null) {
			imgCure.recycle();
			imgCure = null;
		}
		if (imgAnger != null) {
			imgAnger.recycle();
			imgAnger = null;
		}
	}

	/**
	 * Releases the countdown and wind sheets, which loadImgCountdown and loadImgWind load only
	 * when null.
	 */
	public static void destroyBattle2() {
		if (imgCountdown != null) {
			imgCountdown.recycle();
			imgCountdown = null;
		}
		if (imgWindLevel != null) {
			imgWindLevel.recycle();
			imgWindLevel = null;
		}
	}

	public static void destroyHLeader1() {
		if (imgh_hleader_1 != null) {
			imgh_hleader_1.recycle();
			imgh_hleader_1 = null;
		}
	}

	/**
	 * Only the D image is checked; the H and M images are expected to have been loaded with it, as
	 * loadHallLevelNum does.
	 */
	public static void destroyHallLevelNum() {
		if (imgh_level_num_d != null) {
			imgh_level_num_d.recycle();
			imgh_level_num_d = null;
			imgh_level_num_h.recycle();
			imgh_level_num_h = null;
			imgh_level_num_m.recycle();
			imgh_level_num_m = null;
		}
	}

	public static void destroyRoom() {
		if (imgRoomWaitNumber != null) {
			imgRoomWaitNumber.recycle();
			imgRoomWaitNumber = null;
		}
		if (imgRoomMatchNumber != null) {
			imgRoomMatchNumber.recycle();
			imgRoomMatchNumber = null;
		}
		if (imgRoomNumber != null) {
			imgRoomNumber.recycle();
			imgRoomNumber = null;
		}
	}

	public static void destroyUpgrade() {
		if (imgUpgrade != null) {
			imgUpgrade.recycle();
			imgUpgrade = null;
		}
	}

	/**
	 * @return 返回绘制的最右边的坐标
	 */
	public static int draw(Graphics g, byte type, int num, int cx, int y) {
		// Top-left anchor, no zero padding and no paint.
		return draw(g, type, num, cx, y, Graphics.TOP | Graphics.LEFT, 0,
				null);
	}

	/**
	 * @return 返回绘制的最右边的坐标
	 */
	public static int draw(Graphics g, byte type, int num, int cx, int y,
			int anchor) {
		// No zero padding and no paint; the anchor is honoured as in the full overload.
		return draw(g, type, num, cx, y, anchor, 0, null);
	}

	/**
	 * 绘制数字的绝对值，位数不足 maxBit 时在前面补 0
	 * @return 返回绘制的最右边的坐标
	 */
	public static int draw(Graphics g, byte type, int num, int cx, int y,
			int anchor, int maxBit, Paint paint) {
		// The sign is dropped: negative values draw as their magnitude, and any sign shown comes
		// from the type's glyph image, not from num.
		num = Math.abs(num);
		numCount = 0;
		// A do-while so that zero still yields one digit; for 305 this leaves nums = {5, 0, 3} and
		// numCount = 3.
		do {
			byte itemNum = (byte) (num % 10);
			nums[numCount] = (byte) itemNum;
			num /= 10;
			numCount++;
		} while (num != 0);
		// The drawn width is max(numCount, maxBit) digits times the type's advance; for
		// TYPE_DAMAGE (32) with 305 and a RIGHT anchor, cx moves left by 96.
		int bitWidth = getWidth(type);
		if ((anchor & Graphics.RIGHT) != 0) {
			cx -= (numCount > maxBit ? numCount : maxBit) * bitWidth;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			cx -= ((numCount > maxBit ? numCount : maxBit) * bitWidth) / 2;
		}
		// Vertical anchoring uses the type's glyph height; types with no height case return 0 and
		// are not shifted.
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight(type);
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight(type) / 2;
		}
		// The sign glyph goes to the left of cx and is not counted in the anchored width, so with
		// a RIGHT or HCENTER anchor it reaches past the computed left edge.
		switch (type) {
		case TYPE_DAMAGE:

			// img_minus must be loaded through loadImgDamage before a TYPE_DAMAGE draw, since its
			// width is read here; it is drawn 4 pixels lower than the digits.
			HighGraphics.drawImage(g, img_minus, cx - img_minus.getWidth(),
					y + 4, 0, 0, img_minus.getWidth(), img_minus.getHeight(),
					paint);

			break;
		case TYPE_CURE:
		case TYPE_ANGER:
			HighGraphics.drawImage(g, img_plus, cx - img_plus.getWidth(), y + 4);
			break;
		}
		// Zero padding: 7 with maxBit 3 draws 0, 0, 7.
		if (numCount < maxBit) {
			for (int i = 0; i < maxBit - numCount; i++) {
				drawSingle(g, type, 0, cx, y, paint);
				cx += bitWidth;
			}
		}
		// Walks nums backwards so the most significant digit is drawn first, at the left.
		for (int i = numCount - 1; i >= 0; i--) {
			drawSingle(g, type, nums[i], cx, y, paint);
			cx += bitWidth;
		}
		// x just past the last digit: the anchored start plus the digit count (or maxBit) times
		// the advance.
		return cx;
	}

	/**
	 * @return 返回绘制的最右边的坐标
	 */
	public static int draw(Graphics g, byte type, int num, int cx, int y,
			int anchor, Paint paint) {
		// Same as the full overload with no zero padding.
		return draw(g, type, num, cx, y, anchor, 0, paint);
	}

	public static void drawSingle(Graphics g, byte type, int num, int x, int y) {
		drawSingle(g, type, num, x, y, null);
	}

	/**
	 * num is a single digit, 0 to 9; for most types the source cell x is num times the cell width,
	 * in row 0 of the type's sheet.
	 */
	public static void drawSingle(Graphics g, byte type, int num, int x, int y,
			Paint paint) {
		int w = getWidth(type);
		int h = getHeight(type);
		// Left margin before the digits on the wealth sheet, 30 pixels for English regions and 34
		// otherwise.
		int num_offset = (Region.isEn() ? 30 : 34);
		switch (type) {
		// Cells here are 52 wide and drawn 5 pixels left, while draw advances by 42, so
		// neighbouring countdown digits overlap.
		case TYPE_COUNTDOWN:
			HighGraphics.drawImage(g, imgCountdown, x - 5, y, num * 52, 0, 52,
					h, paint);
			break;
		case TYPE_DAMAGE:
			// Source cells are 40 wide but draw advances by getWidth's 32, so digits overlap by 8
			// pixels.
			HighGraphics.drawImage(g, imgDamage, x, y, num * 40, 0, 40, h,
					paint);
			break;
		case TYPE_COMMIT_HELLOFRIEND_NUM:
			HighGraphics.drawImage(g, imgCommitHelloNum, x, y, w * num, 0, w,
					h, Graphics.TOP | Graphics.LEFT, paint);
			break;

		// This branch passes no paint, so the paint argument has no effect for this type.
		case TYPE_ROOM_WAIT:
			HighGraphics.drawImage(g, imgRoomWaitNumber, x, y, w * num, 0, w,
					h);
			break;

		case TYPE_MATCH_COUNTDOWN:
			HighGraphics.drawImage(g, imgRoomMatchNumber, x, y, w * num, 0, w,
					h, paint);
			break;

		case TYPE_CURE:
			// Like damage, 40-pixel source cells with a 32-pixel advance.
			HighGraphics.drawImage(g, imgCure, x, y, num * 40, 0, 40, h, paint);
			break;

		case TYPE_ANGER:
			HighGraphics.drawImage(g, imgAnger, x, y, w * num, 0, w, h, paint);
			break;
		case TYPE_EQUIP_LEVEL:
			HighGraphics.drawImage(g, imgEquipLevel, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_WIND:
			HighGraphics.drawImage(g, imgWindLevel, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_UPGRADE:
			HighGraphics.drawImage(g, imgUpgrade, x, y, w * num, 0, w, h, paint);
			break;
		case TYPE_SKILL_LEVEL_BLACK:
			HighGraphics.drawImage(g, imgSkillLevelBlack, x, y, w * num, 0, w,
					h, paint);
			break;
		case TYPE_ROOM_LIST_ID:
			HighGraphics.drawImage(g, imgRoomNumber, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_ROLE_LEVEL1:
			// Row y 0 of the shared role-level sheet; LEVEL2, LEVEL3 and LEVEL4 read rows 22, 44
			// and 66.
			HighGraphics.drawImage(g, imgRoleLevel, x, y, num * 19, 0, 19, h,
					paint);
			break;
		case TYPE_ROLE_LEVEL2:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, num * 19, 22, 19, h,
					paint);
			break;
		case TYPE_ROLE_LEVEL3:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, num * 19, 44, 19, h,
					paint);
			break;
		case TYPE_HALL_D:
			HighGraphics.drawImage(g, imgh_level_num_d, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HALL_H:
			HighGraphics.drawImage(g, imgh_level_num_h, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HALL_M:
			HighGraphics.drawImage(g, imgh_level_num_m, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_HLEADER_1:
			HighGraphics.drawImage(g, imgh_hleader_1, x, y, w * num, 0, w, h,
					paint);
			break;
		case TYPE_SMITHY_STRENGTH_LEVEL:
			HighGraphics.drawImage(g, imgSmithyStrengthLevel, x, y, w * num, 0,
					w, h, paint);
			break;
		case TYPE_ROLE_COIN:
			//	bucks青铜币（铜钱）
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num_offset + num * 14, 0, 14, h, paint);
			break;
		case TYPE_ROLE_GOLD:
			//	gold黄金（元宝）
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num_offset + num * 14, 19, 14, h, paint);
			break;
		case TYPE_ROLE_GIFT:
			//	gift礼券（红点）
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num_offset + num * 14, 38, 14, h, paint);
			break;
		case TYPE_ROLE_HONOR:
			//	honor荣耀（蓝点）
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num_offset + num * 14, 57, 14, h, paint);
			break;
		case TYPE_TASK_EXP:
			if(Region.isEn()){
				// The task digits start 4 pixels down the sheet and after a 39-pixel (English) or
				// 59-pixel margin; digit 2 reads x 2 * 15 + 39 = 69.
				HighGraphics.drawImage(g, imgTaskExp, x,y, num*w +39, 4, w, h, paint);
			}else{
				HighGraphics.drawImage(g, imgTaskExp, x,y, num*w +59, 4, w, h, paint);
			}
			break;
		case TYPE_ROLE_CONTRIBUTION:
			//公会贡献
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num_offset+num*14, 76, 14, h, paint);
			break;
		case TYPE_ROLE_LEVEL4:
			HighGraphics.drawImage(g, imgRoleLevel, x, y, num * 19, 66, 19, h,
					paint);
			break;
		case TYPE_EXP:
			// Reads the wealth sheet's y 19 row with a fixed 34-pixel offset, whatever the region.
			HighGraphics.drawImage(g, imgRoleWealth, x, y, num * 14 + 34, 19, 14, h,Graphics.TOP | Graphics.LEFT, paint);

			break;
		case TYPE_RedPacket_Count:
			// The red-packet sheet holds digits in two columns: 0 to 4 down the first column at y
			// num * h, 5 to 9 down the second at x w.
			if (num < 5) {
				HighGraphics.drawImage(g, imgRedPacketNumber, x, y,0, num*h, w,h,
						Graphics.TOP | Graphics.LEFT, paint);
			} else {
					HighGraphics.drawImage(g, imgRedPacketNumber, x, y, w,h*(num-5) ,w,h,
							Graphics.TOP | Graphics.LEFT, paint);
			}
			break;
		case TYPE_PET_ELEMENT_LEVEL:
			// The pet sheet holds digits in two rows: 0 to 4 on the top row, 5 to 9 on the row at
			// y h; digit 7 reads x (7 - 5) * 12 = 24, y 15.
			if (num < 5) {
				HighGraphics.drawImage(g, imgPetElementLevelNumber, x, y, num*w, 0 ,w,h,
						Graphics.TOP | Graphics.LEFT, paint);
			} else {
				HighGraphics.drawImage(g, imgPetElementLevelNumber, x, y, (num-5)*w, h ,w,h,
						Graphics.TOP | Graphics.LEFT, paint);
			}
			break;
		}

	}

	/**
	 * Glyph height per type, used by draw for vertical anchoring and by drawSingle as the source
	 * cell height; unlisted types give 0.
	 */
	public static int getHeight(int type) {
		switch (type) {
		case TYPE_COUNTDOWN:
			return 58;
		case TYPE_DAMAGE:
		case TYPE_CURE:
			return 41;
		case TYPE_ROOM_WAIT:
			return 47;
		case TYPE_MATCH_COUNTDOWN:
			return 31;
		case TYPE_ROOM_LIST_ID:
			return 26;
		case TYPE_BOX_ROOM_ID:
			return 44;
		case TYPE_ANGER:
			return 36;
		case TYPE_EQUIP_LEVEL:
			return 30;
		case TYPE_WIND:
			return 23;
		case TYPE_UPGRADE:
			return 35;
		case TYPE_SKILL_LEVEL_BLACK:
			return 24;
		case TYPE_ROLE_LEVEL1:
		case TYPE_ROLE_LEVEL2:
		case TYPE_ROLE_LEVEL3:
		case TYPE_ROLE_LEVEL4:
			return 22;
		case TYPE_HALL_D:
		case TYPE_HALL_H:
			return 24;
		case TYPE_HALL_M:
			return 17;
		case TYPE_HLEADER_1:
			return 22;
		case TYPE_SMITHY_STRENGTH_LEVEL:
			return 22;
		case TYPE_ROLE_COIN: //铜钱
		case TYPE_ROLE_GOLD: //元宝
		case TYPE_ROLE_GIFT:	 //礼券
		case TYPE_ROLE_HONOR:	 //荣誉
		case TYPE_ROLE_CONTRIBUTION: //公会贡献
		case TYPE_EXP: //经验
			return 19;
		case TYPE_TASK_EXP: //任务
			return 20;
		case TYPE_PET_ELEMENT_LEVEL:
			return 15;
		case TYPE_COMMIT_HELLOFRIEND_NUM:
			return 14;
		}
		return 0;
	}

	/**
	 * Per-digit advance used by draw for spacing and anchoring, and the source cell width for the
	 * types whose drawSingle branch uses w; unlisted types give 0.
	 */
	public static int getWidth(int type) {
		switch (type) {
		case TYPE_COUNTDOWN:
			return 42;
		case TYPE_DAMAGE:
			return 32;
		case TYPE_ROOM_WAIT:
			return 37;
		case TYPE_MATCH_COUNTDOWN:
			return 20;
		case TYPE_ROOM_LIST_ID:
			return 23;
		case TYPE_BOX_ROOM_ID:
			return 34;
		case TYPE_CURE:
			return 32;
		case TYPE_ANGER:
			return 17;
		case TYPE_EQUIP_LEVEL:
			return 23;
		case TYPE_WIND:
			return 15;
		case TYPE_UPGRADE:
			return 30;
		case TYPE_ROLE_LEVEL1:
		case TYPE_ROLE_LEVEL2:
		case TYPE_ROLE_LEVEL3:
		case TYPE_ROLE_LEVEL4:
			return 15;
		case TYPE_HALL_D:
		case TYPE_HALL_H:
			return 14;
		case TYPE_HALL_M:
			return 17;
		case TYPE_HLEADER_1:
			return 16;
		case TYPE_SKILL_LEVEL_BLACK:
		case TYPE_SMITHY_STRENGTH_LEVEL:
			return 20;
		case TYPE_ROLE_COIN: //铜钱
		case TYPE_ROLE_GOLD: //元宝
		case TYPE_ROLE_GIFT:	 //礼券
		case TYPE_ROLE_HONOR:	 //荣誉
		case TYPE_ROLE_CONTRIBUTION: //公会贡献
		case TYPE_EXP: //经验
			return 10;
		case TYPE_TASK_EXP: //任务
			return 15;
		case TYPE_PET_ELEMENT_LEVEL:
			return 12;
		case TYPE_COMMIT_HELLOFRIEND_NUM:
			return 10;
		}
		return 0;
	}

	/**
	 * Loads only the M hall sheet, unconditionally, leaving D and H as they are.
	 */
	public static void loadHallM() {
		imgh_level_num_m = ImagesUtil.createImage(R.drawable.h_level_num_m);
	}
	/**
	 * Loads only when absent, so repeated calls reuse the existing image.
	 */
	public static void loadRedPacketNumbers() {
		if (imgRedPacketNumber == null)
			imgRedPacketNumber = ImagesUtil.createImage("marry", "ui_jh_num");
	}
	/**
	 * TYPE_COMMIT_HELLOFRIEND_NUM reads from this field in drawSingle.
	 */
	public static void loadCommitHelloNum() {
		if (imgCommitHelloNum == null)
			imgCommitHelloNum = ImagesUtil.createImage(R.drawable.ui_num_sqxx);
	}
	public static void loadCommitFriendNum() {
		if (imgCommitFriendNum == null)
			imgCommitFriendNum = ImagesUtil.createImage(R.drawable.ui_num_sqxx);
	}
	/**
	 * Unconditional: each call creates a new image and replaces the field.
	 */
	public static void loadTaskExp() {
		imgTaskExp = ImagesUtil.createImage(R.drawable.task_exp_num);//task_exp_num --- 任务经验数字
	}



	public static void loadExp() {
		imgExp = ImagesUtil.createImage(R.drawable.ui_cw_smz);
	}
	/**
	 * Loads only when absent; destoryPetLevelNumbers releases it.
	 */
	public static void loadPetLevelNumbers() {
		if(imgPetElementLevelNumber==null)
			imgPetElementLevelNumber = ImagesUtil.createImage(R.drawable.ui_cw_ysnum);
	}
	/**
	 * One load serves the coin, gold, gift, honor, contribution and exp types.
	 */
	public static void loadRoleWealth() {
		imgRoleWealth = ImagesUtil.createImage(R.drawable.wealth_icos);
	}

	public static void loadSmithyStrengthLevel() {
		imgSmithyStrengthLevel = ImagesUtil
				.createImage(R.drawable.smithy_strength_num);
	}

	public static void loadHallLeader1() {
		imgh_hleader_1 = ImagesUtil.createImage(R.drawable.imgh_hleader_1);
	}

	/**
	 * Loads all three hall sheets together, which destroyHallLevelNum relies on when it checks
	 * only D.
	 */
	public static void loadHallLevelNum() {
		imgh_level_num_d = ImagesUtil.createImage(R.drawable.h_level_num_d);
		imgh_level_num_h = ImagesUtil.createImage(R.drawable.h_level_num_h);
		imgh_level_num_m = ImagesUtil.createImage(R.drawable.h_level_num_m);
	}

	/**
	 * Both images are needed by draw for TYPE_DAMAGE: the minus glyph and the digit sheet.
	 */
	public static void loadImgDamage() {
		img_minus = ImagesUtil.createImage(R.drawable.img_minus);
		imgDamage = ImagesUtil.createImage(R.drawable.damagenumber);
	}

	public static void loadImgCountdown() {
		if (imgCountdown == null) {
			imgCountdown = ImagesUtil.createImage(R.drawable.countdownnumber);
		}
	}

	public static void loadImgRoomWaitNumber() {
		imgRoomWaitNumber = ImagesUtil.createImage(R.drawable.room_wait_number);
	}

	public static void loadImgRoomMatchNumber() {
		imgRoomMatchNumber = ImagesUtil
				.createImage(R.drawable.roommatchnumber);
	}

	/**
	 * 用于房间列表上房间号
	 */
	public static void loadImgRoomListId() {
		imgRoomNumber = ImagesUtil.createImage(R.drawable.roomnumber);
	}

	/**
	 * Cure and anger share img_plus; each loader creates it only when it is missing, so whichever
	 * runs first provides it.
	 */
	public static void loadImgCure() {
		if (imgCure == null) {
			imgCure = ImagesUtil.createImage(R.drawable.curenumber);
		}
		if (img_plus == null) {
			img_plus = ImagesUtil.createImage(R.drawable.img_plus);
		}
	}

	public static void loadImgAnger() {
		if (imgAnger == null) {
			imgAnger = ImagesUtil.createImage(R.drawable.angernumber);
		}
		if (img_plus == null) {
			img_plus = ImagesUtil.createImage(R.drawable.img_plus);
		}
	}

	public static void loadImgEquipLevel() {
		imgEquipLevel = ImagesUtil.createImage(R.drawable.equip_level);
	}

	public static void loadImgWind() {
		if (imgWindLevel == null) {
			imgWindLevel = ImagesUtil.createImage(R.drawable.windnumber);
		}
	}

	public static void loadImgUpgrade() {
		if (imgUpgrade == null) {
			imgUpgrade = ImagesUtil.createImage(R.drawable.number_upgrade);
		}
	}

	/**
	 * Loads only when absent; TYPE_SKILL_LEVEL_BLACK draws from this sheet.
	 */
	public static void loadSkillLevelBlack() {
		if (imgSkillLevelBlack == null) {
			imgSkillLevelBlack = ImagesUtil
					.createImage(R.drawable.roomnumber2);
		}
	}

	/**
	 * One sheet serves TYPE_ROLE_LEVEL1 through TYPE_ROLE_LEVEL4, each on its own row.
	 */
	public static void loadImgRoleLevel() {
		if (imgRoleLevel == null) {
			imgRoleLevel = ImagesUtil.createImage(R.drawable.levelnumber);
		}
	}

	/**
	 * An instance method, unlike the rest, although it works only on the static fields; it
	 * releases every sheet and sign glyph, so each load method must be called again before its
	 * type is drawn.
	 */
	public void destroyAll() {

		if (imgCountdown != null) {
			imgCountdown.recycle();
			imgCountdown = null;
		}

		if (imgDamage != null) {
			imgDamage.recycle();
			imgDamage = null;
		}

		if (imgRoomWaitNumber != null) {
			imgRoomWaitNumber.recycle();
			imgRoomWaitNumber = null;
		}

		if (imgRoomMatchNumber != null) {
			imgRoomMatchNumber.recycle();
			imgRoomMatchNumber = null;
		}

		if (imgRoomNumber != null) {
			imgRoomNumber.recycle();
			imgRoomNumber = null;
		}

		if (imgCure != null) {
			imgCure.recycle();
			imgCure = null;
		}

		if (imgAnger != null) {
			imgAnger.recycle();
			imgAnger = null;
		}
		if (img_plus != null) {
			img_plus.recycle();
			img_plus = null;
		}
		if (img_minus != null) {
			img_minus.recycle();
			img_minus = null;
		}
		if (imgEquipLevel != null) {
			imgEquipLevel.recycle();
			imgEquipLevel = null;
		}
		if (imgWindLevel != null) {
			imgWindLevel.recycle();
			imgWindLevel = null;
		}
		if (imgUpgrade != null) {
			imgUpgrade.recycle();
			imgUpgrade = null;
		}
		if (imgSkillLevelBlack != null) {
			imgSkillLevelBlack.recycle();
			imgSkillLevelBlack = null;
		}
		if (imgRoleLevel != null) {
			imgRoleLevel.recycle();
			imgRoleLevel = null;
		}

		if (imgh_level_num_d != null) {
			imgh_level_num_d.recycle();
			imgh_level_num_d = null;
		}
		if (imgh_level_num_h != null) {
			imgh_level_num_h.recycle();
			imgh_level_num_h = null;
		}
		if (imgh_level_num_m != null) {
			imgh_level_num_m.recycle();
			imgh_level_num_m = null;
		}
		if (imgh_hleader_1 != null) {
			imgh_hleader_1.recycle();
			imgh_hleader_1 = null;
		}
		if (imgSmithyStrengthLevel != null) {
			imgSmithyStrengthLevel.recycle();
			imgSmithyStrengthLevel = null;
		}

		if (imgRoleWealth != null) {
			imgRoleWealth.recycle();
			imgRoleWealth = null;
		}
		
		if (imgTaskExp != null) {
			imgTaskExp.recycle();
			imgTaskExp = null;
		}
		
		if (imgExp != null) {
			imgExp.recycle();
			imgExp = null;
		}
		
		if (imgPetElementLevelNumber != null) {
			imgPetElementLevelNumber.recycle();
			imgPetElementLevelNumber = null;
		}
		
		if (imgCommitHelloNum != null) {
			imgCommitHelloNum.recycle();
			imgCommitHelloNum = null;
		}
		
		if (imgCommitFriendNum != null) {
			imgCommitFriendNum.recycle();
			imgCommitFriendNum = null;
		}
		
	}
}
