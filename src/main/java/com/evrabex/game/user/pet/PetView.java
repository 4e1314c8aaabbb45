/*
 * Shows the hero's pet beside its training panel. init builds a one-button layout, creates the
 * PetTrain panel, clears the handler's petInfoEnable flag, asks the server for the hero's pet and
 * shows the waiting indicator. Each frame, doing checks that flag; once it is set, doing clears
 * it, hides the indicator and takes petInfo as the shown pet. Paint draws the background, then the
 * pet panel, then the training panel, and the button on top. Touches go to the button layout first
 * and then to the training panel.
 */
package com.evrabex.game.user.pet;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The hero's pet: its data (asked from the server when the screen opens) on the left and the
 * training panel (PetTrain) on the right; the back button closes it.
 */
public class PetView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** The pet shown, null until the server answers (or when the hero has none). */
	public PetInfoPo currentPet;

	private ActivityBg acBg = new ActivityBg();
	private PetHandler petHandler = ConnPool.getPetHandler();
	private PetTrain petTrain;
	private ButtonLayout btnLayout;

	@Override
	public void init() {
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The only item, index 0, is a 120x70 button at the top-right of the 800x480 layout;
		// eventCallback closes the screen on it.
		btnLayout.addItem(680, 0, 120, 70);
		petTrain = new PetTrain(this);
		petTrain.setEventCallback(this);
		// The flag is cleared before the request, so only a reply that comes after it can set the
		// flag again and fill currentPet in doing.
		petHandler.petInfoEnable = false;
		petHandler.reqPetInfo(0, HeroData.getInstance().id);
		WaitingShow.show();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		// Only the close button (event 0, value 0) is handled; events from the training panel,
		// which also reports here, are ignored.
		if (source == btnLayout && result.event == 0 && result.value == 0) {
			destroy();
		}
	}

	@Override
	public void destroy() {
		// Nulling petTrain makes doing, paint and the pointer handlers, which all check for null,
		// skip the panel from now on.
		if (petTrain != null) {
			petTrain.destroy();
			petTrain = null;
		}
		super.destroy();
	}

	@Override
	public void doing() {
		if (petHandler.petInfoEnable) {
			// The flag is cleared at once so the reply is taken only once and the indicator is
			// cancelled only once.
			petHandler.petInfoEnable = false;
			WaitingShow.cancel();
			currentPet = petHandler.petInfo;
		}
		if (petTrain != null) {
			petTrain.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		acBg.draw(g);
		if (currentPet != null) {
			int x = 30;
			int y = 90;
			// The panel runs from x 20 to 310, and the icon is centred on it at x 165.
			HighGraphics.fillRect(g, 20, 80, 290, 380, 0x10314F);
			if (currentPet.petIconImage != null) {
				currentPet.petIconImage.draw(g, 165, 170, Graphics.VCENTER | Graphics.HCENTER, true);
			}
			g.setFont(SimpleUtil.SSMALL_FONT);
			String[] lines = { currentPet.name + "  Lv" + currentPet.leve,
					"EXP " + currentPet.exp + "/" + currentPet.maxExp,
					"HP " + currentPet.life + "  " + currentPet.diet + "/" + currentPet.maxDiet,
					"ATK " + currentPet.fight + "  DEF " + currentPet.defense,
					"AGI " + currentPet.agile + "  LUK " + currentPet.lucky,
					"" + currentPet.fightStrength };
			for (int i = 0; i < lines.length; i++) {
				// Lines start at y + 150 = 240 and step 22 px, so the sixth line sits at 240 + 5 *
				// 22 = 350.
				HighGraphics.drawString(g, lines[i], x, y + 150 + i * 22, Graphics.LEFT, 0xFFFFFF);
			}
			// Switches back to SMALL_FONT after the smaller stat text.
			g.setFont(SimpleUtil.SMALL_FONT);
		}
		if (petTrain != null) {
			petTrain.draw(g);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean focus) {
		// A focused button is drawn lighter than an idle one.
		HighGraphics.fillRect(g, x, y, w, h, focus ? 0x2F7FB8 : 0x123C5E);
		HighGraphics.drawString(g, "X", x + w / 2, y + h / 2 - 8, Graphics.HCENTER, 0xFFFFFF);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		if (petTrain != null) {
			petTrain.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		if (petTrain != null) {
			petTrain.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		if (petTrain != null) {
			petTrain.pointerReleased(x, y);
		}
	}
}
