/*
 * Full-screen 800x480 picker for graphics quality. An AbsoluteLayout holds a title strip, two
 * option panels and a confirm bar, and calls back into this class to paint the background and each
 * item. Pointer input goes to the layout first. The release handler then reads the selected item
 * and either updates the held choice or, on confirm, saves it through ResSetting and swaps this
 * screen for MainMenu.
 */
package com.evrabex.welcome;

import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class Performance extends Activity implements ILayoutBackground, IAbsoluteLayoutItem {

	private AbsoluteLayout layout;

	/**
	 * Chosen quality: 1 for the high option and 2 for the common one. It starts at 1, so high is
	 * preselected.
	 */
	private byte perform;

	public Performance() {
		perform = 1;
		// The layout gets this object as both its background painter and its item painter.
		layout = new AbsoluteLayout(this, this);
		layout.setDrawRect(0, 0, 800, 480);
		layout.addItem(0, 10, 800, 20);

		layout.addItem(0, 100, 400, 200);
		layout.addItem(400, 100, 400, 200);

		layout.addItem(0, 350, 800, 100);
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(SimpleUtil.LARGE_FONT);
		layout.draw(g);
	}

	@Override
	public void drawBackground(Graphics g, int x, int y, int w, int h) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x000000);
	}

	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean focus) {
		switch (id) {
		case 0:
			UIUtil.drawTraceString(g, Strings.getString(R.string.login_quality_choose), 0, 400, y, 0xffffff,
					0x666666, Graphics.HCENTER | Graphics.TOP);
			break;
		case 1:
			// The option that matches perform is filled lighter (0x666666) than the other
			// (0x333333), which marks the current choice. The label is centred by going half the
			// font height up from the box middle; a box at y 100 with height 200 puts the text top
			// at 200 minus half of LARGE_FONT_HEIGHT.
			HighGraphics.fillRect(g, x, y, w, h, perform == 1 ? 0x666666 : 0x333333);
			HighGraphics.drawString(g, Strings.getString(R.string.login_quality_high), x + w / 2, y + h / 2
					- SimpleUtil.LARGE_FONT_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			break;
		case 2:
			HighGraphics.fillRect(g, x, y, w, h, perform == 2 ? 0x666666 : 0x333333);
			HighGraphics.drawString(g, Strings.getString(R.string.login_quality_common), x + w / 2, y + h / 2
					- SimpleUtil.LARGE_FONT_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			break;
		case 3:
			HighGraphics.fillRect(g, x, y, w, h, 0x333333);
			HighGraphics.drawString(g, Strings.getString(R.string.btn_sure), x + w / 2, y + h / 2
					- SimpleUtil.LARGE_FONT_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP, 0xffffff);
			break;
		}

	}

	@Override
	public void pointerDragged(int arg0, int arg1) {
		layout.pointerDragged(arg0, arg1);
	}

	@Override
	public void pointerPressed(int arg0, int arg1) {
		layout.pointerPressed(arg0, arg1);
	}

	@Override
	public void pointerReleased(int arg0, int arg1) {
		layout.pointerReleased(arg0, arg1);
		// The layout must process the release before the selection is read. Any other id, such as
		// the title, leaves perform unchanged.
		int id = layout.getSelectedID();
		if (id == 1)
			perform = 1;
		else if (id == 2)
			perform = 2;
		else if (id == 3) {
			// The value is set before writePerformance runs, so the stored setting is the new
			// choice.
			ResSetting.getInstance().setPerformance(perform);
			ResSetting.getInstance().writePerformance();
			replace(new MainMenu());
		}
	}

	@Override
	public void doing() {
	}

	@Override
	public void init() {

	}

}
