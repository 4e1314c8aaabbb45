/*
 * Renders and handles touch for a horizontally scrolling town square made of buildings, scenery,
 * an announcer figure and other players' roles. The owning CitySquareView sets the scroll with
 * setMapOffX; each frame it calls doing() to consume network and gift flags, sort roles by map Y,
 * place them on screen and step animations, then draw() to paint everything back to front. A touch
 * goes through pointerPressed, which records the start x and the building id under the finger,
 * then any pointerDragged calls, then pointerReleased, which fires EventResult(0, id) to the
 * registered callback only for a short tap that ends on the building where it started. Pressing a
 * role makes it the selected role with this layer as its callback, and eventCallback turns that
 * role's menu choice into a detail request, a chat room or a friend request.
 */
package com.evrabex.game.square.subview;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.GiftBag;
import com.evrabex.game.square.SquareRole;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.square.subview.base.Ambassador;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.show.TopShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.PicColorMatrixAni;
import com.evrabex.tool.ResSetting;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements IEventCallback so that a selected SquareRole, and the role-detail dialog opened from
 * doing(), can report results back to this layer.
 */
public class BuildingLayer extends Control implements IEventCallback {

	/**
	 * Building images are loaded in the constructor and released in destroy(); for most buildings
	 * the matching _hl image is drawn about 20 px up and to the left of the base image when the
	 * building is pressed or flickering.
	 */
	private Image highladder_bg;//高级阶梯
	private Image auction_bg;//拍卖行
	private Image shop_bg;//商店
	private Image smithy_bg;//工厂
	private Image arena_bg;//竞技场
	private Image herohall_bg;//龙神殿正门
	private Image blacktemple_bg;//黑暗神殿

	private Image blackstone;//黑色石头
	private Image auction_hl;//拍卖行（高亮）
	private Image highladder_hl;//高级阶梯（高亮文字）
	private Image shop_hl;//商店（高亮）
	private Image smithy_hl;//工厂（高亮）
	private Image blacktemple_hl;//黑暗神殿（高亮）

	private Image herohall_hl;//龙神殿（高亮）
	private Image arena_hl;//竞技场（高亮）
	private Image notice_bg;//公告栏战斗（背景）
	private Image notice_hl;//公告栏战斗（高亮）
	private Image wedding_bg;//婚礼厅
	private Image wedding_hl;//婚礼厅（高亮）

	private Image wedding_text;//婚礼厅-文字
	private Image wedding_text_gray;//婚礼厅-文字（灰）
	private Image s_text7;//商店-文字（高级阶梯）
	private Image sq_text;//文字（主城）

	// 主城背景修饰
	private Image town_front_plant_a;//树7（前景，左）
	private Image town_front_plant_b;//树8（前景，右）
	private Image town_front_rail;//篱笆（前景）
	private Image town_front_grass_a;//前景
	private Image town_front_grass_b;//前景
	private Image town_front_grass_c;//前景
	private Image town_front_plant_c;//前景

	public Image ui_cz_nan;//提示：玩家1
	public Image ui_cz_nv;//提示：玩家2
	public Image ui_cz_pq;//提示：牌
	public Image tx_cz_fuben;//主城副本入口
	/**
	 * Static, so the constructor of each new BuildingLayer replaces it and every instance shares
	 * the player built last.
	 */
	public  static AnimiPlayer fbAnimi;//主城副本入口


	private RoleHandler roleHandler;
	private FrontLayer frontBg;

	/**
	 * Id of the building hit area under the finger, or -1 for none; the same ids are passed to
	 * SLimitLevel and sent as the EventResult value.
	 */
	private byte pressIndex = -1;
	/**
	 * Snapshot of pressIndex taken on press; a release fires only while pressIndex still equals
	 * it.
	 */
	private byte currIndex = -1;
	
	/**
	 * Horizontal scroll: every map x is drawn at x - mapOffX, and every hit rectangle is shifted
	 * by the same amount, so drawing and touch stay aligned.
	 */
	private int mapOffX;

	// 城堡数据
	public SquareRole selectRole;// 选择对象
	/**
	 * Re-sorted by ascending map Y on every doing() call, so roles lower on the screen are drawn
	 * later and win touch tests.
	 */
	private ArrayList<SquareRole> roles;

	/**
	 * Countdown that restarts at 20 when a gift bag opens and drops by one every 500 ms or more,
	 * so the flicker lasts at least about 10 seconds.
	 */
	private int openDick;// 闪烁次数
	private long openTime;
	/**
	 * Bounces between -11 and 21 one step per frame, with up giving the direction.
	 */
	private int btY;
	private boolean up;

	/**
	 * Cuts label sprites from sq_text; which module table is loaded depends on the region, and
	 * draw() picks labels by index into that table.
	 */
	private AnimiModules menuText;// 文字

	private Ambassador ambassador;// 公告人

	/**
	 * Started once in the constructor; its paint is used to draw buildings that are not open yet.
	 */
	private PicColorMatrixAni upgradeBtnAni;// 晋升的灰度

	private CitySquareView activity;

	/**
	 * Loads every image, builds the dungeon-entrance animation, fetches the shared RoleHandler and
	 * picks the label table for the region; all images must be released through destroy().
	 */
	public BuildingLayer(CitySquareView activity) {
		this.activity = activity;
		highladder_bg = ImagesUtil.createImage(R.drawable.highladder_bg);
		auction_bg = ImagesUtil.createImage(R.drawable.auction_bg);
		shop_bg = ImagesUtil.createImage(R.drawable.lshop_bg);
		smithy_bg = ImagesUtil.createImage(R.drawable.smithy_bg);
		arena_bg = ImagesUtil.createImage(R.drawable.arena_bg);
		herohall_bg = ImagesUtil.createImage(R.drawable.herohall_bg);
		blacktemple_bg = ImagesUtil.createImage(R.drawable.blacktemple_bg);

		blackstone = ImagesUtil.createImage(R.drawable.blackstone);
		
		auction_hl = ImagesUtil.createImage(R.drawable.auction_hl);
		highladder_hl = ImagesUtil.createImage(R.drawable.highladder_hl);
		shop_hl = ImagesUtil.createImage(R.drawable.shop_hl);
		smithy_hl = ImagesUtil.createImage(R.drawable.smithy_hl);
		blacktemple_hl = ImagesUtil.createImage(R.drawable.blacktemple_hl);
		herohall_hl = ImagesUtil.createImage(R.drawable.herohall_hl);
		arena_hl = ImagesUtil.createImage(R.drawable.arena_hl);

		notice_bg = ImagesUtil.createImage(R.drawable.notice_bg);
		notice_hl = ImagesUtil.createImage(R.drawable.notice_hl);
		wedding_bg = ImagesUtil.createImage(R.drawable.wedding_bg);
		wedding_hl = ImagesUtil.createImage(R.drawable.wedding_hl);
		wedding_text = ImagesUtil.createImage(R.drawable.wedding_text);
		wedding_text_gray = ImagesUtil.createImage(R.drawable.wedding_text_gray);
		s_text7 = ImagesUtil.createImage(R.drawable.s_text7);
		sq_text = ImagesUtil.createImage(R.drawable.sq_text);

		town_front_plant_a = ImagesUtil.createImage(R.drawable.town_front_plant_a);
		town_front_plant_b = ImagesUtil.createImage(R.drawable.town_front_plant_b);
		town_front_rail = ImagesUtil.createImage(R.drawable.town_front_rail);
		town_front_grass_a = ImagesUtil.createImage(R.drawable.town_front_grass_a);
		town_front_grass_b = ImagesUtil.createImage(R.drawable.town_front_grass_b);
		town_front_grass_c = ImagesUtil.createImage(R.drawable.town_front_grass_c);
		town_front_plant_c = ImagesUtil.createImage(R.drawable.town_front_plant_c);

		ui_cz_nan = ImagesUtil.createImage(R.drawable.ui_cz_nan);
		ui_cz_nv = ImagesUtil.createImage(R.drawable.ui_cz_nv);
		ui_cz_pq = ImagesUtil.createImage(R.drawable.ui_cz_pq);

		// The same image object is handed to fbAnimi, so releasing it in destroy() also affects
		// the animation.
		tx_cz_fuben=ImagesUtil.createImage("citysquare", "tx_cz_fuben");
		fbAnimi = new AnimiPlayer(new AnimiInfo("/citysquare/tx_cz_fuben"));
		fbAnimi.setImage(tx_cz_fuben);
		fbAnimi.setDuration(3);

		roleHandler = ConnPool.getRoleHandler();

		roles = new ArrayList<SquareRole>();

		frontBg = new FrontLayer();

		menuText = new AnimiModules();
		menuText.img = sq_text;
		// The English table has nine modules and each of the other tables has 18, so any draw
		// index must stay inside the table that was loaded. In the non-English tables an open
		// label and its locked label sit at neighbouring indices, for example 16 and 17 for the
		// hero hall and 4 and 5 for the auction house.
		if(Region.isEn()) {
			menuText.setModule(new short[][]{{0,0,93,46}, {0,46,103,51}, {0,97,80,49}
					, {0,146,112,23}, {0,181,51,23}, {0,215,80,23}, {0,247,124,43}
					, {0,293,59,17}, {0,316,112,24}});
		} else if(Region.isVN()) {
			menuText.setModule(new short[][]{{0,1,66,24}, {96,1,66,24}, {0,36,66,24}, {96, 36, 66, 24}
					, {0, 70, 66, 24}, {96, 70, 66, 24}, {0, 102, 68, 24}, {94, 104, 68, 24}, {0, 138, 52, 24}, {96, 138, 52, 24}
					, {0, 174, 74, 24}, {91, 174, 74, 24}, {0, 205, 66, 24}, {96, 205, 66, 24}
					, {0, 242, 77, 24}, {91, 242, 77, 24}, {0, 278, 93, 24}, {93, 278, 93, 24}});
		} else {
			menuText.setModule(new short[][]{{0,1,66,24}, {96,1,66,24}, {0,36,66,24}, {96, 36, 66, 24}
					, {0, 70, 66, 24}, {96, 70, 66, 24}, {0, 104, 66, 24}, {96, 104, 66, 24}, {0, 138, 52, 24}, {96, 138, 52, 24}
					, {0, 172, 86, 24}, {96, 172, 86, 24}, {0, 205, 66, 24}, {96, 205, 66, 24}, {0, 239, 66, 24}, {96, 239, 66, 24}
					, {0, 274, 66, 24}, {96, 274, 66, 24}});
		}
		
		ambassador = new Ambassador();
		
		upgradeBtnAni = new PicColorMatrixAni(new int[][]{{0,-45}});
		upgradeBtnAni.start();
		upgradeBtnAni.initPaint(0);
	}

	/**
	 * True only on even, non-zero counts, so the highlight turns on and off with each 500 ms step:
	 * 20 shows, 19 hides, and 0 always hides.
	 */
	private boolean canFlicker() {
		return openDick != 0 && openDick % 2 == 0;
	}

	/**
	 * Returns the selected role if there is one. Because getSelectRole() also promotes a pressed
	 * role to selected, that check can change state. Otherwise it returns the last role whose
	 * rectangle holds the point; since roles are sorted by ascending map Y, that is the front-most
	 * role drawn.
	 */
	private SquareRole getMaxyRole(int x, int y) {
		if (getSelectRole() == null) {
			ArrayList<SquareRole> tempRoles = new ArrayList<SquareRole>();
			for (SquareRole role : roles) {
				if (Rectangle.isIn(x, y, role.getRect())) {
					tempRoles.add(role);
				}
			}
			if (tempRoles.size() > 0) {
				SquareRole role = tempRoles.get(tempRoles.size() - 1);
				// Clears the temporary list before returning one of its entries.
				tempRoles.clear();
				return role;
			}
			return null;
		}
		return getSelectRole();
	}

	/**
	 * Bubble sort by ascending map Y. It swaps only on a strictly greater Y, so roles with equal Y
	 * keep their order. Example: Y values [30, 10, 20] become [10, 30, 20] and then [10, 20, 30]
	 * in the first pass.
	 */
	private void sort() {
		for (int j = roles.size() - 1; j >= 1; j--) {
			for (int i = 0; i < j; i++) {
				SquareRole role1 = roles.get(i);
				SquareRole role2 = roles.get(i+1);
				if (role1.getMapY() > role2.getMapY()) {
					// A remove followed by an insert at i+1 swaps the pair; role1 is then read
					// again as the left element on the next i.
					roles.remove(i);
					roles.add(i+1, role1);
				}
			}
		}
	}

	@Override
	public void destroy() {
		if(highladder_bg != null) {
			highladder_bg.recycle();
			highladder_bg = null;
	
			auction_bg.recycle();
			auction_bg = null;
			
			shop_bg.recycle();
			shop_bg = null;
			
			smithy_bg.recycle();
			smithy_bg = null;
	
			arena_bg.recycle();
			arena_bg = null;
			
			herohall_bg.recycle();
			herohall_bg = null;
			
			blacktemple_bg.recycle();
			blacktemple_bg = null;
			
			blackstone.recycle();
			blackstone = null;
			
			auction_hl.recycle();
			auction_hl = null;
			
			highladder_hl.recycle();
			highladder_hl = null;
			
			shop_hl.recycle();
			shop_hl = null;
			
			smithy_hl.recycle();
			smithy_hl = null;
			
			blacktemple_hl.recycle();
			blacktemple_hl = null;
			
			herohall_hl.recycle();
			herohall_hl = null;
			arena_hl.recycle();
			arena_hl = null;
	
			notice_bg.recycle();
			notice_bg = null;
			
			notice_hl.recycle();
			notice_hl = null;
			
			wedding_bg.recycle();
			wedding_bg = null;
			
			wedding_hl.recycle();
			wedding_hl = null;
			
			wedding_text.recycle();
			wedding_text = null;
			
			wedding_text_gray.recycle();
			wedding_text_gray = null;
			
			s_text7.recycle();
			s_text7 = null;
			
			sq_text.recycle();
			sq_text = null;
	
			town_front_plant_a.recycle();
			town_front_plant_a = null;
	
			town_front_plant_b.recycle();
			town_front_plant_b = null;
	
			town_front_rail.recycle();
			town_front_rail = null;
	
			town_front_grass_a.recycle();
			town_front_grass_a = null;
	
			town_front_grass_b.recycle();
			town_front_grass_b = null;
	
			town_front_grass_c.recycle();
			town_front_grass_c = null;
	
			town_front_plant_c.recycle();
			town_front_plant_c = null;
			
			ui_cz_nan.recycle();
			ui_cz_nan = null;
			
			ui_cz_nv.recycle();
			ui_cz_nv = null;
			
			ui_cz_pq.recycle();
			ui_cz_pq = null;
			
			
			tx_cz_fuben.recycle();
			tx_cz_fuben = null;
	
			// 公告人
			ambassador.destroy();
			
			frontBg.destroy();
	
			// 角色
			for (SquareRole role : roles) {
				// Destroys each role before the list is emptied, so the roles release their own
				// resources before they become unreachable.
				role.destroy();
			}
			roles.clear();
		}
	}

	@Override
	public void doing() {
		// The add-friend result flag is only reset here; no message is shown for it in this
		// method.
		if (ConnPool.getRoleHandler().makeFriendsEnable) {// 添加好友
			ConnPool.getRoleHandler().makeFriendsEnable = false;
		}
		// Consumes the friend-detail reply requested from eventCallback. Option 0 with data opens
		// the role detail inside a TipActivity and records the map x on the owning view first;
		// option 1 queues the server's error text as a message.
		if (roleHandler.friendsDetailEnable) {// 好友属性
			roleHandler.friendsDetailEnable = false;
			if (roleHandler.friendsDetailOption == 0) {
				if (roleHandler.rDetData != null) {
					activity.recordMapX();
					activity.show(new TipActivity(new CRoleEActivity(200, 54,
							roleHandler.rDetData), this));
				}
			} else if (roleHandler.friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(roleHandler.friendsDetailError));
			}
		}
		
		// Sorting before positioning keeps the draw order and the touch priority in step with map
		// Y for this frame.
		sort();

		for (SquareRole role : roles) {
			// The rename flag is consumed by the first role whose id matches the hero's, and it is
			// cleared even when the names already agree.
			if (roleHandler.CitySquareRenameEnable && role.id == HeroData.getInstance().id) {
				roleHandler.CitySquareRenameEnable = false;
				if (!HeroData.getInstance().name.equals(role.name)) {
					role.name = HeroData.getInstance().name;
				}
			}
			// Only x is scrolled; the screen y equals the map y.
			role.setScreenX(role.getMapX() - mapOffX);
			role.setScreenY(role.getMapY());

			role.doing();
		}
		
		// At most one step per frame, and only once more than 500 ms have passed since the last
		// step.
		if (openDick > 0 && System.currentTimeMillis() - openTime > 500) {
			openTime = System.currentTimeMillis();
			openDick--;
		}
		// Placed after the decrement so that a freshly opened gift bag starts the countdown at a
		// full 20.
		if (GiftBag.openShow) {
			GiftBag.openShow = false;
			openTime = System.currentTimeMillis();
			openDick = 20;
		}

		if (up) {
			btY++;
			if (btY > 20) {
				up = false;
			}
		} else {
			btY--;
			if (btY < -10) {
				up = true;
			}
		}

		ambassador.doing();
		// Advanced here every frame, but drawn only while the dark temple is open.
		if (fbAnimi!=null) {
			fbAnimi.nextFrame(true);
		}
	}

	@Override
	public void draw(Graphics g) {
		frontBg.draw(g, -mapOffX);

		//树8
		HighGraphics.drawImage(g, town_front_plant_c, 280-mapOffX, 220);
		HighGraphics.drawImage(g, town_front_plant_b, 300-mapOffX, 250);
		HighGraphics.drawImage(g, town_front_plant_c, 678-mapOffX,237);
		HighGraphics.drawImage(g, town_front_plant_c, 890-mapOffX,237);
		HighGraphics.drawImage(g, town_front_plant_c, 1318-mapOffX,242);


		// 龙神殿
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 19)) {
			if ((pressIndex == 19)
					|| (SLimitLevel.getInstance().checkEqual(
					(byte) 19) && canFlicker())) {
				HighGraphics.drawImage(g, herohall_hl, 540-mapOffX, 56);
			}
			HighGraphics.drawImage(g, herohall_bg, 560-mapOffX, 76);
			if(Region.isEn()) {
				menuText.drawModule(g, 620-mapOffX, 180, 8, 3);
			} else {
				menuText.drawModule(g, 573-mapOffX, 180, 16);
			}
		} else {
			// Outside English the locked label index is the open index plus one (17 against 16);
			// the English table uses the same module with a gray paint instead.
			HighGraphics.drawImage(g, herohall_bg, 560-mapOffX, 76, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 620-mapOffX, 180, 8, 3, UIUtil.getGrayPaint());
			} else {
				menuText.drawModule(g, 573-mapOffX, 180, 17);
			}
		}

		// 晶塔
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 15)) {
			if ((pressIndex == 15)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 15)
							&& canFlicker())) {
				HighGraphics.drawImage(g, highladder_hl, 948-mapOffX, 15);
			}
			HighGraphics.drawImage(g, highladder_bg, 968-mapOffX, 35);
			if(Region.isEn()) {
				HighGraphics.drawImage(g, s_text7, 1041-mapOffX, 170, 3);
			} else {
				HighGraphics.drawImage(g, s_text7, 1016-mapOffX, 170);
			}
		} else {
			HighGraphics.drawImage(g, highladder_bg, 968-mapOffX, 35, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				HighGraphics.drawImage(g, s_text7, 1041-mapOffX, 170, 3, upgradeBtnAni.getPaint());
			} else {
				HighGraphics.drawImage(g, s_text7, 1020-mapOffX, 170, 4, upgradeBtnAni.getPaint());
			}
		}

		// 拍卖行
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 17)) {
			if ((pressIndex == 17)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 17)
							&& canFlicker())) {
				HighGraphics.drawImage(g, auction_hl, 151-mapOffX, 90);
			}
			HighGraphics.drawImage(g, auction_bg, 171-mapOffX, 110);
			if(Region.isEn()) {
				menuText.drawModule(g, 250-mapOffX, 212, 2, 3);
			} else {
				menuText.drawModule(g, 210-mapOffX, 212, 4);
			}
		} else {
			HighGraphics.drawImage(g, auction_bg, 171-mapOffX, 110, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 250-mapOffX, 212, 2, 3, UIUtil.getGrayPaint());
			} else {
				menuText.drawModule(g, 210-mapOffX, 212, 5);
			}
		}

		// 神殿
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 27)) {
			if ((pressIndex == 27)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 27)
							&& canFlicker())) {
				HighGraphics.drawImage(g, wedding_hl, 0-mapOffX, 58);
			}
			HighGraphics.drawImage(g, wedding_bg, 0-mapOffX, 74);
			HighGraphics.drawImage(g, wedding_text, 24-mapOffX, 184);
		} else {
			HighGraphics.drawImage(g, wedding_bg, 0-mapOffX, 74, 20,
					upgradeBtnAni.getPaint());
			HighGraphics.drawImage(g, wedding_text, 24-mapOffX, 184, 20,
					upgradeBtnAni.getPaint());
		}

		// 商店
		if (SLimitLevel.getInstance().checkOpen((byte) 1)) {
			if ((pressIndex == 1)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 1)
							&& canFlicker())) {
				HighGraphics.drawImage(g, shop_hl, 302-mapOffX, 67);
			}
			HighGraphics.drawImage(g, shop_bg, 321-mapOffX, 88);
			if(Region.isEn()) {
				menuText.drawModule(g, 465-mapOffX, 206, 4, 3);
			} else {
				menuText.drawModule(g, 435-mapOffX, 206, 8);
			}
		} else {
			HighGraphics.drawImage(g, shop_bg, 321-mapOffX, 88, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 435-mapOffX, 206, 4, 3, UIUtil.getGrayPaint());
			} else {
				menuText.drawModule(g, 435-mapOffX, 206, 9);
			}
		}

		// 竞技场
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 8)) {
			if ((pressIndex == 8)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 8)
							&& canFlicker())) {
				HighGraphics.drawImage(g, arena_hl, 700-mapOffX, 74);
			}
			HighGraphics.drawImage(g, arena_bg, 720-mapOffX, 94);
			if(Region.isEn()) {
				menuText.drawModule(g, 818-mapOffX, 202, 7, 3);
			} else {
				menuText.drawModule(g, 788-mapOffX, 202, 14);
			}
		} else {
			HighGraphics.drawImage(g, arena_bg, 720-mapOffX, 94, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 818-mapOffX, 202, 7, 3, upgradeBtnAni.getPaint());
			} else {
				menuText.drawModule(g, 788-mapOffX, 202, 14, 20,
						upgradeBtnAni.getPaint());
			}
		}

		// 工厂
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 13)) {
			if ((pressIndex == 13)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 13)
							&& canFlicker())) {
				HighGraphics.drawImage(g, smithy_hl, 1081-mapOffX, 106);
			}
			HighGraphics.drawImage(g, smithy_bg, 1101-mapOffX, 126);
			if(Region.isEn()) {
				menuText.drawModule(g, 1205-mapOffX, 230, 1, 3);
			} else {
				menuText.drawModule(g, 1170-mapOffX, 230, 2);
			}
		} else {
			HighGraphics.drawImage(g, smithy_bg, 1101-mapOffX, 126, 4,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 1205-mapOffX, 230, 1, 3, UIUtil.getGrayPaint());
			} else {
				menuText.drawModule(g, 1170-mapOffX, 230, 3);
			}
		}
		
		// Guide step 4 points at the smithy, centred at 1080 - mapOffX plus half the smithy image
		// width.
		if (FristGuide.getInstance().isShow(4)) {
			FristGuide.getInstance().draw(g, 1080-mapOffX+smithy_bg.getWidth() / 2, 130);
		}

		//树7
		HighGraphics.drawImage(g, town_front_plant_a, -mapOffX, 247);
		
		// 树8
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.scale(0.7f, 0.7f, 654-mapOffX, 260);
		HighGraphics.drawImage(g, town_front_plant_b, 654-mapOffX, 260);
		canvas.restore();
		HighGraphics.drawImage(g, town_front_plant_b, 1296-mapOffX, 280);

		HighGraphics.drawImage(g, town_front_rail, 633-mapOffX, 272);
		HighGraphics.drawImage(g, town_front_grass_a, 967-mapOffX, 274);
		HighGraphics.drawImage(g, town_front_grass_b, 1086-mapOffX, 302);
		HighGraphics.drawImage(g, town_front_grass_c, 1255-mapOffX, 314);

		// 公告人
		ambassador.draw(g, 1410-mapOffX);

		// 角色
		if (ResSetting.getInstance().getPerformance() != 3) {
			for (SquareRole role : roles) {
				// The selected role is skipped here and drawn last so its menu stays on top of the
				// buildings drawn after this loop.
				if (role == selectRole) {
					continue;
				}
				role.draw(g);
			}
		}

		// 巨大的皇位
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 4)) {
			if (pressIndex == 4) {
				HighGraphics.drawImage(g, notice_hl, 895-mapOffX, 286);
			}
			HighGraphics.drawImage(g, notice_bg, 915-mapOffX, 306);
		} else {
			HighGraphics.drawImage(g, notice_bg, 915-mapOffX, 306, 20,
					UIUtil.getGrayPaint());
		}

		// 黑暗１神殿
		if (SLimitLevel.getInstance().checkOpen(
				(byte) 10)) {
			if ((pressIndex == 10)
					|| (SLimitLevel.getInstance().checkEqual(
							(byte) 10)
							&& canFlicker())) {
				HighGraphics.drawImage(g, blacktemple_hl, 539-mapOffX, 370);
			}
			HighGraphics.drawImage(g, blacktemple_bg, 559-mapOffX, 390);
			fbAnimi.draw(g, 660-mapOffX, 390);
			if(Region.isEn()) {
				menuText.drawModule(g, 615-mapOffX, 330, 5);
			} else {
				menuText.drawModule(g, 615-mapOffX, 330, 10);
			}
		} else {
			HighGraphics.drawImage(g, blacktemple_bg, 559-mapOffX, 390, 20,
					upgradeBtnAni.getPaint());
			if(Region.isEn()) {
				menuText.drawModule(g, 615-mapOffX, 330, 5, 1,
						upgradeBtnAni.getPaint());
			} else {
				menuText.drawModule(g, 615-mapOffX, 330, 10, 20,
						upgradeBtnAni.getPaint());
			}
		}
		
		// Guide step 3 points at the dark temple, centred on its base image.
		if (FristGuide.getInstance().isShow(3)) {
			FristGuide.getInstance().draw(g, 559-mapOffX + blacktemple_bg.getWidth() / 2, 345);
		}
		
		// 选中角色
		if (ResSetting.getInstance().getPerformance() != 3
				&& selectRole != null) {
			selectRole.draw(g);
		}
		
		
		
		// These hint images are drawn whether or not any building is open.
		HighGraphics.drawImage(g,ui_cz_pq,268-mapOffX,392);
		HighGraphics.drawImage(g,ui_cz_pq,1036-mapOffX,400);
		HighGraphics.drawImage(g,ui_cz_nan,324-mapOffX,345);
		HighGraphics.drawImage(g,ui_cz_nv,1073-mapOffX,354);
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		if (target == selectRole) {// 角色
			int id = selectRole.id;
			String name = selectRole.name;
			selectRole = null;

			if (result.event == 0) {
				switch (result.value) {
				case 0:
					roleHandler.friendsDetailEnable = false;
					roleHandler.reqFriendsDetail(id);
					break;
				case 1:
					activity.show(new ChatRoom(name));
					break;
				case 2:
					ConnPool.getRoleHandler().makeFriendsEnable = false;
					ConnPool.getRoleHandler().reqMakeFriends(id);
					break;
				}
			}
		}
	}

	/**
	 * Returns the live list, so roles added by callers are sorted and drawn from the next frame
	 * on.
	 */
	public ArrayList<SquareRole> getRoles() {
		return roles;
	}

	/**
	 * Lazily picks the first role whose isPressed is set, makes it the selection and registers
	 * this layer as its callback; returns null while no role is pressed.
	 */
	public SquareRole getSelectRole() {
		if (selectRole == null) {
			for (SquareRole role : roles) {
				if (role.isPressed) {
					selectRole = role;
					selectRole.setEventCallback(this);
					return selectRole;
				}
			}
			return null;
		}
		return selectRole;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (selectRole != null && selectRole.pointerDragged(x, y)) {
			// 滑动selectRole
		} else if (Rectangle.isIn(x, y, 895-mapOffX, 286, 116, 127)) {// 巨大皇位
			// The notice-board test comes before the role test, so a role standing over the board
			// cannot take the touch.
			pressIndex = 4;
		} else if (ResSetting.getInstance().getPerformance() != 3
				&& getMaxyRole(x, y) != null
				&& getMaxyRole(x, y).pointerDragged(x, y)) {
			// 滑动角色
		} else if (TopShow.isSelectRacingBag) {
			// 选择赛车礼包时不响应建筑
		} else if (Rectangle.isIn(x, y, 546-mapOffX, 318, 192, 176)) {
			// 黑暗1神殿
			pressIndex = 10;
		} else if (Rectangle.isIn(x, y, 695-mapOffX, 52, 311, 282)) {
			// 龙神塔
			pressIndex = 8;
		} else if (Rectangle.isIn(x, y, 340-mapOffX, 62, 227, 278)) {
			// 商店
			pressIndex = 1;
		} else if (Rectangle.isIn(x, y, 1060-mapOffX, 110, 266, 237)) {
			// 工厂
			pressIndex = 13;
		} else if (Rectangle.isIn(x, y, 132-mapOffX, 108, 213, 218)) {
			// 拍卖行
			pressIndex = 17;
		} else if (Rectangle.isIn(x, y, 0-mapOffX, 108, 213, 218)) {
			// 婚礼
			pressIndex = 27;
		} else if (Rectangle.isIn(x, y, 536-mapOffX, 104, 179, 204)) {
			// 英灵殿
			pressIndex = 19;
		} else if (Rectangle.isIn(x, y, 968-mapOffX, 16, 174, 298)) {
			// 晶塔
			pressIndex = 15;
		} else if (Rectangle.isIn(x, y, 1380-mapOffX, 258, 60, 100)) {
			// 管理
			pressIndex = 5;
		} else {
			// Leaving every area sets -1, so the highlight goes away and a release there cannot
			// match currIndex. Dragging back onto the original building restores the match, while
			// dragging onto another building sets a different id, so releasing there fires
			// nothing.
			pressIndex = -1;
		}
	}

	/**
	 * Press x, compared on release to tell a tap from a horizontal drag.
	 */
	private int startX;

	@Override
	public boolean pointerPressed(int x, int y) {
		startX = x;
		if (selectRole != null && selectRole.pointerPressed(x, y)) {
			// 按下selectRole
			return true;
		} else if (Rectangle.isIn(x, y, 895-mapOffX, 286, 116, 127)) {// 巨大皇位
			pressIndex = 4;
			currIndex = pressIndex;
			return true;
		} else if (ResSetting.getInstance().getPerformance() != 3
				&& getMaxyRole(x, y) != null
				&& getMaxyRole(x, y).pointerPressed(x, y)) {
			// 按下角色
			return true;
		} else if (TopShow.isSelectRacingBag) {
			// While a racing bag is being chosen the press is taken but no building is recorded.
			return true;
		} else if (Rectangle.isIn(x, y, 546-mapOffX, 318, 192, 176)) {
			pressIndex = 10;
		} else if (Rectangle.isIn(x, y, 695-mapOffX, 52, 311, 282)) {
			pressIndex = 8;
		} else if (Rectangle.isIn(x, y, 340-mapOffX, 62, 227, 278)) {
			// 商店
			pressIndex = 1;
		} else if (Rectangle.isIn(x, y, 1060-mapOffX, 110, 266, 237)) {
			// 工厂
			pressIndex = 13;
		} else if (Rectangle.isIn(x, y, 132-mapOffX, 108, 213, 218)) {
			// 拍卖行
			pressIndex = 17;
		} else if (Rectangle.isIn(x, y, 0-mapOffX, 108, 213, 218)) {
			// 婚礼
			pressIndex = 27;
		} else if (Rectangle.isIn(x, y, 536-mapOffX, 104, 179, 204)) {
			// 英灵殿
			pressIndex = 19;
		} else if (Rectangle.isIn(x, y, 968-mapOffX, 16, 174, 298)) {
			// 晶塔
			pressIndex = 15;
		} else if (Rectangle.isIn(x, y, 1380-mapOffX, 258, 60, 100)) {
			// 管理
			pressIndex = 5;
		}

		// Snapshot compared on release, so the action fires only for the building that was
		// pressed.
		currIndex = pressIndex;
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (Math.abs(x - startX) < 20) {
			if (selectRole != null && selectRole.pointerReleased(x, y)) {
				// 抬起selectRole
				return;
			} else if (Rectangle.isIn(x, y, 895-mapOffX, 286, 116, 127)
					&& (pressIndex == currIndex)) {// 巨大皇位
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							4), this);
				}
				// The early returns in this chain skip the reset at the end, so pressIndex and
				// currIndex keep their values after them.
				return;
			} else if (ResSetting.getInstance().getPerformance() != 3
					&& getMaxyRole(x, y) != null
					&& getMaxyRole(x, y).pointerReleased(x, y)) {
				// 抬起角色
				return;
			} else if (TopShow.isSelectRacingBag) {
				return;
			} else if (Rectangle.isIn(x, y, 546-mapOffX, 318, 192, 176)
					&& (pressIndex == currIndex)) {
				// 黑暗１神殿
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 10) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							10), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 10))));
				}
			} else if (Rectangle.isIn(x, y, 695-mapOffX, 52, 311, 282)
					&& (pressIndex == currIndex)) {
				// 龙神塔
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 8)) {
					if (eventCallback != null) {
						eventCallback.eventCallback(new EventResult(
								0,
								8), this);
					}
				}
			} else if (Rectangle.isIn(x, y, 340-mapOffX, 62, 227, 278)
					&& (pressIndex == currIndex)) {
				// 商店
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 1) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							1), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 1))));
				}
			} else if (Rectangle.isIn(x, y, 1060-mapOffX, 110, 266, 237)
					&& (pressIndex == currIndex)) {
				// 工厂
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 13) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							13), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 13))));
				}
			} else if (Rectangle.isIn(x, y, 132-mapOffX, 108, 213, 218)
					&& (pressIndex == currIndex)) {
				// 拍卖行
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 17) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							17), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 17))));
				}
			} else if (Rectangle.isIn(x, y, 0-mapOffX, 108, 213, 218)
					&& (pressIndex == currIndex)) {
				// 婚礼
				if (SLimitLevel.getInstance().checkOpen((byte) 27)) {
					eventCallback.eventCallback(new EventResult(
							0,
							27), this);
				} else {
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel((byte) 27))));
				}
			} else if (Rectangle.isIn(x, y, 536-mapOffX, 104, 179, 204)
					&& (pressIndex == currIndex)) {
				// 英灵殿
				if (SLimitLevel.getInstance().checkOpen((byte) 19) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							19), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 19))));
				}
			} else if (Rectangle.isIn(x, y, 968-mapOffX, 16, 174, 298)
					&& (pressIndex == currIndex)) {
				// 晶塔
				if (SLimitLevel.getInstance().checkOpen(
						(byte) 15) && eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							15), this);
				} else {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings.format(
									R.string.square_tip31, SLimitLevel.getInstance()
											.getLimitLevel(
													(byte) 15))));
				}
			} else if (Rectangle.isIn(x, y, 1380-mapOffX, 258, 60, 100)
					&& (pressIndex == currIndex)) {
				// 管理
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(
							0,
							5), this);
				}
			}
		} else {
			// A release after a horizontal move clears the selected role and the state of every
			// role, so no role menu stays open during scrolling.
			if (selectRole != null) {
				selectRole.clear();
				selectRole = null;
				for (SquareRole role : roles) {
					role.clear();
				}
			}
		}

		// Resets the press state so the next touch starts clean and no highlight is left behind.
		pressIndex = -1;
		currIndex = -1;
	}

	/**
	 * Clears the press state without touching the roles or the selection.
	 */
	public void resume() {
		pressIndex = -1;
		currIndex = -1;
	}

	/**
	 * Lets the owner set the id that a release is compared against.
	 */
	public void setCurIndex(byte currIndex) {
		this.currIndex = currIndex;
	}

	/**
	 * The callback receives EventResult(0, id) for taps on buildings, the notice board and the id
	 * 5 area.
	 */
	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	
	/**
	 * Must be updated before doing() and draw(), since both positioning and hit tests subtract it.
	 */
	public void setMapOffX(int mapOffX) {
		this.mapOffX = mapOffX;
	}

}
