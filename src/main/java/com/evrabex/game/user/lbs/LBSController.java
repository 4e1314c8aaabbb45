package com.evrabex.game.user.lbs;

import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.mf.lbs.MFLocation;
import com.mf.lbs.MFLocationClient;
import com.mf.lbs.MFLocationListener;

import javax.microedition.midlet.MIDlet;

/**
 * Finds the players near the hero: while the hero allows it (HeroData.lbsOpen), the location
 * client is started and asked for a fix every UPDATE_FRAMES frames of the square; each fix is
 * sent to the server, which answers with the roles nearby (shown in the square like the others).
 * When the hero turns it off, the client is stopped.
 */
public class LBSController implements MFLocationListener {

	/** About one minute of square frames. */
	private static final int UPDATE_FRAMES = 1200;

	private static LBSController instance;
	private MFLocationClient client;
	private int frames = -1;

	public static LBSController getInstatnce() {
		if (instance == null) {
			instance = new LBSController();
		}
		return instance;
	}

	/** Called every square frame; starts, polls or stops the location client. */
	public void reqUpdate() {
		HeroData hero = HeroData.getInstance();
		if (hero == null || !hero.lbsOpen) {
			stop();
			return;
		}
		if (client == null) {
			client = MFLocationClient.createInstance(MIDlet.getActivity());
			client.addLocationListener(this);
			client.start();
			frames = -1;
		}
		frames++;
		if (frames % UPDATE_FRAMES == 0) {
			client.requestLocation();
		}
	}

	/** Stops the location client. */
	public void stop() {
		if (client != null) {
			client.removeLocationListener(this);
			client.stop();
			client = null;
		}
	}

	@Override
	public void onReceiveLocation(MFLocation loc) {
		if (loc != null) {
			ConnPool.getRoomHandler().reqNearbyRoles(loc.getLatitude(), loc.getLongitude());
		}
	}
}
