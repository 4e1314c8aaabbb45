/*
 * Rename panel for the hero, tied to RoleBags. The constructor builds OK and close buttons and a
 * 12-character text field filled with the current name. OK or the field's done event sends the
 * trimmed name to the role handler, and close asks RoleBags to close the panel. destroy frees the
 * field and the buttons, and resume rebuilds the field when it has been freed.
 */
package com.evrabex.game.user.item;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

/**
 * The rename panel of the role screen: a text field with the hero's name, OK sends the new name
 * (the role screen closes the panel when the server answers), X closes it.
 */
public class HeroRename implements IEventCallback, IAbsoluteLayoutItem {

	private static final int MAX_LENGTH = 12;
	/**
	 * The panel spans 220..580 by 150..330. Both buttons sit 120 below its top (y 270) at x 280
	 * and 410, and the field sits at 250,200.
	 */
	private static final Rectangle RECT = new Rectangle(220, 150, 360, 180);

	private RoleBags roleBags;
	private EditTextShow input;
	private ButtonLayout btnLayout;

	public HeroRename(RoleBags roleBags) {
		this.roleBags = roleBags;
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// 0 OK, 1 close
		btnLayout.addItem(RECT.x + 60, RECT.y + 120, 110, 40);
		btnLayout.addItem(RECT.x + 190, RECT.y + 120, 110, 40);
		input = new EditTextShow(HeroData.getInstance().name, new Rectangle(RECT.x + 30, RECT.y + 50, 300, 44),
				MAX_LENGTH);
		input.SetIEventCallback(this);
	}

	private void send() {
		String name = input.getInputStr();
		if (name != null && name.trim().length() > 0) {
			// renameEnable is cleared just before the request goes out. Blank input sends nothing
			// and leaves the flag as it was.
			ConnPool.getRoleHandler().renameEnable = false;
			ConnPool.getRoleHandler().reqRename(name.trim());
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only event 0 from the field or the layout is acted on; every other event is ignored.
		if (result.event != 0) {
			return;
		}
		if (source == input) {
			send();
		} else if (source == btnLayout) {
			if (result.value == 0) {
				send();
			} else if (result.value == 1) {
				// Closing is left to RoleBags, which owns this panel.
				roleBags.closeHeroRename();
			}
		}
	}

	public void doing() {
	}

	public void draw(Graphics g) {
		HighGraphics.fillRect(g, RECT.x, RECT.y, RECT.w, RECT.h, 0x12304C);
		HighGraphics.fillRect(g, RECT.x, RECT.y, RECT.w, 3, 0x6FC3F5);
		// input is null between destroy (or a freed field) and resume.
		if (input != null) {
			input.draw(g);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		HighGraphics.drawButton(g, index == 0 ? Strings.getString(R.string.btn_sure) : "X", x, y, w, h,
				focus ? 0x2F7FB8 : 0x1B4E78);
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	/** Puts the text field back after another screen covered it. */
	public void resume() {
		// An existing field keeps what was typed. A rebuilt field starts again from the name in
		// HeroData.
		if (input == null) {
			input = new EditTextShow(HeroData.getInstance().name, new Rectangle(RECT.x + 30, RECT.y + 50, 300, 44),
					MAX_LENGTH);
			input.SetIEventCallback(this);
		}
	}

	public void destroy() {
		if (input != null) {
			input.destroy();
			input = null;
		}
		// After this the layout has no buttons, so the panel needs rebuilding before it is used
		// again.
		btnLayout.removeALl();
	}
}
