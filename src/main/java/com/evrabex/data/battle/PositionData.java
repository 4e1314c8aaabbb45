/*
 * Carries a position made of left and right points, a center, an angle and an optional list of
 * revise bytes, and converts it to and from packets. The packet constructor and enter use the same
 * field order and widths, so whatever enter writes reads back field for field.
 */
package com.evrabex.data.battle;

import com.evrabex.net.Packet;

import java.util.ArrayList;

public class PositionData {
	public int leftX;
	public int leftY;
	public int x;
	public int y;
	public int rightX;
	public int rightY;
	public int angle;
	public boolean detail;
	/**
	 * revise is null unless detail is true, and enter reads it only in that case.
	 */
	public ArrayList<Byte> revise;

	public PositionData() {
	}

	public PositionData(Packet p) {
		leftX = p.decodeShort();
		leftY = p.decodeShort();
		x = p.decodeShort();
		y = p.decodeShort();
		rightX = p.decodeShort();
		rightY = p.decodeShort();
		angle = p.decodeShort();
		detail = p.decodeBoolean();
		if (detail) {
			byte reviseSize = p.decodeByte();
			revise = new ArrayList<Byte>();
			for (int i = 0; i < reviseSize; i++) {
				revise.add(new Byte(p.decodeByte()));
			}
		}
	}

	public void enter(Packet p) {
		// Each value is narrowed to a short, so an int outside the short range wraps when written.
		p.enter((short) leftX);
		p.enter((short) leftY);
		p.enter((short) x);
		p.enter((short) y);
		p.enter((short) rightX);
		p.enter((short) rightY);
		p.enter((short) angle);
		p.enter(detail);
		if (detail) {
			p.enter((byte) revise.size());
			for (Byte i : revise) {
				p.enter(i.byteValue());
			}
		}
	}
}
