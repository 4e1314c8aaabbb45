/*
 * Runs the character and bag screen. It draws the hero's stats, wealth, model and avatar through a
 * UI editor layout, and it shows the bag grid and the equipped slots side by side. Touch input
 * goes first to an open rename dialog, then to a running item action, and otherwise to the bag,
 * equipment view, buttons and sale box. Child views report back through eventCallback, which opens
 * info boxes, runs item commands in itemBoxOperate or sends requests on the shared connection
 * handlers. Each frame, doing() polls the handlers' enable flags and resets each one it handles,
 * so a reply is acted on once. init() must run after the constructor, because it builds the
 * equipment view and the buttons that paint, doing and input rely on.
 */
package com.evrabex.game.user.item;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EquipedItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.RolePropertyIntros;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.GameController;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.athletics.AthleticsShop;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.item.avatar.AvatarView;
import com.evrabex.game.user.item.function.ItemsEquip;
import com.evrabex.game.user.item.function.ItemsEquipManage;
import com.evrabex.game.user.item.operate.ItemOperate;
import com.evrabex.game.user.item.operate.UnloadItemOperate;
import com.evrabex.game.user.item.operate.UseItemOperate;
import com.evrabex.game.user.item.popbox.BagItemBox;
import com.evrabex.game.user.item.popbox.DoubleHonor;
import com.evrabex.game.user.item.popbox.ItemFlag;
import com.evrabex.game.user.item.popbox.SaleItemBox;
import com.evrabex.game.user.pet.PetEquipRepair;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.game.user.show.BagShow;
import com.evrabex.game.user.show.EquipShow;
import com.evrabex.game.user.show.RoleShowSelf;
import com.evrabex.game.user.smithy.Smithy;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.ItemImageLoadingAnim;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.avatar.AvatarArray;
import com.evrabex.resource.show.BagFunction;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleBags extends Activity implements IEventCallback, IAbsoluteLayoutItem, IDrawUIEditor, IDrawImageWidget {
	/**
	 * Value stored in the inherited flag while the sale box is open. back, bag taps and bag long
	 * presses check it to send items to the sale box instead of opening info boxes.
	 */
	public static final byte FLAG_SALE = 1;
	/**
	 * Equipment slot view. initItemMove creates it from init, so it stays null until init has run.
	 */
	private EquipShow equipShow;
	/**
	 * Item whose renewal price was requested by command 55. doing() later copies the returned
	 * prices onto it and wraps it in a PayBox.
	 */
	private StoreItemVo renwalsItem;
	/**
	 * Renewal pay dialog. doing() builds one only while this is null, and the pay box's event 1
	 * resets it.
	 */
	private PayBox payBox;
	/**
	 * Rename dialog. While it is non-null it gets every pointer event and is painted last.
	 */
	private HeroRename heroRename;
	/**** ui ****/
	private Image imgBtnImgBack = ImagesUtil.createImage(R.drawable.as_back_btn);
	private Image imgBtn4tb = ImagesUtil.createImage(R.drawable.btn_4t_b);
	private Image imgBtn4t2 = ImagesUtil.createImage(R.drawable.btn_bg_4t_2);

	private Image imgBtn2tRosy = ImagesUtil.createImage(R.drawable.btn_2t_rosy);

	private Image imgRoleIcos = ImagesUtil.createImage(R.drawable.role_icos);
	private Image imgRoleTitle = ImagesUtil.createImage(R.drawable.role_bag_title);
	private Image imgRoleTitleWo = ImagesUtil.createImage(R.drawable.role_bag_title_wo);
	private Image imgRoleBorder1 = ImagesUtil.createImage(R.drawable.role_border_01);
	private Image imgBagBtnTexts = ImagesUtil.createImage(R.drawable.bag_texts_01);

	private Image imgBagBtnTexts2 = ImagesUtil.createImage(R.drawable.bag_texts_02);

	private Image imgRoleLeftBg = ImagesUtil.createImage(R.drawable.role_left_bg);
	private Image imgRoleLifeBg = ImagesUtil.createImage(R.drawable.role_life_bg);
	private Image imgRoleLifeText = ImagesUtil.createImage(R.drawable.role_life_text);
	private Image imgBtnBgRole = ImagesUtil.createImage(R.drawable.btn_bg_role);
	private Image imgBtn2t2 = ImagesUtil.createImage(R.drawable.btn_bg_2t_2);
	private Image imgBanTouMing = ImagesUtil.createImage(R.drawable.bantouming);
	private Image imgRoleAvatarBg = ImagesUtil.createImage(R.drawable.role_avatar_bg);
	private Image server_bind_font = ImagesUtil.createImage(R.drawable.server_bind_font);
	private Image ui_cw_fs = ImagesUtil.createImage(R.drawable.ui_cw_fs);
	private Image btn_s_2t_b = ImagesUtil.createImage(R.drawable.btn_s_2t_b);
	private ActivityBg acBg = new ActivityBg();

	/** 需要的数据 **/
	private ItemHandler itemHandler = ConnPool.getItemHandler();
	/**
	 * Screen buttons. A button's event key is its position in the addItem calls in init, for
	 * example 0 for back and 4 for bag expansion; drawLayoutItem and eventCallback switch on those
	 * keys.
	 */
	private ButtonLayout btnLayout;
	// 通用
	private Boxes boxes;
	/**
	 * Layout loaded from /ui/role_pro. It calls back into drawUIEditor and drawImageWidget for its
	 * custom areas.
	 */
	private UIEditor ue;
	/**
	 * Bag grid over the shared BagItems list. It reports taps and long presses to this screen.
	 */
	private BagShow bagShow;
	/**
	 * isBag and isEquip record which view the open info box belongs to. showInfoBox sets them, and
	 * a tap on the other view closes the box first.
	 */
	private boolean isBag;
	private boolean isEquip;
	/**
	 * Set whenever equipShow (equipCallback) or bagShow (bagCallback) sends a callback. doing()
	 * checks both together and then clears them.
	 */
	private boolean equipCallback;
	private boolean bagCallback;
	/**
	 * Running item action. While it is set, it receives drag, press and release input, and it is
	 * dropped when it reports back.
	 */
	private ItemOperate itemOperate;
	/**
	 * Info box for the selected item: a BagItemBox for bag items, a plain ItemInfoBox for equipped
	 * ones. showInfoBox reuses it while it is open.
	 */
	private ItemInfoBox infoBox;
	/**
	 * Bag expansion confirm box. Event 0 from it sends the expansion request.
	 */
	private MessageBox mb;
	/**
	 * True while the property intro panel is painted. Button keys 7 to 12 set it, and any release
	 * outside the panel clears it.
	 */
	private boolean isShow;
	/**
	 * Text of the chosen property intro, wrapped to 360 pixels.
	 */
	private MultiText proMt;

	/**
	 * Runs and draws the item flight animations started by addItemsEquip.
	 */
	private ItemsEquipManage itemsEquipManage;
	/** loading **/
	private ItemImageLoadingAnim loadingAnim;
	/**
	 * Role model. It may be shared with HeroData across openings of this screen.
	 */
	private RoleShowSelf roleShowSelf;

	/**
	 * Repair flow for an item below full lasting. It reports the chosen amount through
	 * eventCallback, which then sends the repair request.
	 */
	private PetEquipRepair repairMen;
	private PetHandler petHandler;
	private MessageBox repairMb;
	/**
	 * Sale box, which exists only while flag is FLAG_SALE.
	 */
	private SaleItemBox saleBox;

	/**
	 * Loads the box skins and images that clean() releases, then builds the layout and views and
	 * places the new-player guide highlights.
	 */
	public RoleBags() {
		itemHandler.bagItemsEnable = false;
		petHandler = ConnPool.getPetHandler();
		boxes = new Boxes();
		boxes.loadBoxImg07();
		boxes.loadBoxBag();
		boxes.loadBoxQ5();
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();

		btnLayout = new ButtonLayout(null, this);
		// The layout covers an 800 by 480 area, and the fixed button coordinates in init use this
		// space.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		ue = new UIEditor("/ui/role_pro", this);
		ue.setDrawImageWidget(this);
		ue.initImages(new Image[] { imgRoleBorder1, imgRoleIcos, imgRoleLeftBg, imgRoleTitle, imgRoleLifeBg, imgRoleLifeText, imgBanTouMing });
		// The bag grid's origin is at 423,128, and it uses a BagFunction for its item actions.
		bagShow = new BagShow(BagItems.getInstance(), 423, 128, this);
		bagShow.setBagFun(new BagFunction());
		FristGuide.getInstance().setOk(1);

		itemsEquipManage = new ItemsEquipManage();

		loadingAnim = new ItemImageLoadingAnim();
		loadingAnim.init();

		// RoleShowSelf
		if (HeroData.getInstance().getRoleShow() != null) {
			Debug.i("Rolebags roleShowSelf null");
			// A stored model is reused. clean() destroys it and clears HeroData only when
			// isCanChangeRoleShow is true; otherwise it survives to the next opening.
			roleShowSelf = HeroData.getInstance().getRoleShow();
		} else {
			roleShowSelf = new RoleShowSelf();
			Debug.i("Rolebags roleShowSelf =" + roleShowSelf);
			HeroData.getInstance().setRoleShow(roleShowSelf);
		}

		// Bag index of the first item with ptype 3 and subtype 3, and of the first with subtype 1.
		// Either is -1 when there is no such item.
		int index = getFristEquipIndex(3);
		int indexBag = getFristEquipIndex(1);

		NewhandGuide.getInstance().setEventCallback(this);
		// Guide task 2, step 1 highlights a 62-pixel cell at x = index * 62 + 457, y 153. Index 2
		// gives x 581; index -1 gives x 395.
		NewhandGuide.getInstance().setRect(2, 1, new Rectangle(index * 62 + 457, 153, 62, 62));
		// Guide task 4, step 1 highlights the bag cell of the first subtype 1 item.
		NewhandGuide.getInstance().setRect(4, 1, bagShow.getGridRect(indexBag));

		ConnPool.getRoleHandler().reqNameCard();
	}

	/**
	 * Plays the equip animation after an accepted equip, using the keys the item handler holds.
	 * The item flies from the centre of its bag cell to the centre of its target slot and joins
	 * itemsEquipManage. bagShow is refreshed before the index lookup, so the lookup sees the
	 * current grid.
	 */
	private void addItemsEquip() {
		ItemsEquip itemsEquip = new ItemsEquip();
		ItemValue useItem = BagItems.getInstance().getByKey(itemHandler.useItemKey);
		/** 刷新背包 **/
		bagShow.resume();

		/** 构造装备动画 **/
		itemsEquip.setIv(useItem, itemHandler.equipItemKey);
		/** 初始化fly的起始地点 **/
		int idx = bagShow.getItemsArray().getIndexBykey(itemHandler.useItemKey);
		Rectangle r = bagShow.getGridRect(idx);
		// Centre of the cell. A cell at x 423 with width 62 gives startX 454.
		int startX = r.x + r.w / 2;
		int startY = r.y + r.h / 2;
		itemsEquip.addStratPoint(new Point(startX, startY));

		/** 初始化fly的结束地点 **/
		short due = itemHandler.equipItemKey;
		r = equipShow.getRect(due);
		int endX = r.x + r.w / 2;
		int endY = r.y + r.h / 2;
		itemsEquip.addEndPoint(new Point(endX, endY));
		/** 开始飞 **/
		itemsEquip.startFly();
		itemsEquipManage.add(itemsEquip);
		/** 移除背包的item，达到视觉效果 **/
		bagShow.replaceItemByKey(itemHandler.useItemKey, null);

	}

	/**
	 * Destroys and drops the info box. It does nothing when no box is open.
	 */
	private void cleanItemBox() {
		if (infoBox != null) {
			infoBox.destroy();
			infoBox = null;
		}
	}

	/**
	 * Leaves sale mode. flag becomes 106, so FLAG_SALE checks fail and bag taps open info boxes
	 * again. saleBox must be non-null here.
	 */
	private void closeSaleBox() {
		saleBox.clean();
		saleBox = null;
		this.flag = 106;
	}

	/**
	 * Draws the property intro panel: an outer box of style 54, an inner box of style 56 inset 8
	 * pixels, and the text 13 pixels in from the corner. paint passes 13,290,398,100, the same
	 * rectangle pointerReleased tests to hide it.
	 */
	private void drawProIntro(Graphics g, int x, int y, int w, int h) {
		boxes.draw(g, (byte) 54, x, y, w, h);
		boxes.draw(g, (byte) 56, x + 8, y + 8, w - 16, h - 16);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.clipGame(g);
		proMt.draw(g, x + 13, y + 13, 16, 0xFFFFFF);
		// Restores the small font that the other drawing on this screen uses.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/**
	 * Opens the expansion confirm box over this screen. Event 0 from mb sends the request; event 1
	 * clears BagItems.isFull.
	 */
	private void expansionBag(String str) {
		mb = new MessageBox();
		mb.init(str, 63231, (byte) 3, (byte) -2);
		show(new TipActivity(mb, this));
	}

	/**
	 * Creates the equipment view at 30,99 over EquipedItems and routes its events to this screen.
	 */
	private void initItemMove() {
		equipShow = new EquipShow(30, 99, EquipedItems.getInstance());
		equipShow.setEventCallback(this);
	}

	/**
	 * Runs an item command chosen in an info box or by a long press. 51, 52 and 63 go to
	 * UseItemOperate, and 53 unloads the item and closes the box. 55 requests a renewal price, 60
	 * and 61 send the fashion draw request with false and true, and 62 starts a repair. Any other
	 * value does nothing.
	 */
	private void itemBoxOperate(int cmd, ItemValue itemValue, Activity from) {
		switch (cmd) {
		case 51:
			itemOperate = new UseItemOperate(itemValue, this, from);
			itemOperate.operate(cmd);
			break;
		case 52:
			itemOperate = new UseItemOperate(itemValue, this, from);
			itemOperate.operate(cmd);
			break;
		case 53:
			itemOperate = new UnloadItemOperate(itemValue, this);
			itemOperate.operate(cmd);
			cleanItemBox();
			break;
		case 55:
			ItemValue copy = itemValue.getCopy();
			renwalsItem = new StoreItemVo(copy);
			itemHandler.reqItemRenwalsPrice(copy.getItemBase().getId());
			// The waiting indicator stays up until doing() sees itemRenewalsPriceEnable.
			WaitingShow.show();
			break;
		case 60:
			ConnPool.getRoleHandler().reqFashionDraw(false);
			cleanItemBox();
			break;
		case 61:
			ConnPool.getRoleHandler().reqFashionDraw(true);
			cleanItemBox();
			break;
		case 62:
			// Repair runs only while an info box is open. A long press destroys the box before
			// calling here, so 62 from a long press does nothing.
			if (infoBox != null) {
				// Only an item below its maximum lasting gets a repair flow; a full one shows a
				// notice instead.
				if (itemValue.getItemBase().getCurrentLastingness() < itemValue.getItemBase().getMaxLastingness()) {
					repairMen = new PetEquipRepair(itemValue, from, this, (byte) 0);
				} else {
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_not_needRepair)));
				}
			}
			break;
		case 63:
			itemOperate = new UseItemOperate(itemValue, this, from);
			itemOperate.operate(cmd);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server for the role property data that buttons 7 to 12 read from
	 * RolePropertyIntros.
	 */
	private void reqProoertyIntros() {
		ConnPool.getRoleHandler().reqRoleProperty();
	}

	/**
	 * Creates the info box on first use, choosing the bag or plain type by mIsBag; an open box is
	 * reused with the new item and x position. A reused box keeps its type, so callers close it
	 * before switching between the bag and equipment views. Bag boxes use x 138 and equipment
	 * boxes x 405.
	 */
	private void showInfoBox(int x, ItemValue itemValue, boolean mIsBag) {
		if (infoBox == null) {
			if (mIsBag) {
				infoBox = new BagItemBox(itemValue);
			} else {
				infoBox = new ItemInfoBox(itemValue);
			}
			infoBox.setOnlySelfPress(false);
			infoBox.setLocation(x);
		} else {
			infoBox.resumeValue(x, itemValue);
		}
		// Afterwards exactly one of isEquip and isBag is true.
		isEquip = !mIsBag ? true : false;
		isBag = mIsBag;
	}

	/**
	 * In sale mode, back only leaves sale mode; outside it, back closes the screen.
	 */
	@Override
	public void back() {
		if (flag == FLAG_SALE) {
			closeSaleBox();
		} else {
			this.destroy();
		}
	}

	/**
	 * Releases every image and box loaded in the constructor, and the destroy calls must mirror
	 * those loads. destroy() calls it, also when buttons 1 and 2 replace this screen.
	 */
	public void clean() {
		// Ends the running flight animations before the views and images are released.
		itemsEquipManage.finishAll();

		imgBtnImgBack.recycle();
		imgBtnImgBack = null;
		imgBtn4tb.recycle();
		imgBtn4tb = null;
		imgBtn4t2.recycle();
		imgBtn4t2 = null;
		imgBtn2tRosy.recycle();
		imgBtn2tRosy = null;
		imgRoleIcos.recycle();
		imgRoleIcos = null;
		imgRoleLeftBg.recycle();
		imgRoleLeftBg = null;
		imgRoleTitle.recycle();
		imgRoleTitle = null;
		imgRoleTitleWo.recycle();
		imgRoleTitleWo = null;
		imgRoleBorder1.recycle();
		imgRoleBorder1 = null;
		imgBagBtnTexts.recycle();
		imgBagBtnTexts = null;
		imgBagBtnTexts2.recycle();
		imgBagBtnTexts2 = null;
		imgRoleLifeBg.recycle();
		imgRoleLifeBg = null;
		imgRoleLifeText.recycle();
		imgRoleLifeText = null;
		imgBtnBgRole.recycle();
		imgBtnBgRole = null;

		imgBtn2t2.recycle();
		imgBtn2t2 = null;
		imgBanTouMing.recycle();
		imgBanTouMing = null;
		imgRoleAvatarBg.recycle();
		imgRoleAvatarBg = null;
		server_bind_font.recycle();
		server_bind_font = null;
		ui_cw_fs.recycle();
		ui_cw_fs = null;
		btn_s_2t_b.recycle();
		btn_s_2t_b = null;

		// An unfinished item action is cleaned up together with the screen.
		if (itemOperate != null) {
			itemOperate.clean();
			itemOperate = null;
		}
		bagShow.clean();
		bagShow = null;
		equipShow.destroy();

		boxes.destroyBoxImg07();
		boxes.destroyBoxBag();
		boxes.destroyBoxQ5();
		boxes.destroyBoxQ4();
		boxes.destroyBoxPop2();

		acBg.destroy();

		if (infoBox != null) {
			infoBox.destroy();
			infoBox = null;
		}
		// The role model stays in HeroData unless isCanChangeRoleShow is true. In that case it is
		// destroyed, and the constructor builds a new one on the next opening.
		if (HeroData.getInstance().isCanChangeRoleShow()) {
			roleShowSelf.destroy();
			HeroData.getInstance().setRoleShow(null);
			Debug.i("Rolebags roleShowSelf destroy");
		}
		// A rename dialog that is still open is destroyed too.
		closeHeroRename();
	}

	/**
	 * Destroys an open rename dialog. Once it is null, input goes back to the other views. A
	 * rename reply in doing() and clean() both call this.
	 */
	public void closeHeroRename() {
		if (heroRename != null) {
			heroRename.destroy();
			heroRename = null;
		}
	}

	/**
	 * Clears the cached property intros, releases this screen's resources in clean(), then runs
	 * the base Activity teardown.
	 */
	@Override
	public void destroy() {
		RolePropertyIntros.getInstance().clean();
		clean();
		super.destroy();
	}

	@Override
	public void doing() {
		// The avatar loading animation advances every frame, even when it is not drawn.
		loadingAnim.player.nextFrame(false);
		// A buy reply while a repair is open clears the flag and the waiting indicator. On option
		// 0 it opens the repair input box. A buy reply with no repair only clears the flag and the
		// indicator.
		if (ConnPool.getItemHandler().buyItemEnable && repairMen != null) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
			if (ConnPool.getItemHandler().buyItemOption == 0) {
				if (repairMen != null) {
					repairMen.showInputBox();
				} else {
					itemBoxOperate(62, infoBox.getItemValue(), infoBox == null ? this : infoBox.getActivity());
				}
			}
		} else if (ConnPool.getItemHandler().buyItemEnable) {
			ConnPool.getItemHandler().buyItemEnable = false;
			WaitingShow.cancel();
		}
		// Writes the repaired lasting into the open info box's item, so the box shows the new
		// value. With no open box, the value is dropped.
		if (petHandler.petEquipRepairEnable) {
			petHandler.petEquipRepairEnable = false;
			if (infoBox != null) {
				infoBox.getItemValue().getItemBase().setCurrentLastingness(petHandler.equipLasting);
			}
		}
		if (itemHandler.saleItemEnable) {
			itemHandler.saleItemEnable = false;
			WaitingShow.cancel();
			// On option 1, the handler's saleItemError text is shown as a message.
			if (itemHandler.saleItemOption == 1) {
				MessageManager.getInstance().addMessageItem(new MessageItem(itemHandler.saleItemError));
			}
		}
		if (itemHandler.expansionBagsEnable) {
			itemHandler.expansionBagsEnable = false;
			WaitingShow.cancel();
			// With 80 or more unlocked slots, the expansion button (key 4) is hidden, matching the
			// visibility test in init.
			if (BagItems.unlockSize >= 80) {
				btnLayout.setItemVisible(4, false);
			}
			// Scrolls to the last line, then plays the unlock animation for expansionSize slots.
			bagShow.setScroll2Index(bagShow.getLineEnd());
			bagShow.playUnlockAni(itemHandler.expansionSize);
		}
		if (itemHandler.itemRenewalsPriceEnable) {
			WaitingShow.cancel();
			itemHandler.itemRenewalsPriceEnable = false;
			// On option 0 with no pay box yet, the fetched prices are put on renwalsItem. The pay
			// box then opens over the info box's activity.
			if (itemHandler.itemRenewalsPriceOption == 0) {
				if (payBox == null) {
					renwalsItem.prices = itemHandler.prices;
					payBox = new PayBox(renwalsItem);
					if (infoBox != null) {
						infoBox.getActivity().show(new TipActivity(payBox, this));
					}
				}

			}
		}
		if (itemHandler.equipItemEnable) {
			// Option 0 plays the flight animation; the flag is reset in either case.
			if (itemHandler.equipItemsOption == 0) {
				addItemsEquip();
			}
			itemHandler.equipItemEnable = false;

			int guideIndex = NewhandGuide.getInstance().getCurGuideTaskIndex();
			int guideStep = NewhandGuide.getInstance().getGuideStep();
			// During guide task 2 or 4, an equip reply at step 2 advances the guide, shows it and
			// marks the task finished.
			if ((guideIndex == 2 || guideIndex == 4) && guideStep == 2) {
				NewhandGuide.getInstance().nextStep();
				NewhandGuide.getInstance().showGuide();
				NewhandGuide.getInstance().setCurGuideTaskFinish(true);

			}
		}

		// A rename reply closes the dialog.
		if (ConnPool.getRoleHandler().renameEnable) {
			ConnPool.getRoleHandler().renameEnable = false;
			closeHeroRename();
		}
		roleShowSelf.doing();
		bagShow.doing();
		equipShow.doing();
		if (saleBox != null) {
			saleBox.doing();
		}

		if (itemsEquipManage != null) {
			itemsEquipManage.doing();
		}

		// Both grids report on the same touch, so a stale info box is closed only after both have
		// reported and neither kept a selection.
		if (bagCallback && equipCallback) {
			// 防止equipShow,bagShow互相影响，取个都true时的清理。
			if (!isBag && !isEquip) {
				cleanItemBox();
			}
			bagCallback = false;
			equipCallback = false;
		}
		if (heroRename != null) {
			heroRename.doing();
		}
	}

	/**
	 * Draws a layout widget, then overlays live hero values on widgets with keys 16 to 34. Stats
	 * 16 to 21 are drawn in black, centred on the widget. Life is drawn to the right in green.
	 * Title, fighting power and win rate are drawn in white, and keys 31 to 34 show wealth
	 * amounts. Keys 22 to 25 and 30 get no overlay.
	 */
	@Override
	public void drawImageWidget(Graphics g, ImageWidget widget, int x, int y) {
		// Keys 33 and 34 are drawn 5 pixels higher than the layout places them.
		if (widget.key == 33 || widget.key == 34) {
			y -= 5;
		}
		ImageModule m = widget.module;
		widget.draw(g, x, y, widget.scale, m.clipX, m.clipY, m.clipW, m.clipH, widget.rotate);
		if (widget.key > 15 && widget.key < 35) {
			// Horizontal centre of the widget. x 100 with clipW 60 gives cx 130.
			int cx = x + m.clipW / 2;
			g.setFont(SimpleUtil.SSMALL_FONT);
			switch (widget.key) {
			case 16:
				String attack = "" + HeroData.getInstance().attack;
				HighGraphics.drawString(g, attack, cx, y - 1, 1, 0x000000);
				break;
			case 17:
				String defense = "" + HeroData.getInstance().defense;
				HighGraphics.drawString(g, defense, cx, y - 1, 1, 0x000000);
				break;
			case 18:
				String agility = "" + HeroData.getInstance().agility;
				HighGraphics.drawString(g, agility, cx, y - 1, 1, 0x000000);
				break;
			case 19:
				String luck = "" + HeroData.getInstance().luck;
				HighGraphics.drawString(g, luck, cx, y - 1, 1, 0x000000);
				break;
			case 20:
				String armor = "" + HeroData.getInstance().armor;
				HighGraphics.drawString(g, armor, cx, y - 1, 1, 0x000000);
				break;
			case 21:
				String hurt = "" + HeroData.getInstance().hurt;
				HighGraphics.drawString(g, hurt, cx, y - 1, 1, 0x000000);
				break;
			case 26:
				String life = "" + HeroData.getInstance().life;
				HighGraphics.drawString(g, life, m.clipW + x + 23, y + 1, 1, 0xA6DE57);
				break;
			case 27:
				String name = HeroData.getInstance().title;
				HighGraphics.drawString(g, name, cx, y + 2, 1, 0xFFFFFF);
				break;
			case 28:
				String fight = HeroData.getInstance().fighting + "";
				HighGraphics.drawString(g, fight, cx, y + 2, 1, 0xFFFFFF);
				break;
			case 29:
				// Appends a percent sign, so a rate of 55 shows as 55%.
				String winText = HeroData.getInstance().winRate + "%";
				HighGraphics.drawString(g, winText, cx, y + 2, 1, 0xFFFFFF);
				break;
			// RoleWealth
			case 31:
				// Each wealth row spans from 5 pixels left of x to 35 right of it, at the widget's
				// vertical middle. Only the fifth argument and the amount differ between rows.
				ImagesUtil.drawWealth(g, x - 5, y + (m.clipH / 2), x + 35, y + (m.clipH / 2), 1, HeroData.getInstance().gold);
				break;
			case 32:
				ImagesUtil.drawWealth(g, x - 5, y + (m.clipH / 2), x + 35, y + (m.clipH / 2), 2, HeroData.getInstance().gifts);
				break;
			case 33:
				ImagesUtil.drawWealth(g, x - 5, y + (m.clipH / 2), x + 35, y + (m.clipH / 2), 0, HeroData.getInstance().ticket);
				break;
			case 34:
				ImagesUtil.drawWealth(g, x - 5, y + (m.clipH / 2), x + 35, y + (m.clipH / 2), 3, HeroData.getInstance().honor);
				break;
			}
			g.setFont(SimpleUtil.SMALL_FONT);
		}

	}

	/**
	 * Paints each button by event key. Most buttons take normal and pressed states from halves of
	 * a sprite image chosen by itemPressed. Their text is cut from shared strips whose offsets
	 * differ for English, Vietnamese and other regions.
	 */
	@Override
	public void drawLayoutItem(Graphics g, int eventKey, int px, int py, int pw, int ph, boolean itemPressed) {
		switch (eventKey) {
		case 0:
			// The back image holds both states side by side, with the pressed one in the right
			// half. The button is right-aligned to px + pw.
			HighGraphics.drawImage(g, imgBtnImgBack, px + pw, py, itemPressed ? imgBtnImgBack.getWidth() / 2 : 0, 0, imgBtnImgBack.getWidth() / 2, imgBtnImgBack.getHeight(), Graphics.RIGHT);
			break;

		case 1:
			int imgBtnBagBtnY = Region.isEn() ? 21 : 20;
			int imgBtnBagBtnW = Region.isEn() ? 91 : imgBagBtnTexts.getWidth();
			int imgBtnBagBtnH = Region.isEn() ? 21 : 20;
			HighGraphics.drawImage(g, imgBtnBgRole, px + pw / 2, py + ph / 2, 0, itemPressed ? ph : 0, pw, ph, Graphics.VCENTER | Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBagBtnTexts, px + pw / 2 - 15, py + ph / 2, 0, imgBtnBagBtnY, imgBtnBagBtnW, imgBtnBagBtnH, Graphics.VCENTER | Graphics.HCENTER);
			break;
		case 2:
			int imgBtnMBarOffX = Region.isEn() ? -10 : -20;
			int imgBtnMBarOffY = Region.isEn() ? 2 : 0;
			int imgBtnMBarOffW = Region.isEn() ? 92 : imgBagBtnTexts.getWidth();
			int imgBtnMBarOffH = Region.isEn() ? 18 : 20;
			// The smithy button is greyed while checkOpen(13) fails, the same test eventCallback
			// uses before opening it.
			boolean isGrey = !SLimitLevel.getInstance().checkOpen((byte) 13);
			HighGraphics.drawImage(g, imgBtnBgRole, px + pw / 2, py + ph / 2, 0, itemPressed ? ph : 0, pw, ph, Graphics.VCENTER | Graphics.HCENTER, isGrey ? UIUtil.getGrayPaint() : null);
			HighGraphics.drawImage(g, imgBagBtnTexts, imgBtnMBarOffX + px + pw / 2, py + ph / 2, 0, imgBtnMBarOffY, imgBtnMBarOffW, imgBtnMBarOffH, Graphics.VCENTER | Graphics.HCENTER, isGrey ? UIUtil.getGrayPaint()
					: null);
			break;
		case 3:
			int srcX = Region.isEn() ? 220 : 196;
			// The pressed text row starts one row lower: 27 pixels for English, 24 otherwise.
			int srcY = Region.isEn() ? (itemPressed ? 27 : 0) : (itemPressed ? 24 : 0);
			int srcWidth = Region.isEn() ? 41 : 48;
			int srcHeight = Region.isEn() ? 23 : 24;
			HighGraphics.drawImage(g, imgBtn2t2, px + pw / 2, py + ph / 2, Graphics.VCENTER | Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBtn2tRosy, px + pw / 2, py + ph / 2, 0, itemPressed ? imgBtn2tRosy.getHeight() / 2 : 0, imgBtn2tRosy.getWidth(), imgBtn2tRosy.getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			if (Region.isEn())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 233, itemPressed ? 28 : 0, 51, 28, Graphics.VCENTER | Graphics.HCENTER);
			else if (Region.isVN())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 193, itemPressed ? 24 : 0, 51, 24, Graphics.VCENTER | Graphics.HCENTER);
			else
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, srcX, srcY, srcWidth, srcHeight, Graphics.VCENTER | Graphics.HCENTER);

			break;
		case 4:
			int srcY4 = Region.isEn() ? (itemPressed ? 27 : 0) : (itemPressed ? 24 : 0);
			int srcWidth4 = Region.isEn() ? 105 : 98;
			int srcHeight4 = Region.isEn() ? 27 : 24;
			HighGraphics.drawImage(g, imgBtn4t2, px + pw / 2, py + ph / 2, Graphics.VCENTER | Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBtn4tb, px + pw / 2, py + ph / 2, 0, itemPressed ? imgBtn4tb.getHeight() / 2 : 0, imgBtn4tb.getWidth(), imgBtn4tb.getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			if (Region.isEn())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 5, itemPressed ? 28 : 0, 107, 28, Graphics.VCENTER | Graphics.HCENTER);
			else if (Region.isVN())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 0, itemPressed ? 23 : 0, 82, 24, Graphics.VCENTER | Graphics.HCENTER);
			else
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 0, srcY4, srcWidth4, srcHeight4, Graphics.VCENTER | Graphics.HCENTER);
			break;
		case 5:
			int srcX5 = Region.isEn() ? 107 : 98;
			int srcY5 = Region.isEn() ? (itemPressed ? 28 : 0) : (itemPressed ? 24 : 0);
			int srcWidth5 = Region.isEn() ? 112 : 98;
			// English uses height 26 when pressed and 28 otherwise; other regions always use 24.
			int srcHeight5 = Region.isEn() ? itemPressed ? 26 : 28 : 24;
			HighGraphics.drawImage(g, imgBtn4t2, px + pw / 2, py + ph / 2, Graphics.VCENTER | Graphics.HCENTER);
			HighGraphics.drawImage(g, imgBtn4tb, px + pw / 2, py + ph / 2, 0, itemPressed ? imgBtn4tb.getHeight() / 2 : 0, imgBtn4tb.getWidth(), imgBtn4tb.getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			if (Region.isEn())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 117, itemPressed ? 28 : 0, 115, 28, Graphics.VCENTER | Graphics.HCENTER);
			else if (Region.isVN())
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, 93, itemPressed ? 24 : 0, 86, 24, Graphics.VCENTER | Graphics.HCENTER);
			else
				HighGraphics.drawImage(g, imgBagBtnTexts2, px + pw / 2, py + ph / 2, srcX5, srcY5, srcWidth5, srcHeight5, Graphics.VCENTER | Graphics.HCENTER);

			break;
		// The avatar button shows the small avatar once loaded. Otherwise it shows the loading
		// animation until its last frame plus two hint lines. In English and Vietnamese everything
		// shifts 10 pixels right.
		case 13:
			if (Region.isEn() || Region.isVN())
				HighGraphics.drawImage(g, imgRoleAvatarBg, px + 10 + pw / 2, py + ph / 2, Graphics.HCENTER | Graphics.VCENTER);
			else
				HighGraphics.drawImage(g, imgRoleAvatarBg, px + pw / 2, py + ph / 2, Graphics.HCENTER | Graphics.VCENTER);
			if (HeroData.getInstance().smallAvatar.hasAvatar()) {
				if (Region.isEn() || Region.isVN())
					HeroData.getInstance().smallAvatar.draw(g, px + 10 + pw / 2, py + ph / 2, Graphics.HCENTER | Graphics.VCENTER);
				else
					HeroData.getInstance().smallAvatar.draw(g, px + pw / 2, py + ph / 2, Graphics.HCENTER | Graphics.VCENTER);

			} else {
				if (Region.isEn() || Region.isVN()) {
					if (!loadingAnim.player.isLastFrame()) {
						loadingAnim.draw(g, px + 10 + pw / 2, py + ph / 2, null);
					}
					g.setFont(SimpleUtil.SSMALL_FONT);
					UIUtil.drawTraceString(g, Strings.getString(R.string.avatar_upload), 0, px + 10 + pw / 2, py + ph / 2 - 17, 0xD0EAFA, 0x003E63, Graphics.HCENTER);
					UIUtil.drawTraceString(g, Strings.getString(R.string.avatar_name), 0, px + 10 + pw / 2, py + ph / 2 + 2, 0xD0EAFA, 0x003E63, Graphics.HCENTER);

				} else {
					if (!loadingAnim.player.isLastFrame()) {
						loadingAnim.draw(g, px + pw / 2, py + ph / 2, null);
					}
					g.setFont(SimpleUtil.SSMALL_FONT);
					UIUtil.drawTraceString(g, Strings.getString(R.string.avatar_upload), 0, px + pw / 2, py + ph / 2 - 17, 0xD0EAFA, 0x003E63, Graphics.HCENTER);
					UIUtil.drawTraceString(g, Strings.getString(R.string.avatar_name), 0, px + pw / 2, py + ph / 2 + 2, 0xD0EAFA, 0x003E63, Graphics.HCENTER);

				}
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			break;
		case 15:
			HighGraphics.drawImage(g, imgBtnBgRole, px + pw / 2, py + ph / 2, 0, itemPressed ? ph : 0, pw, ph, Graphics.VCENTER | Graphics.HCENTER);
			// server_bind_font is read as a 2 by 2 grid. The right column is used, with the top
			// half for normal and the bottom half for pressed.
			HighGraphics.drawImage(g, server_bind_font, px + 5, py + 10, (server_bind_font.getWidth() / 2), itemPressed ? (server_bind_font.getHeight() / 2) : 0, (server_bind_font.getWidth()
					/ 2), (server_bind_font.getHeight() / 2));
			break;
		case 16:
			HighGraphics.drawImage(g, btn_s_2t_b, px + pw / 2, py + ph / 2, 0, itemPressed ? btn_s_2t_b.getHeight() / 2 : 0, btn_s_2t_b.getWidth(), (btn_s_2t_b.getHeight() / 2), Graphics.VCENTER
					| Graphics.HCENTER);
			// Label cell of 40 by 19 pixels at y 57 in ui_cw_fs; the pressed cell is 40 pixels to
			// the right.
			HighGraphics.drawImage(g, ui_cw_fs, px + pw / 2, py + ph / 2, itemPressed ? 40 : 0, 57, 40, 19, Graphics.VCENTER | Graphics.HCENTER);
			break;
		}
	}

	/**
	 * Draws the layout's custom areas. Indexes 0 and 30 are box frames, and index 7 is the role
	 * model with the guild name above it.
	 */
	@Override
	public void drawUIEditor(Graphics g, short uieditorIndex, int px, int py, short pw, short ph) {
		switch (uieditorIndex) {
		case 0:
			boxes.draw(g, (byte) 55, px, py, pw, ph);
			break;
		case 7:
			// 角色模型
			roleShowSelf.drawBackground(g, px + pw / 2, py - 10);
			// The model is drawn at py + 63 (90 - 27) and its background at py - 10, both centred
			// on the area.
			roleShowSelf.draw(g, px + pw / 2, py + 90 - 27);

			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, HeroData.getInstance().guildName, px + pw / 2, py + 18, 1, 0xFFFFFF);
			g.setFont(SimpleUtil.SMALL_FONT);
			break;
		case 30:
			boxes.draw(g, (byte) 57, px, py, pw, ph);
			break;
		}
	}

	/**
	 * Dispatches on result.event. Event 0 runs button, view and dialog actions; event 3 from a
	 * grid runs an item command directly, without an info box; event 1 only drops references or
	 * resets state.
	 */
	@Override
	public void eventCallback(EventResult result, Object from) {
		// Records which grid reported, for the pass in doing() that closes stale info boxes.
		if (from == bagShow) {
			bagCallback = true;
		} else if (from == equipShow) {
			equipCallback = true;
		}
		if (result.event == 0) {
			if (from == btnLayout) {
				// Keys 7 to 12 show the intro panel and request the property data; any other
				// button hides the panel.
				if (result.value > 6 && result.value < 13) {
					isShow = true;
					reqProoertyIntros();
				} else {
					isShow = false;
				}
				switch (result.value) {
				case 0:
					this.destroy();
					break;
				case 1:
					replace(new AthleticsShop());
					break;
				case 2:
					// If checkOpen(13) fails, a message with the required level is shown instead
					// of the smithy.
					if (SLimitLevel.getInstance().checkOpen((byte) 13)) {
						replace(new Smithy((byte) 0));
					} else {
						MessageManager.getInstance().addMessageItem(new MessageItem(
								String.format(Strings.getString(R.string.bag_smithy_open), SLimitLevel.getInstance().getLimitLevel((byte) 13))));
					}
					break;
				case 3:
					// Enters sale mode. While FLAG_SALE is set, bag taps and long presses add
					// items to the sale box, and presses skip the buttons and equipment view.
					saleBox = new SaleItemBox(bagShow.getBagFun());
					saleBox.setActivity(this);
					saleBox.setIEventCallback(this);
					flag = FLAG_SALE;
					break;
				case 4:
					expansionBag(Strings.getString(R.string.bag_expansion_2));
					break;
				case 5:
					ConnPool.getItemHandler().reqCleanBags();
					break;
				case 6:
					show(new TipActivity(new VipView(), this));
					break;
				case 7:
					// Keys 7 to 12 map to intros 0 to 5, each wrapped to 360 pixels.
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[0].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 8:
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[1].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 9:
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[2].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 10:
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[3].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 11:
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[4].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 12:
					proMt = MultiText.parse(RolePropertyIntros.getInstance().intros[5].showString, SimpleUtil.SSMALL_FONT, 360);
					break;
				case 13:
					if (SLimitLevel.getInstance().checkOpen((byte) 18)) {
						show(new TipActivity(new AvatarView(), this));
					} else {
						MessageManager.getInstance().addMessageItem(new MessageItem(
								Strings.format(R.string.square_tip31, SLimitLevel.getInstance().getLimitLevel((byte) 18))));
					}
					break;
				case 14:
					show(new TipActivity(new DoubleHonor(), this));
					break;
				case 15:
					// Button 15 acts only under the same channel test that makes it visible in
					// init.
					if (J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel.getChannel_id() == 499) {
						J2ABMIDletActivity.channel.showUser();
					}
					break;
				case 16:
					heroRename = new HeroRename(this);
					break;

				}
			} else if (from == equipShow) {
				// A negative value only clears isEquip.
				if (result.value > -1) {
					if (isBag) {
						cleanItemBox();
					}
					ItemValue itemValue = equipShow.getItemsArray().getByIndex(result.value);
					if (itemValue != null) {
						showInfoBox(405, itemValue, false);
						// fType sets the info box's second command: 60 while fashion is drawn, 61
						// while it is not, 0 for other items. itemBoxOperate sends
						// reqFashionDraw(false) for 60 and reqFashionDraw(true) for 61.
						int fType = 0;
						if (itemValue.isFashionDress()) {
							fType = roleShowSelf.getEquipData().drawFashionDress ? 60 : 61;
						}
						infoBox.init((byte) 53, (byte) fType);
						show(new TipActivity(infoBox, this));
					} else {
						isEquip = false;
					}
				} else {
					isEquip = false;
				}
			} else if (from == infoBox) {
				// Runs the info box's chosen command, with the box's activity as the owner of any
				// follow-up dialog.
				itemBoxOperate(result.value, infoBox.getItemValue(), infoBox.getActivity());
			} else if (from == repairMen) {
				// Repair amount chosen: the request carries the info box's item key and the amount
				// from result.value.
				repairMen = null;
				petHandler.reqPetRepairEquip(0, (byte) 0, infoBox.getItemValue().getKey(), (short) result.value);
			} else if (from == bagShow) {
				if (result.value > -1) {
					if (isEquip) {
						cleanItemBox();
					}
					// In sale mode a tap adds the item to the sale box. Otherwise, an item not in
					// use opens a bag info box.
					if (flag == FLAG_SALE) {
						if (saleBox != null) {
							saleBox.addItem(bagShow.getItemsArray().getByIndex(result.value));
						}
					} else {

						ItemValue itemValue = bagShow.getItemsArray().getByIndex(result.value);
						if (itemValue != null && itemValue.isBeingUse() == false) {
							showInfoBox(138, itemValue, true);
							show(new TipActivity(infoBox, this));
						} else {
							isBag = false;
						}
					}
				} else {
					isBag = false;
				}

			} else if (from == itemOperate) {
				// An item action has finished, so it and its info box are dropped.
				itemOperate.clean();
				itemOperate = null;
				if (infoBox != null) {
					infoBox.destroy();
					infoBox = null;
				}
			} else if (from == saleBox) {
				closeSaleBox();
			} else if (from == mb) {
				// The confirmed expansion request's reply is handled in doing().
				itemHandler.reqExpansionBags();
				mb.destroy();
				mb = null;
			} else if (from == NewhandGuide.getInstance()) {
				// Guide steps for tasks 2 and 4. Step 1 opens the info box for the first subtype 3
				// or subtype 1 item and points the next step at its button 1. Step 2 triggers the
				// box's left button and hides the guide. Step 3 jumps to the city square and hands
				// the guide to its view.
				int guideIndex = NewhandGuide.getInstance().getCurGuideTaskIndex();
				int guideStep = NewhandGuide.getInstance().getGuideStep();
				Debug.i("RoleBags  index=" + guideIndex + "  step=" + guideStep);
				if (guideIndex == 2) {
					if (guideStep == 1) {
						int index = getFristEquipIndex(3);
						ItemValue itemValue = bagShow.getItemsArray().getByIndex(index);
						if (itemValue != null && itemValue.isBeingUse() == false) {
							showInfoBox(138, itemValue, true);
							NewhandGuide.getInstance().nextStep();
							NewhandGuide.getInstance().setRect(guideIndex, guideStep + 1, infoBox.getBtnRect(1));

							show(new TipActivity(infoBox, this));
						}

					} else if (guideStep == 2) {
						infoBox.callbackLeft();
						NewhandGuide.getInstance().hideGuide();
					} else if (guideStep == 3) {
						CitySquare.recordX = 375;
						GameController.getInstance().jumpToCitySquare();
						NewhandGuide.getInstance().setEventCallback(GameController.getInstance().getCitySquare().getCitySquareView());
						NewhandGuide.getInstance().nextStep();
					}
				} else if (guideIndex == 4) {
					if (guideStep == 1) {
						int index = getFristEquipIndex(1);
						ItemValue itemValue = bagShow.getItemsArray().getByIndex(index);
						if (itemValue != null && itemValue.isBeingUse() == false) {
							showInfoBox(138, itemValue, true);
							NewhandGuide.getInstance().nextStep();
							NewhandGuide.getInstance().setRect(guideIndex, guideStep + 1, infoBox.getBtnRect(1));

							show(new TipActivity(infoBox, this));
						}
					} else if (guideStep == 2) {
						infoBox.callbackLeft();
						NewhandGuide.getInstance().hideGuide();
					} else if (guideStep == 3) {
						CitySquare.recordX = 375;
						GameController.getInstance().jumpToCitySquare();
						NewhandGuide.getInstance().setEventCallback(GameController.getInstance().getCitySquare().getCitySquareView());
						NewhandGuide.getInstance().nextStep();
					}
				}
			}
		} else if (result.event == 3) {
			// Long press on a bag cell. It destroys any open info box and drops repairMen before
			// running a command.
			if (from == bagShow) {
				if (flag == FLAG_SALE) {
					if (saleBox != null) {
						saleBox.addItem(BagItems.getInstance().getByIndex(result.value));
					}
				} else {
					if (infoBox != null) {
						infoBox.destroy();
						infoBox = null;
						if (repairMen != null) {
							repairMen = null;
						}
					}
					ItemValue itemValue = bagShow.getItemsArray().getByIndex(result.value);
					if (itemValue != null) {
						// ItemFlag computes the commands an info box would offer. When the left
						// one is 63, the right one runs instead.
						ItemFlag ifg = new ItemFlag();
						ifg.calcFlag(itemValue);
						if (ifg.leftFlag == 63) {
							itemBoxOperate(ifg.rightFlag, itemValue, this);
						} else {
							itemBoxOperate(ifg.leftFlag, itemValue, this);
						}
					}

				}
			} else if (from == equipShow) {
				if (infoBox != null) {
					infoBox.destroy();
					infoBox = null;
				}
				// A long press on an equipped slot unloads it directly with command 53.
				ItemValue itemValue = equipShow.getItemsArray().getByIndex(result.value);
				if (itemValue != null) {
					itemBoxOperate(53, itemValue, this);
				}
				isBag = false;
			}
		} else if (result.event == 1) {
			if (from == itemOperate) {
				itemOperate.clean();
				itemOperate = null;
			} else if (from == saleBox) {
				closeSaleBox();
			} else if (from == payBox) {
				// Pay dialog done: drops it and the info box, and sets flag to 106 as closeSaleBox
				// does.
				payBox = null;
				infoBox.destroy();
				infoBox = null;
				flag = 106;
			} else if (from == infoBox) {
				infoBox = null;
			} else if (from == mb) {
				// Closing the expansion box clears BagItems.isFull, so init offers expansion only
				// while it is set again.
				BagItems.isFull = false;
			} else if (from == bagShow) {
				// Bag event 1 closes the info box only when the box belongs to the bag.
				if (infoBox != null && isBag) {
					infoBox.destroy();
					infoBox = null;
				}
			}
		}
	}

	/**
	 * Scans the bag from index 0 and returns the first item with ptype 3 and the given subtype,
	 * skipping empty cells. It returns -1 when there is none. With subtype 1 items at 4 and 9, the
	 * result is 4.
	 */
	public int getFristEquipIndex(int index) {
		for (int i = 0; i < BagItems.getInstance().getSize(); i++) {
			ItemValue iv = BagItems.getInstance().getByIndex(i);
			if (iv != null) {
				if (iv.getItemBase().getPtype() == 3 && iv.getItemBase().getSubtype() == index) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Adds the buttons in key order, builds the bag and equipment views, and queues the avatar. A
	 * full bag triggers the one-time expansion offer.
	 */
	@Override
	public void init() {

		// Key 0, back: the top-right 120 by 100 corner, which starts at x 680 in the 800-wide
		// layout.
		btnLayout.addItem(btnLayout.getDrawRect().w - 120, 0, 120, 100);
		btnLayout.addItem(451, 19, 120, 46);
		// The fifth argument sets visibility. Smithy (key 2) needs checkOpen(13), sale (key 3)
		// needs checkOpen(26), and expansion (key 4) needs fewer than 80 unlocked slots.
		btnLayout.addItem(595, 14, 120, 46, SLimitLevel.getInstance().checkOpen((byte) 13));
		btnLayout.addItem(691, 415, 78, 39, SLimitLevel.getInstance().checkOpen((byte) 26));
		btnLayout.addItem(429, 413, 120, 41, BagItems.unlockSize < 80);
		btnLayout.addItem(559, 413, 120, 41);
		btnLayout.addItem(110, 150, 140, 50);
		// Keys 7 to 12 take the rectangles of layout widgets 2, 4, 5, 6, 8 and 9, the areas whose
		// taps show property intros.
		btnLayout.addItem(ue.getImageWidget(2).getRectangle());
		btnLayout.addItem(ue.getImageWidget(4).getRectangle());
		btnLayout.addItem(ue.getImageWidget(5).getRectangle());
		btnLayout.addItem(ue.getImageWidget(6).getRectangle());
		btnLayout.addItem(ue.getImageWidget(8).getRectangle());
		btnLayout.addItem(ue.getImageWidget(9).getRectangle());

		btnLayout.addItem(90, 6, 60, 60);// 头像
		btnLayout.addItem(100, 176, 40, 90);
		btnLayout.addItem(300, 19, 120, 46, J2ABMIDletActivity.channel != null &&
				J2ABMIDletActivity.channel.getChannel_id() == 499);
		// 游戏改名
		btnLayout.addItem(180, 20, 80, 40);

		bagShow.init();
		initItemMove();
		// The expansion offer is made once, when the bag is full and isFrist is still unset;
		// isFrist is set first so it does not repeat.
		if (BagItems.isFull && !BagItems.isFrist) {
			BagItems.isFrist = true;
			expansionBag(Strings.getString(R.string.bag_expansion));
		}

		// Page type 0 queues the small avatar for loading when none is present.
		reqAvatar((byte) 0);
	}

	/**
	 * Drawing order sets the layering: background, layout, grids, buttons, then item action, sale
	 * box, intro panel, flying items and finally the rename dialog on top.
	 */
	@Override
	public void paint(Graphics g) {
		acBg.draw(g);

		ue.draw(g, 0, 3);
		bagShow.draw(g);
		equipShow.draw(g);
		btnLayout.draw(g);

		if (itemOperate != null) {
			itemOperate.draw(g);
		}
		if (saleBox != null) {
			saleBox.draw(g);
		}
		if (isShow) {
			drawProIntro(g, 13, 290, 398, 100);
		}
		if (itemsEquipManage != null) {
			itemsEquipManage.draw(g);
		}
		if (heroRename != null) {
			heroRename.draw(g);
		}

	}

	/**
	 * A rename dialog, then an item action, each takes drag input exclusively; otherwise every
	 * view gets it.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (heroRename != null) {
			heroRename.pointerDragged(x, y);
		} else if (itemOperate != null) {
			itemOperate.pointerDragged(x, y);
		} else {
			bagShow.pointerDragged(x, y);
			equipShow.pointerDragged(x, y);
			btnLayout.pointerDragged(x, y);
			if (saleBox != null) {
				saleBox.pointerDragged(x, y);
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (heroRename != null) {
			heroRename.pointerPressed(x, y);
		} else if (itemOperate != null) {
			itemOperate.pointerPressed(x, y);
		} else {
			bagShow.pointerPressed(x, y);
			// In sale mode the press reaches the bag and sale box but not the buttons or equipment
			// view.
			if (saleBox != null) {
				saleBox.pointerPressed(x, y);
			} else {
				btnLayout.pointerPressed(x, y);
				equipShow.pointerPressed(x, y);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (heroRename != null) {
			heroRename.pointerReleased(x, y);
		} else if (itemOperate != null) {
			itemOperate.pointerReleased(x, y);
		} else {
			// Any release outside the intro panel rectangle hides the panel.
			if (!Rectangle.isIn(x, y, 13, 290, 398, 100)) {
				isShow = false;
			}
			equipShow.pointerReleased(x, y);
			bagShow.pointerReleased(x, y);
			btnLayout.pointerReleased(x, y);
			if (saleBox != null) {
				saleBox.pointerReleased(x, y);
			}
		}
	}

	/**
	 * Only page type 0 queues the hero's small avatar in AvatarArray, and only when it has none
	 * yet.
	 */
	public void reqAvatar(byte pageType) {
		if (pageType == 0 && !HeroData.getInstance().smallAvatar.hasAvatar()) {
			AvatarArray.getInstance().put(HeroData.getInstance().smallAvatar);
		}
	}

	/**
	 * Passes resume on to an open rename dialog; nothing else is refreshed here.
	 */
	@Override
	public void resume() {
		if (heroRename != null) {
			heroRename.resume();
		}
	}
}
