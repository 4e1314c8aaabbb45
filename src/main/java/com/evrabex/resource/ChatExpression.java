/*
 * Turns typed chat shortcuts into inline image tags and draws the animated expression that each
 * tag names. loadChatImages builds, once, an image and an AnimiPlayer for each of the 16
 * expressions, and builds the shortcut table with "/" put in front of each entry. strChangeExp
 * then rewrites each shortcut it finds into a tag whose number is TYPE_ANGRY plus that shortcut's
 * index, and draw maps such a number back to its player. doing advances every player one frame, so
 * it must run only after loading. destroyChatExPression recycles the images, and because loading
 * is keyed on imgAngry being null, a later load rebuilds everything.
 */
package com.evrabex.resource;

import android.graphics.Paint;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ChatExpression {
	/**
	 * Bounds the index accepted by getExpStr; indices 0 to 15 correspond to type codes 50 to 65.
	 */
	public static final byte EXP_COUNT = 16;

	/**
	 * The type codes are consecutive from 50, which lets getSelectStr derive a code as TYPE_ANGRY
	 * + index and lets draw switch on it.
	 */
	public static final byte TYPE_ANGRY = 50;
	public static final byte TYPE_BYE = 51;
	public static final byte TYPE_COOL = 52;
	public static final byte TYPE_CRAZY = 53;
	public static final byte TYPE_CRY = 54;
	public static final byte TYPE_DROOL = 55;
	public static final byte TYPE_GRIMACE = 56;
	public static final byte TYPE_KISS = 57;
	public static final byte TYPE_LAUGH = 58;
	public static final byte TYPE_LOVELY = 59;
	public static final byte TYPE_POOR = 60;
	public static final byte TYPE_RAZZ = 61;
	public static final byte TYPE_SCARE = 62;
	public static final byte TYPE_SCORN = 63;
	public static final byte TYPE_SORRY = 64;
	public static final byte TYPE_VOMIT = 65;
	//系统频道.
	public static final byte CHANNEL_SYSTEM = (byte) 70;
	/**
	 * Null until loadChatImages fills it, so strChangeExp and getExpStr need a load first; entry i
	 * always becomes type code 50 + i, so the array order must follow the TYPE_ constants.
	 */
	public static String[] expressionStr;
	/**
	 * imgAngry also serves as the loaded flag: both loadChatImages and destroyChatExPression test
	 * it for null.
	 */
	private static Image imgAngry;
	private static Image imgBye;
	private static Image imgCool;
	private static Image imgCrazy;
	private static Image imgCry;
	private static Image imgDrool;
	private static Image imgGrimace;
	private static Image imgKiss;
	private static Image imgLaugh;
	private static Image imgLovely;
	private static Image imgPoor;
	private static Image imgrazz;
	private static Image imgScare;
	private static Image imgScorn;
	private static Image imgSorry;
	private static Image imgVomit;
	/**
	 * One player per expression, built in loadChatImages around the image of the same name; doing
	 * and draw dereference them directly.
	 */
	private static AnimiPlayer angryAni;///生气
	private static AnimiPlayer byeAni;//再见
	private static AnimiPlayer coolAni;//很酷
	private static AnimiPlayer crazyAni;
	private static AnimiPlayer cryAni;
	private static AnimiPlayer droolAni;
	private static AnimiPlayer grimaceAni;
	private static AnimiPlayer kissAni;
	private static AnimiPlayer laughAni;
	private static AnimiPlayer lovelyAni;
	private static AnimiPlayer poorAni;
	private static AnimiPlayer razzAni;
	private static AnimiPlayer scareAni;
	private static AnimiPlayer scornAni;
	private static AnimiPlayer sorryAni;
	private static AnimiPlayer vomitAni;
	/**
	 * Public, and loaded and recycled together with the expression images.
	 */
	public static Image vipImage;

	/*
	 * 解析表情
	 */
	public static String strChangeExp(String content) {
		// Shortcuts are tried in table order; replaceAll takes each one as a regular expression
		// and replaces every occurrence in the text.
		for (int i = 0; i < expressionStr.length; i++) {
			if (content.indexOf(expressionStr[i]) != -1) {
				// For example, a match on the entry at index 3 is replaced by "  <IMG=53|000>".
				String str = getSelectStr(i);
				content = content.replaceAll(expressionStr[i], str);
			}
		}
		// Text containing no shortcut comes back unchanged.
		return content;
	}

	public static void loadChatImages() {
		// Runs only when nothing is loaded, so repeated calls reuse the existing images and
		// players until destroyChatExPression clears imgAngry.
		if (imgAngry == null) {
			vipImage = ImagesUtil.createImage(R.drawable.chat_vip1_9);
			// Every expression follows the same steps: image from the expression folder, animation
			// data from /expression/<name>, a player built from that data, the image attached, and
			// duration set to 2.
			imgAngry = ImagesUtil.createImage("expression", "chat_angry");
			AnimiInfo ai = new AnimiInfo("/expression/chat_angry");
			ai.intersertEnable = true;
			angryAni = new AnimiPlayer(ai);
			angryAni.setImage(imgAngry);
			angryAni.setDuration(2);

			imgBye = ImagesUtil.createImage("expression", "chat_bye");
			ai = new AnimiInfo("/expression/chat_bye");
			ai.intersertEnable = true;
			byeAni = new AnimiPlayer(ai);
			byeAni.setImage(imgBye);
			byeAni.setDuration(2);

			imgCool = ImagesUtil.createImage("expression", "chat_cool");
			ai = new AnimiInfo("/expression/chat_cool");
			ai.intersertEnable = true;
			coolAni = new AnimiPlayer(ai);
			coolAni.setImage(imgCool);
			coolAni.setDuration(2);

			imgCrazy = ImagesUtil.createImage("expression", "chat_crazy");
			ai = new AnimiInfo("/expression/chat_crazy");
			ai.intersertEnable = true;
			crazyAni = new AnimiPlayer(ai);
			crazyAni.setImage(imgCrazy);
			crazyAni.setDuration(2);

			imgCry = ImagesUtil.createImage("expression", "chat_cry");
			ai = new AnimiInfo("/expression/chat_cry");
			ai.intersertEnable = true;
			cryAni = new AnimiPlayer(ai);
			cryAni.setImage(imgCry);
			cryAni.setDuration(2);

			imgDrool = ImagesUtil.createImage("expression", "chat_drool");
			ai = new AnimiInfo("/expression/chat_drool");
			ai.intersertEnable = true;
			droolAni = new AnimiPlayer(ai);
			droolAni.setImage(imgDrool);
			droolAni.setDuration(2);

			imgGrimace = ImagesUtil.createImage("expression", "chat_grimace");
			ai = new AnimiInfo("/expression/chat_grimace");
			ai.intersertEnable = true;
			grimaceAni = new AnimiPlayer(ai);
			grimaceAni.setImage(imgGrimace);
			grimaceAni.setDuration(2);

			imgKiss = ImagesUtil.createImage("expression", "chat_kiss");
			ai = new AnimiInfo("/expression/chat_kiss");
			ai.intersertEnable = true;
			kissAni = new AnimiPlayer(ai);
			kissAni.setImage(imgKiss);
			kissAni.setDuration(2);

			imgLaugh = ImagesUtil.createImage("expression", "chat_laugh");
			ai = new AnimiInfo("/expression/chat_laugh");
			ai.intersertEnable = true;
			laughAni = new AnimiPlayer(ai);
			laughAni.setImage(imgLaugh);
			laughAni.setDuration(2);

			imgLovely = ImagesUtil.createImage("expression", "chat_lovely");
			ai = new AnimiInfo("/expression/chat_lovely");
			ai.intersertEnable = true;
			lovelyAni = new AnimiPlayer(ai);
			lovelyAni.setImage(imgLovely);
			lovelyAni.setDuration(2);

			imgPoor = ImagesUtil.createImage("expression", "chat_poor");
			ai = new AnimiInfo("/expression/chat_poor");
			ai.intersertEnable = true;
			poorAni = new AnimiPlayer(ai);
			poorAni.setImage(imgPoor);
			poorAni.setDuration(2);

			imgrazz = ImagesUtil.createImage("expression", "chat_razz");
			ai = new AnimiInfo("/expression/chat_razz");
			ai.intersertEnable = true;
			razzAni = new AnimiPlayer(ai);
			razzAni.setImage(imgrazz);
			razzAni.setDuration(2);

			imgScare = ImagesUtil.createImage("expression", "chat_scare");
			ai = new AnimiInfo("/expression/chat_scare");
			ai.intersertEnable = true;
			scareAni = new AnimiPlayer(ai);
			scareAni.setImage(imgScare);
			scareAni.setDuration(2);

			imgScorn = ImagesUtil.createImage("expression", "chat_scorn");
			ai = new AnimiInfo("/expression/chat_scorn");
			ai.intersertEnable = true;
			scornAni = new AnimiPlayer(ai);
			scornAni.setImage(imgScorn);
			scornAni.setDuration(2);

			imgSorry = ImagesUtil.createImage("expression", "chat_sorry");
			ai = new AnimiInfo("/expression/chat_sorry");
			ai.intersertEnable = true;
			sorryAni = new AnimiPlayer(ai);
			sorryAni.setImage(imgSorry);
			sorryAni.setDuration(2);

			imgVomit = ImagesUtil.createImage("expression", "chat_vomit");
			ai = new AnimiInfo("/expression/chat_vomit");
			ai.intersertEnable = true;
			vomitAni = new AnimiPlayer(ai);
			vomitAni.setImage(imgVomit);
			vomitAni.setDuration(2);

			// Loaded last; the "/" prefix means the text matched in chat is "/" followed by the
			// array entry.
			expressionStr = Strings.getStringArray(R.array.window_expressions);
			for (int i = 0; i < expressionStr.length; i++) {
				expressionStr[i] = "/" + expressionStr[i];
			}
		}

	}

	//表情区域选择
	public static String getExpStr(int index) {
		// Any index outside 0 to 15, such as -1 or 16, gives an empty string instead of an
		// exception; the bound is EXP_COUNT, not the array length.
		return (index > -1 && index < EXP_COUNT) ? expressionStr[index] : "";
	}

	/**
	 * Steps all 16 players by one frame with nextFrame(true); any player still null because no
	 * load has happened causes a NullPointerException.
	 */
	public static void doing() {
		angryAni.nextFrame(true);
		byeAni.nextFrame(true);
		coolAni.nextFrame(true);
		crazyAni.nextFrame(true);
		cryAni.nextFrame(true);
		droolAni.nextFrame(true);
		grimaceAni.nextFrame(true);
		kissAni.nextFrame(true);
		laughAni.nextFrame(true);
		lovelyAni.nextFrame(true);
		poorAni.nextFrame(true);
		razzAni.nextFrame(true);
		scareAni.nextFrame(true);
		scornAni.nextFrame(true);
		sorryAni.nextFrame(true);
		vomitAni.nextFrame(true);
	}

	public static void draw(Graphics g, int x, int y, byte type) {
		// The given position is shifted 6 right and 12 down before drawing; the Paint overload
		// applies the same offset.
		x += 6;
		y += 12;
		AnimiPlayer player = null;
		// A code with no case leaves player null, so nothing is drawn; CHANNEL_SYSTEM returns
		// before that check, with the same visible result.
		switch (type) {
		case TYPE_ANGRY:
			player = angryAni;
			break;
		case TYPE_BYE:
			player = byeAni;
			break;
		case TYPE_COOL:
			player = coolAni;
			break;
		case TYPE_CRAZY:
			player = crazyAni;
			break;
		case TYPE_CRY:
			player = cryAni;
			break;
		case TYPE_DROOL:
			player = droolAni;
			break;
		case TYPE_GRIMACE:
			player = grimaceAni;
			break;
		case TYPE_KISS:
			player = kissAni;
			break;
		case TYPE_LAUGH:
			player = laughAni;
			break;
		case TYPE_LOVELY:
			player = lovelyAni;
			break;
		case TYPE_POOR:
			player = poorAni;
			break;
		case TYPE_RAZZ:
			player = razzAni;
			break;
		case TYPE_SCARE:
			player = scareAni;
			break;
		case TYPE_SCORN:
			player = scornAni;
			break;
		case TYPE_SORRY:
			player = sorryAni;
			break;
		case TYPE_VOMIT:
			player = vomitAni;
			break;
		case CHANNEL_SYSTEM:
			return;
		}
		if (player != null) {
			player.draw(g, x, y);
		}

	}

	/**
	 * Same mapping and offset as the overload above, but passes the Paint on to the player's draw.
	 */
	public static void draw(Graphics g, int x, int y, byte type, Paint p) {
		x += 6;
		y += 12;
		AnimiPlayer player = null;
		switch (type) {
		case TYPE_ANGRY:
			player = angryAni;
			break;
		case TYPE_BYE:
			player = byeAni;
			break;
		case TYPE_COOL:
			player = coolAni;
			break;
		case TYPE_CRAZY:
			player = crazyAni;
			break;
		case TYPE_CRY:
			player = cryAni;
			break;
		case TYPE_DROOL:
			player = droolAni;
			break;
		case TYPE_GRIMACE:
			player = grimaceAni;
			break;
		case TYPE_KISS:
			player = kissAni;
			break;
		case TYPE_LAUGH:
			player = laughAni;
			break;
		case TYPE_LOVELY:
			player = lovelyAni;
			break;
		case TYPE_POOR:
			player = poorAni;
			break;
		case TYPE_RAZZ:
			player = razzAni;
			break;
		case TYPE_SCARE:
			player = scareAni;
			break;
		case TYPE_SCORN:
			player = scornAni;
			break;
		case TYPE_SORRY:
			player = sorryAni;
			break;
		case TYPE_VOMIT:
			player = vomitAni;
			break;
		case CHANNEL_SYSTEM:
			return;
		}
		if (player != null) {
			player.draw(g, x, y, p);
		}

	}

	/**
	 * 选择表情
	 * 
	 * 如 "  <IMG=50|000>"
	 */
	public static String getSelectStr(int index) {
		// For example, index 0 gives "  <IMG=50|000>" and index 15 gives code 65, matching
		// TYPE_VOMIT; the two leading spaces are part of the result.
		return "  <IMG=" + (TYPE_ANGRY + index) + "|000>";
	}

	/**
	 * Recycles and nulls the 16 expression images and vipImage; the players and the shortcut table
	 * stay assigned, and loadChatImages replaces them on its next run.
	 */
	public static void destroyChatExPression() {
		// Once imgAngry is null, a second call does nothing.
		if (imgAngry != null) {

			imgAngry.recycle();
			imgAngry = null;
			
		
			vipImage.recycle();
			vipImage = null;
			
			imgBye.recycle();
			imgBye = null;
			
			imgCool.recycle();
			imgCool = null;
			
			imgCrazy.recycle();
			imgCrazy = null;
			
			imgCry.recycle();
			imgCry = null;
			
			imgDrool.recycle();
			imgDrool = null;
			
			imgGrimace.recycle();
			imgGrimace = null;
			
			imgKiss.recycle();
			imgKiss = null;
			
			imgLaugh.recycle();
			imgLaugh = null;
			
			imgLovely.recycle();
			imgLovely = null;
			
			imgPoor.recycle();
			imgPoor = null;
			
			imgrazz.recycle();
			imgrazz = null;
			
			imgScare.recycle();
			imgScare = null;
			
			imgScorn.recycle();
			imgScorn = null;
			
			imgSorry.recycle();
			imgSorry = null;
			
			imgVomit.recycle();
			imgVomit = null;

		}
	}
}
