package com.evrabex.game.duplicate;

import com.evrabex.game.room.RoomActivity;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the dungeon room screens: a room screen (RoomActivity: the chat button as item 0, the
 * back button as item 1, the room background) that also owns the room's UI editor layout
 * ("/ui/dup_room", drawn over the background). Subclasses add their items after the first two and
 * handle every item's event.
 */
public abstract class DuplicateActivity extends RoomActivity implements IDrawUIEditor {

	protected RoomHandler roomHandler;
	protected UIEditor ue;

	protected DuplicateActivity() {
		ue = new UIEditor("/ui/dup_room", this);
	}

	@Override
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		super.drawBackground(g, x, y, w, h);
		ue.draw(g);
	}

	/** The layout has only image widgets, which the subclass draws; rect widgets draw nothing. */
	@Override
	public void drawUIEditor(Graphics g, short id, int x, int y, short w, short h) {
	}
}
