/*
 * The panel that replaces the first panel once a payment attempt ends. It draws only fixed text
 * chosen by the result code from its constructor. It ignores every touch by returning false, so
 * only the container's back button leaves it. Its boxes are loaded in the constructor and released
 * in destroy, together with the base images.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.resource.Boxes;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class PayMainResult extends PayMainUI {
	/**
	 * Set once at construction and read only by draw.
	 */
	private int result;

	private BarDraw barDraw = new BarDraw();
	private Boxes boxes = new Boxes();

	protected PayMainResult(PayMainView container, int offX, int offY, int result) {
		super(container, offX, offY);
		boxes.loadBoxPayBlue();
		boxes.loadBoxPayAlpha();
		boxes.loadBoxImg21();
		this.result = result;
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
		// -1 shows the no-SIM text and 0 the refusal. 1 to 4 show the success line, with a second
		// line at y 270 for 4, 2 or 3. Any other value draws nothing.
		switch (result) {
			case PayMainChannel.RESULT_FAILE :
				// Each line is white, drawn at x 240. The first line sits at y 240 and any second
				// line at y 270.
				HighGraphics.drawString(g, Strings.getString(R.string.pay_fail), 240, 240, 20, 0xffffff);
				break;
			case -1 : {

				HighGraphics.drawString(g, Strings.getString(R.string.pay_sms_nosms1), 240, 240, 20, 0xffffff);

			}
				break;

			case 1 :
			case 2 :
			case 3 :
			case 4 : {
				HighGraphics.drawString(g, Strings.getString(R.string.pay_sms_success1), 240, 240, 20, 0xffffff);
				// Result 4 adds its own line here, and the if/else below covers 2 and 3, so no
				// result draws more than one second line.
				if (result == 4) {
					HighGraphics.drawString(g, Strings.getString(R.string.pay_sms_success4), 240, 270, 20, 0xffffff);
				}
				if (result == 2) {
					HighGraphics.drawString(g, Strings.getString(R.string.pay_sms_success2), 240, 270, 20, 0xffffff);
				} else if (result == 3) {
					HighGraphics.drawString(g, Strings.getString(R.string.pay_sms_success3), 240, 270, 20, 0xffffff);
				}
			}
				break;
			default :
				break;

		}
	}

	@Override
	public void drawUIEditor(Graphics g, short anchor, int x, int y, short w, short h) {
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		// false tells PayMainSMS the touch was not consumed.
		return false;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return false;
	}

}
