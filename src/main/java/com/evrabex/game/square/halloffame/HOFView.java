/*
 * Runs a ranking screen with a row of three tabs, up to five sort buttons, a back button and a
 * menu over a list drawn by HOFShow. The view keeps two bytes, currentState for the tab (1 to 3)
 * and sortBy for the sort (1 to 5), and passes both to the HOFShow it rebuilds whenever either
 * changes. Each TabChange and the ButtonLayout report clicks to eventCallback with the item index
 * in result.value, and index i becomes value i + 1. Images load with the fields, init sizes the
 * hit areas from them, and destroy recycles them. Each frame, doing advances the children and
 * paint draws them back to front.
 */
package com.evrabex.game.square.halloffame;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 排行榜
 * 
 */
public class HOFView extends Activity implements IEventCallback
{
	// 当前的状态
	private byte currentState = 1;

	// 当前的排序方式
	private byte sortBy = 1;

	/**
	 * Draws the three top tabs. btn_view_01 holds two stacked frames, focused at source y 0 and
	 * unfocused at y h, and a focused tab is raised 3 pixels. The label source rectangle and
	 * anchor differ by region.
	 */
	private IAbsoluteLayoutItem tabItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y,
								   int w, int h, boolean isFocus) {

			// Index 2 is the tab that eventCallback refuses, so it is drawn through the gray
			// paint.
			if (index != 2) {
				HighGraphics.drawImage(
						g,
						btn_view_01,
						(x + w / 2),
						isFocus ? (y - 3) : y,
						0,
						isFocus ? 0 : h,
						w,
						h,
						Graphics.HCENTER);
			}
			else
			{
				HighGraphics.drawImage(
						g,
						btn_view_01,
						(x + w / 2),
						isFocus ? (y - 3) : y,
						0,
						isFocus ? 0 : h,
						w,
						h,
						Graphics.HCENTER,
						UIUtil.getGrayPaint());
			}

			// English and Vietnamese labels are centred in the tab; other regions place the
			// label's top-left 22 pixels right of and 11 pixels below the tab's top-left.
			switch (index) {

			case 0: {
				if(Region.isEn()) {
					HighGraphics.drawImage(
							g,
							h_text5,
							x+w/2,
							y+h/2,
							0,
							isFocus ?0:25,
							h_text5.getWidth(),
							22,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if(Region.isVN()) {
					HighGraphics.drawImage(
							g,
							h_text5,
							x + w / 2,
							y + h / 2,
							0,
							isFocus ? 0 : 25,
							72,
							25,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				else{
					HighGraphics.drawImage(g, h_text5, x + 22, y + 11, 0,
							isFocus ? 0 : 25, h_text5.getWidth(), 22);
				}
			}
				break;

			// The English label always reads from source y 22, and focus only changes the height,
			// 22 or 21. The Vietnamese label instead switches between frames at y 0 and y 21.
			case 1: {
				if(Region.isEn()) {
					HighGraphics.drawImage(
							g,
							h_text6,
							x+w/2,
							y+h/2,
							0,
							22,
							h_text6.getWidth(),
							isFocus?22:21,
							Graphics.HCENTER | Graphics.VCENTER);
				} else if(Region.isVN()) {
					HighGraphics.drawImage(
							g,
							h_text6,
							x + w / 2,
							y + h / 2,
							0,
							isFocus ? 0 : 21,
							49,
							22,
							Graphics.HCENTER | Graphics.VCENTER);
				}
				else
				{
					HighGraphics.drawImage(g, h_text6, x + 22, y + 11, 0, 22,
							h_text6.getWidth(), isFocus ? 22 : 21);
				}
			}
				break;

			case 2: { // 未开放的标签，灰色显示

				// The English h_text7 holds its frames side by side: the left half when focused,
				// the right half otherwise, drawn 4 pixels above the centre.
				if(Region.isEn()) {
					HighGraphics.drawImage(
							g,
							h_text7,
							x+w/2,
							h/2+y-4,
							isFocus?0:h_text7.getWidth()/2,
							0,
							h_text7.getWidth()/2,
							h_text7.getHeight(),
							Graphics.HCENTER | Graphics.VCENTER,
							UIUtil.getGrayPaint());
				} else if(Region.isVN()) {
					HighGraphics.drawImage(
							g,
							h_text7,
							x + 22,
							y + 17,
							0,
							21,
							h_text7.getWidth(),
							isFocus ? 21 : 20,
							UIUtil.getGrayPaint());
				}
				else
				{
					HighGraphics.drawImage(g, h_text7, x + 22, y + 11, 0, 21,
							h_text7.getWidth(), isFocus ? 21 : 20,
							UIUtil.getGrayPaint());
				}
			}
				break;
			}
		}

	};

	/**
	 * Draws the five sort buttons. Button i maps to sortBy i + 1. btn_bg2_03 holds two frames
	 * side by side, focused at source x 0 and unfocused at x w, so init gives each button half the
	 * image width. Each label image holds two frames stacked: focused on top, unfocused in the
	 * bottom half.
	 */
	private IAbsoluteLayoutItem subItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y,
				int w, int h, boolean isFocus) {

			switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4: {

				// 状态2时只显示前两个排序按钮
				if ((index == 2 || index == 3 || index == 4)
						&& currentState == 2) {
					// The break only skips drawing. Buttons 2 to 4 keep their hit areas in
					// subChange, so clicks on them still reach eventCallback, which handles that
					// case.
					break;
				}

				HighGraphics.drawImage(g, btn_bg2_03, x, y, isFocus ? 0 : w,
						0, w, h);
				// Index 0 to 4 picks h_text, h_text1, h_text2, h_text3 or h_text8. For a
				// 40-pixel-tall label, rows 0 to 19 are drawn when focused and rows 20 to 39
				// otherwise.
				HighGraphics.drawImage(
						g,
						index == 0 ? h_text
								: index == 1 ? h_text1
										: index == 2 ? h_text2
												: index == 3 ? h_text3
														: h_text8,
						x + w / 2,
						y + h / 2,
						0,
						isFocus ? 0
								: (index == 0 ? h_text.getHeight() / 2
										: index == 1 ? h_text1.getHeight() / 2
												: index == 2 ? h_text2
														.getHeight() / 2
														: index == 3 ? h_text3
																.getHeight() / 2
																: h_text8.getHeight() / 2),
						index == 0 ? h_text.getWidth()
								: index == 1 ? h_text1.getWidth()
										: index == 2 ? h_text2.getWidth()
												: index == 3 ? h_text3
														.getWidth() : h_text8
														.getWidth(),
						index == 0 ? h_text.getHeight() / 2
								: index == 1 ? h_text1.getHeight() / 2
										: index == 2 ? h_text2.getHeight() / 2
												: index == 3 ? h_text3
														.getHeight() / 2
														: h_text8.getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			}
				break;
			}
		}

	};

	/**
	 * Draws the single back button. Unlike btn_bg2_03, as_back_btn has its unfocused frame at
	 * source x 0 and its focused frame at x w. init gives the button half the image width.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y,
				int w, int h, boolean isFocus) {

			switch (index) {

			case 0: {
				HighGraphics.drawImage(g, as_back_btn, x, y, isFocus ? w : 0,
						0, w, h);
			}
				break;
			}
		}

	};

	// 返回按钮
	private Image as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
	/**
	 * Loaded during field initialisation, before the constructor body runs. The anonymous draw
	 * items above read these fields only when drawing.
	 */
	private Image h_title = ImagesUtil.createImage(R.drawable.h_title);
	private Image h_btn = ImagesUtil.createImage(R.drawable.h_btn);
	private Image btn_bg2_03 = ImagesUtil.createImage(R.drawable.btn_bg2_03);
	private Image h_text = ImagesUtil.createImage(R.drawable.h_text);
	private Image h_text1 = ImagesUtil.createImage(R.drawable.h_text1);
	private Image h_text2 = ImagesUtil.createImage(R.drawable.h_text2);
	private Image h_text3 = ImagesUtil.createImage(R.drawable.h_text3);
	private Image h_text4 = ImagesUtil.createImage(R.drawable.h_text4);
	private Image h_text5 = ImagesUtil.createImage(R.drawable.h_text5);
	private Image h_text6 = ImagesUtil.createImage(R.drawable.h_text6);
	private Image h_text7 = ImagesUtil.createImage(R.drawable.h_text7);
	private Image h_text8 = ImagesUtil.createImage(R.drawable.h_text8);
	private Image btn_view_01 = ImagesUtil.createImage(R.drawable.btn_view_01);

	// 菜单
	private MenuShow menuShow = new MenuShow(this, 0, 480);
	// 排行榜显示
	private HOFShow hofShow = new HOFShow(sortBy, currentState, this);

	private ActivityBg activityBg;

	private TabChange tabChange; // 第一层的切换

	private TabChange subChange; // 第二层的切换

	private ButtonLayout btnLayout;

	/**
	 * Wires each layout to this callback and gives each a full 800 by 480 draw area. Their item
	 * rectangles are added later in init. loadHallLevelNum pairs with the destroyHallLevelNum call
	 * in clear.
	 */
	public HOFView() {
		hofShow.setEventCallback(this);
		activityBg = new ActivityBg();
		tabChange = new TabChange(null, tabItem);
		tabChange.setDrawRect(0, 0, 800, 480);
		tabChange.setIEventCallback(this);
		subChange = new TabChange(null, subItem);
		subChange.setDrawRect(0, 0, 800, 480);
		subChange.setIEventCallback(this);
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		Numbers.loadHallLevelNum();
	}

	/**
	 * Recycles each image and nulls its field. A second call would throw NullPointerException on
	 * the first recycle, so it runs once, through destroy.
	 */
	private void clear() {
		as_back_btn.recycle();
		as_back_btn = null;
		h_title.recycle();
		h_title = null;
		h_btn.recycle();
		h_btn = null;
		btn_bg2_03.recycle();
		btn_bg2_03 = null;
		h_text.recycle();
		h_text = null;
		h_text1.recycle();
		h_text1 = null;
		h_text2.recycle();
		h_text2 = null;
		h_text3.recycle();
		h_text3 = null;
		h_text4.recycle();
		h_text4 = null;
		h_text5.recycle();
		h_text5 = null;
		h_text6.recycle();
		h_text6 = null;
		h_text7.recycle();
		h_text7 = null;
		h_text8.recycle();
		h_text8 = null;
		btn_view_01.recycle();
		btn_view_01 = null;

		Numbers.destroyHallLevelNum();
	}

	// 重新刷新显示
	private void reCreate() {
		// The old show is destroyed before it is replaced. The new one receives the current sortBy
		// and currentState, and its callback is set again, as in the constructor.
		hofShow.destroy();
		hofShow = new HOFShow(sortBy, currentState, this);
		hofShow.setEventCallback(this);
	}

	@Override
	public void back() {
		// Leaving by the system back action tears the screen down the same way as the back button
		// does.
		destroy();
	}

	@Override
	public void destroy() {
		super.destroy();
		clear();
		menuShow.destroy();
		hofShow.destroy();
		activityBg.destroy();
		tabChange.removeALl();
		btnLayout.removeALl();
	}

	@Override
	public void doing() {
		menuShow.doing();
		hofShow.doing();
		tabChange.doing();
		subChange.doing();
	}

	@Override
	public void eventCallback(EventResult result, Object source) {

		if (source == hofShow) {
			int event = result.event;
		} else if (source.equals(tabChange)) {
			// Event 0 is a click. result.value is the tab index 0 to 2, and currentState holds
			// index + 1.
			if(result.event == 0) {
				// A click on the tab already shown does nothing, so no rebuild happens.
				if(currentState == (byte) (result.value + 1)) {
					return;
				}
				// 第三个标签未开放
				if(result.value == 2) {
					// Puts the highlight back on the tab in use. currentState - 1 turns the state
					// back into its index.
					tabChange.setSelectedID(currentState-1);
					MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.open_function_tip_2)));
					return;
				}
				currentState = (byte) (result.value + 1);
				// State 2 shows only two sort buttons, so a sort of 3 to 5 falls back to 1. For
				// example, with sortBy 4, a click on tab index 1 gives currentState 2, sortBy 1
				// and the first button selected.
				if(currentState == 2 && sortBy > 2) {
					subChange.setSelectedID(0);
					sortBy = 1;
				}
				reCreate();
			}
		} else if (source.equals(btnLayout)) {
			// A click on the back button closes the screen.
			if (result.event == 0) {
				destroy();
			}
		} else if (source == subChange) {
			if(result.event == 0) {
				if (currentState != 2) {
					// Button i gives sortBy i + 1, the sorts 1 to 5 that HRlist draws.
					sortBy = (byte) (result.value + 1);
					reCreate();
					return;
				} else if(result.value <= 1) {
					sortBy = (byte) (result.value + 1);
					reCreate();
					return;
				} else {
					// A click on a hidden button, for example index 3 in state 2, resets to the
					// first sort and selects button 0. The rebuild after the branch then applies
					// it.
					subChange.setSelectedID(0);
					sortBy = 1;
				}
				reCreate();
			}
		}
	}

	/**
	 * Items are appended in order, so the index a layout reports is the insertion order here. The
	 * back button sits flush with the right edge at x 800 minus its frame width.
	 */
	@Override
	public void init() {
		//按钮布局
		btnLayout.addItem(800 - as_back_btn.getWidth()/2, 0, as_back_btn.getWidth()/2, as_back_btn.getHeight());
		//第一个tab布局
		tabChange.addItem(462, 28, 92, 50);
		// The three tabs are 92 by 50 slots on y 28, with index 0 the left-most.
		tabChange.addItem(552, 28, 92, 50);
		tabChange.addItem(645, 28, 92, 50);
		//第二个tab布局
		subChange.addItem(344, 86, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
		// The sort buttons start at x 344 and are spaced 83 pixels apart on y 86. Each one is a
		// single frame of btn_bg2_03 wide.
		subChange.addItem(427, 86, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
		subChange.addItem(510, 86, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
		subChange.addItem(593, 86, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
		subChange.addItem(676, 86, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
	}

	@Override
	public void paint(Graphics g) {
		// Drawn back to front. The sort buttons come after the list so they overlay it, and the
		// menu is drawn last, on top.
		activityBg.draw(g);
		// 标题
		HighGraphics.drawImage(g, h_title, 22, 20);
		//第一个tab
		tabChange.draw(g);
		//内容
		hofShow.draw(g);
		//第二个tab
		subChange.draw(g);
		//按钮
		btnLayout.draw(g);
		//主菜单
		menuShow.draw(g);
	}

	@Override
	public void pointerDragged(int x, int y) {
		// Each pointer event goes to every child in the same fixed order, whatever the position.
		// Each child does its own hit testing.
		menuShow.pointerDragged(x,y);
		hofShow.pointerDragged(x,y);
		tabChange.pointerDragged(x,y);
		subChange.pointerDragged(x,y);
		btnLayout.pointerDragged(x,y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		menuShow.pointerPressed(x,y);
		hofShow.pointerPressed(x,y);
		tabChange.pointerPressed(x,y);
		subChange.pointerPressed(x,y);
		btnLayout.pointerPressed(x,y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		menuShow.pointerReleased(x,y);
		hofShow.pointerReleased(x,y);
		tabChange.pointerReleased(x,y);
		subChange.pointerReleased(x,y);
		btnLayout.pointerReleased(x,y);
	}
}
