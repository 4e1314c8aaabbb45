package com.evrabex.tool.text;

/** A part that names a thing by two ids ("<ID=id1|id2|text>"), e.g. a player to tap on. */
public class IdPartInfo extends PartInfo {
	public int id1;
	public int id2;

	@Override
	public PartInfo copyNew() {
		IdPartInfo pi = new IdPartInfo();
		copyTo(pi);
		pi.id1 = id1;
		pi.id2 = id2;
		return pi;
	}
}
