package com.evrabex.game.user.smithy;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.smithy.fuction.AppendFunction;
import com.evrabex.game.user.smithy.fuction.ChangeFunction;
import com.evrabex.game.user.smithy.fuction.SmithyFunction;
import com.evrabex.game.user.smithy.fuction.StrengthFunction;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The smithy screen: three pages, 0 strength, 1 append, 2 change, picked by the tabs along the
 * top; the back button (top right) closes it.
 */
public class Smithy extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	public static final byte TYPE_STRENGTH = 0;
	public static final byte TYPE_APPEND = 1;
	public static final byte TYPE_CHANGE = 2;

	private static final String[] TAB_NAMES = { "Strengthen", "Append", "Transfer" };

	private ActivityBg acBg = new ActivityBg();
	private ButtonLayout tabLayout;
	private SmithyFunction function;
	private byte type;
	/** The newhand guide's smithy task (numbered by the page) was done on this screen. */
	private int guideFinish = -1;

	public Smithy(byte type) {
		this.type = type;
		tabLayout = new ButtonLayout(null, this);
		tabLayout.setDrawRect(0, 0, 800, 480);
		tabLayout.setIEventCallback(this);
		tabLayout.addItem(30, 14, 120, 46);
		tabLayout.addItem(160, 14, 120, 46);
		tabLayout.addItem(290, 14, 120, 46);
		tabLayout.addItem(680, 0, 120, 70);
	}

	private SmithyFunction createFunction(byte t) {
		switch (t) {
		case TYPE_APPEND:
			return new AppendFunction(this);
		case TYPE_CHANGE:
			return new ChangeFunction(this);
		default:
			return new StrengthFunction(this);
		}
	}

	/** Shows page t in place of the current one. */
	public void setType(byte t) {
		if (function != null) {
			function.clean();
		}
		type = t;
		function = createFunction(t);
		function.init();
	}

	@Override
	public void init() {
		setType(type);
	}

	/** Frees the current page. */
	public void clean() {
		if (function != null) {
			function.clean();
			function = null;
		}
		tabLayout.removeALl();
	}

	@Override
	public void destroy() {
		clean();
		super.destroy();
	}

	/** Marks the newhand guide's smithy task as done (the page's run was sent). */
	public void setGuideFinish(int task) {
		guideFinish = task;
	}

	/** Draws guide mark index (an arrow over (x, y)) while the newhand guide runs, until done. */
	public void drawGuide(Graphics g, int index, int x, int y) {
		if (!NewhandGuide.getInstance().isGuiding() || guideFinish >= 0) {
			return;
		}
		HighGraphics.fillRect(g, x - 2, y - 16, 4, 12, 0xFFE400);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == tabLayout && result.event == 0) {
			if (result.value == 3) {
				destroy();
			} else if (result.value >= 0 && result.value != type) {
				setType((byte) result.value);
			}
		}
	}

	@Override
	public void doing() {
		if (function != null) {
			function.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		acBg.draw(g);
		tabLayout.draw(g);
		if (function != null) {
			function.draw(g);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		boolean on = index == type || focus;
		HighGraphics.drawButton(g, index < TAB_NAMES.length ? TAB_NAMES[index] : "X", x, y, w, h,
				on ? 0x2F7FB8 : 0x123C5E);
	}

	@Override
	public void pointerPressed(int x, int y) {
		tabLayout.pointerPressed(x, y);
		if (function != null) {
			function.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		tabLayout.pointerDragged(x, y);
		if (function != null) {
			function.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		tabLayout.pointerReleased(x, y);
		if (function != null) {
			function.pointerReleased(x, y);
		}
	}
}
