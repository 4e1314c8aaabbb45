/*
 * Lists the pay channels on the pay screen and starts the chosen payment. A touch on a layout item
 * stores that item's index as the container's channelIndex on press and on drag. On release,
 * PAY_MYCARD opens the web pay and PAY_CHANNEL either reports no SIM or asks for confirmation and
 * then sends a pay SMS. While isMenu is set, the menu layout takes every touch before the channel
 * layout does. Drawing goes through the UIEditor for the pay_channel resource, and this class
 * fills its anchors with bar and box graphics.
 */
package com.dorvafen.channelutil.pay;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.telephony.gsm.SmsManager;

import com.dorvafen.channelutil.PayChannel;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.uieditor.UIEditor;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;

public class PayMainSMSChannel extends PayMainUI implements ILayoutBackground, IAbsoluteLayoutItem {
	/**
	 * Result codes passed to showResult. PayMainResult shows -1 as no SIM, 0 as refused and 1 as
	 * success.
	 */
	public static final int RESULT_NO_SIM = -1;
	public static final int RESULT_FAILE = 0;
	public static final int RESULT_OK = 1;
	/**
	 * barDraw fills anchor 0. boxes supplies styles 46, 66 and 67 and is released in destroy.
	 */
	private BarDraw barDraw = new BarDraw();
	private Boxes boxes = new Boxes();
	private AbsoluteLayout layout;
	private AbsoluteLayout layoutMenu;
	/** 是否正在点击menu菜单 */
	private boolean isMenu;
	public PayMainSMSChannel(PayMainView container, int offX, int offY) {
		super(container, offX, offY);
		boxes.loadBoxPayBlue();
		boxes.loadBoxPayAlpha();
		boxes.loadBoxImg21();
		ue = new UIEditor(R.raw.pay_channel, this);
		
		// Three 92 by 40 menu items at x 4 and y 7, 51 and 95: each is 44 pixels below the last,
		// which leaves 4-pixel gaps.
		int x, y, w = 92, h = 40;
		layoutMenu = new AbsoluteLayout(this, this);
		x = 4;
		y = 7;
		layoutMenu.addItem(x, y, w, h);
		y = 51;
		layoutMenu.addItem(x, y, w, h);
		y = 95;
		layoutMenu.addItem(x, y, w, h);
	
		// The channel layout has null background and item callbacks. Its draw rect starts at the
		// panel offset with a 1 by 1 size.
		layout = new AbsoluteLayout(null, null);
		layout.setDrawRect(offX, offY, 1, 1);
	}

	private void showSMSpayConfirmAlert() {
		// Android dialogs must be built on the UI thread, so the builder runs in a Runnable posted
		// to the activity's handler.
		J2ABMIDletActivity.DEFAULT_ACTIVITY.getHandler().post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(J2ABMIDletActivity.DEFAULT_ACTIVITY);
				builder.setMessage("Xác nhận nạp?");
				builder.setPositiveButton("Xác Nhận", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int arg1) {

						// The SMS body is a fixed prefix followed by the login server id and the
						// username, separated by spaces. The sent intent from smsSentIntent later
						// shows RESULT_OK or the refusal, and no delivery intent is requested.
						SmsManager smsm = SmsManager.getDefault();
						PendingIntent pi2 = smsSentIntent(PayMainSMSChannel.RESULT_OK);
						StringBuilder sb = new StringBuilder();
						sb.append("NG T2").append(" ");
						sb.append(ConnPool.getLoginHandler().getServerId()).append(" ");
						sb.append(ConnPool.getLoginHandler().getUsername());
						smsm.sendTextMessage("8630", null, sb.toString(), pi2, null);
						// The result is shown when the sent broadcast arrives.
						d.dismiss();
					}
				});
				builder.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Cancel only closes the dialog, so no result is shown and this panel
						// stays.
						arg0.dismiss();
					}
				});
				
				builder.create().show();
				
			}
		});
	}
	@Override
	public void destroy() {
		super.destroy();
		barDraw.destroy();
		barDraw = null;
		boxes.destoryBoxPayBlue();
		boxes.destoryPayAlpha();
		boxes.destroyBoxImg21();
		boxes = null;
	}

	@Override
	public void draw(Graphics g) {
		// super.draw renders the UIEditor at offX, offY, and the menu is drawn over it only while
		// open.
		super.draw(g);
		if (isMenu) {
			layoutMenu.draw(g);
		}
		if (Region.isVN()) {
			// The small font is set after drawing, so it affects whatever next draws with g.
			g.setFont(SimpleUtil.SMALL_FONT);
		}
	}

	@Override
	public void drawBackground(Graphics g, int startX, int startY, int w, int h) {
		// The menu layout's background is box style 46 across its whole rect.
		boxes.draw(g, (byte) 46, startX, startY, w, h);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int startX, int startY, int w, int h, boolean isSelected) {
	}

	@Override
	public void drawUIEditor(Graphics g, short anchor, int x, int y, short w, short h) {

		switch (anchor) {
			case 0 :

			{
				// Anchor 0 always draws a bar 3 high, whatever the widget's own h.
				barDraw.draw(g, x, y, w, 3);
			}
				break;
			case 1 : {
				boxes.draw(g, (byte) 66, x, y, w, h);
			}
				break;
			case 2 : {
				boxes.draw(g, (byte) 67, x, y, w, h);
			}
				break;
			default :
				break;
		}
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		if (isMenu) {
			layoutMenu.pointerDragged(x, y);
			layoutMenu.getSelectedID();
			return true;
		}
		if (layout.isPressed()) {
			layout.pointerDragged(x, y);
			// A drag updates channelIndex only while over an item. -1 means no item, so the last
			// selection stays.
			if (layout.getSelectedID() != -1) {
				((PayMainView) container).channelIndex = layout.getSelectedID();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (isMenu) {
			layoutMenu.pointerPressed(x, y);
			layoutMenu.getSelectedID();
			return true;
		}
		layout.pointerPressed(x, y);
		// A press is consumed only when it lands on an item. Otherwise false is returned, and
		// PayMainSMS does nothing more with it.
		if (layout.isPressed() && layout.getSelectedID() != -1) {
			((PayMainView) container).channelIndex = layout.getSelectedID();
			return true;
		}
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		if (isMenu) {
			layoutMenu.pointerReleased(x, y);
			// Every release closes the menu, and the click plays only if the release ended on an
			// item.
			isMenu = false;
			if (layoutMenu.getSelectedID() != -1) {
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
			}
			return true;
		}
		if (layout.isPressed()) {
			layout.pointerReleased(x, y);

			if (layout.getSelectedID() != -1) {
				((PayMainView) container).channelIndex = layout.getSelectedID();
				// Item 0 (PAY_MYCARD) opens the web pay and item 1 (PAY_CHANNEL) takes the SMS
				// path. Any other item only plays the click sound.
				if (((PayMainView) container).channelIndex == PayChannel.PAY_MYCARD) {
					ChannelViet.webPay();
				} else if (((PayMainView) container).channelIndex == PayChannel.PAY_CHANNEL) {
					if (!J2ABMIDletActivity.hasSIM()) {
						// Without a SIM no SMS is tried, and the result panel receives
						// RESULT_NO_SIM, -1.
						container.showResult(RESULT_NO_SIM);
					} else {
						showSMSpayConfirmAlert();
					}
				}
				SoundManager.getInstance().playEffect(R.raw.sfx_001);
			}

			// Any release after a press on the layout is consumed, even one that ends off every
			// item.
			return true;
		}
		return false;
	}

}
