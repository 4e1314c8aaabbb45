package com.evrabex.game.newhand;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.tool.HighGraphics;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

/**
 * The newhand guide: a chain of guide tasks (index 0, 1, 2, ...), each walked through in steps.
 * While it is guiding and shown, it lies over the game screen (GameController draws it and hands
 * it the pointer first) and points at the rectangle set for the current task and step; a tap
 * there is reported to the registered screen as event 0, and that screen does the step's action
 * and calls nextStep(). A step with no rectangle takes a tap anywhere, and lets it go on to the
 * screen unless the screen went on to another step.
 */
public class NewhandGuide {

	/** 0 while the hero has not finished the guide (sent with the hero's data). */
	public static byte guideOverStep;

	/** The guide task after which the guide ends. */
	private static final int LAST_TASK_INDEX = 6;

	private static NewhandGuide instance;

	private IEventCallback eventCallback;
	private int curGuideTaskIndex;
	private int guideStep;
	private boolean curGuideTaskFinish;
	private boolean guiding;
	private boolean visible;
	private boolean pressed;
	private HashMap<Integer, Rectangle> rects = new HashMap<Integer, Rectangle>();

	public static NewhandGuide getInstance() {
		if (instance == null) {
			instance = new NewhandGuide();
		}
		return instance;
	}

	/**
	 * Starts the guide at the task the hero's data names, when the guide is not over yet.
	 */
	public void startGuide() {
		if (isGuideOver()) {
			guiding = false;
			visible = false;
			return;
		}
		curGuideTaskIndex = HeroData.getInstance().guideTaskIndex;
		curGuideTaskFinish = HeroData.getInstance().curGuideTaskFinish;
		guideStep = 0;
		guiding = curGuideTaskIndex <= LAST_TASK_INDEX;
		visible = guiding;
	}

	public boolean isGuideOver() {
		return guideOverStep != 0;
	}

	public boolean isGuiding() {
		return guiding;
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public int getCurGuideTaskIndex() {
		return curGuideTaskIndex;
	}

	public int getGuideStep() {
		return guideStep;
	}

	public boolean isGuideTaskFinish() {
		return curGuideTaskFinish;
	}

	public void setCurGuideTaskFinish(boolean finish) {
		curGuideTaskFinish = finish;
	}

	public void nextStep() {
		guideStep++;
	}

	/** Goes on to the next guide task; past the last one the guide is over. */
	public void nextTaskIndex() {
		curGuideTaskIndex++;
		guideStep = 0;
		curGuideTaskFinish = false;
		if (curGuideTaskIndex > LAST_TASK_INDEX) {
			guideOverStep = 1;
		}
	}

	/** Stops guiding; the guide no longer shows or takes taps. */
	public void endGuiding() {
		guiding = false;
		visible = false;
	}

	/** Shows the guide again (after a battle) when it is still guiding. */
	public void openGuide() {
		visible = guiding;
	}

	/** Hides the current hint until showGuide(). */
	public void closeGuide() {
		visible = false;
	}

	public void showGuide() {
		visible = guiding;
	}

	public void hideGuide() {
		visible = false;
	}

	/** Sets where the hint points for the given task and step, in design coordinates. */
	public void setRect(int index, int step, Rectangle rect) {
		rects.put(index * 100 + step, rect);
	}

	private Rectangle getCurRect() {
		return rects.get(curGuideTaskIndex * 100 + guideStep);
	}

	private boolean isShown() {
		return guiding && visible && eventCallback != null;
	}

	public void draw(Graphics g) {
		if (!isShown()) {
			return;
		}
		Rectangle r = getCurRect();
		if (r == null) {
			// No target: the frame runs round the whole screen, and a tap anywhere goes on.
			r = new Rectangle(3, 3, 794, 474);
		}
		HighGraphics.fillRect(g, r.x - 3, r.y - 3, r.w + 6, 3, 0xFFE400);
		HighGraphics.fillRect(g, r.x - 3, r.y + r.h, r.w + 6, 3, 0xFFE400);
		HighGraphics.fillRect(g, r.x - 3, r.y, 3, r.h, 0xFFE400);
		HighGraphics.fillRect(g, r.x + r.w, r.y, 3, r.h, 0xFFE400);
	}

	/**
	 * Returns true when the guide takes the press: a press inside the current rectangle. With no
	 * rectangle set the press goes on to the screen.
	 */
	public boolean pointerPressed(int x, int y) {
		if (!isShown()) {
			pressed = false;
			return false;
		}
		Rectangle r = getCurRect();
		pressed = r == null || Rectangle.isIn(x, y, r);
		return r != null && pressed;
	}

	public boolean pointerDragged(int x, int y) {
		return isShown() && pressed && getCurRect() != null;
	}

	/**
	 * A release inside the current rectangle (anywhere, when none is set) after a press there
	 * fires event 0. The release is taken when it was inside a rectangle, or when the screen went
	 * on to another step; otherwise it goes on to the screen.
	 */
	public boolean pointerReleased(int x, int y) {
		if (!isShown() || !pressed) {
			pressed = false;
			return false;
		}
		pressed = false;
		Rectangle r = getCurRect();
		boolean inside = r == null || Rectangle.isIn(x, y, r);
		if (!inside) {
			return false;
		}
		int index = curGuideTaskIndex;
		int step = guideStep;
		eventCallback.eventCallback(new EventResult(0), this);
		return r != null || index != curGuideTaskIndex || step != guideStep;
	}
}
