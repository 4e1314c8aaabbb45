package com.evrabex.resource.animi;

/**
 * An animation of the second kind (effects made of pieces of several images, as the battle's
 * wind and double shot). It is read from the same text format as AnimiInfo (see there), whose
 * module lines name the image each piece is cut from.
 */
public class AnimiInfo2 extends AnimiInfo {

	public AnimiInfo2(int rawId) {
		super(rawId);
	}

	public AnimiInfo2(String path) {
		super(path);
	}
}
