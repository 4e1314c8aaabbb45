/*
 * Popup offering account links for one cooperation type, drawn as a box with explanatory text and
 * tappable text buttons. type_cooperate sets the box height, the partner name put into the main
 * text, and the label and request code of button 0. Only type 0 adds the note text and two more
 * buttons. Pointer input goes to the ButtonLayout, which reports taps back through eventCallback,
 * where each button calls RegLogin.reqLinkWeb with a code. Every pointer release also sends event
 * 1 to the owner's callback.
 */
package com.evrabex.welcome;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.RegLogin;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.popbox.PopBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LinkOther extends PopBox implements IAbsoluteLayoutItem,IEventCallback{
	private String[] links;
	private ButtonLayout btnLayout;
	private Boxes boxes;
	private Font font;
	private MultiText mainText;
	private MultiText noteText;
	private int type_cooperate;
	private LoginHandler loginHandler;
	public LinkOther(int type_cooperate) {
		this.type_cooperate = type_cooperate;
		switch (this.type_cooperate) {
		case 0:
			// Type 0 gets a height of 260 so it can fit the note text at +144 and the second
			// button row at +206. Other types get 160.
			setBoxRectangle(220, 110, 360, 260);
			break;
		default:
			setBoxRectangle(220, 110, 360, 160);
			break;
		}
		btnLayout = new ButtonLayout(null,this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Link labels are drawn bold and underlined. drawLayoutItem switches back to SMALL_FONT
		// afterwards.
		font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD | Font.STYLE_UNDERLINED,Font.SIZE_SMALL);
		loginHandler = ConnPool.getLoginHandler();
		boxes = new Boxes();
		boxes.loadBoxPop();
		// Entries 0 to 2 are the button-0 labels for each type. Entries 3 and 4 label the two
		// extra buttons of type 0.
		links = Strings.getStringArray(R.array.login_link_tip);
		// Must run after setBoxRectangle, because the layout uses rectX, rectY and rectW.
		init();
	}
	private void init() {
		String[] link_name = Strings.getStringArray(R.array.login_sdk_names);
		String _name = "";
		// A type above 2 leaves the partner name empty.
		switch (type_cooperate) {
		case 0:
			_name = link_name[0];
			break;
		case 1:
			_name = link_name[1];
			break;
		case 2:
			_name = link_name[2];
			break;
		}
		mainText = MultiText.parse(String.format(
				Strings.getString(R.string.login_link_tip_2), _name),
				SimpleUtil.SMALL_FONT, rectW - 20);
		noteText = MultiText.parse(
				Strings.getString(R.string.login_link_tip_3),
				SimpleUtil.SMALL_FONT, rectW - 20);
		// Button 0 sits 108 px below the box top. Type 0 adds two buttons side by side at +206, at
		// x offsets 20 and 130.
		btnLayout.addItem(rectX + 20, rectY + 108, 100, SimpleUtil.SMALL_FONT_HEIGHT);
		if(type_cooperate == 0) {
			btnLayout.addItem(rectX + 20, rectY + 206, 100, SimpleUtil.SMALL_FONT_HEIGHT);
			btnLayout.addItem(rectX + 130, rectY + 206, 100, SimpleUtil.SMALL_FONT_HEIGHT);
		}
	}
	@Override
	public void destroy() {
		super.destroy();
		btnLayout.removeALl();
		boxes.destroyBoxPop();
		Debug.w("LinkOther destroy");
	}
	@Override
	public void doing() {
	}
	@Override
	public void draw(Graphics g) {
		super.draw(g);
		boxes.draw(g, (byte) 42, rectX, rectY, rectW, rectH);
		HighGraphics.clipGame(g);
		mainText.draw(g, rectX + 20,rectY + 20, SimpleUtil.SMALL_FONT_HEIGHT, 0);
		if(type_cooperate == 0) {
			HighGraphics.clipGame(g);
			noteText.draw(g , rectX + 20,rectY + 144, SimpleUtil.SMALL_FONT_HEIGHT, 0);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int rectX, int rectY,
			int w, int h, boolean push) {
		// A pressed button switches to a red background with yellow text.
		int bgColor = 0xd5ecfd;
		int txtColor = 0x08447c;
		g.setFont(font);
		switch (index) {
		case 0:
			switch (type_cooperate) {
			case 0:
				UIUtil.drawTraceString(g, links[0], -1, rectX, rectY,
						push?0xff0000:bgColor, push?0xffff00:txtColor);
				g.setFont(SimpleUtil.SMALL_FONT);
				break;
			case 1:
				UIUtil.drawTraceString(g, links[1], -1, rectX, rectY,
						push?0xff0000:bgColor, push?0xffff00:txtColor);
				g.setFont(SimpleUtil.SMALL_FONT);
				break;
			case 2:
				UIUtil.drawTraceString(g, links[2], -1, rectX, rectY,
						push?0xff0000:bgColor, push?0xffff00:txtColor);
				g.setFont(SimpleUtil.SMALL_FONT);
				break;
			}
			break;
		case 1:
			UIUtil.drawTraceString(g, links[3], -1, rectX, rectY,
					push?0xff0000:bgColor, push?0xffff00:txtColor);
			break;
		case 2:
			UIUtil.drawTraceString(g, links[4], -1, rectX, rectY,
					push?0xff0000:bgColor, push?0xffff00:txtColor);
			break;
		}
		// Restores the small font for any later drawing, whatever the index.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		// The owner gets event 1 after every release, once the layout has handled the tap.
		if(eventCallback != null) {
			eventCallback.eventCallback(new EventResult(1), this);
		}
	}

	@Override
	public void setIEventCallback(IEventCallback c) {
		this.eventCallback = c;
	}

	@Override
	public void eventCallback(EventResult e, Object sender) {
		if(sender == btnLayout) {
			// e.value is the button index. For button 0, type 0 sends code 5 and types 1 and 2
			// send their own number. Buttons 1 and 2 send codes 3 and 4.
			if(e.event == 0) {
				switch (e.value) {
				case 0:
					switch (type_cooperate) {
					case 0:
						RegLogin.reqLinkWeb((byte) 5);
						break;
					case 1:
						RegLogin.reqLinkWeb((byte) 1);
						break;
					case 2:
						RegLogin.reqLinkWeb((byte) 2);
						break;
					}
					break;
				case 1:
					RegLogin.reqLinkWeb((byte) 3);
					break;
				case 2:
					RegLogin.reqLinkWeb((byte) 4);
					break;
				}
			}
		}
	}
}
