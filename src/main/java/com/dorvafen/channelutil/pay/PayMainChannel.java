/*
 * Shows a payment panel inside a PayMainView container and starts the purchase that the player
 * picks. A state byte selects one of three screens: a recharge menu of enabled methods (card, SMS,
 * in-app), an SMS grid built from a config file, and a five-product in-app grid. Drawing and the
 * pointer handlers branch on that state, and ButtonLayout callbacks come back through
 * eventCallback. From there the code opens an SMS confirm dialog, starts a purchase, or switches
 * to the in-app grid. In-app purchases first consume any owned copy, then launch the purchase
 * flow; the listener reports the receipt to the server and consumes it.
 */
package com.dorvafen.channelutil.pay;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the background painter, the item painter and the event callback for the layouts it
 * creates, so those layouts call back into this object.
 */
public class PayMainChannel extends PayMainUI implements ILayoutBackground, IAbsoluteLayoutItem, IEventCallback{

	public static final int RC_REQUEST = 10001;
	
	private BarDraw barDraw;
	
	private Boxes boxes;
	
	private Image imgSMSFrame;
	private Image imgSMSTitle;
	/**
	 * Parallel arrays, one slot per SMS config line (title, message prefix, type, destination
	 * number). They are static, so every instance shares them; destroy nulls them and
	 * readSMSConfig rebuilds them.
	 */
	private static String[] smsTitle;
	private static String[] SMScontent;
	private static byte[] type;
	private static String[] destination;
	
	private Image imgPayIAP;
	/**
	 * iapTitle, iapProduct and money share indexes 0..4, and iapTitle.length sets how many in-app
	 * buttons are built and scanned.
	 */
	private static String[] iapTitle = { "140 Vàng", "700 Vàng", "1400 Vàng", "2800 Vàng", "7000 Vàng"};
	private static String[] iapProduct = { "gun1.vtc.game.t2.140", "gun1.vtc.game.t2.700", "gun1.vtc.game.t2.1400", 
		"gun1.vtc.game.t2.2800", "gun1.vtc.game.t2.7000"};
	
	
	
	
	/**
	 * layout holds the hit rectangles of image widgets 4 and 5, so its selected ID is the slot
	 * number recorded in indexChargeMethos.
	 */
	private AbsoluteLayout layout;
	private AbsoluteLayout layoutMenu;
	private boolean isMenu;
	
	private ButtonLayout[] btnLayouts;
	private ButtonLayout btnInApp;
	
	private ButtonLayout[] btnLayoutsIap;
	
	/**
	 * Geometry of the in-app grid: each box is w by h, and column i starts at x + i*rowGap. For
	 * example, column 2 starts at 120 + 2*209 = 538.
	 */
	public static final short x = 120;
	public static final short y = 176;
	public static final short w = 160;
	public static final short h = 70;
	public static final int rowGap = 209;
	public static final int colGap = 110;
	/**
	 * SMS grid spacing: column c starts at startX + c*rowSpace, and rows sit 60 px apart below
	 * startY.
	 */
	public static final short rowSpace = 120;
	public static final short colSpace = 60;
	public static final short startX = 120;
	public static final short startY = 161;
	
	/**
	 * Result codes passed to container.showResult or to smsSentIntent to tell the container how a
	 * charge ended.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_OK_35 = 2;
	public static final int RESULT_OK_60 = 3;
	public static final int RESULT_OK_SUB = 4;
	public static final int RESULT_FAILE = 0;
	public static final int RESULT_NO_SIM = -1;
	
	private ArrayList<String> list;
	
	/**
	 * Counts the enabled methods while the constructor assigns each one its slot. A method that is
	 * off keeps -1 in indexChargeMethos. For example, with the card off and SMS on, SMS gets slot
	 * 0 and in-app gets slot 1.
	 */
	byte index = 0;
	//1充值卡 2短信 3APPStore
    byte[] indexChargeMethos = new byte[] { -1, -1, -1 };

    public static final byte STATE_RECHAGE_MENU = 0;
    public static final byte STATE_SMS_MENU = 1;
    public static final byte STATE_INAPP_MENU = 2;
	
	/**
	 * Selects what draw paints and where pointer events go; one of the STATE_ constants.
	 */
	byte state;
	
	/**
	 * Official channels open on the recharge menu with no SMS data loaded. Other channels open
	 * directly on the SMS grid and parse the config here, so their SMS buttons exist before the
	 * first draw.
	 */
	public PayMainChannel(PayMainView parent, int x, int y) {
		super(parent, x, y);
		if(ChannelViet.isOfficialCh()){			
			state = STATE_RECHAGE_MENU;
			list = null;
			smsTitle = null;		
		} else {			
			state = STATE_SMS_MENU;
			readSMSConfig();
		}
		imgSMSFrame = ImagesUtil.createImage(R.drawable.pay_sms_frame);
		imgSMSTitle = ImagesUtil.createImage(R.drawable.pay_font_type_sub);
		imgPayIAP = ImagesUtil.createImage(R.drawable.pay_iap);
		ue = new UIEditor(R.raw.pay_channel, this);
		if(ChannelViet.isOfficialCh()){
			ue.initImages(imgs.createImage(R.drawable.pay_sms_new, R.drawable.pay_sim, R.drawable.pay_font_type));
		} else {
			ue.initImages(imgs.createImage(R.drawable.pay_sms_new, R.drawable.pay_sim, R.drawable.pay_font_type_sub));
		}
		ue.getImageWidget(4).value = 1;
		ue.getImageWidget(5).value = 2;
		// Widgets 3 to 5 appear only on the recharge menu, and 4 and 5 also need their method to
		// be open. Widget 6 is the title: the official channel draws the widget, and other
		// channels draw the sub title image 20 px to the left after resetting the clip to the full
		// 800x480 screen.
		ue.setDrawImageWidget(new IDrawImageWidget() {
			@Override
			public void drawImageWidget(Graphics g, ImageWidget imageWidget,
					int vx, int vy) {
				switch (imageWidget.key) {
				case 3://充值方式1
					if (state == STATE_RECHAGE_MENU) {
						imageWidget.draw(g, vx, vy);
					}
					break;
				case 4:// 充值卡
					if (state == STATE_RECHAGE_MENU && ConnPool.getPayHandler().isAndroidCardOpen) {

						imageWidget.draw(g, vx, vy);

					}
					break;
				case 5:// 短信
					if (state == STATE_RECHAGE_MENU && ConnPool.getPayHandler().isAndroidSMSOpen) {

						imageWidget.draw(g, vx, vy);

					}
					break;
					// 区分官方和主渠道
				case 6:
					if (ChannelViet.isOfficialCh()) {
						imageWidget.draw(g, vx, vy);
					} else {
						g.setClip(0, 0, 800, 480);
						g.drawImage(imgSMSTitle, vx - 20, vy, 4);
					}
					break;
				default:
					imageWidget.draw(g, vx, vy);
					break;
				}
			}
		});
		
		barDraw = new BarDraw();
		boxes = new Boxes();
		boxes.loadBoxPayBlue();
		boxes.loadBoxPayAlpha();
		boxes.loadBoxImg21();
		// Three stacked entries, 44 px apart, drawn with this object as both background and item
		// painter.
		layoutMenu = new AbsoluteLayout(this,this);
		layoutMenu.addItem(4, 0x7, 92, 40);
		layoutMenu.addItem(4, 0x7+44, 92, 40);
		layoutMenu.addItem(4, 0x7+44+44, 92, 40);
		
		// No painters here; this layout only does hit-testing. The card rectangle is added before
		// the SMS rectangle, matching the order in which slots are handed out.
		layout = new AbsoluteLayout(null,null);
		layout.setDrawRect(x, y, 1, 1);
		
		
		if (ConnPool.getPayHandler().isAndroidCardOpen) {
			indexChargeMethos[0] = index++;
			layout.addItem(ue.getImageWidget(4).getRectangle());
		}
		
		if (ConnPool.getPayHandler().isAndroidSMSOpen) {
			indexChargeMethos[1] = index++;
			layout.addItem(ue.getImageWidget(5).getRectangle());
		}
		
		// The in-app button is built only on the recharge menu, that is, only for the official
		// channel. The in-app slot takes index without incrementing it and adds no rectangle to
		// layout; it is chosen through btnInApp instead.
		if (state == 0) {
			
			if (ConnPool.getPayHandler().isAndroidIapOpen) {		
				indexChargeMethos[2] = index;
				initIapButton();
			}
		}
	}
	
	
	/**
	 * Draws products 0 to 2 across the top row, then products 3 and 4 in columns 0 and 2 of a row
	 * 110 px lower. These positions match initIapButton, so each painted box lines up with its
	 * touch area.
	 */
	private void drawInAppMenu(Graphics g){
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (byte i = 0; i < 3; i++) {
			boxes.draw(g, (byte) 46, x + i * rowGap, y, w, h);
			HighGraphics.drawString(g, iapTitle[i], x + i * rowGap + 40, y + 26,
					Graphics.LEFT, 15121978);
		}
		
		boxes.draw(g, (byte) 46, x, y+110, w, h);
		HighGraphics.drawString(g, iapTitle[3], x + 40, y + 110 + 26,
				Graphics.LEFT, 15121978);
		
		boxes.draw(g, (byte) 46, x+rowGap*2, y+110, w, h);
		HighGraphics.drawString(g, iapTitle[4], x + 40 + rowGap*2, y + 110 + 26,
				Graphics.LEFT, 15121978);
		
		
	}
	
	/**
	 * Centers a partial third SMS row among five columns. count is the number of entries in that
	 * row. Traced: count 1 puts entry 0 in column 2; count 2 uses columns 0 and 4; count 3 uses 0,
	 * 2 and 4; count 4 uses 0, 1, 3 and 4. Any other count returns the index unchanged.
	 */
	private byte getPosIndex(int index, int count){
		byte retIndex = (byte) index;
		switch (count) {
		case 1:
			if (index == 0) {
				retIndex = 2;
			}
			break;
		case 2:
			if (index == 1) {
				retIndex = 4;
			}
			break;

		case 3:
			if (index == 1) {
				retIndex = 2;
			} else if (index == 2) {
				retIndex = 4;
			}
			break;
		case 4:
			if (index == 2 || index == 3) {
				retIndex = (byte) (index + 1);
			}
			break;
		default:
			break;
		}

		return retIndex;
	}
	
	/**
	 * Lays out entries in rows of five: indexes 0-4 in row 0, 5-9 in row 1 (60 px lower), and the
	 * rest in row 2 (120 px lower). Row 2 is filled left to right only when there are exactly 15
	 * entries; otherwise getPosIndex spreads it out. For example, with 12 entries, entries 10 and
	 * 11 land in columns 0 and 4, at x 120 and 600.
	 */
	private void drawSMSMenu(Graphics g){
		g.setFont(SimpleUtil.SSMALL_FONT);
		for (byte i = 0; i < list.size(); i++) {
			if (i < 5) {
				HighGraphics.drawImage(g, imgSMSFrame,startX + i*rowSpace, startY, 0);
				if (smsTitle != null) {
					HighGraphics.drawString(g, smsTitle[i], startX + i*rowSpace +5,
							startY+5, Graphics.LEFT,
							15121978);
				}
						
			} else if(i<10){
				HighGraphics.drawImage(g, imgSMSFrame,startX + (i-5)*rowSpace, startY+60, 0);
				if (smsTitle != null) {
					HighGraphics.drawString(g, smsTitle[i], startX	+ (i-5)*rowSpace + 5,
							startY+65,	Graphics.LEFT,
							15121978);
				}
			}else{
				if (list.size() == 15) {
					HighGraphics.drawImage(g, imgSMSFrame,startX + (i - 10)
							* rowSpace, startY + 120, 0);
					if (smsTitle != null) {
						HighGraphics.drawString(g, smsTitle[i], startX + (i-10)
								* rowSpace + 5, startY+125,
								Graphics.LEFT,
								15121978);
					}
				} else {
					HighGraphics.drawImage(g, imgSMSFrame,startX + (getPosIndex(i - 10, list.size() - 10))	* rowSpace, startY + 120, 0);
					if (smsTitle != null) {
						HighGraphics.drawString(g, smsTitle[i],
								startX + (getPosIndex(i - 10, list.size() - 10))
										* rowSpace + 5, startY+125,
								Graphics.LEFT,
								15121978);
					}
				}
				
			}
		}
	}
	
	/**
	 * btnInApp holds one item, the in-app image, centered horizontally: (800 - width)/2 at y 310.
	 * Each product gets its own ButtonLayout, so eventCallback can tell products apart by
	 * comparing object references.
	 */
	private void initIapButton(){
		btnInApp = new ButtonLayout(null,this);
		btnInApp.setDrawRect(0, 0, 800, 480);
		btnInApp.setIEventCallback(this);
		btnInApp.addItem((800 - imgPayIAP.getWidth())/2, 310, imgPayIAP.getWidth(), imgPayIAP.getHeight());
		btnLayoutsIap = new ButtonLayout[iapTitle.length];
		for (byte i = 0; i < iapTitle.length; i++) {
			btnLayoutsIap[i] = new ButtonLayout(null,this);
			btnLayoutsIap[i].setDrawRect(0, 0, 800, 480);
			btnLayoutsIap[i].setIEventCallback(this);
			if(i<3){
				btnLayoutsIap[i].addItem(x+i*rowGap, y, w, h);
			} else if(i==3){
				btnLayoutsIap[i].addItem(x, y+110, w, h);
			} else if(i==4) {
				btnLayoutsIap[i].addItem(x+rowGap*2, y+110, w, h);
			}
		}
	}
	
	/**
	 * Must run after list is filled. Each entry gets its own 100x28 touch area, 13 px left of and
	 * 6 px below its frame, in the same row and column that drawSMSMenu uses.
	 */
	private void initSMSLayout() {
		btnLayouts = new ButtonLayout[list.size()];
		for (byte i = 0; i < list.size(); i++) {
			btnLayouts[i] = new ButtonLayout(null,this);
			btnLayouts[i].setDrawRect(0, 0, 800, 480);
			btnLayouts[i].setIEventCallback(this);
			if(i<5){
				btnLayouts[i].addItem(startX - 13+i*rowSpace, startY+6, 100, 28);
			} else if(i<10){
				btnLayouts[i].addItem(startX - 13+(i-5)*rowSpace, startY+66, 100, 28);
			}else{
				if (list.size() == 15) {
					btnLayouts[i].addItem(startX - 13+(i-10)*rowSpace, startY+126, 100, 28);
				}else{
					btnLayouts[i].addItem(startX - 13+(getPosIndex(i - 10, list.size() - 10))*rowSpace, startY+126, 100, 28);
				}
				
			}
		}
	}
	
	/**
	 * Builds a one-button alert on the activity, passing the work through MainMidlet's
	 * invokeAndWait.
	 */
	private void showMessage(final String title, final String message) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(J2ABMIDletActivity.DEFAULT_ACTIVITY)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null).show();
			}
		});
	}

	/**
	 * Android dialogs must be built on the UI thread, so the builder runs in a Runnable posted to
	 * the activity's handler.
	 */
	private void showSMSpayConfirmAlert(final byte index){
		J2ABMIDletActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						J2ABMIDletActivity.DEFAULT_ACTIVITY);
				builder.setMessage("Xác nhận nạp " + smsTitle[index] + "?");
				builder.setPositiveButton("Xác Nhận",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SmsManager smsManager = SmsManager.getDefault();
								int okResult;
								// The result code handed to smsSentIntent depends on the cooperate
								// id, or else on whether the entry title starts with "Mobi".
								if(Consts.getCooperate() == 11){
									okResult = RESULT_OK_SUB;
								} else if(smsTitle[index].substring(0, 4).equals("Mobi")){
									okResult = RESULT_OK_60;
								} else {
									okResult = RESULT_OK_35;
								}
								PendingIntent pi = smsSentIntent(okResult);

								// Message body is prefix, space, username, space, server id,
								// comma, hero id. For example, prefix ABC, user u, server 3 and
								// hero 77 give "ABC u 3,77". The PendingIntent goes in
								// sendTextMessage's sent-intent slot.
								StringBuilder sb = new StringBuilder(SMScontent[index]+" ");
								if(type[index] == 0){
									sb.append(ConnPool.getLoginHandler().getUsername()+" ");
									sb.append(ConnPool.getLoginHandler().getServerId());
									sb.append(","+ HeroData.getInstance().id);
								}else{
									sb.append(ConnPool.getLoginHandler().getUsername());
									sb.append(" "+ConnPool.getLoginHandler().getServerId());
									sb.append(","+ HeroData.getInstance().id);
								}
								Debug.i("sms content is"+sb.toString());
								smsManager.sendTextMessage(
										destination[index], null, sb.toString(),
										pi, null);

								dialog.dismiss();
							}
						});
				builder.setNegativeButton("Hủy",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}
	
	/**
	 * Queries the inventory for just this SKU, without product details. If an owned purchase is
	 * found, it is consumed synchronously so the item can be bought again. Returns false if that
	 * consume fails or if anything throws, and true otherwise, including when nothing is owned.
	 */
	public boolean checkProductBeforePurchase(String sku){
		boolean returnValue = false;	
		try {
			List<String> skus = new ArrayList<String>();
			skus.add(sku);
			Inventory inv = J2ABMIDletActivity.mHelper.queryInventory(false, skus);
			Purchase p = inv.getPurchase(sku);
			if(p != null){
				IabResult result = J2ABMIDletActivity.mHelper.consumeSynchronize(p);
				if(result.isFailure()){
					return returnValue;
				}
			}
			returnValue = true;
		} catch (Exception e) {
			Debug.e("ME",String.format("checkProduct %s BeforePurchase error: %s",sku, e.getMessage()));
		}
		return returnValue;
		
	}
	
	public final static int REQUEST_CODE_IAB_PURCHASED = 1003;
	
	/**
	 * Saves ind and SKU_GAS in fields because the purchase listener reads them later to check and
	 * report the purchase. A second call before the first purchase finishes would overwrite them.
	 */
	public void doIapCharge(int ind) {
		try {
			this.ind = ind;
			if(!J2ABMIDletActivity.iap_is_ok){
				showMessage("Thông báo","Hiện tại bạn không thể sử dụng chức năng này");
				Debug.e("ME","IAB Install fail");
			} else {
				SKU_GAS = iapProduct[ind];
				//Kiem tra product chua duoc consume truoc khi purchase
				if(!checkProductBeforePurchase(SKU_GAS)){
					showMessage("Thông báo","Hiện tại bạn không thể mua vật phẩm này");
					return;
				}
				// Launches the purchase only after pending copies are consumed, with request code
				// 1003, and leaves the result to mPurchaseFinishedListener.
				J2ABMIDletActivity.mHelper.launchPurchaseFlow(
						J2ABMIDletActivity.DEFAULT_ACTIVITY, 
						iapProduct[ind], 
						REQUEST_CODE_IAB_PURCHASED, 
						mPurchaseFinishedListener);
			}
		} catch (Exception e) {
			Debug.e(String.format("Purchase: %s, exception: %s",SKU_GAS, e.getMessage()));
			showMessage("Thông báo","Xuất hiện lỗi trong quá trình xử lý, xin vui lòng liên hệ với BQT!");
		}
	}
	/**
	 * Amount reported to the server, indexed like iapProduct. For example, ind 1 reports product
	 * ...t2.700 with money 700.
	 */
	private int[] money = {140, 700, 1400, 2800, 7000};
	int ind;
	String SKU_GAS = "";
	/** IAB Listener: Purchase Response */
	private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			if (result.isFailure()) {
				// Handle error
				Log.e("ME",String.format("Purchase failed: %s",result.getMessage()));
				container.showResult(RESULT_FAILE);
				return;
			} else if (purchase.getSku().equals(SKU_GAS)) {
				byte[] data = purchase.getOriginalJson().getBytes();
				String resultData = ChannelViet.encode(data);
				String postData = new StringBuilder(Consts.HTTP_BASE).append("/ConfirmIAP/")
					.append("?userid=").append(ConnPool.getLoginHandler().getUserid())
					.append("&username=").append(ConnPool.getLoginHandler().getUsername())
					.append("&cpID=").append(Consts.getCooperate())
					.append("&ipclient=")
					.append("&storeType=").append("1")
					.append("&productid=").append(iapProduct[ind])
					.append("&money=").append(money[ind])
					.append("&storeTransaction=")
					.append("&extrainfo=").append(resultData)
					.append("&serverID=").append(ConnPool.getLoginHandler().getServerId())
					.append("&roleid=").append(HeroData.getInstance().id)
					.append("&clientInfor=").append(ChannelViet.encodeClientInfo).toString();

				HttpUtil.queryStringForPost(postData);
				// consume the purchase after reporting it to the server
				J2ABMIDletActivity.mHelper.consumeSynchronize(purchase);
			}
		}
	};

	/**
	 * Picks the config file by channel and reads it line by line. DataInputStream.readLine turns
	 * each byte into one char, so re-encoding as ISO-8859-1 gets the raw bytes back, and decoding
	 * them with the default charset restores multibyte text.
	 */
	public void readSMSConfig() {
		list = new ArrayList<String>();
		try {
			InputStream is = null;
			if (ChannelViet.isOfficialCh()) {
				is = Adapters.getInstance().getResourceAsStream("/smsconfig1600.ini");
			} else {
				is = Adapters.getInstance().getResourceAsStream("/smsconfig11.ini");
			}
			DataInputStream din = new DataInputStream(is);
			String tempStr = "";
			while ((tempStr = din.readLine()) != null) {
				tempStr = new String(tempStr.getBytes("ISO-8859-1"));
				list.add(tempStr);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each line must have at least four comma-separated fields, with an integer third field:
		// title, message prefix, type, destination. If an IOException stops the read, the lines
		// read so far are still parsed.
		if (list != null) {
			smsTitle = new String[list.size()];
			SMScontent = new String[list.size()];
			type = new byte[list.size()];
			destination = new String[list.size()];
			for (byte i = 0; i < list.size(); i++) {
				Debug.i("read sms content "+i+" "+list.get(i));
				String[] tempList = list.get(i).split(",");
				smsTitle[i] = tempList[0];
				SMScontent[i] = tempList[1];
				type[i] = (byte) Integer.parseInt(tempList[2]);
				destination[i] = tempList[3];
			}
		}

		// Button areas are rebuilt from the list just parsed, so they always match the arrays.
		initSMSLayout();
	}
	
	/**
	 * Frees images and box resources and nulls the shared static SMS arrays. A later instance
	 * rebuilds them through readSMSConfig.
	 */
	@Override
	public void destroy() {
		super.destroy();
		barDraw.destroy();
		barDraw = null;
		imgSMSFrame.recycle();
		imgSMSFrame = null;
		imgPayIAP.recycle();
		imgPayIAP = null;
		imgSMSTitle.recycle();
		imgSMSTitle = null;
		boxes.destoryBoxPayBlue();
		boxes.destoryPayAlpha();
		boxes.destroyBoxImg21();
		boxes = null;
		
		if (list != null) {
			list.clear();
		}
		smsTitle = null;
		SMScontent = null;
		type = null;
		destination = null;
	}
	
	/**
	 * Paints in layers after the superclass: the optional menu, then the grid for the current
	 * state, then the in-app button on the recharge menu. In the VN region, rate text is also
	 * drawn, placed relative to image widgets 4 and 5.
	 */
	@Override
	public void draw(Graphics g) {
		super.draw(g);
		if(isMenu){
			layoutMenu.draw(g);
		}
		if (state == STATE_SMS_MENU && list != null) {
			drawSMSMenu(g);
		}
		
		if (state == STATE_INAPP_MENU) {
			drawInAppMenu(g);
		}
		if (state == STATE_RECHAGE_MENU && btnInApp != null) {
			btnInApp.draw(g);
		}
		
		if (Region.isVN()) {
			if(state == STATE_RECHAGE_MENU){
				g.setFont(SimpleUtil.SMALL_FONT);
				HighGraphics.drawString(g, Strings.getString(R.string.pay_web_exchange_rate), 
						ue.getImageWidget(4).x + 60, 280,
						Graphics.LEFT, 16773632);
			}else if(state == STATE_SMS_MENU){				
				g.setFont(SimpleUtil.SSMALL_FONT);
				if(ChannelViet.isOfficialCh()){
					HighGraphics.drawString(g, Strings.getString(R.string.pay_vie_sms_exchange_rate), 
							ue.getImageWidget(5).x + 50, 340,
							Graphics.LEFT, 16773632);
					HighGraphics.drawString(g, Strings.getString(R.string.pay_mob_sms_exchange_rate), 
							ue.getImageWidget(4).x + 70, 340,
							Graphics.LEFT, 16773632);
				}else{
					HighGraphics.drawString(g, Strings.getString(R.string.pay_sub_sms_exchange_rate), 
							ue.getImageWidget(4).x - 60, 340,
							Graphics.LEFT, 16773632);
				}
			}
		}
		
	}
	
	/**
	 * Maps editor ids to painters: 0 a bar of height 3, 1 and 2 two box styles. Other ids draw
	 * nothing.
	 */
	@Override
	public void drawUIEditor(Graphics g, short id, int x, int y, short w, short h) {

		switch (id) {
		case 0:
			barDraw.draw(g, x, y, w, 3);
			break;
		case 1:
			boxes.draw(g, (byte) 66, x, y, w, h);
			break;
		case 2:
			boxes.draw(g, (byte) 67, x, y, w, h);
			break;
		}
	}

	/**
	 * Background painter for layoutMenu, the only layout created with this object as background.
	 */
	@Override
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		boxes.draw(g, (byte) 46, x, y, w, h);
	}
	
	/**
	 * Item painter for layoutMenu and btnInApp. It draws the in-app image for every item, whatever
	 * the index.
	 */
	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean drawBackground) {
			HighGraphics.drawImage(g, imgPayIAP, x, y, 0);
	}
	
	/**
	 * In the SMS or in-app state, every button of that grid sees the drag and the event is
	 * consumed. Otherwise btnInApp goes first, then the menu if open, then layout, which records a
	 * valid selection in the container's channelIndex.
	 */
	@Override
	public boolean pointerDragged(int x, int y) {
		boolean eat = false;
		if (state == STATE_SMS_MENU && btnLayouts != null) {
			for (byte i = 0; i < list.size(); i++) {
				btnLayouts[i].pointerDragged(x, y);
			}
			return true;
		}
		if(state == STATE_INAPP_MENU && btnLayoutsIap != null){
			for (byte i = 0; i < iapTitle.length; i++) {
				btnLayoutsIap[i].pointerDragged(x, y);
			}
			return true;
		
		} else {
			if (btnInApp != null) {
				btnInApp.pointerDragged(x, y);
			}
			if(isMenu){
				layoutMenu.pointerDragged(x, y);
				layoutMenu.getSelectedID();
				return true;
			}
			
			if(layout.isPressed()){
				layout.pointerDragged(x, y);
				if(layout.getSelectedID() != -1){
					((PayMainView)container).channelIndex = layout.getSelectedID();
					return true;
				}
				eat = true;
			}
		}
		
		return eat;
	}

	/**
	 * Routes in the same order as pointerDragged. On the recharge menu, layout is always pressed,
	 * and a selection ID is recorded in channelIndex right away.
	 */
	@Override
	public boolean pointerPressed(int x, int y) {
		boolean eat = false;
		if (state == STATE_SMS_MENU && btnLayouts != null) {
			for (byte i = 0; i < list.size(); i++) {
				btnLayouts[i].pointerPressed(x, y);
			}
			return true;
		}
		if(state == STATE_INAPP_MENU && btnLayoutsIap != null){
			for (byte i = 0; i < iapTitle.length; i++) {
				btnLayoutsIap[i].pointerPressed(x, y);
			}
			return true;
		} else {
			if (btnInApp != null) {
				btnInApp.pointerPressed(x, y);
			}
			if(isMenu){
				layoutMenu.pointerPressed(x, y);
				layoutMenu.getSelectedID();
				return true;
			}
			
			layout.pointerPressed(x, y);
			if(layout.isPressed() && layout.getSelectedID() != -1){
				((PayMainView)container).channelIndex = layout.getSelectedID();
				eat = true;
			}
		}
		
		return eat;
	}

	/**
	 * A release on a selected slot is matched against indexChargeMethos. The card slot opens web
	 * payment. The SMS slot moves to the SMS grid, reading the config first if this instance has
	 * none, but only when a SIM is present; otherwise it shows RESULT_NO_SIM. The in-app slot does
	 * nothing here, because btnInApp handles it.
	 */
	@Override
	public boolean pointerReleased(int x, int y) {
		boolean eat = false;
		if (state == STATE_SMS_MENU && btnLayouts != null) {
			for (byte i = 0; i < list.size(); i++) {
				btnLayouts[i].pointerReleased(x, y);
			}
			return true;
		}
		if(state == STATE_INAPP_MENU  && btnLayoutsIap != null){
			for (byte i = 0; i < iapTitle.length; i++) {
				btnLayoutsIap[i].pointerReleased(x, y);
			}
			return true;
		} else {
			if (btnInApp != null) {
				btnInApp.pointerReleased(x, y);
			}
			if(isMenu){
				layoutMenu.pointerReleased(x, y);
				isMenu = false;
				if(layoutMenu.getSelectedID() != -1){
					SoundManager.getInstance().playEffect(R.raw.sfx_001);
					return true;
				}
				eat = true;
			} else if(layout.isPressed()){
				layout.pointerReleased(x, y);
				if(layout.getSelectedID() != -1){
					((PayMainView)container).channelIndex = layout.getSelectedID();
					if(((PayMainView)container).channelIndex == indexChargeMethos[0]){
						ChannelViet.webPay();
					} else if(((PayMainView)container).channelIndex == indexChargeMethos[1]){
						if (J2ABMIDletActivity.hasSIM()) {
							state = STATE_SMS_MENU;
							if (list == null) {
								readSMSConfig();
							}
						} else {
							container.showResult(RESULT_NO_SIM);
						}
					} else if(((PayMainView)container).channelIndex == indexChargeMethos[2]){

					}
					SoundManager.getInstance().playEffect(R.raw.sfx_001);
					return true;
				}
				eat = true;
			}
		}
		
		return eat;
	}

	/**
	 * Finds the source button by reference. In the in-app state a product button starts that
	 * purchase; in the SMS state an entry button opens its confirm dialog. If btnInApp was the
	 * source, the panel switches to the in-app grid.
	 */
	@Override
	public void eventCallback(EventResult eventResult, Object callback) {
		if(state == STATE_INAPP_MENU){
			for (byte i = 0; i < iapTitle.length; i++) {
				if (callback == btnLayoutsIap[i]) {
					Debug.i("event iap ..." + i);
					doIapCharge(i);
					return;
				}
			}
		}
		if (state == STATE_SMS_MENU) {
			for (byte i = 0; i < btnLayouts.length; i++) {
				if (callback == btnLayouts[i]) {
					Debug.i("event ..." + i);
					showSMSpayConfirmAlert(i);
					return;
				}

			}
		}
		
		if(callback == btnInApp){
			Debug.i("btnInApp open ...");
			state = STATE_INAPP_MENU;
		}
		
	}	
}
