/*
 * Describes an opponent for a hall-of-fame expedition. It can be built from given values or
 * decoded from a packet. Both constructors queue the helmet's image and animation with
 * DoingManager, naming both files after the helmet string.
 */
package com.evrabex.data.halloffame;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/** 名人堂远征 **/
public class HallChallData {

	public int id;
	public String name;
	public short level;
	public int ranking;
	public int fighting;
	public byte sex;
	public String helmet;
	public DownloadImage di;
	public DownloadAnimi animi;

	public HallChallData(int id, String name, short level, int ranking, int fighting, byte sex, String helmet) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.ranking = ranking;
		this.fighting = fighting;
		this.sex = sex;
		this.helmet = helmet;
		di = new DownloadImage((byte) 14, helmet + ".png");
		DoingManager.getInstance().put(di);
		animi = new DownloadAnimi((byte) 14, helmet + ".ani");
		DoingManager.getInstance().put(animi);
	}

	/**
	 * The packet gives id, name, level, fighting power, sex and helmet in that order. Ranking is
	 * not read, so it stays 0.
	 */
	public HallChallData(Packet packet) {
		id = packet.decodeInt();
		name = packet.decodeString();
		level = packet.decodeShort();
		fighting = packet.decodeInt();
		sex = packet.decodeByte();
		helmet = packet.decodeString();
		di = new DownloadImage((byte) 14, helmet + ".png");
		DoingManager.getInstance().put(di);
		animi = new DownloadAnimi((byte) 14, helmet + ".ani");
		DoingManager.getInstance().put(animi);
	}

}
