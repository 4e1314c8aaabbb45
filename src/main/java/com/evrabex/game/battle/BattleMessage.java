/*
 * A single shared, scrolling chat log for the battle screen. add() wraps each message into lines
 * and appends it, dropping the oldest once there are more than MAX_SIZE. It then calls
 * updateMessage, which sets the scroll target destY and starts the animation. doing() moves the
 * offset ry toward destY by SPEED each call. draw paints the box and hands the message area to
 * ClipRect, which calls back drawClipRect to paint each message at drawRect.y + ry. Two scroll
 * buttons step ry by two lines and stop the animation. clear releases the image and drops the
 * instance, so the next getInstance builds a new one.
 */
package com.evrabex.game.battle;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.ChatChannel;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ChatExpression;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.ClipRect;
import com.evrabex.window.control.IClipRectDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.vngame.gunny.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* im聊天消息的显示
*/
public class BattleMessage implements IClipRectDraw {

	/** 默认字体颜色(黄色) */
	public static final int ME_COLOR = 0x00FFFF33;
	/** 最多消息 */
	private static final int MAX_SIZE = 500;

	/**
	 * Created lazily by getInstance and set back to null by clear.
	 */
	private static BattleMessage instance;
	/**
	 * Pixels by which updatePosition shifts the message area and both buttons.
	 */
	private int moveHeight = 200;

	/**
	 * Pixels that ry moves on each doing() call while the log is auto-scrolling.
	 */
	private final byte SPEED = 2;
	/**
	 * Starts false, so add discards every message until setEnable(true) is called.
	 */
	private boolean enable;
	private ArrayList<Message> msgs;
	/**  底框 */
	private Boxes boxes;
	/**
	 * The message area that ry is measured against; its height is five lines, and only its y is
	 * changed later, by updatePosition.
	 */
	private Rectangle drawRect;

	/**
	 * Offset of the first message's top from drawRect.y; 0 puts the oldest message at the top, and
	 * negative values scroll it out above.
	 */
	private int ry;
	/**
	 * Set by updateMessage; cleared when the animation reaches destY or when either scroll button
	 * is used.
	 */
	private boolean startMove;
	/**
	 * Lowest ry, where the newest message's bottom meets the area's bottom. For example, with h =
	 * 5L and 8L of text, destY = -3L.
	 */
	private int destY;

	private boolean visible;

	/** 滚轮边框 */
	private Rectangle rectangle;
	private ClipRect clipRect;
	/** 滚轮按钮 */
	private IAbsoluteLayoutItem btnItem;
	private IEventCallback btnCallback;
	private Image b_btn1;
	/**
	 * Item 0 is the scroll-up button and item 1 the scroll-down button; their indices come back as
	 * result.value in btnCallback.
	 */
	private Button btnLayout;

	private BattleMessage() {

		// 滚动按钮
		btnItem = new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y,
					int w, int h, boolean isSelected) {
				// Both items draw the same half of b_btn1, chosen by isSelected; item 1 goes
				// through drawImageRotate, so one image serves both arrows.
				switch (index) {
				case 0:
					HighGraphics.drawImage(g, b_btn1, x + w, y - 76, 0, isSelected ? 0 : h / 2, w / 2, h / 2, 8);
					break;
				case 1:
					HighGraphics.drawImageRotate(g, b_btn1, x + w / 2, y + h / 2 -75, w / 2, h / 2, 0, isSelected ? 0 : h / 2, 3);
					break;
				}

			}

		};

		btnCallback = new IEventCallback() {
			@Override
			public void eventCallback(EventResult result, Object param) {
				// Case 0 shows older text by adding two lines to ry, clamped at 0. Case 1 shows
				// newer text, clamped at destY. For example, with L = 20 and ry = -30, case 0
				// gives 10, which is clamped to 0.
				switch (result.value) {
				case 0:
					if (ry < 0) {
						startMove = false;
						ry += com.evrabex.data.Message.lineHeight * 2;
						if (ry > 0) {
							ry = 0;
						}
					}
					break;
				case 1:
					if (ry != destY) {
						startMove = false;
						ry -= com.evrabex.data.Message.lineHeight * 2;
						if (ry < destY) {
							ry = destY;
						}
					}
					break;
				}
			}
		};

		// 底框
		drawRect = new Rectangle(0, -4, 307, com.evrabex.data.Message.lineHeight * 5);

		msgs = new ArrayList<Message>();
		boxes = new Boxes();
		// Loads the box frames used by draw; clear releases them through destroyChat1.
		boxes.loadChat1();

		b_btn1 = ImagesUtil.createImage(R.drawable.b_btn1);
		// The button layout spans the full 800x480 screen, while each button's own rectangle is
		// what gets hit-tested.
		btnLayout = new Button(null, btnItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(btnCallback);
		// Both buttons are two image widths wide and sit 5 px in from the area's right edge; one
		// is near the top, the other near the bottom.
		btnLayout.addItem(drawRect.x + drawRect.w - b_btn1.getWidth() * 2 - 5, drawRect.y + 79, b_btn1.getWidth() * 2,
				b_btn1.getHeight());

		btnLayout.addItem(drawRect.x + drawRect.w - b_btn1.getWidth() * 2 - 5, drawRect.y + drawRect.h - b_btn1.getHeight() + 71,
				b_btn1.getWidth() * 2, b_btn1.getHeight());
		visible = true;
		// Clip region handed to ClipRect; updatePosition does not move it.
		rectangle = new Rectangle(0, 74, 307, com.evrabex.data.Message.lineHeight * 5 - 10);
		clipRect = new ClipRect(rectangle, this);
	}

	// 单例模式
	public static BattleMessage getInstance() {
		if (instance == null) {
			instance = new BattleMessage();
		}
		return instance;
	}

	// 增加消息(默认颜色)
	public void add(String msg) {
		// Uses the default yellow colour, with no VIP level and channel 0.
		add(SimpleUtil.capitalizeToFristLetter(msg), ME_COLOR);
	}

	// 增加消息
	public void add(String msg, int color) {
		add(msg, color, 0, (byte) 0);
	}

	// 增加消息(Vip)
	public void add(String msg, int color, int vipLevel, byte channel) {
		// Messages that arrive while the log is disabled are lost, not queued.
		if (!enable) {
			return;
		}
		// Wraps the text to drawRect.w - 20 = 287 px in the small font.
		MultiText mt = MultiText.parse(SimpleUtil.capitalizeToFristLetter(msg), SimpleUtil.SMALL_FONT, drawRect.w - 20);

		// The VIP level and channel are stored only on the first part; drawClipRect reads them
		// there to place the VIP icon.
		if (mt != null && mt.partsInfo != null && mt.partsInfo.length > 0) {
			mt.partsInfo[0].vipLevel = vipLevel;
			mt.partsInfo[0].channel = channel;
		}
		msgs.add(new Message(mt, color));
		// The first message starts just below the visible area, so the animation scrolls it up
		// into view.
		if (msgs.size() == 1) {
			ry = this.drawRect.h;
		}
		// Dropping the oldest message raises ry by that message's height, so the rest stay where
		// they were. For example, a removed 2-line message with L = 20 adds 40.
		if (msgs.size() > MAX_SIZE) {
			int tempY = msgs.get(0).mt.getLineCount() * com.evrabex.data.Message.lineHeight;
			msgs.remove(0);
			ry += tempY;
		}
		updateMessage();
	}

	// 清除资源
	public void clear() {
		// Releases resources and drops the singleton, so this object must not be used after this
		// call.
		if (b_btn1 != null) {
			b_btn1.recycle();
			b_btn1 = null;
		}
		if (clipRect != null) {
			clipRect.destroy();
			clipRect = null;
		}
		boxes.destroyChat1();
		btnLayout.removeALl();
		msgs.clear();
		instance = null;
	}

	// 逻辑
	public void doing() {
		// Only ever lowers ry, stopping exactly at destY; the animation pauses while the log is
		// hidden or empty.
		if (visible && msgs.size() > 0) {
			if (ry > destY && startMove) {
				ry -= SPEED;
				if (ry <= destY) {
					ry = destY;
					startMove = false;
				}
			}
		}
	}

	// 绘制，做了剪切效果
	public void draw(Graphics g) {
		// Nothing is drawn while the guide is enabled. The box is drawn at a fixed y of 70,
		// whatever drawRect.y is.
		if (visible && msgs.size() > 0 && !Guide.getInstance().isEnable()) {
			boxes.draw(g, (byte) 44, drawRect.x, 70, drawRect.w, drawRect.h);
			if (clipRect != null) {
				clipRect.draw(g);
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void drawClipRect(Graphics g, int x, int y, int w, int h) {

		// The canvas clip is saved and later restored so that it does not affect the buttons drawn
		// afterwards.
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.clipRect(drawRect.x + 5, drawRect.y, drawRect.getRight() - 5, drawRect.getBottom());
		g.setFont(SimpleUtil.SMALL_FONT);
		// Messages are stacked: each one starts where the previous one ended.
		int _y = drawRect.y + ry;
		for (Message m : msgs) {

			// Per-message clip. Fully inside: the whole area inset by 5 px. Starting inside but
			// overflowing: from the message top to 5 px above the bottom. Starting above: from the
			// top plus 5 px to the message end, or the whole area. For example, with y = 0, h =
			// 100, _y = -10 and 2 lines of L = 20, the clip height is 30.
			if (_y >= drawRect.y && _y + m.mt.getLineCount() * com.evrabex.data.Message.lineHeight <= drawRect.y + drawRect.h) {
				g.setClip(drawRect.x + 5, drawRect.y + 5, drawRect.w - 5, drawRect.h - 10);
			} else if (_y >= drawRect.y) {
				g.setClip(drawRect.x + 5, _y, drawRect.w - 5, drawRect.y + drawRect.h - _y - 5);
			} else {
				if (_y + m.mt.getLineCount() * com.evrabex.data.Message.lineHeight < (drawRect.y + drawRect.h)) {
					g.setClip(drawRect.x + 5, drawRect.y + 5, drawRect.w - 5, _y + m.mt.getLineCount() * com.evrabex.data.Message.lineHeight - drawRect.y);
				} else {
					g.setClip(drawRect.x + 5, drawRect.y + 5, drawRect.w - 5, drawRect.h - 10);
				}
			}
			// Colour 0 is drawn bold and never gets a VIP icon.
			if (m.color == 0) {
				// 加粗
				g.setTextBold(true);
				m.mt.draw(g, drawRect.x + 5, _y, com.evrabex.data.Message.lineHeight, m.color);
				g.setTextBold(false);
			} else {
				m.mt.draw(g, drawRect.x + 5, _y, com.evrabex.data.Message.lineHeight, m.color);
				if (m.mt.partsInfo != null && m.mt.partsInfo.length > 0) {
					// Extra x offset for the VIP icon on channels 1 to 5; any other channel gets
					// 0.
					int vipVsp = 0;
					// 频道资源
					if (m.mt.partsInfo[0].channel == 4) {
						vipVsp = 10;
					} else if (m.mt.partsInfo[0].channel == 1) {
						vipVsp = 10;
					} else if (m.mt.partsInfo[0].channel == 3) {
						vipVsp = 14;
					} else if (m.mt.partsInfo[0].channel == 5) {
						vipVsp = 9;
					} else if (m.mt.partsInfo[0].channel == 2) {
						vipVsp = 18;
					}
					// Levels 1 to 9 pick a 29x22 cell whose source y is (vipLevel - 1) * 22; for
					// example, level 3 reads y 44.
					if (m.mt.partsInfo[0].vipLevel > 0 && m.mt.partsInfo[0].vipLevel < 10 && ChatExpression.vipImage != null) {
						// For the VN region the icon follows the channel name's width plus 15 plus
						// vipVsp; elsewhere it sits at a fixed x of 58.
						if (Region.isVN()){
							HighGraphics.drawImage(g, ChatExpression.vipImage, vipVsp
								+ (drawRect.x + 15 + SimpleUtil.getStringLength(ChatChannel.getName(m.mt.partsInfo[0].channel), SimpleUtil.SSMALL_FONT)), _y + 2, 0, (m.mt.partsInfo[0].vipLevel - 1)
								* 22, 29, 22);
						}else{
							HighGraphics.drawImage(g, ChatExpression.vipImage, drawRect.x + 58, _y, 0, (m.mt.partsInfo[0].vipLevel - 1)
									* 22, 29, 22);
						}						
					}
				}
			}

			_y += m.mt.getLineCount() * com.evrabex.data.Message.lineHeight;

		}
		 canvas.restore();

		// Drawn after restore, so the buttons are not cut by the canvas clip.
		btnLayout.draw(g);
	}

	// 拖动
	public boolean pointerDragged(int x, int y) {
		// The touch is passed on and reported as handled only when it lands inside one of the two
		// buttons.
		if (Rectangle.isIn(x, y, btnLayout.getRectangle(0)) || Rectangle.isIn(x, y, btnLayout.getRectangle(1))) {
			btnLayout.pointerDragged(x, y);
			return true;
		}
		return false;
	}

	// 按下
	public boolean pointerPressed(int x, int y) {
		if (Rectangle.isIn(x, y, btnLayout.getRectangle(0)) || Rectangle.isIn(x, y, btnLayout.getRectangle(1))) {
			btnLayout.pointerPressed(x, y);
			return true;
		}
		return false;
	}

	// 弹起
	public boolean pointerReleased(int x, int y) {
		if (Rectangle.isIn(x, y, btnLayout.getRectangle(0)) || Rectangle.isIn(x, y, btnLayout.getRectangle(1))) {
			btnLayout.pointerReleased(x, y);
			return true;
		}
		return false;
	}

	// 设置聊天功能是否可用
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void updateMessage() {
		// Example: three messages of 1, 2 and 1 lines with L = 20 and h = 100 give allHeight 80
		// and destY 20, so a short log ends up bottom-aligned.
		int allHeight = 0;
		for (Message m : msgs) {
			allHeight += m.mt.getLineCount() * com.evrabex.data.Message.lineHeight;
		}

		destY = drawRect.h - allHeight;
		// Even if the user scrolled up, a new message makes doing() scroll back down to the
		// newest, because ry > destY.
		startMove = true;
	}

	/**
	 * true moves the area and buttons down by moveHeight and false moves them back, so calls must
	 * alternate or the position drifts.
	 */
	public void updatePosition(boolean move) {
		if (move) {
			drawRect.y += moveHeight;
			btnLayout.updateY(moveHeight);
		} else {

			drawRect.y -= moveHeight;
			btnLayout.updateY(-moveHeight);
		}
	}

	/**
	 * Adds updateY, which shifts every stored button rectangle by h; it assumes the layout's array
	 * holds Rectangle items.
	 */
	private class Button extends ButtonLayout {

		public Button(ILayoutBackground background, IAbsoluteLayoutItem item) {
			super(background, item);

		}

		public void updateY(int h) {
			for (int i = 0; i < this.array.size(); i++) {
				Rectangle rectangle = (Rectangle) this.array.elementAt(i);
				rectangle.y += h;
			}
		}

	}

	/**
	 * One log entry: its wrapped text and the colour it is drawn in.
	 */
	private class Message {
		public MultiText mt;
		private int color;

		public Message(MultiText mt, int color) {
			this.mt = mt;
			this.color = color;
		}
	}
}
