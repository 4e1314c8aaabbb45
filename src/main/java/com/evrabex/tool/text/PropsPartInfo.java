package com.evrabex.tool.text;

/** A part that names an item ("<PROPS=id1|id2|id3|text>": kind, item id and key). */
public class PropsPartInfo extends PartInfo {
	public byte id1;
	public int id2;
	public short id3;

	@Override
	public PartInfo copyNew() {
		PropsPartInfo pi = new PropsPartInfo();
		copyTo(pi);
		pi.id1 = id1;
		pi.id2 = id2;
		pi.id3 = id3;
		return pi;
	}
}
