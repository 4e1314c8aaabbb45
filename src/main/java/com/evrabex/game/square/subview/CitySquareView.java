/*
 * Runs the city square screen. It builds the menu and top bars, the building layer, a chat button
 * and three parallax background layers. Each frame, doing() turns the scroll speed into a
 * foreground offset, clamps it, and derives the slower background and center offsets from it; it
 * also adds any roles the room handler has queued. paint draws the layers back to front. Input
 * goes first to the scroller, then to the invite button, which can consume it. Callbacks are
 * routed by sender identity, and recordMapX/resume save and restore the scroll position through
 * CitySquare.recordX.
 */
package com.evrabex.game.square.subview;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainController;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.PeopleRoleData;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.GameController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.sociaty.mainview.SMainHall;
import com.evrabex.game.sociaty.sociatylist.SMainList;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.GiftBag;
import com.evrabex.game.square.RacingBag;
import com.evrabex.game.square.SquareRole;
import com.evrabex.game.square.halloffame.HOFView;
import com.evrabex.game.square.marry.WeddingHall;
import com.evrabex.game.square.notice.NoticeView;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.game.user.auction.AuctionView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.invite.InviteBtn;
import com.evrabex.game.user.lbs.LBSController;
import com.evrabex.game.user.popbox.BuyItemBox;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.game.user.show.TopShow;
import com.evrabex.game.user.smithy.ItemSimple;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.store.StoreView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.SquareScroll;
import com.evrabex.resource.Strings;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CitySquareView extends Activity implements IEventCallback {
	/* 聊天按钮布局 */
	private ButtonLayout btnLayout;
	/**
	 * Draws the chat button for item 0; other indices draw nothing, and init adds only one item.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y,
				int w, int h, boolean viewstate) {
			switch (index) {
			case 0:
				ImagesUtil.drawChatBtn(g);
				break;
			}
		}
	};

	/* 其它按钮布局 */
	private MenuShow menuShow;
	private TopShow topShow;
	private SenterLayer senterBg;
	private BgLayer backBg;
	private Clouds clouds;
	private BuildingLayer sqBg;
	/**
	 * Parallax offsets, recomputed from fgLayerX in every doing() call rather than scrolled on
	 * their own.
	 */
	private int cenLayerX;
	private int bgLayerX;

	public CitySquareView() {

		menuShow = new MenuShow(this, 0, 480);
		menuShow.setEventCallback(this);

		topShow = new TopShow(this, 0, 480);
		topShow.setEventCallback(this);

		sqBg = new BuildingLayer(this);
		sqBg.setEventCallback(this);
		// The layout covers the full 800x480 area; a chat-button tap comes back through
		// eventCallback with btnLayout as sender.
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		squareScroll = new SquareScroll(this);
		// Starts from the shared saved offset so reopening the square keeps the last scroll
		// position.
		fgLayerX = CitySquare.recordX;
		senterBg = new SenterLayer();
		backBg = new BgLayer();
		// bgLayerX is still its default 0 here; clouds get the real value from setMapX in each
		// doing().
		clouds = new Clouds(bgLayerX);

		inviteBtn = InviteBtn.getInstance();
		// Registers for guide events, which arrive in eventCallback with the guide singleton as
		// sender.
		NewhandGuide.getInstance().setEventCallback(this);
	}


	private RoomHandler roomHandler = ConnPool.getRoomHandler();

	/**
	 * Only y matters: touches at y >= 400 or y <= 100 fall in the bottom or top band, so y=450
	 * gives true and y=240 gives false. True means the touch is kept away from the building layer.
	 */
	private boolean canStop(int x, int y) {
		boolean b = false;
		if (y >= 400 || y <= 100) {
			b = true;
		}
		return b;
	}

	/**
	 * Tears down the square and its town music before switching the game controller to flag 2;
	 * openDuplicate does the same with flag 3.
	 */
	private void openArena() {
		Debug.w("I will go to the arena!. Don`t forget to clean resource");
		CitySquare.getInstance().destroy();
		SoundManager.getInstance().stopSound(R.raw.town);
		SoundManager.getInstance().unloadSound(R.raw.town);
		GameController.getInstance().initFlag((byte) 2);
	}

	private void openDuplicate() {
		CitySquare.getInstance().destroy();
		SoundManager.getInstance().stopSound(R.raw.town);
		SoundManager.getInstance().unloadSound(R.raw.town);
		GameController.getInstance().initFlag((byte) 3);
	}

	private int fgLayerX;
	/**
	 * Clamps fgLayerX to 0..800, cenLayerX to -400..0 and bgLayerX to -200..0.
	 */
	private void stopBorder() {
		if(cenLayerX < -400){
			cenLayerX = -400;
		}
		if(fgLayerX >800){
			fgLayerX = 800;
		}
		if(bgLayerX < -200 ){
			bgLayerX = -200;
		}
		if(cenLayerX > 0){
			cenLayerX = 0;
		}
		if(fgLayerX < 0){
			fgLayerX = 0;
		}
		if(bgLayerX > 0){
			bgLayerX = 0;
		}
	}

	/**
	 * A first back press only drops the selected role. With no role selected, it shows an exit
	 * query whose answer returns to eventCallback as exitBox.
	 */
	@Override
	public void back() {
		if (sqBg.selectRole != null) {
			sqBg.selectRole.clear();
			sqBg.selectRole = null;
		} else {
			exitBox = new MessageBox();
			exitBox.initQuery(Strings.getString(R.string.window_exit));
			show(new TipActivity(exitBox, this));
		}
	}

	private SquareRole selfRole;

	/**
	 * sqBg is destroyed whatever happens; the other layers are released only while btnLayout is
	 * non-null. The logo image is recycled and nulled so a second call skips it.
	 */
	public void clear() {
		sqBg.destroy();
		selfRole = null;
		if (btnLayout != null) {
			btnLayout.removeALl();
			menuShow.destroy();
			menuShow = null;
			topShow.destroy();
			topShow = null;
			senterBg.destroy();
			senterBg = null;
			backBg.destroy();
			backBg = null;
			clouds.destroy();
			clouds = null;
		}
		if (ucImg != null) {
			ucImg.recycle();
			ucImg = null;
		}
	}

	@Override
	public void destroy() {
		// Order: base teardown, then the shared invite button, then this view's own layers through
		// clear.
		super.destroy();
		inviteBtn.destroy();
		clear();
		Debug.w("citySquareView destroy");
	}

	private InviteBtn inviteBtn;

	/**
	 * Per frame, a positive scroll speed lowers fgLayerX. After clamping, the far layers follow
	 * it. For example, fgLayerX=400 gives bgLayerX = -200*400/800 = -100 and cenLayerX =
	 * -400*400/800 = -200, so the back layer moves at a quarter of the foreground rate and the
	 * center layer at half.
	 */
	public void doing() {

		LBSController.getInstatnce().reqUpdate();
		squareScroll.doing();
		fgLayerX -= squareScroll.getSpeed();
		stopBorder();
		bgLayerX = (int) ( -200 * Math.abs(fgLayerX)/800.0f );
		cenLayerX = (int) ( -400 *Math.abs(fgLayerX)/800.0f );
		sqBg.setMapOffX(fgLayerX );
		sqBg.doing();
		
		// One-shot flag: it is cleared before reading, so a queued batch is added only once.
		// ShowOption entries from roleVoList become roles placed at a random x in 402..1084 and y
		// in 323..343. The callback is then set on every role in the list, including roles added
		// earlier.
		if (roomHandler.showHandlerEnable) {
			roomHandler.showHandlerEnable = false;
			if (roomHandler.ShowOption > 0) {
				for (int i = 0; i < roomHandler.ShowOption; i++) {
					sqBg.getRoles().add(
							new SquareRole(new PeopleRoleData(
									roomHandler.roleVoList.get(i).id,
									roomHandler.roleVoList.get(i).name,
									roomHandler.roleVoList.get(i).gender,
									roomHandler.roleVoList.get(i).equip),
									SimpleUtil.getRnd(402, 1084), SimpleUtil
											.getRnd(323, 343)));
				}
				for (SquareRole role : sqBg.getRoles()) {
					role.setEventCallback(sqBg);
				}
			}
		}
		menuShow.doing();
		topShow.doing();
		// Clears the shared GiftBag.showShop flag whenever it is found set.
		if (GiftBag.showShop) {
			GiftBag.showShop = false;
		}
		// Clouds track the far background offset.
		clouds.setMapX(bgLayerX);
		clouds.doing();
		inviteBtn.doing();
	}

	private MessageBox exitBox;
	private MessageBox msgBoxShop;
	private BuyItemBox buyItemBox;

	/**
	 * Dispatches by which object sent the event, and only event 0 triggers any action. For the
	 * building layer, recordMapX runs first so the scroll position comes back on return. The value
	 * then picks the screen: 15 opens the guild list when guildName is empty and the guild hall
	 * otherwise, while 10 and 8 leave the square entirely.
	 */
	@Override
	public void eventCallback(EventResult eventResult, Object sender) {
		if (sender == sqBg) {
			if (eventResult.event == 0) {
				recordMapX();
				switch (eventResult.value) {
				case 15:
					if (HeroData.getInstance().guildName.equals("")) {
						Debug.w("I don`t have a sociaty");
						show(new SMainList());
					} else {
						Debug.w("I have a sociaty:"
								+ HeroData.getInstance().guildName);
						show(new SMainHall());
					}
					break;
				case 10:
					openDuplicate();
					break;
				case 8:
					openArena();
					break;
				case 27:
					show(new WeddingHall());
					break;
				case 5:
					show(new MpView());
					break;
				case 17:// 拍卖
					show(new AuctionView());
					break;
				case 4:// 头条（公告
					show(new NoticeView());
					break;
				case 1:// 商店
					show(new StoreView());
					break;
				case 13:
					show(new Smithy((byte) 0));
					break;
				case 19:
					show(new HOFView());
					break;
				default:
					break;
				}
			}
		} else if (sender == msgBoxShop) {
			// The box is destroyed before the answer is checked, so any reply closes it. On event
			// 0, the first item of type 0x05 is wrapped with a single price row {0, buyPrice} and
			// offered in a buy box.
			msgBoxShop.destroy();
			msgBoxShop = null;
			if (eventResult.event == 0) {
				ItemValue iv = ItemSimple.getInstance().getItemsArrayByType((byte) 0x05).getByIndex(0);
				StoreItemVo siv = new StoreItemVo(iv);
				siv.prices = new int[1][2];
				siv.prices[0][0] = 0;
				siv.prices[0][1] = iv.getBuyPrice();
				buyItemBox = new BuyItemBox(siv, this);
				show(new TipActivity(buyItemBox, this));
			}
		} else if (sender == menuShow) {
			if (eventResult.event == 0) {
				recordMapX();
			}
		} else if (sender == topShow) {
		} else if (sender == btnLayout) {
			if (eventResult.event == 0) {
				recordMapX();
				show(new ChatRoom());
			}
		} else if (sender == exitBox) {
			// Confirmed exit closes all connections, destroys the game controller and hands
			// control back to the welcome controller.
			exitBox.destroy();
			exitBox = null;
			if (eventResult.event == 0) {
				ConnPool.close();
				GameController.getInstance().destroy();
				MainController.getInstance().resume(
						WelcomeController.getInstance());
			}
		} else if (sender == NewhandGuide.getInstance()) {
			if (eventResult.event == 0) {
				// Acts only on specific (task index, step) pairs, and each action is followed by
				// nextStep. For example, index 1 at step 0 opens the arena when the task guide is
				// unfinished, and otherwise jumps the menu to activity 4. Pairs not listed do
				// nothing.
				int index = NewhandGuide.getInstance().getCurGuideTaskIndex();
				int step = NewhandGuide.getInstance().getGuideStep();
				boolean isTaskFinishGuide = NewhandGuide.getInstance()
						.isGuideTaskFinish();
				Debug.i("CitySquareView  index=" + index + "  step=" + step
						+ "  isTaskFinishGuide=" + isTaskFinishGuide);
				if (index == 0) {
					if (step == 0) {
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				} else if (index == 1) {
					if (step == 0) {
						if (isTaskFinishGuide) {
							menuShow.jumpToActivity(4);
							NewhandGuide.getInstance().nextStep();
						} else {
							openArena();
							NewhandGuide.getInstance().nextStep();
						}
					}
				} else if (index == 2) {
					if (step == 0) {
						if (isTaskFinishGuide) {
							menuShow.jumpToActivity(4);
							NewhandGuide.getInstance().nextStep();
						} else {
							menuShow.jumpToActivity(2);
							NewhandGuide.getInstance().nextStep();
						}
					} else if (step == 4) {
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				} else if (index == 3) {
					if (step == 0) {
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				} else if (index == 4) {
					if (step == 0) {
						if (isTaskFinishGuide) {
							menuShow.jumpToActivity(4);
							NewhandGuide.getInstance().nextStep();
						} else {
							menuShow.jumpToActivity(2);
							NewhandGuide.getInstance().nextStep();
						}
					} else if (step == 4) {
						menuShow.jumpToActivity(4);
						NewhandGuide.getInstance().nextStep();
					}
				} else if (index == 5) {
					if (step == 0) {
						if (isTaskFinishGuide) {
							menuShow.jumpToActivity(4);
							NewhandGuide.getInstance().nextStep();
						} else {
							menuShow.jumpToActivity(3);
							NewhandGuide.getInstance().nextStep();
						}
					}
				} else if (index == 6) {
					if (step == 1) {
						openDuplicate();
						NewhandGuide.getInstance().nextStep();
					}
				}
			}
		}
	}

	/**
	 * selfRole is created on the first init only and keeps its random start spot, but each init
	 * call adds it to the building layer's role list again.
	 */
	@Override
	public void init() {
		btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(),
				ImagesUtil.imgChatButton.getHeight() / 2);
		if (selfRole == null) {
			selfRole = new SquareRole(
					new PeopleRoleData(HeroData.getInstance().id, HeroData
							.getInstance().name,
							HeroData.getInstance().gender,
							HeroData.getInstance().equip.copy()), SimpleUtil
							.getRnd(402, 1084), SimpleUtil.getRnd(323, 343));
		}
		sqBg.getRoles().add(selfRole);
		// May be null; paint draws the logo only when it exists.
		ucImg = FactoryChannel.createUcLogo();
	}
	
	private Image ucImg;
	public void paint(Graphics g) {
		// At performance level 3, one solid fill replaces the three background layers. Everything
		// later in this method is drawn on top of what comes before it.
		int per = ResSetting.getInstance().getPerformance();
		if (per == 3) {
			HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2E9FE7);
		} else {
			backBg.draw(g, bgLayerX);
			clouds.draw(g);
			senterBg.draw(g, cenLayerX);
		}
		if (parent != null) {
			parent.paint(g);
		}
		sqBg.draw(g);
		btnLayout.draw(g);
		menuShow.draw(g);
		topShow.draw(g);

		GiftBag.getInstance().draw(g);
		// The racing bag is drawn only when level check 30 passes.
		if (SLimitLevel.getInstance().checkOpen((byte) 30)) {
			RacingBag.getInstance().draw(g);
		}
		inviteBtn.draw(g);
		if (ucImg != null) {
			// Scales by half around the pivot (20,330), where the image is also drawn, so its
			// top-left corner stays at (20,330). restore keeps the scale from affecting later
			// draws.
			Canvas c = g.getCanvas();
			c.save();
			c.scale(0.5f, 0.5f, 20,330);
			HighGraphics.drawImage(g, ucImg, 20,330);
			c.restore();
		}
	}

	public SquareScroll squareScroll;

	/**
	 * The scroller sees every drag, even one the invite button then consumes. Unconsumed drags in
	 * the top or bottom band drop the selected role and reset the current index to -1; drags in
	 * the middle band go to the building layer.
	 */
	public void pointerDragged(int x, int y) {
		squareScroll.pointerDragged(x, y);
		if (inviteBtn.pointerDragged(x, y)) {
			return;
		}
		btnLayout.pointerDragged(x, y);
		menuShow.pointerDragged(x, y);
		topShow.pointerDragged(x, y);
		if (canStop(x, y)) {
			if (sqBg.selectRole != null) {
				sqBg.selectRole.clear();
				sqBg.selectRole = null;
			}
			sqBg.setCurIndex((byte) -1);
		} else {
			sqBg.pointerDragged(x, y);
		}
	}

	/**
	 * Same routing as pointerDragged, except that a press in a band does not reset the current
	 * index.
	 */
	public void pointerPressed(int x, int y) {
		squareScroll.pointerPressed(x, y);
		if (inviteBtn.pointerPressed(x, y)) {
			return;
		}
		btnLayout.pointerPressed(x, y);
		menuShow.pointerPressed(x, y);
		topShow.pointerPressed(x, y);
		if (canStop(x, y)) {
			if (sqBg.selectRole != null) {
				sqBg.selectRole.clear();
				sqBg.selectRole = null;
			}
		} else {
			sqBg.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		squareScroll.pointerReleased(x, y);
		if (inviteBtn.pointerReleased(x, y)) {
			return;
		}
		btnLayout.pointerReleased(x, y);
		menuShow.pointerReleased(x, y);
		topShow.pointerReleased(x, y);
		if (canStop(x, y)) {
			if (sqBg.selectRole != null) {
				sqBg.selectRole.clear();
				sqBg.selectRole = null;
			}
		} else {
			sqBg.pointerReleased(x, y);
		}
		// Runs on every release the invite button does not consume.
		MainController.getInstance().setTimeVal(60);
	}

	/**
	 * Stored in a static field so the offset outlives this view instance.
	 */
	public void recordMapX() {
		CitySquare.recordX = fgLayerX;
	}

	@Override
	public void resume() {
		super.resume();
		fgLayerX = CitySquare.recordX;
		sqBg.resume();
		
		if (inviteBtn.isTop()) {
			inviteBtn.setTop(false);
		}
	}

	/**
	 * 游戏地图中装备更新
	 * @param part
	 *            部位标识
	 * @param key
	 *            键名
	 */
	public void setEquipDataKey(byte part, String key) {
		// Writes the new key into the hero's equip slot; with no selfRole, nothing happens.
		if (selfRole != null) {
			selfRole.getAnimi().getEquip().keys[part] = key;
		} else {
			return;
		}
		
		boolean isFront = false;
		// Removing the part 3 item while the fashion dress is drawn switches the hero back to
		// normal dress through changeFashion(false).
		if (key == null || "".equals(key)) {
			if (part == 3 && selfRole.getAnimi().getEquip().drawFashionDress) {
				updateRoleShow(false, false);
				Debug.i("HeroData  卸载装备  卸载时装，切换成普通装");
			}
		}
		// Part 1 takes the update overload that also passes the equip's weaponFront value.
		if (part == 1) {
			isFront =true;
		}
		updateRoleProperty(part, key, isFront, selfRole.getAnimi().getEquip().weaponFront);
	}

	public void updateRoleProperty(byte part, String key, boolean isFront, byte weaponFront) {
		if (selfRole != null ) {
			// A null or empty key is replaced by the default equip data for that part and the
			// hero's gender.
			if (key == null || key.equals("")) {
				key = RoleShow.getDefaultEquipData(part, selfRole.gender);
			}
			if (isFront) {
				selfRole.getAnimi().requestUpdatePos(part, key, weaponFront);
			} else {
				selfRole.getAnimi().requestUpdatePos(part, key);
			}
		}
	}

	/**
	 * 更新人物时装状态显示
	 * @param swh 
	 *            时装状态
	 * @param ccd
	 *            true 设置是否绘制时装，false 切换时装
	 */
	public void updateRoleShow(boolean swh, boolean ccd) {
		// Reached from setEquipDataKey only after selfRole has been found non-null there.
		if (ccd) {
			selfRole.getAnimi().setFashionDressDraw(swh);
		} else {
			selfRole.getAnimi().changeFashion(swh);
		}
	}
}
