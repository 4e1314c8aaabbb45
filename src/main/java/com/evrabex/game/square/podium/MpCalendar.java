/*
 * Builds a six-week, seven-column sign-in calendar from the podium handler's month data, keeping
 * one MpDayState per cell in grid order. The constructor loads the shared day-cell images before
 * init creates the cells, since each new cell copies the shared image reference. draw paints the
 * frame, the month number and then every cell. updateState marks one cell as signed by its grid
 * position.
 */
package com.evrabex.game.square.podium;

import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpCalendar extends Control {
	private Image mp_bg9;
	private int index;
	private PodiumHandler podiumHandler;
	private ArrayList<MpDayState> mpDayStates;
	private Boxes boxes;

	public MpCalendar(int index) {
		this.index = index;
		mp_bg9 = ImagesUtil.createImage(R.drawable.mp_bg9);
		podiumHandler = ConnPool.getPodiumHandler();
		mpDayStates = new ArrayList<MpDayState>();
		boxes = new Boxes();
		// MpDayState.loadImage must run before init, because each MpDayState constructor reads the
		// static mp_bg6 when it is created.
		boxes.loadCalendar();
		MpDayState.loadImage();
		init();
	}

	private void init() {
		// 6 rows by 7 columns read entries 0 to 41 of mpMonthDatas in order, so the list must hold
		// at least 42 days.
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				mpDayStates.add(new MpDayState(podiumHandler.mpSignInDatas.mpMonthDatas.get(i * 7 + j).date, podiumHandler.mpSignInDatas.mpMonthDatas.get(i * 7 + j).currMonth,
						podiumHandler.mpSignInDatas.mpMonthDatas.get(i * 7 + j).signed == 1, podiumHandler.mpSignInDatas.currDay));
				// Cells sit 32 pixels apart across and 18 down; for example, row 2, column 3 lands
				// at (484, 168).
				mpDayStates.get(mpDayStates.size() - 1).updateXY(32 * j + 388, 18 * i + 132);
			}
		}
	}

	public void destroy() {
		mp_bg9.recycle();
		mp_bg9 = null;
		boxes.destroyCalendar();
		// The day-cell images are static and shared, so this also drops them for any other
		// calendar still on screen.
		MpDayState.destroyImage();
		mpDayStates.clear();
	}

	public void doing() {

	}

	public void draw(Graphics g) {
		boxes.draw(g, (byte) 45, 356, 127, 265, 118);
		HighGraphics.drawImage(g, mp_bg9, 362, 133);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, new StringBuilder().append(podiumHandler.mpSignInDatas.currMonth).toString(), 374, 137, Graphics.HCENTER, 0xffffff);
		g.setFont(SimpleUtil.SMALL_FONT);
		for (MpDayState mpDayState : mpDayStates) {
			mpDayState.draw(g);
		}
	}

	public void pointerDragged(int x, int y) {

	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {

	}

	/**
	 * The day argument is a grid index from 0 to 41, not a date of the month; an index outside the
	 * list throws.
	 */
	public void updateState(int day) {
		mpDayStates.get(day).signed = true;
	}
}
