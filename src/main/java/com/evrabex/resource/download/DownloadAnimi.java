package com.evrabex.resource.download;

import com.evrabex.resource.animi.AnimiInfo;

import java.io.ByteArrayInputStream;

/**
 * An animation file (".ani", in AnimiInfo's text format) got by type and name (see DownloadRes)
 * and kept in the resource store; put it in the DoingManager to fetch it.
 */
public class DownloadAnimi extends DownloadRes {
	private AnimiInfo animi;

	public DownloadAnimi(byte type, String name) {
		super(true, type, name);
	}

	@Override
	protected void onData(byte[] data) {
		animi = new AnimiInfo(new ByteArrayInputStream(data));
	}

	/** The animation; one without actions while the file is not here. */
	public AnimiInfo getAnimi() {
		if (animi == null) {
			return new AnimiInfo(new ByteArrayInputStream(new byte[0]));
		}
		return animi;
	}
}
