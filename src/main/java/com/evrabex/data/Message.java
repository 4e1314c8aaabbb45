/*
 * Represents one chat entry. The constructor stores its channel, sender and text and lays the text
 * out once into a MultiText wrapped to maxWid. Most channels get a "[name]" tag in front of the
 * text. Drawing paints that layout in the channel color. For VIP levels 1 to 9 it also overlays a
 * badge next to the tag, cut from a vertical strip image. The extra spaces inserted after the tag
 * at parse time leave room for that badge. Messages positions each instance on screen through
 * offY.
 */
package com.evrabex.data;

import com.evrabex.region.Region;
import com.evrabex.resource.ChatExpression;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

public class Message {

	protected MultiText mt;
	protected String chatMsg;
	protected byte channel;
	/**
	 * Top screen y of this message; Messages assigns it and Message only stores it.
	 */
	protected int offY;
	protected int senderID;
	protected String senderName;
	private int vipLevel = 0;

	/**
	 * Shared by every message, so changing it changes every message height and the draw baseline.
	 */
	public static int lineHeight = 30;

	private static int width = 668;
	
	public static int getWidth(){
		return width;
	
	}

	public Message(byte channel, int id, String senderName, String msg,
			int maxWid, int vipLevel) {
		this.channel = channel;
		this.senderID = id;
		this.senderName = senderName;
		this.vipLevel = vipLevel;
		this.chatMsg = msg;
		// System and special system messages are parsed without a tag. Bugle messages use the
		// bugle font. VIP levels 1 to 9 get blank spaces after the tag for the badge: six for
		// bugle, seven for other channels.
		if (channel == ChatChannel.SYSSPECIAL || channel == ChatChannel.SYSTEM) {
			mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT, maxWid);
		} else if (channel == ChatChannel.ALLBUGLE) {
			if (this.vipLevel > 0 && this.vipLevel < 10) {
				mt = MultiText.parse(
						"[" + ChatChannel.getName(channel) + "]" + "      "
								+ msg, SimpleUtil.BUGLE_FONT, maxWid);
			} else {
				mt = MultiText.parse(
						"[" + ChatChannel.getName(channel) + "]" + msg,
						SimpleUtil.BUGLE_FONT, maxWid);
			}
		} else {
			if (this.vipLevel > 0 && this.vipLevel < 10) {
				mt = MultiText.parse("[" + ChatChannel.getName(channel) + "]"
						+ "       " + msg, SimpleUtil.SMALL_FONT, maxWid);
			} else {
				mt = MultiText.parse(
						"[" + ChatChannel.getName(channel) + "]" + msg,
						SimpleUtil.SMALL_FONT, maxWid);
			}

		}
		// Storing the VIP level and channel on the first part lets MultiText's drawing and the
		// badge code in draw read them later.
		if (mt != null && mt.partsInfo != null && mt.partsInfo.length > 0) {
			mt.partsInfo[0].vipLevel = this.vipLevel;
			mt.partsInfo[0].channel = channel;
		}
	}

	/**
	 * The text is drawn at y - SMALL_FONT_HEIGHT + lineHeight so that y acts as the top of the
	 * row. System messages are drawn bold and without the channel argument.
	 */
	public void draw(Graphics g, int x, int y) {
		if (channel == ChatChannel.SYSTEM) {
			g.setTextBold(true);
			mt.draw(g, x, y - SimpleUtil.SMALL_FONT_HEIGHT + lineHeight,
					lineHeight, ChatChannel.getColor(channel));
			g.setTextBold(false);
		} else {
			mt.draw(g, x, y - SimpleUtil.SMALL_FONT_HEIGHT + lineHeight,
					lineHeight, ChatChannel.getColor(channel), channel);
			if (mt.partsInfo != null && mt.partsInfo.length > 0) {
				int vip = mt.partsInfo[0].vipLevel;
				// Bugle badges start 8 px further right. In the VN region a per-channel nudge is
				// added and the badge sits after the tag name measured in SSMALL_FONT; for
				// example, bugle gets offx = 24. Elsewhere it sits at a fixed x + 58 + offx. The
				// source rectangle is 29x22 at row (vip - 1) * 22, so vip 3 reads rows 44 to 65.
				int offx = channel == ChatChannel.ALLBUGLE ? 8 : 0;
				if (vip > 0 && vip < 10 && ChatExpression.vipImage != null) {
					if (Region.isVN()) {
						if (channel == ChatChannel.ALLBUGLE) {
							offx += 16;
						} else if (channel == ChatChannel.COMMONALITY) {
							offx += -6;
						} else if (channel == ChatChannel.SOCIATY) {
							offx += -2;
						} else if (channel == ChatChannel.PRIVATE) {
							offx += -8;
						} else if (channel == ChatChannel.CITYSUQARE) {
							offx += 2;
						}
						HighGraphics.drawImage(
								g,
								ChatExpression.vipImage,
								x
										+ 30
										+ offx
										+ SimpleUtil.getStringLength(
												ChatChannel.getName(channel),
												SimpleUtil.SSMALL_FONT),
								y - SimpleUtil.SMALL_FONT_HEIGHT + lineHeight
										+ +2, 0, (vip - 1) * 22, 29, 22);
					} else {
						HighGraphics.drawImage(g, ChatExpression.vipImage, x
								+ 58 + offx, y - SimpleUtil.SMALL_FONT_HEIGHT
								+ lineHeight + +2, 0, (vip - 1) * 22, 29, 22);
					}
				}
			}

		}
	}

	public byte getChannel() {
		return channel;
	}

	/**
	 * Always prepends the tag, even for system channels whose layout omits it.
	 */
	public String getChatMsg() {
		return "[" + ChatChannel.getName(channel) + "]" + chatMsg;
	}

	public int getLineCount() {
		return mt.getLineCount();
	}

	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * Height is the wrapped line count times lineHeight; for example, 3 lines give 90 px.
	 */
	public int getMsgHeight() {
		return mt.getLineCount() * lineHeight;
	}

	public MultiText getMultiText() {
		return mt;
	}

	public int getOffY() {
		return offY;
	}

	public int getSenderId() {
		return senderID;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setOffY(int offY) {
		this.offY = offY;
	}
}
