/*
 * Shows a modal search popup over an 800x480 screen: a dimmed full-screen shade, a 300x220 box
 * centred on it, a header image, a close button, a confirm button and a native text field. Pointer
 * events go to a ButtonLayout, which calls back drawLayoutItem to paint its two items and
 * eventCallback when one is activated. Confirming with text sends a role search for the state byte
 * given at construction and asks the owning CInfoView to close the dialog. The owner passed in
 * must be a CInfoView, because the constructor casts it. destroy releases the images, the box
 * skins and the text field's native view.
 */
package com.evrabex.game.square.community;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SearchDialog implements IAbsoluteLayoutItem,IEventCallback{

	private CInfoView currentActivity;
	/**
	 * State byte passed unchanged to both reqSearchRole and reqList.
	 */
	private byte cState;
	private int rectX,rectY,rectW,rectH;
	private Boxes boxes,boxesd;
	private ButtonLayout btnLayout;
	private EditTextShow editText;
	protected Image imgBtnBg1, imageHeader;
	private Image imgBtnClose;
	private MessageBox mb;
	private MessageBox chargeBox;
	/**
	 * Set after a search is sent, so the next confirm press reloads the normal list instead of
	 * searching again.
	 */
	private boolean stateSearch;
	
	public SearchDialog(Activity activity, byte curState){
		this.currentActivity = (CInfoView)activity;
		this.cState = curState;
		if (imgBtnBg1 == null) {
			imgBtnBg1 = ImagesUtil.createImage(R.drawable.btn_2t_b);
			// The close image is released in destroy under the same null check as imgBtnBg1.
			imgBtnClose = ImagesUtil.createImage(R.drawable.box_close_2);
		}
		imageHeader = ImagesUtil.createImage(R.drawable.ui_sq_sousuo_02);
		boxes = new Boxes();
		boxes.loadBoxPop2();
		boxesd = new Boxes();
		boxesd.loadBoxQ4();
		createSearchDialog();
	}
	
	private void createSearchDialog(){
		rectW = 300;
		rectH = 220;
		// Centres the box: rectX = 400 - 150 = 250 and rectY = 240 - 110 = 130, so it spans x
		// 250..550 and y 130..350.
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setIEventCallback(this);
		// The layout covers the whole screen, so presses anywhere reach it and not only those
		// inside the box.
		btnLayout.setDrawRect(0, 0, 800, 480);
		// A 50x50 hotspot at the box's top-right corner (x 500, y 130); drawLayoutItem and
		// eventCallback treat it as item 0, the close button.
		btnLayout.addItem(rectW - 50 + rectX, rectY, 50, 50);
		// A 60x30 button centred near the bottom (x 370, y 310), handled as item 1, the confirm
		// button.
		btnLayout.addItem(rectX - 30 + rectW / 2, rectY + rectH - 40, 60, 30);
		// Field at (280, 175) with size 240x28, accepting at most 8 characters.
		editText = new EditTextShow("", new Rectangle(rectX + 30, rectY + rectH / 2 - 20, rectW - 60, 28), 8);
		// -1 is opaque white in ARGB.
		editText.setTextColor(-1);
		editText.setBackGround(R.drawable.s_bg29);
		editText.setSingleLine();
		editText.setHintStr(Strings.getString(R.string.square_tip_search), 0xff578fc2);
	}
	
	private void drawBackground(Graphics g) {
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 127);
		boxes.draw(g, (byte) 54, rectX, rectY, rectW, rectH);
		// Inner panel inset 10 px on each side, starting 60 px below the box top and 86 px high.
		boxesd.draw(g, (byte) 56, rectX + 10, rectY + 60, rectW - 20, 86);
	}

	public void destroy() {
		if (imgBtnBg1 != null) {
			imgBtnBg1.recycle();
			imgBtnBg1 = null;
			imgBtnClose.recycle();
			imgBtnClose = null;
		}
		if (imageHeader != null) {
			imageHeader.recycle();
			imageHeader = null;
		}
		boxes.destroyBoxPop2();
		boxesd.destroyBoxQ4();
		if (editText != null) {
			editText.destroy();
			editText = null;
		}
		Debug.w("PetRename destroy");
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		drawBackground(g);
		HighGraphics.drawImage(g, imageHeader, 302, 135, 0, 0, 
				imageHeader.getWidth(), imageHeader.getHeight());
		btnLayout.draw(g);
		// Paints text only while the native field is hidden; otherwise the Android view shows
		// itself.
		editText.draw(g);
	}

	/**
	 * Only the box area counts as inside, not the full-screen shade.
	 */
	public boolean isPressIn(int x, int y) {
		return Rectangle.isIn(x, y, rectX, rectY, rectW, rectH);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	public void resume() {
		if (editText != null) {
			editText.resume();
		}
	}

	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean isFocus) {
		switch (id) {
		case 0:{
			// The sprite's source region moves from x 10 to x 45 when focused, which switches to
			// the pressed look.
			HighGraphics.drawImage(g, imgBtnClose, x + w + 2, y, isFocus?45:10, 11,
				35, 32, 24);
			}break;
		case 1:{
			// The background image holds two stacked halves, normal on top and focused below;
			// isFocus picks which half is drawn centred in the button.
			HighGraphics.drawImage(g, imgBtnBg1, x + w / 2, y + h / 2, 0, 
					isFocus?imgBtnBg1.getHeight()/2:0, imgBtnBg1.getWidth(), 
					imgBtnBg1.getHeight()/2, 3);
			UIUtil.drawTraceString(g, Strings.getString(R.string.window_itembox7), 0, x + w / 2, h / 2 + y - 10, 0xffffff, 
					0x203b0e, 1);
			}break;
		default:break;
		}
	}

	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			// Only event 0 from the layout is acted on; value is the id of the item that was hit.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					currentActivity.closeSearchDialog();
					break;
				case 1:
					// The first confirm with non-empty text sends the search, clears the field,
					// sets stateSearch and closes the dialog; empty text only shows a tip message.
					if (!stateSearch) {
						if (!editText.getInputStr().equals("")) {
							currentActivity.reqInit();
							ConnPool.getRoleHandler().reqSearchRole(cState, editText.getInputStr());
							editText.setInputStr("");
							stateSearch = true;
							currentActivity.closeSearchDialog();
						}else {
							MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.login_create_tip)));
						}
					}else {
						// Second mode: clears the flag and requests the normal list for cState.
						stateSearch = false;
						currentActivity.reqInit();
						if (currentActivity != null) {
							currentActivity.reqList(cState);
						}
					}
					break;
				default : break;
				}
			}
		}else if (sender == mb) {
			
		}else if (sender == chargeBox) {
			// The box is destroyed before its result is read; event 0 opens the payment screen on
			// the activity that cleanChild returns.
			chargeBox.destroy();
			chargeBox = null;
			if (result.event == 0) {
				FactoryChannel.showPay(cleanChild());
			}
		}
	}

	/**
	 * Returns the owner's parent when it has one, destroying the owner first; otherwise returns
	 * the owner itself.
	 */
	private Activity cleanChild() {
		Activity act = currentActivity;
		if (currentActivity.getParent() != null) {
			act = currentActivity.getParent();
			currentActivity.destroy();
		}
		return act;
	}
}
