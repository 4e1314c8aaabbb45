/*
 * Decodes one item entry from a Packet in the fixed order key, count, id, icon, name, then builds
 * an icon image and a wrapped name from those values.
 */
package com.evrabex.data.mail;

import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

public class PropData {
	public short key;
	public byte itemCount;
	public int itemId;
	public int itemIcon;
	public DownloadImage di;
	public String itemName;
	public MultiText mtName;

	public PropData(Packet p) {
		key = p.decodeShort();
		itemCount = p.decodeByte();
		itemId = p.decodeInt();
		itemIcon = p.decodeInt();
		// Int plus string concatenates, so icon 7 gives the file name "7.png".
		di = new DownloadImage(true, (byte) 1, itemIcon
				+ ".png");
		itemName = p.decodeString();
		mtName = MultiText.parse(itemName, SimpleUtil.SMALL_FONT, 90);
	}
}
