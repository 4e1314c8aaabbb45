/*
 * Runs the room screen for a multiplayer instance run: it draws the room, its seats and the
 * rewards of the chosen stage, and turns taps into ready, cancel, start, map-select and chat
 * actions. Requests go out through the room and PvE handlers, and doing() polls their one-shot
 * enable flags each tick to apply replies. The chosen map, stage and difficulty live in the joined
 * RoomInfo, and initRoom copies them into this screen's cached fields. Ready and cancel set the
 * local flag before the server answers, and doing() puts it back if the reply reports failure.
 * clean() releases what the constructor loaded and undoes its global settings.
 */
package com.evrabex.game.duplicate.pass;

import android.graphics.Paint;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.data.skill.SkillBtnAni;
import com.evrabex.game.duplicate.DuplicateActivity;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.duplicate.popbox.DuplicatePassGoods;
import com.evrabex.game.duplicate.popbox.DuplicateSelect;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.PicColorMatrixAni;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DuplicateRoom extends DuplicateActivity implements ILayoutBackground, IDrawImageWidget {

	/**
	 * Values for the inherited flag field: ready() sets READYING, cancelReady() and init() set
	 * WAITING, and isReadying() tests only READYING.
	 */
	public static final byte FLAG_STARTING = 1;
	public static final byte FLAG_READYING = 2;
	public static final byte FLAG_WAITING = 3;

	private ChatRoom chatRoom;
	private boolean isMaster;
	private CRoleEActivity roleActivity;
	/**
	 * Cached from joinRoom.dd by initRoom; an id of 0 or less means no map has been chosen yet.
	 */
	private DuplicateData selectDup;// 选中的地图。
	/**
	 * Cached from joinRoom.pd; drawing and starting read it only after checking selectDup.id > 0,
	 * so it may be unset before then.
	 */
	private PassData selPassData;// 副本数据。
	/**
	 * Difficulty, used 1-based for sprite columns ((selDif - 1) * width) and as an index into
	 * selPassData.unlock.
	 */
	private byte selDif;
	private Image imgRoomBtnStart;
	private Image imgRoomTitleBg;
	private Image imgRoomBtnTexts2;
	private Image imgDupRoomIconBg;
	private Image imgItemBg;
	private Image imgDupItemIco;
	private Image imgDupBoxLB;
	private Image imgDupBoxLT;
	private Image imgRoomPassNum;
	private Image imgDupDifText;
	private Image imgBanTouMingLine;
	private Image imgDupSelectText;
	private Image ui_cw_sx;
	/**
	 * Boss element icons indexed by PassData.npcElement; drawBackground draws one only when the
	 * index is within 0..5.
	 */
	private Image elementImages[];
	private MenuShow menuShow;

	private DupRoomSeats roomSeats;
	private ButtonLayout goodsBtn;

	/**
	 * Time of the last pointer release or cancel; the start button glows only after 5000 ms
	 * without one.
	 */
	private long lastTime;
	private PicColorMatrixAni upgradeBtnAni;
	private Paint paint;
	private BattleWaitAnim bwAnim;
	private RoomInfo joinRoom;

	public DuplicateRoom() {
		roomHandler = ConnPool.getRoomHandler();
		// Turns on room message handling for as long as this screen lives; clean() turns it off
		// again.
		ConnPool.getAttachHandler().roomMsg = true;
		imgRoomBtnStart = ImagesUtil.createImage(R.drawable.room_btn_start);
		imgRoomTitleBg = ImagesUtil.createImage(R.drawable.room_title_bg);
		imgRoomBtnTexts2 = ImagesUtil.createImage(R.drawable.dup_room_start_text);
		imgDupRoomIconBg = ImagesUtil.createImage(R.drawable.dup_room_icon_bg);
		imgItemBg = ImagesUtil.createImage(R.drawable.skill_icon_bg);
		imgDupItemIco = ImagesUtil.createImage(R.drawable.dup_item_ico);
		imgDupBoxLB = ImagesUtil.createImage(R.drawable.dup_room_lb);
		imgDupBoxLT = ImagesUtil.createImage(R.drawable.dup_room_lt);
		imgRoomPassNum = ImagesUtil.createImage(R.drawable.room_pass_num);
		imgDupDifText = ImagesUtil.createImage(R.drawable.dup_dif_text_big);
		imgBanTouMingLine = ImagesUtil.createImage(R.drawable.bantoumingline);
		imgDupSelectText = ImagesUtil.createImage(R.drawable.dup_selet_text);
		ui_cw_sx = ImagesUtil.createImage(R.drawable.ui_cw_sx);
		// Six element icons, matching the npcElement bounds check in drawBackground.
		elementImages = new Image[6];
		elementImages[0] = ImagesUtil.createImage(R.drawable.ui_cw_h);
		elementImages[1] = ImagesUtil.createImage(R.drawable.ui_cw_s);
		elementImages[2] = ImagesUtil.createImage(R.drawable.ui_cw_f);
		elementImages[3] = ImagesUtil.createImage(R.drawable.ui_cw_t);
		elementImages[4] = ImagesUtil.createImage(R.drawable.ui_cw_g);
		elementImages[5] = ImagesUtil.createImage(R.drawable.ui_cw_a);
		menuShow = new MenuShow(this, 0, 480);

		ue.setDrawImageWidget(this);
		roomSeats = new DupRoomSeats(this);

		// Adds a 123x123 button, a 282x133 panel and an 80x30 strip; drawLayoutItem and
		// eventCallback handle the start button, map panel and more-goods link as indices 2, 3 and
		// 4.
		btnLayout.setItemVisible(0, true);
		btnLayout.addItem(628, 268, 123, 123);
		btnLayout.addItem(40, 65, 282, 133);
		btnLayout.addItem(686, 180, 80, 30);
		// Three 60x60 reward slots that fill from ConnPool.getPveHandler().goods.
		goodsBtn = new ButtonLayout(null, new IAbsoluteLayoutItem() {

			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
				// The background sheet holds two 60x60 frames: x 0 is normal and x 60 is pressed.
				// Anchor 3 (HCENTER|VCENTER) centres it in the slot.
				HighGraphics.drawImage(g, imgItemBg, x + w / 2, y + h / 2, pressed ? 60 : 0, 0, 60, 60, 3);
				// With no goods list, each slot shows a placeholder icon. With a shorter list, the
				// extra slots show only the background.
				if (ConnPool.getPveHandler().goods != null) {
					if (ConnPool.getPveHandler().goods != null && index < ConnPool.getPveHandler().goods.length) {
						ConnPool.getPveHandler().goods[index].draw(g, w / 2 + x, h / 2 + y, true);
					}
				} else {
					HighGraphics.drawImage(g, imgDupItemIco, w / 2 + x, h / 2 + y, 3);
				}
			}
		});
		// Slots sit at x 503, 575 and 647, 72 px apart, on row y 112.
		for (int i = 0; i < 3; i++) {
			goodsBtn.addItem(503 + i * 72, 112, 60, 60);
		}
		goodsBtn.setIEventCallback(this);
		Numbers.loadImgRoomListId();
		joinRoom = roomHandler.joinRoom;
		selectDup = joinRoom.dd;
		lastTime = System.currentTimeMillis();
		upgradeBtnAni = new PicColorMatrixAni(new SkillBtnAni().getValues());
		upgradeBtnAni.start();
		boxes.loadBoxImg27();
		boxes.loadBoxImgq1();
		BattleWaitAnim.load();
		bwAnim = new BattleWaitAnim();
		bwAnim.init();
		// Hides the channel menu bar while the room is open; clean() shows it again.
		FactoryChannel.setMenuBarVisible(false);
		NewhandGuide.getInstance().setEventCallback(this);
	}

	@Override
	public void clean() {
		// Each image is recycled and then set to null, so nothing may draw with this screen after
		// clean().
		super.clean();
		imgRoomBtnStart.recycle();
		imgRoomBtnStart = null;
		imgRoomTitleBg.recycle();
		imgRoomTitleBg = null;
		imgRoomBtnTexts2.recycle();
		imgRoomBtnTexts2 = null;
		imgDupRoomIconBg.recycle();
		imgDupRoomIconBg = null;
		imgItemBg.recycle();
		imgItemBg = null;
		imgDupItemIco.recycle();
		imgDupItemIco = null;
		imgDupBoxLB.recycle();
		imgDupBoxLB = null;
		imgDupBoxLT.recycle();
		imgDupBoxLT = null;
		imgRoomPassNum.recycle();
		imgRoomPassNum = null;
		imgDupDifText.recycle();
		imgDupDifText = null;
		imgBanTouMingLine.recycle();
		imgBanTouMingLine = null;
		imgDupSelectText.recycle();
		imgDupSelectText = null;
		ui_cw_sx.recycle();
		ui_cw_sx = null;
		for (int i = 0; i < elementImages.length; i++) {
			elementImages[i].recycle();
			elementImages[i] = null;
		}
		boxes.destroyBoxImg27();
		boxes.destroyBoxImgq1();

		roomSeats.clean();
		menuShow.destroy();
		// Static counterpart of BattleWaitAnim.load() in the constructor.
		BattleWaitAnim.clean();
		if (child != null) {
			child.destroy();
		}
		ConnPool.getAttachHandler().roomMsg = false;
		FactoryChannel.setMenuBarVisible(true);
	}

	@Override
	public void doing() {
		// Called each tick. Every reply flag is cleared before it is acted on, so each server
		// reply is handled exactly once.
		bwAnim.doing();
		upgradeBtnAni.nextFrame(50L);
		menuShow.doing();
		RoomChat.getInstance().doing();
		roomSeats.doing();
		if (roomHandler.kickHandlerEnable) {
			roomHandler.kickHandlerEnable = false;
			// On kick option 0, the kicked hero goes back to the map list and the others only
			// rebuild their seats.
			if (roomHandler.kickOption == 0) {
				if (HeroData.getInstance().id == roomHandler.kickRoleId) {
					DuplicateController.getInstance().showDupList();
				} else {
					roomSeats.init();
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
			if (roomHandler.quitOption == 0) {
				initRoom();
			}
		}
		if (roomHandler.readyHandlerEnable) {
			roomHandler.readyHandlerEnable = false;
			// On failure, the optimistic FLAG_READYING set in ready() goes back to FLAG_WAITING.
			if (roomHandler.readyOption == 0) {
				roomSeats.init();
			} else {
				flag = FLAG_WAITING;
			}
		}
		if (roomHandler.cancelHandlerEnable) {
			roomHandler.cancelHandlerEnable = false;
			if (roomHandler.cancelOption == 0) {
				roomSeats.init();
			} else {
				flag = FLAG_READYING;
			}
		}
		if (roomHandler.startHandlerEnable) {
			roomHandler.startHandlerEnable = false;
		}
		// This flag is not reset here, so the seats are rebuilt on every tick while it stays set.
		if (roomHandler.setSeatEnable) {// 锁座加锁
			roomSeats.init();
		}

		if (ConnPool.getRoleHandler().friendsDetailEnable) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
				// Option 0 opens the profile popup when detail data came back; option 1 shows the
				// server's error text.
				if (ConnPool.getRoleHandler().rDetData != null) {
					roleActivity = new CRoleEActivity(200, 54, ConnPool.getRoleHandler().rDetData);
					show(new TipActivity(roleActivity, this));
				}
			} else if (ConnPool.getRoleHandler().friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItem(ConnPool.getRoleHandler().friendsDetailError));
			}
		}
		// 关卡选择结果
		if (ConnPool.getPveHandler().passChooseEnable) {
			WaitingShow.cancel();
			ConnPool.getPveHandler().passChooseEnable = false;
			// The pass id holds the map id in its hundreds and the 1-based stage in its last two
			// digits. For example, 1203 gives map 12 and stage 3, which is stored as last-selected
			// index 2.
			final short id = ConnPool.getPveHandler().passChooseId;
			joinRoom.pd = MainlandDatas.getInstance().getPassDataByID(id);
			joinRoom.dd = MainlandDatas.getInstance().getDupDataByID(id / 100);
			joinRoom.dupDif = ConnPool.getPveHandler().passChooseDif;
			joinRoom.dd.setLastSelIndex(joinRoom.dupDif, (joinRoom.pd.id % 100) - 1);
			roomHandler.joinRoom.states = ConnPool.getPveHandler().roomSeats;
			// Seat i is open when bit i of the state mask is set. For example, a mask of 5 (binary
			// 101) opens seats 0 and 2 and closes seat 1.
			for (int i = 0; i < joinRoom.seatStates.length; i++) {
				joinRoom.seatStates[i] = ((roomHandler.joinRoom.states >> i) & 1) == 1;
			}
			// initRoom must run before reqGoods because it refreshes selDif from joinRoom.dupDif;
			// otherwise the old difficulty would be sent.
			initRoom();
			ConnPool.getPveHandler().reqGoods(id, selDif);
		}
	}

	@Override
	public void drawBackground(Graphics g, int left, int top, int w, int h) {
		super.drawBackground(g, left, top, w, h);
		boxes.draw(g, (byte) 52, 13, 51, 775, 368);
		HighGraphics.drawImage(g, imgRoomTitleBg, 400, 16, 1);
		Numbers.draw(g, (byte) 4, joinRoom.id, 400, 56, 3);
		// Switches to the extra-small font for the info panels and restores SMALL_FONT at the end.
		g.setFont(SimpleUtil.SSMALL_FONT);
		boxes.draw(g, (byte) 35, 327, 79, 152, 105);
		HighGraphics.drawString(g, Strings.getString(R.string.room_dup_dif), 342, 93, 0x01E9FF);
		// The difficulty value is shown only once a map is chosen.
		if (selectDup.id > 0) {
			HighGraphics.drawString(g, MainlandDatas.getDifStr(joinRoom.dupDif), 417, 93, 0x47D100);
		}
		HighGraphics.drawString(g, Strings.getString(R.string.pet_boosProperty), 342, 129, 0x01E9FF);
		HighGraphics.drawImage(g, ui_cw_sx, 448, 139, 3);
		if (selPassData != null && selPassData.npcElement >= 0 && selPassData.npcElement < elementImages.length) {
			HighGraphics.drawImage(g, elementImages[selPassData.npcElement], 447, 137, 3);
		}
		boxes.draw(g, (byte) 35, 484, 79, 242, 105);
		HighGraphics.drawString(g, Strings.getString(R.string.room_goods_list), 496, 87, 0x01E9FF);
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget widget, int x, int y) {
		// Widget key 3 is left out; every other widget is drawn with its module's clip, scale and
		// rotation.
		if (widget.key != 3) {
			widget.draw(g, x, y, widget.scale, widget.module.clipX, widget.module.clipY, widget.module.clipW, widget.module.clipH, widget.rotate);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		super.drawLayoutItem(g, index, x, y, w, h, pressed);
		switch (index) {
		case 2:
			// Short-circuit order matters: selPassData.unlock is read only after selectDup is
			// known to be set, chosen and unlocked.
			boolean canStart = selectDup != null && selectDup.id > 0 && selectDup.unlock && selPassData.unlock[selDif];
			// The glow paint is used only after 5 s idle, while not readying, and when the start
			// is allowed; otherwise the button is drawn plain.
			if (System.currentTimeMillis() - lastTime > 5000 && !isReadying()) {
				paint = upgradeBtnAni.getPaint();
			} else {
				paint = null;
			}
			if (!canStart) {
				paint = null;
			}
			HighGraphics.drawImage(g, imgRoomBtnStart, x, y, 0, 0, w, h, paint);
			if (isMaster) {
				// The waiting animation shows only to the master, and only when everyone else is
				// ready and the start is allowed.
				if (isAllReady() && canStart) {
					bwAnim.draw(g, w / 2 + x, h / 2 + y);
				}
				if (Region.isEn()) {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, w / 2 + (x - 5), y + h / 2, 3, 0, 87, 75, 3, paint);
				} else {
					HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 0, 0, 82, 75, 3, paint);
				}
			} else {
				// Non-masters see one of two label cells chosen by isReadying(); the cell
				// positions differ per region. Outside En and VN, for example, they are x 164 and
				// x 82, each 82x75.
				if (Region.isEn()) {
					if (isReadying()) {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 212, 0, 94, 37, 3, paint);
					} else {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 212, 37, 94, 37, 3, paint);
					}
				} else if (Region.isVN()) {
					if (isReadying()) {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 228, 15, 52, 44, 3, paint);
					} else {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 101, 16, 49, 44, 3, paint);
					}
				} else {
					if (isReadying()) {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 164, 0, 82, 75, 3, paint);
					} else {
						HighGraphics.drawImage(g, imgRoomBtnTexts2, x + w / 2, y + h / 2, 82, 0, 82, 75, 3, paint);
					}
				}
			}
			break;
		case 3:
			// The default map icon is drawn first, so a map without its own art still shows
			// something behind it.
			MainlandDatas.getInstance().defaultDup.drawIcon(g, 0, x + w / 2, y + h / 2, true);
			selectDup.drawIcon(g, 0, x + w / 2, y + h / 2, true);
			HighGraphics.drawImage(g, imgDupRoomIconBg, x, y);
			if (selectDup.id > 0) {
				HighGraphics.drawImage(g, imgDupBoxLT, (x + 5), (y + 5));
				selectDup.drawIcon(g, 3, (x + 70), (y + 20), true);
				HighGraphics.drawImage(g, imgDupBoxLB, (x + 184), (y + 51));
				if (Region.isEn()) {
					// The stage digit is a row in a vertical strip: ((id % 100) - 1) * 71. For
					// example, pass 1203 uses row y 142. The difficulty text is a column: selDif 2
					// starts at x 98.
					HighGraphics.drawImage(g, imgRoomPassNum, (x + 211), (y + 55), 0, (((selPassData.id % 100) - 1) * 71), 73, 71);
					HighGraphics.drawImage(g, imgDupDifText, (x + 246), (y + 23), (selDif - 1) * 98, 0, 98, 41, 3);
				} else if (Region.isVN()) {
					HighGraphics.drawImage(g, imgRoomPassNum, (x + 208), (y + 55), 0, (((selPassData.id % 100) - 1) * 71), 73, 71);
					HighGraphics.drawImage(g, imgDupDifText, (x + 236), (y + 23), (selDif - 1) * 98, 0, 98, 41, 3);
				} else {
					// This region uses a 54 px stage row and a 65 px difficulty column, so pass
					// 1203 uses y 108 and selDif 2 uses x 65.
					HighGraphics.drawImage(g, imgRoomPassNum, (x + 211), (y + 72), 0, (((selPassData.id % 100) - 1) * 54), 61, 54);
					HighGraphics.drawImage(g, imgDupDifText, (x + 246), (y + 23), ((selDif - 1) * 65), 0, 65, 41, 3);
				}
			} else {
				// With no map chosen, only the master sees the choose-a-map prompt, because only
				// the master may open the selector.
				if (isMaster()) {
					HighGraphics.drawImage(g, imgBanTouMingLine, (w / 2 + x), (h / 2 + y), 3);
					HighGraphics.drawImage(g, imgDupSelectText, (w / 2 + x), (h / 2 + y), 3);
				}
			}
			break;
		case 4:
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, Strings.getString(R.string.room_more_goods), x + w / 2, h / 2 + y - 8, 1, pressed ? 0xff0000 : 0x00BECE);
			// The underline is the text width plus 4 px, centred under the text, and turns red
			// while pressed like the text.
			int lineWidth = SimpleUtil.getStringLength(Strings.getString(R.string.room_more_goods), SimpleUtil.SSMALL_FONT) + 4;
			HighGraphics.fillRect(g, x + w / 2 - lineWidth / 2, h / 2 + y + 8, lineWidth, 1, pressed ? 0xff0000 : 0x00BECE);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult event, Object from) {
		super.eventCallback(event, from);
		// For event 0 the source decides the action; for event 1 only the message-box reference is
		// dropped.
		if (event.event == 0) {
			if (from == btnLayout) {
				switch (event.value) {
				case 0:
					chatRoom = new ChatRoom();
					chatRoom.setIEventCallback(this);
					show(chatRoom);
					break;
				case 1:// 退出房间。
					back();
					break;
				case 2:// 开始游戏或准备。
					startGame();
					break;
				case 3:
					// Only the master may change the map, stage and difficulty.
					if (isMaster()) {
						show(new TipActivity(new DuplicateSelect(selectDup, selPassData, selDif), this));
					}
					break;
				case 4:
					if (ConnPool.getPveHandler().goods != null) {
						mb = new MessageBox();
						mb.init(new DuplicatePassGoods(ConnPool.getPveHandler().goods, mb));
						mb.setTitleIcon(R.drawable.dup_goods_more);
						show(new TipActivity(mb, this));
					}
					break;
				}
			} else if (from == goodsBtn) {
				// The tapped slot index is bounds-checked against the goods list before its info
				// box opens.
				if (ConnPool.getPveHandler().goods != null && event.value > -1 && event.value < ConnPool.getPveHandler().goods.length) {
					ItemInfoBox box = new ItemInfoBox(ConnPool.getPveHandler().goods[event.value]);
					box.init((byte) 0);
					box.setOnlySelfPress(true);
					show(new TipActivity(box, this));
				}
			} else if (from == mb) {
				// The box is destroyed here; for event 1 below it is only released.
				mb.destroy();
				mb = null;
			} else if (from == NewhandGuide.getInstance()) {
				int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
				int step = NewhandGuide.getInstance().getGuideStep();
				Debug.i("DuplicateRoom index=" + index + "  step=" + step);
				// Guide task 5 step 0 jumps the menu to entry 3. In task 6, step 3 opens the
				// selector for the master, but the step advances for everyone. Step 5 starts the
				// game and finishes the guide.
				if (index == 5) {
					if (step == 0) {
						menuShow.jumpToActivity(3);
						NewhandGuide.getInstance().nextStep();
					}
				} else if (index == 6) {
					if (step == 3) {
						if (isMaster()) {
							show(new TipActivity(new DuplicateSelect(selectDup, selPassData, selDif), this));
						}
						NewhandGuide.getInstance().nextStep();
					} else if (step == 5) {
						startGame();
						NewhandGuide.getInstance().nextTaskIndex();
						NewhandGuide.getInstance().endGuiding();
					}
				}
			}
		} else if (event.event == 1) {
			if (from == mb) {
				mb = null;
			}
		}
	}

	@Override
	public void back() {
		// Leaves the room on the server side first, then switches to the map list.
		DuplicateController.quitRoom();
		DuplicateController.getInstance().showDupList();
	}

	/**
	 * 准备
	 */
	private void ready() {
		flag = FLAG_READYING;
		// The old reply flag is cleared before sending, so doing() reacts only to this request's
		// reply.
		roomHandler.readyHandlerEnable = false;
		roomHandler.reqReadyRoom();
	}

	/**
	 * 取消准备
	 */
	private void cancelReady() {
		flag = FLAG_WAITING;
		// Resetting lastTime makes the start glow wait another 5 s after cancelling.
		lastTime = System.currentTimeMillis();

		roomHandler.cancelHandlerEnable = false;
		roomHandler.reqCancelRoom();
	}

	/**
	 * 开始游戏
	 */
	private void startGame() {
		// Any action from the start button, including ready and cancel, first needs an item
		// equipped under key 1; otherwise only a message is shown.
		if (EquipedItems.getInstance().getByKey((short) 1) == null) {
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_no_weapon)));
			return;
		}
		if (isMaster) {
			// With no map chosen, the master gets the selector instead of a start.
			if (selectDup == null || selectDup.id <= 0) {
				show(new TipActivity(new DuplicateSelect(selectDup, selPassData, selDif), this));
				return;
			}
			if (isAllReady()) {
				// Locks are checked in order: map level first, then the stage's unlock for the
				// current difficulty. Each failure reopens the selector with the matching tip, and
				// the level tip includes unlockLevel.
				if (!selectDup.unlock) {// 玩家等级不够
					show(new TipActivity(new DuplicateSelect(selectDup, selPassData, selDif, String.format(Strings.getString(R.string.room_start_tip_1), selectDup.unlockLevel)), this));
				} else if (!selPassData.unlock[selDif]) {// 玩家当前难度等级不够
					show(new TipActivity(new DuplicateSelect(selectDup, selPassData, selDif, Strings.getString(R.string.room_start_tip_2)), this));
				} else {
					roomHandler.startHandlerEnable = false;
					roomHandler.reqStartRoom((short) selPassData.id, selDif);
				}
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.room_start_tip_3)));
			}
		} else {
			// Non-masters toggle: a tap while readying cancels, any other tap readies.
			if (isReadying()) {
				cancelReady();
			} else {
				ready();
			}
		}
	}

	public boolean isAllReady() {
		// Any other player with state 1 returns false. The hero's own entry is skipped, and an
		// empty player list counts as all ready.
		for (PlayerRoomInfo p : roomHandler.players) {
			if (p.id != HeroData.getInstance().id && p.state == 1)// 有未准备的玩家，房主不可以开始
				return false;
		}
		return true;
	}

	public DuplicateData getSelectDup() {
		return selectDup;
	}

	@Override
	public void init() {
		flag = FLAG_WAITING;
		initRoom();
		// Goods are requested only for a chosen map; otherwise the list is cleared so the slots
		// show placeholders.
		if (selectDup.id > 0) {
			ConnPool.getPveHandler().reqGoods(selPassData.id, selDif);
		} else {
			ConnPool.getPveHandler().goods = null;
		}
	}

	@Override
	public void paint(Graphics g) {
		// Order sets the layering: the base layout first, then the reward slots and seats, with
		// the menu on top.
		super.paint(g);
		goodsBtn.draw(g);
		roomSeats.draw(g);
		menuShow.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		roomSeats.pointerDragged(x, y);
		goodsBtn.pointerDragged(x, y);
		super.pointerDragged(x, y);
		// While readying, the menu ignores all pointer input, which locks navigation until the
		// player cancels.
		if (!isReadying()) {
			menuShow.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		roomSeats.pointerPressed(x, y);
		goodsBtn.pointerPressed(x, y);
		super.pointerPressed(x, y);
		if (!isReadying()) {
			menuShow.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release goes to the base layout first, unlike press and drag. It also restarts the idle
		// timer for the start glow.
		super.pointerReleased(x, y);
		roomSeats.pointerReleased(x, y);
		goodsBtn.pointerReleased(x, y);
		if (!isReadying()) {
			menuShow.pointerReleased(x, y);
		}
		lastTime = System.currentTimeMillis();
	}

	@Override
	public void resume() {
		// Reloads the room state and takes back the guide's event callback, as the constructor
		// does.
		initRoom();
		NewhandGuide.getInstance().setEventCallback(this);
	}

	public void initRoom() {
		// Master status is recomputed each time, so it follows a masterId change after join or
		// quit replies.
		isMaster = joinRoom.masterId == HeroData.getInstance().id;
		selectDup = joinRoom.dd;
		selPassData = joinRoom.pd;
		selDif = joinRoom.dupDif;
		roomSeats.init();
	}

	public boolean isMaster() {
		return isMaster;
	}

	public boolean isReadying() {
		return flag == FLAG_READYING;
	}

	/**
	 * Sets the flag directly, skipping the requests and lastTime reset done by ready() and
	 * cancelReady().
	 */
	public void setFlag(byte f) {
		flag = f;
	}
}
