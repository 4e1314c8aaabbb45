/*
 * Runs the arena room screen: the constructor loads images and adds the buttons, and init sets the
 * seats, room state and starting mode. After that, doing polls the shared RoomHandler each frame,
 * while paint draws the room, seats, menu and matching overlay, and the pointer methods route
 * touches. The inherited flag field holds one of three states (waiting, readying,
 * starting/matching) and decides which input is accepted and what the start button shows. Requests
 * clear the matching handler flag before they are sent, so doing acts only on the reply to that
 * request. clean releases everything the constructor loaded and reverses its global switches.
 */
package com.evrabex.game.room.roomview;

import android.graphics.Paint;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomConfig;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.data.skill.SkillBtnAni;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.room.RoomActivity;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.PicColorMatrixAni;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Arena模式
 */
public class ArenaView extends RoomActivity {

	/**
	 * Values stored in the inherited flag. STARTING means a match is being searched and the
	 * matching overlay is shown.
	 */
	public static final byte FLAG_STARTING = 1;
	public static final byte FLAG_READYING = 2;
	public static final byte FLAG_WAITING = 3;

	/**
	 * Cap for the seconds counter shown while matching. After 95 seconds the display still reads
	 * 90.
	 */
	private static final int MAX_TIME = 90;

	/**
	 * Shared handler whose *Enable flags and *Option result codes are read and cleared in doing.
	 */
	private RoomHandler roomHandler = ConnPool.getRoomHandler();

	private Image imgRoomBtnMode,imgRoomBtnStart,imgRoomBtnTexts1,imgRoomMatching;

	private AnimiPlayer modeChangePlayer;

	private MenuShow menuShow;

	private ArenaSeats roomSeats;

	/**
	 * Current room mode. The values handled here are 0 (free), 1 (fire), 5 (guild) and 6. It stays
	 * 0 until init calls changeMode.
	 */
	private byte mode;


	/**
	 * Room record taken from the handler at construction. initRoom re-reads master, creator and
	 * guild rights from it.
	 */
	private RoomInfo joinRoom;
	private boolean isLocal;
	private boolean isPassword;
	private boolean isMaster;
	private boolean isCrater;
	private boolean isWatching;
	private boolean isCanModeGuild;

	private Image imgRoomTitleBg;
	private Image imgRoomModeIcos;
	private Image imgRoomBtnChange;
	private Image imgRoomBtnTexts2;
	private Image imgRoomBtnBg;
	private Image imgRoomBtnChangeBg;
	private Image imgRoomBg;
	private Image imgBanTouMing;

	private Image imgRoomTipsIco;
	private Image imgRoomBattleVs;
	private Image imgRoomModeBtn;
	private Image imgRoomModeBtnSelect;
	private Image imgRoomModeText2;

	private PicColorMatrixAni upgradeBtnAni;
	private MultiText mt;

	/***匹配游戏中**/
	private int currentCount;
	/**
	 * Time of the last one-second tick of currentCount while matching.
	 */
	private long beginTime;
	/**
	 * Time of the last user activity. The start button pulses once more than five seconds have
	 * passed since this time.
	 */
	private long lastTime;

	private Paint paint;

	private BattleWaitAnim bwAnim;

	private ChatRoom chatRoom;

	public ArenaView() {
		// Turned back off in clean, so each constructed view must be cleaned once.
		ConnPool.getAttachHandler().roomMsg = true;

		imgRoomBtnMode = ImagesUtil.createImage(R.drawable.arean_model_change);
		imgRoomBtnStart = ImagesUtil.createImage(R.drawable.room_btn_start);
		imgRoomBtnTexts1 = ImagesUtil.createImage(R.drawable.arena_texts_01);
		imgRoomMatching = ImagesUtil.createImage(R.drawable.roommatching);

		imgRoomTitleBg = ImagesUtil.createImage(R.drawable.room_title_bg);
		imgRoomModeIcos = ImagesUtil.createImage(R.drawable.room_mode_icos);
		imgRoomBtnChange = ImagesUtil.createImage(R.drawable.room_btn_change);
		imgRoomBtnTexts2 = ImagesUtil.createImage(R.drawable.room_text_02);

		imgRoomBtnBg = ImagesUtil.createImage(R.drawable.room_btn_bg);
		imgRoomBtnChangeBg = ImagesUtil.createImage(R.drawable.room_btn_change_bg);
		imgRoomBg = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
		imgBanTouMing = ImagesUtil.createImage(R.drawable.bantouming);

		imgRoomTipsIco = ImagesUtil.createImage(R.drawable.room_tips_ico);

		imgRoomBattleVs = ImagesUtil.createImage(R.drawable.room_battle_vs);
		imgRoomModeBtn = ImagesUtil.createImage(R.drawable.room_mode_btn_bg);
		imgRoomModeBtnSelect = ImagesUtil.createImage(R.drawable.room_mode_btn_select);
		imgRoomModeText2 = ImagesUtil.createImage(R.drawable.room_mode_text_2);

		// Action 0 of this animation plays on entering fire mode and action 1 on leaving it (see
		// changeMode).
		modeChangePlayer = new AnimiPlayer(new AnimiInfo2("/user/room/arena_mode_change"), imgRoomBtnMode);
		modeChangePlayer.setDuration(2);

		menuShow = new MenuShow(this, 0, 480);
		roomSeats = new ArenaSeats(this);

		// drawLayoutItem and eventCallback treat index 3 as start, 4 as free mode, 5 as the fire
		// toggle, 6 as guild mode, 7 as the animation and 8 as the fire intro. That is the order
		// the items are added below, so inserting an item here shifts those indices.
		btnLayout.setItemVisible(0, true);
		btnLayout.addItem(646, 216, 111, 50);// change button
		btnLayout.addItem(639, 273, 123, 123);// start button
		btnLayout.addItem(434, 116, 188, 112);// free mode button
		btnLayout.addItem(633, 70, 116, 116);// fire mode toggle button
		btnLayout.addItem(434, 235, 188, 112);// guild mode button
		btnLayout.addItem(633, 72, 60, 60);// mode change animation
		btnLayout.addItem(239, 234, 188, 112);// fire mode intro
		Numbers.loadImgRoomMatchNumber();
		Numbers.loadImgRoomListId();
		joinRoom = roomHandler.joinRoom;
		this.mode = 0;
		lastTime = System.currentTimeMillis();

		// The highlight paint for the start button comes from this animation, which runs for the
		// lifetime of the view.
		upgradeBtnAni = new PicColorMatrixAni(new SkillBtnAni().getValues());
		upgradeBtnAni.start();

		boxes.loadBoxImg27();
		boxes.loadBoxQ4();
		boxes.loadBoxPop2();
		BattleWaitAnim.load();
		bwAnim = new BattleWaitAnim();
		bwAnim.init();
		FactoryChannel.setMenuBarVisible(false);
		NewhandGuide.getInstance().setEventCallback(this);
	}

	// 取消准备
	private void cancelReady() {
		// The state is set to waiting before the reply arrives. doing sets it back to readying if
		// cancelOption is non-zero.
		flag = FLAG_WAITING;
		lastTime = System.currentTimeMillis();
		// Cleared before the request so that a stale reply is not taken as the answer to this one.
		roomHandler.cancelHandlerEnable = false;
		roomHandler.reqCancelRoom();
	}

	// 切换模式
	private void changeMode(byte mode, boolean initMode) {
		// Compares the old mode with roomHandler.roomMode before they are overwritten. The result
		// is true only when fire mode (1) is entered or left. For example, old mode 0 and room
		// mode 1 give true, while 0 and 5 give false. Because of this, the caller must already
		// have the new mode in roomHandler.roomMode. The init path forces true.
		boolean changeFireMode = initMode? true :((this.mode == 1) && (roomHandler.roomMode != 1)) || ((this.mode != 1) && (roomHandler.roomMode == 1));
		this.mode = mode;
		this.joinRoom.model = mode;
		if (changeFireMode) {
			if (this.mode == 1) {
				modeChangePlayer.setCurrentAction(0);
			} else {
				modeChangePlayer.setCurrentAction(1);
			}
		}

		// Fire mode hides the free and guild mode buttons (4, 6) and shows the fire intro panel
		// (8). The other modes do the reverse.
		if (this.mode == 1) {// 炼狱模式不可选择
			btnLayout.setItemVisible(4, false);
			btnLayout.setItemVisible(6, false);
			btnLayout.setItemVisible(8, true);
			roomSeats.changeFireMode();
		} else {
			btnLayout.setItemVisible(4, true);
			btnLayout.setItemVisible(6, true);
			btnLayout.setItemVisible(8, false);
		}
		// Seats are laid out again only when crossing into or out of fire mode, after
		// roomSeats.changeFireMode has run for the fire case.
		if (changeFireMode) {
			roomSeats.initLayout();
		}
	}

	// 九宫格方式绘制边框
	private void drawBox(Graphics g, Image img, int x, int y, int w, int h,
						 int alpha, Paint paint) {
		// Each source rectangle is {x, y, w, h} in the box image. The corners are 10x10 tiles at
		// the four corners of the image, and the fill tiles are 10x10 tiles taken from the middle
		// of each edge and from the centre.
		int[][] boxSrc = new int[4][4];
		boxSrc[0] = new int[] { 0, 0, 10, 10 };
		boxSrc[1] = new int[] { 52, 0, 10, 10 };
		boxSrc[2] = new int[] { 0, 52, 10, 10 };
		boxSrc[3] = new int[] { 52, 52, 10, 10 };

		int[][] fillSrc = new int[5][4];
		fillSrc[0] = new int[] { 21, 0, 10, 10 };
		fillSrc[1] = new int[] { 21, 52, 10, 10 };
		fillSrc[2] = new int[] { 0, 21, 10, 10 };
		fillSrc[3] = new int[] { 52, 21, 10, 10 };
		fillSrc[4] = new int[] { 21, 21, 10, 10 };

		// Fills the inner area first so the corners and edges draw on top. For drawBackground's
		// call (113, 354, 464, 34) the centre covers 123..567 by 364..378.
		HighGraphics.drawFillImage(g, img, x + boxSrc[0][2], y + boxSrc[0][3],
				w - boxSrc[0][2] - boxSrc[1][2], h - boxSrc[0][3]
				- boxSrc[1][3], fillSrc[4][0], fillSrc[4][1],
				fillSrc[4][2], fillSrc[4][3]);

		// In lcdui anchor terms, 20 is TOP|LEFT, 24 TOP|RIGHT, 36 BOTTOM|LEFT and 40 BOTTOM|RIGHT.
		// This places each corner tile inside the rectangle at (x, y), (x+w, y), (x, y+h) and
		// (x+w, y+h).
		HighGraphics.drawImage(g, img, x, y, boxSrc[0][0], boxSrc[0][1],
				boxSrc[0][2], boxSrc[0][3], 20, paint);
		HighGraphics.drawImage(g, img, x + w, y, boxSrc[1][0], boxSrc[1][1],
				boxSrc[1][2], boxSrc[1][3], 24, paint);
		HighGraphics.drawImage(g, img, x, y + h, boxSrc[2][0], boxSrc[2][1],
				boxSrc[2][2], boxSrc[2][3], 36, paint);
		HighGraphics.drawImage(g, img, x + w, y + h, boxSrc[3][0],
				boxSrc[3][1], boxSrc[3][2], boxSrc[3][3], 40, paint);

		// Edges are tiled between the corners. With the example box, the top and bottom strips are
		// 444 wide at y=354 and y=378, and the left and right strips are 14 high at x=113 and
		// x=567.
		HighGraphics.drawFillImage(g, img, x + boxSrc[0][2], y, w
				- boxSrc[0][2] - boxSrc[1][2], fillSrc[0][3], fillSrc[0][0],
				fillSrc[0][1], fillSrc[0][2], fillSrc[0][3], paint);
		HighGraphics.drawFillImage(g, img, x + boxSrc[2][2], y + h
				- fillSrc[1][3], w - boxSrc[2][2] - boxSrc[3][2],
				fillSrc[1][3], fillSrc[1][0], fillSrc[1][1],
				fillSrc[1][2], fillSrc[1][3], paint);
		HighGraphics.drawFillImage(g, img, x, y + boxSrc[0][3], fillSrc[2][2],
				h - boxSrc[0][3] - boxSrc[2][3], fillSrc[2][0],
				fillSrc[2][1], fillSrc[2][2], fillSrc[2][3], paint);
		HighGraphics.drawFillImage(g, img, x + w - fillSrc[3][2], y
				+ boxSrc[1][3], fillSrc[3][2], h - boxSrc[1][3]
				- boxSrc[3][3], fillSrc[3][0], fillSrc[3][1],
				fillSrc[3][2], fillSrc[3][3], paint);
	}

	private void drawMatching(Graphics g) {
		// Darkens the whole 800x480 screen, then draws the matching image and the elapsed-seconds
		// counter centred at x=400.
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 204);
		HighGraphics.drawImage(g, imgRoomMatching, 400, 245, 0, 0,
				imgRoomMatching.getWidth(), imgRoomMatching
				.getHeight(), Graphics.HCENTER);
		Numbers.draw(g, (byte) 3, currentCount,
				400, 280, Graphics.HCENTER);
		// Only the master can cancel matching. This draws the left half of the back button image
		// at the top right, the same area pointerReleased tests.
		if (isMaster()) {
			HighGraphics.drawImage(g, imgBtnBack, 800, 0, 0, 0,
					imgBtnBack.getWidth() / 2, imgBtnBack.getHeight(),
					Graphics.RIGHT);
		}
	}

	// 开始匹配
	private void matchGame() {
		flag = FLAG_STARTING;
		// Counter restarts from zero. doing advances it once per second up to MAX_TIME.
		currentCount = 0;
		Debug.i("ArenaView   开始撮合游戏");
		beginTime = System.currentTimeMillis();
		// Clears any stale match result before doing starts waiting for the server's match reply.
		roomHandler.matchHandlerEnable = false;
	}

	// 撮合失败
	private void matchRoomFailure() {
		// After a failed match, the master returns to waiting with a fresh idle timer. Other
		// players return to the readying state they held before the match.
		if (isMaster) {
			flag = FLAG_WAITING;
			lastTime = System.currentTimeMillis();
		} else {
			flag = FLAG_READYING;
		}
	}

	// 确认改变模式
	private void questionModeChange(boolean yes) {
		roomHandler.reqAskChangeRoomMode(yes);
	}

	// 准备
	private void ready() {
		// Optimistic state change. doing reverts it to waiting if readyOption is non-zero.
		flag = FLAG_READYING;
		roomHandler.readyHandlerEnable = false;
		roomHandler.reqReadyRoom();
	}

	// 取消匹配
	private void reqCancelMatch(){
		roomHandler.reqCancelMatchRoom();
	}

	// 请求改变模式
	private void reqChangeMode(byte mode) {
		// Only the master may change the mode. Choosing the current mode or guild mode without
		// rights shows a tip instead of sending a request. The accepted change arrives later
		// through roomModeChangeEnable in doing.
		if (isMaster()) {
			if(this.mode == mode){
				MessageManager.getInstance().addMessageItem(new MessageItem(String.format(Strings.getString(R.string.room_mode_tip), RoomInfo.getRoomMode(mode))));
			} else if (mode == 5 && !isCanModeGuild()) {
				MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_arena_tip_3)));
			} else {
				roomHandler.reqRoomModeChange(mode);
			}
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_arena_tip_4)));
		}
	}

	// 開始游戏
	private void startGame() {
		// Without an equipped item under key 1, no player can start or ready. Otherwise the master
		// starts the match only when everyone else is ready, and other players toggle between
		// ready and cancel.
		if (EquipedItems.getInstance().getByKey((short) 1) == null) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_no_weapon)));
		} else if (isMaster) {
			// A master already matching is ignored so that a second start request is not sent.
			if (!isStarted()) {
				if (isAllReady()) {
					roomHandler.startHandlerEnable = false;
					roomHandler.reqStartRoom();
				} else {
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_start_tip_3)));// 准备还没完成
				}
			}
		} else if (isReadying()) {
			cancelReady();
		} else {
			ready();
		}
	}

	@Override
	public void back() {
		// Outside matching, leaves the room and shows the room list. During matching, only the
		// master's back cancels the match, and other players' back does nothing.
		if (!isStarted()) {
			RoomController.quitRoom();
			RoomController.getInstance().showRoomList();
		} else if (isMaster()) {
			reqCancelMatch();
		}
	}

	@Override
	public void clean() {
		// Must run only once and after the constructor, since each image is recycled and then
		// nulled.
		super.clean();
		imgRoomBtnMode.recycle();
		imgRoomBtnMode = null;
		imgRoomBtnStart.recycle();
		imgRoomBtnStart = null;
		imgRoomBtnTexts1.recycle();
		imgRoomBtnTexts1 = null;
		imgRoomMatching.recycle();
		imgRoomMatching = null;

		imgRoomTitleBg.recycle();
		imgRoomTitleBg = null;
		imgRoomModeIcos.recycle();
		imgRoomModeIcos = null;
		imgRoomBtnChange.recycle();
		imgRoomBtnChange = null;
		imgRoomBtnTexts2.recycle();
		imgRoomBtnTexts2 = null;
		imgRoomBtnBg.recycle();
		imgRoomBtnBg = null;
		imgRoomBtnChangeBg.recycle();
		imgRoomBtnChangeBg = null;
		imgRoomBg.recycle();
		imgRoomBg = null;
		imgBanTouMing.recycle();
		imgBanTouMing = null;
		imgRoomTipsIco.recycle();
		imgRoomTipsIco = null;
		imgRoomBattleVs.recycle();
		imgRoomBattleVs = null;
		imgRoomModeBtn.recycle();
		imgRoomModeBtn = null;
		imgRoomModeBtnSelect.recycle();
		imgRoomModeBtnSelect = null;
		imgRoomModeText2.recycle();
		imgRoomModeText2 = null;
		boxes.destroyBoxImg27();
		boxes.destroyBoxQ4();
		boxes.destroyBoxPop2();
		roomSeats.clean();
		menuShow.destroy();
		BattleWaitAnim.clean();
		if (child != null) {
			child.destroy();
		}
		// Reverses the two global settings the constructor changed.
		ConnPool.getAttachHandler().roomMsg = false;
		FactoryChannel.setMenuBarVisible(true);
	}

	@Override
	public void doing() {
		// Animations advance every frame before any server replies are handled.
		bwAnim.doing();
		upgradeBtnAni.nextFrame(50);
		menuShow.doing();
		RoomChat.getInstance().doing();
		modeChangePlayer.nextFrame(false);
		// Ticks roughly once per second while matching. beginTime is reset on each tick, so a long
		// frame adds one second, not several.
		if ((flag == FLAG_STARTING) && (System.currentTimeMillis() - beginTime > 1000)) {// 匹配游戏中
			currentCount++;
			if (currentCount >= MAX_TIME) {
				currentCount = MAX_TIME;
			}
			beginTime = System.currentTimeMillis();
		}
		roomSeats.doing();
		// Each reply block clears its flag before acting, so a reply is handled exactly once. If
		// the kicked role is the hero, the view returns to the room list. For any other kicked
		// player, the room state is refreshed.
		if (roomHandler.kickHandlerEnable) {
			roomHandler.kickHandlerEnable = false;
			if (roomHandler.kickOption == 0) {
				if (HeroData.getInstance().id == roomHandler.kickRoleId) {
					RoomController.getInstance().showRoomList();
				} else {
					initRoom();
				}
			}
		}
		if (roomHandler.joinHandlerEnable) {
			roomHandler.joinHandlerEnable = false;
			if (roomHandler.joinOption == 0) {
				initRoom();
			}
		}
		if (roomHandler.quitHandlerEnable) {
			roomHandler.quitHandlerEnable = false;
			if (roomHandler.quitOption == 0) {// 离开
				initRoom();
			}
		}
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable = false;
			// Option 0 means a match was found: the first-time tip is marked done, the battle wait
			// view opens and the newbie guide is restarted. Any other option falls back through
			// matchRoomFailure.
			if (roomHandler.matchOption == 0) {
				FristGuide.getInstance().setOk(0);
				RoomController.getInstance().showWaitBattleView();
				NewhandGuide.getInstance().closeGuide();
				NewhandGuide.getInstance().showGuide();
			} else {
				matchRoomFailure();
			}
		}
		if (roomHandler.readyHandlerEnable) {
			roomHandler.readyHandlerEnable = false;
			// Success refreshes room state but leaves the readying flag set by ready. Failure
			// returns to waiting.
			if (roomHandler.readyOption == 0) {// 收到准备打开成功
				initRoom();
			} else {
				flag = FLAG_WAITING;
			}
		}
		if (roomHandler.cancelHandlerEnable) {
			roomHandler.cancelHandlerEnable = false;
			// A successful cancel refreshes the room, and initRoom leaves the flag untouched, so
			// waiting is set explicitly afterwards. A failed cancel restores readying.
			if (roomHandler.cancelOption == 0) {
				initRoom();
				flag = FLAG_WAITING;
			} else {
				flag = FLAG_READYING;
			}
		}
		if (roomHandler.startHandlerEnable) {
			roomHandler.startHandlerEnable = false;
			// The master's start was accepted, so matching begins. A failure leaves the state
			// unchanged.
			if (roomHandler.startOption == 0) {
				matchGame();
			}
		}
		if (roomHandler.updateRoomEnable) {
			roomHandler.updateRoomEnable = false;
			// Only option 0 is handled, and it refreshes the creator flag alone.
			switch (roomHandler.updateRoomOption) {
				case 0: {
					isCrater = roomHandler.joinRoom.isCrater;
					break;
				}
				default:
					break;
			}

		}
		if (roomHandler.setSeatEnable) {
			roomHandler.setSeatEnable = false;
			initRoom();
		}
		if (ConnPool.getRoleHandler().friendsDetailEnable) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			// Option 0 opens the role detail popup when data came back. Option 1 shows the
			// server's error text.
			if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
				if (ConnPool.getRoleHandler().rDetData != null) {
					show(new TipActivity(new CRoleEActivity(200, 54, ConnPool.getRoleHandler().rDetData), this));
				}
			} else if (ConnPool.getRoleHandler().friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItem(ConnPool.getRoleHandler().friendsDetailError));
			}
		}
		if (roomHandler.roomModeChangeEnable) {
			roomHandler.roomModeChangeEnable = false;
			// roomHandler.roomMode already holds the new mode here, which changeMode relies on to
			// detect the fire mode switch.
			if (roomHandler.roomModeChangeOption == 0) {
				changeMode(roomHandler.roomMode, false);
			}
		}

		if (roomHandler.askChangeRoomModeEnable) {
			roomHandler.askChangeRoomModeEnable = false;
			if (roomHandler.roomModeChangeOption == 0) {
			}
		}
	}

	@Override
	public void drawBackground(Graphics g, int l, int t, int w, int h) {
		super.drawBackground(g, l, t, w, h);
		// Fixed-position background panels. The tip strip below the room uses drawBox with the Q4
		// box image.
		boxes.draw(g, (byte) 52, 24, 79, 614, 325);
		HighGraphics.drawImage(g, imgBanTouMing, 175, 95);
		HighGraphics.drawImage(g, imgRoomBg, 170, 95);
		boxes.draw(g, (byte) 54, 109, 350, 472, 42);
		drawBox(g, boxes.imgBoxQ4, 113, 354, 464, 34, 255, null);
		HighGraphics.drawImage(g, imgRoomTipsIco, 87, 346);
		HighGraphics.drawString(g, Strings.getString(R.string.room_arena_tip_2), 175, 361, 0x00f6ff);
		HighGraphics.drawImage(g, imgRoomTitleBg, 341, 44, Graphics.HCENTER);
		// Picks the row of the mode icon strip to draw: a source y offset and height per mode,
		// varying with region. An unlisted mode keeps 0 and 26, the same row as mode 1.
		int youIndex = 0;
		int youH = 26;
		switch (mode) {
			case 0: {
				if(Region.isEn()){
					youIndex = 27;
					youH = 25;
				}else {
					youIndex = 26;
					youH = 26;
				}
				break;
			}
			case 1: {
				if(Region.isEn()){
					youIndex = 0;
					youH = 26;
				}else {
				youIndex = 0;
				youH = 26;
				}
				break;
			}
			case 5: {
				if(Region.isEn()){
					youIndex = 52;
					youH = 23;
				}else {
				youIndex = 52;
				youH = 26;
				}
				break;
			}
			case 6: {
				if(Region.isEn()){
					youIndex = 75;
					youH = 25;
				}else {
				youIndex = 78;
				youH = 26;
				}
				break;
			}
		}
		HighGraphics.drawImage(g, imgRoomModeIcos, 341, 84, 0, youIndex, imgRoomModeIcos.getWidth(), youH, Graphics.HCENTER | Graphics.VCENTER);
		HighGraphics.drawImage(g, imgRoomBtnBg, 633, 203);

	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean touched) {
		super.drawLayoutItem(g, index, x, y, w, h, touched);
		Image img = null;
		// Switches to the smaller font for every item and restores SMALL_FONT at the end of the
		// method.
		g.setFont(SimpleUtil.SSMALL_FONT);
		switch (index) {
		case 0:
			// Item 0 shows the room id as image digits.
			Numbers.draw(g, (byte) 4, joinRoom.id, x + 55 + 95, y + h / 2 + 3, 2, 3, null);
			break;
		case 2:
			HighGraphics.drawImage(g, imgRoomBtnChangeBg, w/2 + x, h/2 + y, Graphics.HCENTER | Graphics.VCENTER);
			// isLocal chooses which half of the change button sprite is used. The left arrow and
			// text take the top half when local and the bottom half otherwise, and the right side
			// takes the opposite half.
			HighGraphics.drawImage(g, imgRoomBtnChange, x, y, 0, isLocal ? 0 : h, 69, 50);
			if(Region.isEn()){
			HighGraphics.drawImage(g, imgRoomBtnTexts1, x - 3, y + h/2, 0, isLocal ? 0 : 23, 58, 25, Graphics.VCENTER);}
			else if(Region.isVN()){
				HighGraphics.drawImage(g, imgRoomBtnTexts1, x, y + h/2, 0, isLocal ? 0 : 23, 52, 24, Graphics.VCENTER);
			}else{
			HighGraphics.drawImage(g, imgRoomBtnTexts1, x + 5, y + h/2, 0, isLocal ? 0 : 23, 46, 23, Graphics.VCENTER);}
			HighGraphics.drawImageRotate(g, imgRoomBtnChange, x + w - 65, y, 69, 50, 0, isLocal ? h : 0, Graphics.VCENTER | Graphics.HCENTER);
			if(Region.isEn()){
				HighGraphics.drawImage(g, imgRoomBtnTexts1, x + w + 12, y + h/2, 58, isLocal ? 22 : 0, 58, 25, Graphics.RIGHT | Graphics.VCENTER);}
			else if(Region.isVN()){
				HighGraphics.drawImage(g, imgRoomBtnTexts1, x + w , y + h/2, 53, isLocal ? 23 : 0, 53, 23, Graphics.RIGHT | Graphics.VCENTER);}
			else {
				HighGraphics.drawImage(g, imgRoomBtnTexts1, x + w - 1, y + h/2, 46, isLocal ? 23 : 0, 46, 23, Graphics.RIGHT | Graphics.VCENTER);}

			break;
		case 3:
			if (FristGuide.getInstance().isShow(0)) {
				FristGuide.getInstance().draw(g, w / 2 + x, y - 35);
			}
			// The start button glows after five seconds without a touch, or always for heroes
			// below level 5, but never while readying or matching.
			if ((System.currentTimeMillis() - lastTime > 5000 || HeroData.getInstance().level < 5) && !isReadying() && !isStarted()) {
				paint = upgradeBtnAni.getPaint();
			} else {
				paint = null;
			}
			HighGraphics.drawImage(g, imgRoomBtnStart, x, y, 0, 0, w, h, paint);
			// Each region uses its own text sprite layout. The master sees the start label, a
			// readying player sees the cancel label, and other players see the ready label. The
			// same paint is used so the text glows with the button.
			if(Region.isEn()){
				if (isMaster) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 0, 3, 65, 28, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else if (isReadying()) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 142, 3, 87, 27, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 64, 0, 78, 38,
							Graphics.HCENTER | Graphics.VCENTER, paint);
				}
				break;
			}else if(Region.isVN()){
				if (isMaster) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 0, 0, 67, 38, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else if (isReadying()) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 141, 0, 42, 38, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 66, 0, 76, 38,
							Graphics.HCENTER | Graphics.VCENTER, paint);
				}
				break;
			}else{
				if (isMaster) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 0, 0, 65, 69, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else if (isReadying()) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 130, 0, 65, 69, Graphics.HCENTER
							| Graphics.VCENTER, paint);
				} else {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 65, 0, 65, 69,
							Graphics.HCENTER | Graphics.VCENTER, paint);
				}
			break;}
		case 4: {
			String[] str = Strings.getStringArray(R.array.room_intro_free);
			StringBuffer buffer = new StringBuffer();
			// Joins the intro lines with "/m" between entries, for example {"A","B"} gives "A/mB",
			// which is then parsed at a width of 156.
			for (int idx = 0; idx < str.length; idx++) {
				if (idx > 0) {
					buffer.append("/m");
				}
				buffer.append(str[idx]);
			}
			// 根据按钮是否处于选中状态确定绘图逻辑
			boolean selectMode = touched || (mode == 0);
			img = selectMode ? imgRoomModeBtnSelect : imgRoomModeBtn;
			HighGraphics.drawImage(g, img, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
			mt = MultiText.parse(buffer.toString(), SimpleUtil.SSMALL_FONT, 156);
			// The clip is reset before the text is drawn. The header comes from the top third of
			// imgRoomModeText2.
			HighGraphics.clipGame(g);
			mt.draw(g, x + 15, y + 38, 16, 0xffffff);
			HighGraphics.drawImage(g, imgRoomModeText2, x + 41, y + 20, 0, 0,
					imgRoomModeText2.getWidth(), imgRoomModeText2.getHeight() / 3, Graphics.HCENTER | Graphics.VCENTER);
		}
			break;
		case 6: {
			String[] str = Strings.getStringArray(R.array.room_intro_guild);
			StringBuffer buffer = new StringBuffer();
			for (int idx = 0; idx < str.length; idx++) {
				if (idx > 0) {
					buffer.append("/m");
				}
				buffer.append(str[idx]);
			}
			// 根据按钮是否处于选中状态确定绘图逻辑
			boolean selectMode = touched || (mode == 5);
			img = selectMode ? imgRoomModeBtnSelect : imgRoomModeBtn;
			// 不能进入公会战时按钮显示为灰色
			HighGraphics.drawImage(g, img, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER, (isCanModeGuild()) ? null : UIUtil.getGrayPaint());
			mt = MultiText.parse(buffer.toString(), SimpleUtil.SSMALL_FONT, 156);
			HighGraphics.clipGame(g);
			if(Region.isEn() || Region.isVN()){
				mt.draw(g, x + 16, y + 34, 16, 0xdcdcdc);
			}else{
				mt.draw(g, x + 15, y + 38, 16, 0xdcdcdc);
			}
			// The guild header is the middle third of the shared mode title image.
			HighGraphics.drawImage(g, imgRoomModeText2, x + 41, y + 20, 0, imgRoomModeText2.getHeight() / 3, imgRoomModeText2.getWidth(), imgRoomModeText2.getHeight() / 3, Graphics.HCENTER | Graphics.VCENTER, (isCanModeGuild()) ? null : UIUtil.getGrayPaint());
		}
			break;
		case 7: {
			modeChangePlayer.draw(g, x + 64, y + 64);
		}
			break;
		case 8: {
			String[] str = Strings.getStringArray(R.array.room_intro_fire);
			StringBuffer buffer = new StringBuffer();
			for (int idx = 0; idx < str.length; idx++) {
				if (idx > 0) {
					buffer.append("/m");
				}
				buffer.append(str[idx]);
			}
			img = imgRoomModeBtn;
			HighGraphics.drawImage(g, img, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
			mt = MultiText.parse(buffer.toString(), SimpleUtil.SSMALL_FONT, 156);
			HighGraphics.clipGame(g);
			if(Region.isEn()){
				mt.draw(g, x + 16, y + 34, 16, 0xffffff);}
			else{mt.draw(g, x + 15, y + 38, 16, 0xffffff);}
			// The fire intro header is the bottom third of the mode title image. This panel has no
			// selected look because it is only visible in fire mode.
			HighGraphics.drawImage(g, imgRoomModeText2, x + 41, y + 20, 0, imgRoomModeText2.getHeight() / 3 * 2, imgRoomModeText2.getWidth(), imgRoomModeText2.getHeight() / 3, Graphics.HCENTER | Graphics.VCENTER);
		}
			break;
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void eventCallback(EventResult er, Object obj) {
		super.eventCallback(er, obj);
		// Event 0 is taken as a confirm or tap and event 1 as a cancel. The button index selects
		// the action.
		if(er.event == 0){
			if (obj == btnLayout) {
				switch (er.value) {
				case 3:
					startGame();
					break;
				case 4:
					reqChangeMode((byte) 0);
					break;
				case 6:
					reqChangeMode((byte) 5);
					break;
				case 5:
					// The fire toggle switches between fire mode (1) and free mode (0), whatever
					// mode was selected before fire mode.
					if (mode == 1) {
						reqChangeMode((byte) 0);
					} else {
						reqChangeMode((byte) 1);
					}
					break;
				case 0:
					chatRoom = new ChatRoom();
					chatRoom.setIEventCallback(this);
					show(chatRoom);
					break;
				case 1:
					back();
					break;
				}
			} else if (obj == mb) {
				// Confirming the inherited message box answers yes to the mode change question and
				// drops the box.
				mb.destroy();
				mb = null;
				questionModeChange(true);
			} else if(obj == NewhandGuide.getInstance()){
				// Newbie guide callbacks are dispatched on task index and step. In task 1, step 2
				// starts the game and advances the guide. Task 3 step 2 starts the game without
				// advancing. The other listed steps open menu entry 4 and advance.
				int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
				int step = NewhandGuide.getInstance().getGuideStep();
				Debug.i("ArenaView  index=" + index+"  step="+step);
				if(index == 1){
					if(step == 2){
						startGame();
						NewhandGuide.getInstance().hideGuide();
						NewhandGuide.getInstance().nextStep();
					}else if(step == 3){
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				}else if(index == 2){
					if(step == 4){
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				}else if(index == 3){
					if(step == 2){
						startGame();
						NewhandGuide.getInstance().hideGuide();
					}else if(step == 3){
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				}else if(index == 4){
					if(step == 4){
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				}
			}
		}else if(er.event == 1){
			if (obj == mb) {
				questionModeChange(false);
				mb = null;
			}
		}
	}

	public byte getMode() {
		return mode;
	}

	@Override
	public void init() {
		// Must run after construction. It starts in waiting, resumes each player already listed,
		// and refreshes room state before applying the room's mode with initMode true, so the
		// layout always gets built for that mode.
		flag = FLAG_WAITING;
		roomSeats.initLayout();
		if (roomHandler.players != null) {
			for (int i = 0; i < roomHandler.players.size(); i++) {
				roomHandler.players.get(i).resume();
			}
		}
		initRoom();
		changeMode(joinRoom.model, true);
	}

	public void initRoom() {
		// Recomputed whenever the server reports a seat, join, quit, kick or ready change, so a
		// new master id in joinRoom is picked up.
		isMaster = joinRoom.masterId == HeroData.getInstance().id;
		isCrater = joinRoom.isCrater;
		isLocal = RoomConfig.openLocalOrInterService;//账号是否为国服或本地服
		setCanModeGuild(joinRoom.isHasModeGuide);
		roomSeats.init();
	}

	public boolean isAllReady() {
		// Only players other than the hero are checked, and any state of 1 counts as not ready. An
		// empty list or a room with only the hero returns true.
		for (PlayerRoomInfo playerRoomInfo : roomHandler.players) {
			if (playerRoomInfo.id != HeroData.getInstance().id) {
				if (playerRoomInfo.state == 1) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isCanModeGuild() {
		return isCanModeGuild;
	}

	public boolean isCrater() {
		return isCrater;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public boolean isMaster() {
		return isMaster;
	}

	public boolean isPassword() {
		return isPassword;
	}

	public boolean isReadying() {
		return flag == FLAG_READYING;
	}

	public boolean isStarted() {
		return flag == FLAG_STARTING;
	}

	public boolean isWatching() {
		return isWatching;
	}

	@Override
	public void paint(Graphics g) {
		// Drawing order: base screen, then the fire mode VS art, seats, menu, and finally the
		// matching overlay on top of everything.
		g.setImageAntiAlias();
		super.paint(g);
		if (mode == 1) {
			bwAnim.draw(g, 331, 130);
			HighGraphics.drawImage(g, imgRoomBattleVs, 331, 144, Graphics.HCENTER);
		}
		roomSeats.draw(g);
		menuShow.draw(g);
		if (flag == FLAG_STARTING) {
			drawMatching(g);
		}
	}

	@Override
	public void pointerDragged(int tx, int ty) {
		// All dragging is ignored while matching, and the menu gets no input while the player is
		// readying. pointerPressed follows the same rules.
		if (!isStarted()) {
			roomSeats.pointerDragged(tx, ty);
			super.pointerDragged(tx, ty);
			if (!isReadying()) {
				menuShow.pointerDragged(tx, ty);
			}
		}
	}

	@Override
	public void pointerPressed(int tx, int ty) {
		if (!isStarted()) {
			roomSeats.pointerPressed(tx, ty);
			super.pointerPressed(tx, ty);
			if (!isReadying()) {
				menuShow.pointerPressed(tx, ty);
			}
		}
	}

	@Override
	public void pointerReleased(int tx, int ty) {
		// While matching, only the master's release inside the top-right back area (735, 2, 65x60)
		// does anything, and it sends a cancel match request.
		if (isStarted() && isMaster()) {
			if (Rectangle.isIn(tx, ty, 735, 2, 65, 60)) {
				reqCancelMatch();
			}
		} else {
			super.pointerReleased(tx, ty);
			roomSeats.pointerReleased(tx, ty);
			if (!isReadying()) {
				menuShow.pointerReleased(tx, ty);
			}
		}
		// Every release, including ignored ones, restarts the idle timer that makes the start
		// button glow.
		lastTime = System.currentTimeMillis();
	}

	@Override
	public void resume() {
	}

	public void setCanModeGuild(boolean b) {
		isCanModeGuild = b;
	}

	/**
	 * Allows other code to set the state directly, without the request and reply steps the view
	 * uses itself.
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
	}

}
